/*
 * Stand-in for AndEngine's LayoutGameActivity: an Activity that shows the layout getLayoutID() and
 * hands the engine to the RenderSurfaceView found by getRenderSurfaceViewID(). When it first
 * resumes it runs onCreateResources, onCreateScene and onPopulateScene through their callbacks,
 * then starts the update loop; pause stops the loop and resume restarts it.
 */
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends Activity {
	protected Engine mEngine;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private boolean mGameCreated = false;

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	public abstract EngineOptions onCreateEngineOptions();

	public abstract void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	public abstract void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	public abstract void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = new Engine(this.onCreateEngineOptions());
		this.setContentView(this.getLayoutID());
		((RenderSurfaceView) this.findViewById(this.getRenderSurfaceViewID())).setRenderer(this.mEngine);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The game is built on first resume here, unlike AndEngine, which builds it once the GL
		// surface is created.
		if (!this.mGameCreated) {
			this.mGameCreated = true;
			try {
				this.onCreateResources(new GameCallbacks());
			} catch (final Exception e) {
				// A failing step throws here, unlike AndEngine, which catches it and logs it.
				throw new IllegalStateException(e);
			}
		}
		this.mEngine.start();
	}

	@Override
	protected void onPause() {
		// Only the engine stops here; AndEngine also pauses the render surface.
		this.mEngine.stop();
		super.onPause();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}

	private class GameCallbacks implements OnCreateResourcesCallback, OnCreateSceneCallback, OnPopulateSceneCallback {
		@Override
		public void onCreateResourcesFinished() {
			try {
				LayoutGameActivity.this.onCreateScene(this);
			} catch (final Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void onCreateSceneFinished(final Scene pScene) {
			LayoutGameActivity.this.mEngine.setScene(pScene);
			try {
				LayoutGameActivity.this.onPopulateScene(pScene, this);
			} catch (final Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void onPopulateSceneFinished() {
		}
	}

	public interface OnCreateResourcesCallback {
		public void onCreateResourcesFinished();
	}

	public interface OnCreateSceneCallback {
		public void onCreateSceneFinished(final Scene pScene);
	}

	public interface OnPopulateSceneCallback {
		public void onPopulateSceneFinished();
	}
}
