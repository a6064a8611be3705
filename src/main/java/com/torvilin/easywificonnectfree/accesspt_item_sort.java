/*
 * Comparator that orders access point items by one key chosen at construction, with a flag that
 * reverses the direction. Type 1 compares the numeric signal sort key, type 2 the combined
 * security and level text key, and any other type the tag, both text keys case-insensitively.
 */
package com.torvilin.easywificonnectfree;

import java.util.Comparator;

// sort type 1: by signal level, 2: by security then signal, otherwise by SSID
public class accesspt_item_sort  implements Comparator<accesspt_item> {
	
	
	private int m_nSortType =0;
	private boolean m_bIsAscending = true;
	
	public accesspt_item_sort(int nSortType, boolean bAsc)
	{
		this.m_nSortType = nSortType;
		this.m_bIsAscending = bAsc;
	}

	@Override
	public int compare(accesspt_item lhs, accesspt_item rhs) {
		int nRet = 0;
		switch (m_nSortType)
		{
			case 1:
			{
				if( m_bIsAscending)
				{
					// Ascending puts the weakest first, e.g. -80 before -50, and points without
					// signal (-100000) before all others.
					if(rhs.m_nSignalSort > lhs.m_nSignalSort )
						nRet =  -1;
					else if (rhs.m_nSignalSort == lhs.m_nSignalSort)
						nRet = 0;
					else
						nRet = 1;
				}
				else
				{
					if(lhs.m_nSignalSort > rhs.m_nSignalSort )
						nRet = -1;
					else if (lhs.m_nSignalSort == rhs.m_nSignalSort)
						nRet =  0;
					else
						nRet =  1;					
				}
				break;
			}
			case 2:
			{
				
				if( m_bIsAscending)
				{
					// This is a text comparison, not a numeric one: "false -40" comes before
					// "false -70" because '4' sorts before '7'.
					nRet = lhs.m_sOpenSort.compareToIgnoreCase(rhs.m_sOpenSort); 
					
				}
				else
				{
					nRet = rhs.m_sOpenSort.compareToIgnoreCase(lhs.m_sOpenSort); 
				}
				break;
			}
			default:
				// Tags are compared without regard to case, so "home" and "HOME" compare equal.
				if( m_bIsAscending)
					nRet = lhs.m_sAccessPtTag.compareToIgnoreCase(rhs.m_sAccessPtTag);
				else
					nRet = rhs.m_sAccessPtTag.compareToIgnoreCase(lhs.m_sAccessPtTag);
				break;
		}
		
		
		return nRet;
	}

}
