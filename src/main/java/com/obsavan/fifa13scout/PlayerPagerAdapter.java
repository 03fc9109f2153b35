/*
 * Pager adapter with exactly two pages: the player page and the skills page. Both fragments are
 * cached in fields and created on first request, so PlayerActivity.setPlayer can reach the same
 * instances the pager displays.
 */
package com.obsavan.fifa13scout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class PlayerPagerAdapter extends FragmentPagerAdapter {

	private PlayerPageFragment _playerPageFragment;
	private PlayerSkillsPageFragment _playerSkillsPageFragment;

	public PlayerPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public PlayerPageFragment getPlayerPageFragment() {
		
		// Created once and reused by both getItem and PlayerActivity.
		if (_playerPageFragment == null) {
			_playerPageFragment = new PlayerPageFragment();
			
		} 		

		return _playerPageFragment;
	}
	
	public PlayerSkillsPageFragment getPlayerSkillsPageFragment() {
		
		if (_playerSkillsPageFragment == null) {
			_playerSkillsPageFragment = new PlayerSkillsPageFragment();
			
		} 		

		return _playerSkillsPageFragment;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		// Any position other than 0 or 1 yields null, which getCount of 2 keeps from being asked
		// for.
		switch (position) {
		case 0:
			fragment = getPlayerPageFragment();
			break;
		case 1:
			fragment = getPlayerSkillsPageFragment();
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 and 1 get a null title.
		String title = null;
		switch (position) {
		case 0:
			title = "PLAYER";
			break;
		case 1:
			title = "SKILLS";
			break;		
		}

		return title;
	}
}
