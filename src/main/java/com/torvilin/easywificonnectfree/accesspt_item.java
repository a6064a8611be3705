/*
 * A scene text label standing for one Wi-Fi access point, built from a saved WifiConfiguration, a
 * ScanResult, or both. SetInformation derives the tag, BSSID, signal sort key, security and ad-hoc
 * flags and the shortened display name, then calls createptIcons to lay out a row of companion
 * sprites under the label. ShowPt turns a distance and angle into screen coordinates around the
 * camera centre, attaches the label and its companions and registers the touch area; Remove undoes
 * that. The companions are created once during construction and are repositioned on later calls,
 * so an item can be recycled through Set.
 */
package com.torvilin.easywificonnectfree;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

public class accesspt_item extends Text  {
	private MainActivity mMain;
	private Scene mScene;
	private TiledSprite mSignalImg;
	private Text mSignalText;
	private Sprite mLockSprite;
	private Sprite mFavSprite;
	private Sprite mAdhocSprite;
	boolean m_bHasSignal = false;
	boolean m_bSecured = false;
	boolean m_bFav = false;
	boolean m_bAdhoc = false;
	/**
	 * 0 means the point is known only from a scan result; any other value requires m_WifiConfig to
	 * be non-null.
	 */
	private int m_nAccessPtType = -1;
	public WifiConfiguration m_WifiConfig = null;
	public ScanResult m_WifiScan = null;
	public String m_sDisplayName = "";
	public String m_sSecurity = "";
	public String m_sAccessPtTag = "";
	public String m_sAccessPtBSSID = "";
	/**
	 * -100000 is the sentinel for no scan result, so these points sort below any real dBm level.
	 */
	public int    m_nSignalSort = -100000;
	public int m_nSignalLevel = -1;
	/**
	 * Text key "<secured> <level>", e.g. "false -55" or "true xxxxxxxx", used by the type 2 sort.
	 */
	public String  m_sOpenSort = "";
	/**
	 * Stays false during the first SetInformation so that createptIcons creates the companion
	 * sprites instead of moving ones that do not exist yet.
	 */
	private boolean m_bInitialized = false;

    public accesspt_item(float pX, float pY, IFont pFont, CharSequence pText,  TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager, MainActivity pMain, Scene pScene,
    		WifiConfiguration config, ScanResult scan, int nType, int nLevel) 
    {
        super(pX, pY, pFont, pText, pTextOptions, pVertexBufferObjectManager);
        this.mMain = pMain;
        this.mScene = pScene;
        this.m_WifiScan = scan;
        this.m_WifiConfig = config;
        this.m_nAccessPtType = nType;
        this.m_nSignalLevel = nLevel;
        SetInformation();
        // Set only after SetInformation; setting it earlier would make createptIcons reach null
        // sprites.
        m_bInitialized = true;
    }     
    
    public void Set(float pX, float pY, WifiConfiguration config, ScanResult scan, int nType, int nLevel)
    {
    	try
		{
	        this.m_WifiScan = scan;
	        this.m_WifiConfig = config;
	        this.m_nAccessPtType = nType;
	        this.m_nSignalLevel = nLevel;
	        // The label is moved before SetInformation so the icon row is centred under the new
	        // position.
	        SetPtPosition(pX,pY);
	        SetInformation();
		}
		catch(Exception ex)
		{
			android.util.Log.d("easywificonnect","Set ERROR: "+ex.getMessage());
		}    	

    }
    
