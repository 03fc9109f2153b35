/*
 * Supplies the three pages of the club screen to a pager: club summary, players and the attributes
 * fragment titled "TACTICS". Each fragment is created lazily on first request and cached in a
 * field, so getItem and the public getters hand out the same instance.
 */
package com.obsavan.fifa13scout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ClubPagerAdapter extends FragmentPagerAdapter {
	private ClubPageFragment _clubPageFragment;
	private ClubPlayersPageFragment _clubPlayersPageFragment;
	private ClubAttribsFragment _clubAttribsPageFragment;
	
	public ClubPagerAdapter(FragmentManager fm) {
		super(fm);
		
	}

	@Override
	public Fragment getItem(int position) {
		// Positions other than 0 to 2 fall through the switch and return null. getCount reports 3,
		// so the pager asks only for those three.
		Fragment fragment = null;
		switch (position)
		{
			case 0:
				fragment = getClubPageFragment(); 
				break;
			case 1:
				fragment = getClubPlayersPageFragment();
				break;
			case 2:
				fragment = getClubAttribsPageFragment();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

	 @Override
     public CharSequence getPageTitle(int position) {
         // Titles follow the same position order as getItem, so position 2 shows the
         // ClubAttribsFragment under "TACTICS".
         String title = null;
         switch (position)
 		 {
 			case 0:
 				title = "CLUB";
				break;
 			case 1:
 				title = "PLAYERS";
 				break;
 			case 2:
 				title = "TACTICS";
 				break;
 		}
         return title;
     }

	 /**
	  * The fragment is created on the first call and returned from the field afterwards.
	  */
	 public ClubPageFragment getClubPageFragment() {
	        if (_clubPageFragment == null) {
	        	_clubPageFragment = new ClubPageFragment();
	        }

	        return _clubPageFragment;
	 }
	 
	 public ClubPlayersPageFragment getClubPlayersPageFragment() {
	        if (_clubPlayersPageFragment == null) {
	        	_clubPlayersPageFragment = new ClubPlayersPageFragment();
	        }

	        return _clubPlayersPageFragment;
	 }
	 
	 public ClubAttribsFragment getClubAttribsPageFragment() {
	        if (_clubAttribsPageFragment == null) {
	        	_clubAttribsPageFragment = new ClubAttribsFragment();
	        }

	        return _clubAttribsPageFragment;
	 }	 	
}
