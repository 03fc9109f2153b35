/*
 * Second pager page: it lists the player's numeric properties in a sectioned list. It fills itself
 * from onViewCreated and again when PlayerActivity.setPlayer calls updateUI, and does nothing
 * until the player's Properties are loaded.
 */
package com.obsavan.fifa13scout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.obsavan.fifa13scout.model.Player;

import data.AmazingListView;
import data.PlayerSkillsAdapterWithSections;

public class PlayerSkillsPageFragment extends Fragment {
	private Player _player;
	private AQuery _query;
	private PlayerActivity _activity;
	
	
	public PlayerSkillsPageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myFragmentView = inflater.inflate(
				R.layout.player_skills_page_fragment, container, false);

		Log.i(getClass().getName(), "Initializing fragment");
		
		// The activity and its current player are captured at inflation. The player may still be
		// the unloaded placeholder, which updateUI ignores.
		_activity = (PlayerActivity) getActivity();
		_player = _activity.getPlayer();
		
		return myFragmentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {		
		PlayerActivity activity = (PlayerActivity) getActivity();
		if (activity != null) {
			_activity = activity;
			Player player = activity.getPlayer();
			updateUI(player,activity);
		}
	}

	public void updateUI(Player player, PlayerActivity activity) {
		// A player with only its id, before details arrive, has null Properties and is skipped.
		if (player != null && player.Properties != null) {
			_activity = activity;
			_query = new AQuery(_activity);
			_player = player;
			
			
			PlayerSkillsAdapterWithSections playerSkillsAdapter = new PlayerSkillsAdapterWithSections(_activity, _player.numberValueProperties());

			// Found through the activity's view hierarchy, so this fragment's layout must already
			// be attached.
			AmazingListView playerSkillsList = (AmazingListView) _activity
					.findViewById(R.id.playerskillslist);

			playerSkillsList.setAdapter(playerSkillsAdapter);
		}

	}
}