    public void SetInformation()
    {
    	try
		{
    		String sSecurity = "";
    		String sTemp = "";
	        if( m_WifiConfig != null)
	        	m_bFav = true;
	        else
	        	m_bFav = false;
	        // m_bAdhoc is not reset here; it only becomes true below and is cleared by Remove.
	        m_bSecured = false;
	        // type 0: access point known only from a scan result
	        if( m_nAccessPtType == 0 )
	        {
	        	m_sAccessPtTag = m_WifiScan.SSID;
	        	m_sAccessPtBSSID = m_WifiScan.BSSID;
	        	m_nSignalSort = m_WifiScan.level;
	        	sSecurity = m_WifiScan.capabilities.toString();
	        	// Empty capabilities or exactly "[ESS]" (any case) count as open; anything else,
	        	// e.g. "[WPA2-PSK-CCMP][ESS]", counts as secured.
	        	if(m_WifiScan.capabilities.length() == 0)
	        	{
	        		m_bSecured = false;
	        	}
	        	else
	        	{
	        		if( m_WifiScan.capabilities.compareToIgnoreCase("[ESS]") == 0)
	        			m_bSecured = false;
	        		else
	        			m_bSecured = true;
	        	}
	        	m_bHasSignal = true;
	        }
	        else
	        {
	        	sTemp = m_WifiConfig.SSID;
	        	// Saved SSIDs are usually quoted; "\"HomeNet\"" splits on the quote into "",
	        	// "HomeNet", so index 1 is the bare name.
	        	if( sTemp.contains("\""))
	        	{

	        		m_sAccessPtTag = sTemp.split("\"")[1].toString();
	        	}
	        	else
	        	{
	        		m_sAccessPtTag = sTemp;
	        	}
	        	// A matching scan result takes precedence over the saved configuration for BSSID,
	        	// signal and security.
	        	if(m_WifiScan != null )
	        	{
		        	m_sAccessPtBSSID = m_WifiScan.BSSID;
		        	m_nSignalSort = m_WifiScan.level;
					m_bHasSignal = true;
		        	sSecurity = m_WifiScan.capabilities.toString();
		        	if(m_WifiScan.capabilities.length() == 0)
		        	{
		        		m_bSecured = false;
		        	}
		        	else
		        	{
		        		if( m_WifiScan.capabilities.compareToIgnoreCase("[ESS]") == 0)
		        			m_bSecured = false;
		        		else
		        			m_bSecured = true;
		        	}
        			
	        	}
	        	else
	        	{
	        		// Saved but not in range: security is judged only by whether a pre-shared key
	        		// is stored, and sSecurity stays empty, so such a point is never marked
	        		// ad-hoc.
	        		m_sAccessPtBSSID = m_WifiConfig.BSSID;
	        		m_nSignalSort = -100000;
	        		if(m_WifiConfig.preSharedKey == null)
	        			m_bSecured = false;
	        		else
	        			m_bSecured = true;
	        		m_bHasSignal = false;
	        	}
	        }
	
	        
	        String sName = m_sAccessPtTag;
	        m_sDisplayName = m_sAccessPtTag;
	        // Names longer than 10 characters keep their first and last four, e.g.
	        // "MyHomeNetwork5G" becomes "MyHo..rk5G".
	        if( sName.length() > 10)
	        {
	        	m_sDisplayName = sName.substring(0,4).toString() + "..";
	        	m_sDisplayName += sName.substring(sName.length()-4,sName.length()).toString();
	        }
	        
	        // "false" sorts before "true", so open points come first; "xxxxxxxx" sorts after '-'
	        // and digits, so points without signal come last within their group.
	        sTemp = String.valueOf(m_bSecured);
	        sTemp += " ";
	        if( m_nSignalSort == -100000 )
	        	sTemp += "xxxxxxxx";
	        else
	        	sTemp += String.valueOf(m_nSignalSort);
	        m_sOpenSort = sTemp;
	        setText(m_sDisplayName);
	        // Green marks the SSID held in AppVariables.mg_sSSID (case-insensitive), white a point
	        // in range, grey one that is only saved.
	        if( AppVariables.mg_sSSID.compareToIgnoreCase(m_sAccessPtTag) ==0 )
	        	setColor(Color.GREEN);
	        else if (m_bHasSignal)
	        	setColor(Color.WHITE);
	        else
	        	setColor(0.6f, 0.6f, 0.6f);
	        
	        if( sSecurity.contains("IBSS"))
	        	m_bAdhoc = true;
	        m_sSecurity = sSecurity;
	        createptIcons();  
		}
		catch(Exception ex)
		{
			android.util.Log.d("easywificonnect","SetInformation ERROR: "+ex.getMessage());
		}
        
    }
    
