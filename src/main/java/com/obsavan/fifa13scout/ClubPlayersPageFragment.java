/*
 * Lists every player of the club held by the hosting ClubActivity. It copies each full Player into
 * a lighter SimplePlayer with id, overall rating, name and position for ClubPlayerAdapter. The
 * flow matches the summary page: onViewCreated passes the activity's club to updateUI, and tapping
 * a row starts PlayerActivity with the player's id under "PLAYER_ID".
 */
package com.obsavan.fifa13scout;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.obsavan.fifa13scout.model.Club;
import com.obsavan.fifa13scout.model.Player;
import com.obsavan.fifa13scout.model.SimplePlayer;

import data.ClubPlayerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubPlayersPageFragment extends Fragment {

	private ClubActivity _activity;
	private AQuery _query;
	private Player[] _players;
	private ClubPlayerAdapter _playersAdapter;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        View myFragmentView = inflater.inflate(R.layout.club_players_page_fragment, container, false);  
        Log.i(getClass().getName(), "Initializing fragment");
        return myFragmentView;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {		
		ClubActivity activity = (ClubActivity) getActivity();
		if (activity != null)
		{
			_activity = activity;
		    Club club = activity.getClub();
		    this.updateUI(club, activity);
		}
	}
	
	public void updateUI(Club current, ClubActivity activity) {
		// If the club or its Players array is null, the method returns without touching the list,
		// which keeps whatever it showed before.
		if (current != null && current.Players != null)
		{
			this._activity = activity;
		    this._query = new AQuery(_activity);
		    _players = current.Players;
		    // Players are added in the array's order, so adapter position i matches Players[i].
		    // The capacity is set to the array length.
		    List<SimplePlayer> players = new ArrayList<SimplePlayer>(_players.length);
		    for (Player player : _players)
		    {
		    	SimplePlayer p= new SimplePlayer();
		    	p.Id = player.Id;
		    	p.OverallRating = player.OverallRating;
		    	p.Name = player.Name;
		    	p.Position = player.Position;
		    	
		    	players.add(p);
		    }
		    
		    // The list is found through the activity's view hierarchy, so this fragment's layout
		    // must already be attached.
		    ListView playersList = (ListView) _activity.findViewById(R.id.clubplayers);
	        _playersAdapter = new ClubPlayerAdapter(_activity, players);
	        playersList.setAdapter(_playersAdapter);
	        playersList.setOnItemClickListener(playerClickListener);
		}
	}
	
	public AdapterView.OnItemClickListener playerClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads _playersAdapter, which is set only by updateUI. isAdded stops startActivity
			// from running on a detached fragment.
			if (isAdded())
			{
				SimplePlayer clickPlayer = _playersAdapter.getItem(position);
				Intent intent = new Intent(_activity, PlayerActivity.class);
				intent.putExtra("PLAYER_ID", clickPlayer.Id);
				startActivity(intent); 
			}
		}
		
	};
}