    private void createptIcons()
    {
    	try
		{
    		// One slot for the signal item plus one per flag; e.g. a secured favourite gives 3
    		// slots.
    		int nNoImage = 1;
   		
	        if( m_bSecured == true)	nNoImage++;
			if( m_bFav == true)	nNoImage++;
			if( m_bAdhoc == true)	nNoImage++;
			
	   			
			// Every icon uses the favourite texture's size scaled by 0.2 on small screens or 0.4
			// otherwise.
			float pWidth = mMain.mResourceManager.mFavTextureRegion.getWidth() * (AppVariables.mIsSmall ? 0.2f : 0.4f );
			float pHeight = mMain.mResourceManager.mFavTextureRegion.getHeight() * (AppVariables.mIsSmall ? 0.2f : 0.4f ); 
        
	        float pImgWidth = pWidth * nNoImage ;
	
	        float pCenterX = getX() + (getWidth() * 0.5f);
	        // The row is centred under the label using the estimated width; e.g. pWidth 20 and 3
	        // slots gives 60, so pX starts 30 left of the centre.
	        float pX = pCenterX  - (0.5f * pImgWidth);
	        float pY = getY() + getHeight();
			if (!m_bInitialized)
			{

				mSignalImg = new TiledSprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mSmWifiStateTextureRegion, mMain.getVertexBufferObjectManager());
				mSignalImg.setCurrentTileIndex(0);
				mSignalImg.setVisible(false);
				mScene.attachChild(mSignalImg);
	            mSignalText = new Text(pX, pY, mMain.mResourceManager.mRadarFont, "Current Signal", new TextOptions(HorizontalAlign.LEFT), mMain.getVertexBufferObjectManager());
	            mSignalText.setText("--");
	            mSignalText.setColor(0.6f, 0.6f, 0.6f);
	            mSignalText.setVisible(false);
				mScene.attachChild(mSignalText);

	            
				
			}
			else
			{
				mSignalImg.setVisible(false);
				mSignalImg.setPosition(pX, pY);
				mSignalText.setVisible(false);
				mSignalText.setPosition(pX, pY);
				
			}
				
			// With signal, m_bDisplayLevelImg chooses between the tile image and the dBm text; in
			// both cases the text holds the level because the touch popup reads it.
			if(m_bHasSignal)
			{
				if( AppVariables.m_bDisplayLevelImg)
				{
					mSignalText.setVisible(false);
		        	String sLevel = String.valueOf(m_nSignalSort);
		        	mSignalText.setText(sLevel);	        			
	
					// Signal levels 1 to 4 select the matching tile; any other value shows tile 0.
					int nImg = 0;
					if( m_nSignalLevel == 4)
						nImg = 4;
					else if( m_nSignalLevel == 3)
						nImg = 3;
					else if (m_nSignalLevel == 2)
						nImg = 2;	
					else if( m_nSignalLevel == 1)
						nImg = 1;	
		        	mSignalImg.setCurrentTileIndex(nImg );
		        	mSignalImg.setVisible(true);
				}
				else
				{
					mSignalImg.setVisible(false);
					
					int nImg = 0;
					if( m_nSignalLevel == 4)
						nImg = 4;
					else if( m_nSignalLevel == 3)
						nImg = 3;
					else if (m_nSignalLevel == 2)
						nImg = 2;	
					else if( m_nSignalLevel == 1)
						nImg = 1;	
					
		        	mSignalImg.setCurrentTileIndex(nImg );
		        	String sLevel = String.valueOf(m_nSignalSort);
		        	mSignalText.setText(sLevel);
		        	
		        	mSignalText.setColor(1.0f, 1.0f, 1.0f);
		        	mSignalText.setVisible(true);
				}
			}
			else
			{
				// Out of range: the image is hidden and a grey "--" takes its place.
				mSignalImg.setVisible(false);
				mSignalImg.setCurrentTileIndex(0);
	        	mSignalText.setText("--");	        			
	        	
	        	mSignalText.setColor(0.6f, 0.6f, 0.6f);
	        	mSignalText.setVisible(true);
			}
			
			// pX advances by the real width of whichever signal item is visible, which can differ
			// from the estimated slot width.
			if(mSignalText.isVisible())
				pX += mSignalText.getWidth();
			else
				pX += mSignalImg.getWidth();
				
			if (!m_bInitialized)
			{

				mLockSprite = new Sprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mLockTextureRegion, mMain.getVertexBufferObjectManager());
				mLockSprite.setVisible(false);
				mScene.attachChild(mLockSprite);

				
			}
	        // Hidden icons are still positioned but do not advance pX, so the visible ones pack
	        // together without gaps.
	        if(m_bSecured == true)
			{
				mLockSprite.setVisible(true);
				mLockSprite.setPosition(pX, pY);
			}
			else
			{
				mLockSprite.setVisible(false);
				mLockSprite.setPosition(pX, pY);
			}
	        
	      	if(mLockSprite.isVisible()) pX += mLockSprite.getWidth();
			if (!m_bInitialized)
			{

				mFavSprite = new Sprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mFavTextureRegion, mMain.getVertexBufferObjectManager());
				mFavSprite.setVisible(false);
				mScene.attachChild(mFavSprite);

				
			}
			if( m_bFav)
			{
				mFavSprite.setVisible(true);
				mFavSprite.setPosition(pX, pY);
			}
			else
			{
				mFavSprite.setVisible(false);
				mFavSprite.setPosition(pX, pY);
			}
			if(mFavSprite.isVisible()) pX += mFavSprite.getWidth();
	        
			if (!m_bInitialized)
			{

				mAdhocSprite = new Sprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mAdhocTextureRegion, mMain.getVertexBufferObjectManager());
				mAdhocSprite.setVisible(false);
				mScene.attachChild(mAdhocSprite);

			}
	        if( m_bAdhoc)
			{
				mAdhocSprite.setVisible(true);
				mAdhocSprite.setPosition(pX, pY);
			}
			else
			{
				mAdhocSprite.setVisible(false);
				mAdhocSprite.setPosition(pX, pY);
			}
		}
		catch(Exception ex)
		{
			android.util.Log.d("easywificonnect","createptIcons ERROR: "+ex.getMessage());
		}
    	
    }
    
    
    
    public void ShowPt(float pDist, float pAngle)
    {
    	try
		{
	        // pX and pY are the absolute horizontal and vertical offsets of a point at pDist; the
	        // angle runs clockwise from straight up, so 90 lies to the right of centre.
	        float pX = (float) (pDist * Math.sin(Math.toRadians(pAngle)));
	        float pY = (float) (pDist * Math.cos(Math.toRadians(pAngle)));		
	        float pUseX = 0.0f;
	        float pUseY = 0.0f;
	        if( pX < 0.0f )  pX = pX * -1.0f;
	        if( pY < 0.0f ) pY = pY * -1.0f;
	        
	        // Exact axis angles are handled separately so the label is centred on the axis rather
	        // than placed by its corner.
	        if( pAngle == 0 || pAngle == 180)
	        	pUseX = AppVariables.CAMERA_CENTERWIDTH - (getWidth() * 0.5f);
	        else if(pAngle == 90)
	        	pUseX = AppVariables.CAMERA_CENTERWIDTH + pDist;
	        else if( pAngle == 270)
	        	pUseX =  AppVariables.CAMERA_CENTERWIDTH - pDist - getWidth();
	        else
	        {
	        	// Labels on the left half are shifted by their width so their right edge meets the
	        	// point; e.g. dist 100 at 30 degrees gives x = centre + 50.
	        	if( pAngle > 0 && pAngle < 180)
	        		pUseX = AppVariables.CAMERA_CENTERWIDTH + pX;
	        	else
	        		pUseX = AppVariables.CAMERA_CENTERWIDTH - pX - getWidth();
	        }
	        if(pAngle == 90 || pAngle == 270)
	        	pUseY = AppVariables.CAMERA_CENTERHEIGHT - (getHeight() * 0.5f);
	        else if( pAngle == 0)
	        	pUseY = AppVariables.CAMERA_CENTERHEIGHT - pDist - getHeight();
	        else if(pAngle == 180)
	        	pUseY = AppVariables.CAMERA_CENTERHEIGHT + pDist;
	        else
	        {
	        	// Upper-half labels are shifted up by their height; for dist 100 at 30 degrees, y
	        	// = centre − 86.6 − height.
	        	if( pAngle > 0 && pAngle < 90)
	        		pUseY = AppVariables.CAMERA_CENTERHEIGHT - pY -getHeight();
		        else if( pAngle > 270 && pAngle < 360)
	        		pUseY = AppVariables.CAMERA_CENTERHEIGHT - pY -getHeight();
	        	else
	        		pUseY = AppVariables.CAMERA_CENTERHEIGHT + pY;
	        }
	        
			SetPtPosition(pUseX,pUseY);
	        mScene.attachChild(this);
	        mScene.registerTouchArea(this);
	        // Companions are attached only if they lack a parent, e.g. after Remove, so a shown
	        // item is never attached twice.
	        if(!mSignalImg.hasParent()) mScene.attachChild(mSignalImg);
	        if(!mSignalText.hasParent()) mScene.attachChild(mSignalText);
	        if(!mLockSprite.hasParent()) mScene.attachChild(mLockSprite);
	        if(!mFavSprite.hasParent()) mScene.attachChild(mFavSprite);
	        if(!mAdhocSprite.hasParent()) mScene.attachChild(mAdhocSprite);
	        // Rerun after moving so the icon row follows the label to its new place.
	        createptIcons();
		}
		catch(Exception ex)
		{
			android.util.Log.d("easywificonnect","ShowPt ERROR: "+ex.getMessage());
		}    	
    }
    
    public void SetPtPosition(float pX, float pY)
    {
    	try
		{
    		setPosition(pX, pY);

		}
		catch(Exception ex)
		{
			android.util.Log.d("easywificonnect","SetPtPosition ERROR: "+ex.getMessage());
		}    	
    }
    
    /**
     * Takes the label and any attached companions off the scene and stops its touch handling; the
     * next Set recomputes the remaining flags.
     */
    public void Remove()
    {
    	try
		{
    		mScene.unregisterTouchArea(this);
            mScene.detachChild(this);
            if(mSignalImg.hasParent()) mScene.detachChild(mSignalImg);
            if(mSignalText.hasParent()) mScene.detachChild(mSignalText);
            if(mLockSprite.hasParent()) mScene.detachChild(mLockSprite);
            if(mFavSprite.hasParent()) mScene.detachChild(mFavSprite);
            if(mAdhocSprite.hasParent()) mScene.detachChild(mAdhocSprite);
            m_bSecured = false;
            // m_bAdhoc is cleared here because SetInformation never resets it.
            m_bAdhoc = false;
            m_WifiScan = null;
            m_WifiConfig = null;
		}
		catch(Exception ex)
		{
			android.util.Log.d("easywificonnect","Remove ERROR: "+ex.getMessage());
		}    
    }



    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        switch(pSceneTouchEvent.getAction())
        {
            // Only ACTION_DOWN opens the popup; other actions are consumed without effect.
            case TouchEvent.ACTION_DOWN:
            	if (AppVariables.m_bProceed == true)
            	{
            		
            		mMain.playButtonClick();
            		int nIndex = 0;
            		// The index is 0 without signal and tile index + 2 otherwise, so values run
            		// from 2 to 6.
            		if(m_bHasSignal)
            			nIndex = mSignalImg.getCurrentTileIndex()+2;
            		// The level shown is the signal text, which holds the dBm value or "--".
            		String sInfo = String.format("BSSID: %s\nLevel: %s dBm\nSecurity:\n%s", m_sAccessPtBSSID, mSignalText.getText(), m_sSecurity );
            		
            		mMain.showWifiPopup(mMain.mSceneRadarScreen.mHUD, this, m_sAccessPtTag, sInfo, m_bFav, m_bSecured, m_bAdhoc, m_sAccessPtTag, m_sAccessPtBSSID, nIndex);
            	}
            	else
            	{
            		// touch not handled while input is blocked
            		return false;
            	}
            	break;
        }
        // Returning true marks the touch as handled, so it is not passed on to other touch areas.
        return true;
    }	    
}
