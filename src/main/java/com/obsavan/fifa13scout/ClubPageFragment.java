/*
 * Shows a club's summary page with its logo, home and away jerseys, header texts, ratings and a
 * list of its best players, taken from the Club held by the hosting ClubActivity. onViewCreated
 * fetches that club and passes it to updateUI, which can also be called directly with a new club.
 * updateUI stores the activity, club and list adapter in fields that the click listener reads
 * later. Tapping a best-player row starts PlayerActivity with the player's id in the "PLAYER_ID"
 * extra.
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
import com.obsavan.fifa13scout.model.SimplePlayer;

import data.ClubPlayerAdapter;

import java.util.Arrays;

public class ClubPageFragment extends Fragment {

	private ClubActivity _activity;
	private AQuery _query;
	private Club _club;
	private ClubPlayerAdapter _bestPlayersAdapter;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        super.onCreateView(inflater, container, savedInstanceState);  
        
        View myFragmentView = inflater.inflate(R.layout.club_page_fragment2, container, false);  
        Log.i(getClass().getName(), "Initializing fragment");
        return myFragmentView;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {		
		// getActivity() returns null once the fragment is detached, hence the check. The cast
		// requires the host to be a ClubActivity and throws ClassCastException otherwise.
		ClubActivity activity = (ClubActivity) getActivity();
		if (activity != null)
		{
			_activity = activity;
		    Club club = activity.getClub();
		    this.updateUI(club, activity);
		}
	}
	
	/**
	 * A null club leaves the page untouched. The images load whenever the club is non-null, but
	 * the texts, ratings and best-player list are filled only when Players is non-null.
	 */
	public void updateUI(Club current, ClubActivity activity) {
		if (current != null)
		{
			this._activity = activity;
		    this._query = new AQuery(_activity);
		    
		    this._club = current;
		    // URLs are the preferred server base plus a path. For example, TeamId 7 gives
		    // "<base>logos/7.png". The two flags turn AQuery's memory cache off and its file cache
		    // on.
		    _query.id(R.id.teamlogo).image(ServerSelector.getInstance().getPrefferredServer() 
		    		+ "logos/" + _club.TeamId + ".png",false, true);
		    
		    // Render jerseys
		    _query.id(R.id.homejersey).image(ServerSelector.getInstance().getPrefferredServer() 
		    		+ "jerseys/" 
		    		+ _club.TeamId + "h.png",false, true, 0, R.drawable.jersey);
		    // The away jersey uses the "a" suffix where the home jersey uses "h". Width 0 skips
		    // downsampling, and R.drawable.jersey is shown if the download fails.
		    _query.id(R.id.awayjersey).image(ServerSelector.getInstance().getPrefferredServer() 
		    		+ "jerseys/" 
		    		+ _club.TeamId + "a.png",false, true, 0, R.drawable.jersey);
		    
		    if (current.Players != null)
		    {
		    	_query.id(R.id.teamnameheader).text(_club.TeamName);
				_query.id(R.id.leaguenameheader).text(_club.LeagueName);
		    	_query.id(R.id.overallrating).text(Integer.toString(_club.OverallRating));
			    _query.id(R.id.starRating).rating(_club.StarRating);
			    _query.id(R.id.formation).text(_club.Formation);
			    
			    // Defence rating
			    int defenceRating = _club.getDefenceRating();
			    _query.id(R.id.defensevalue).text(Integer.toString(defenceRating));
			    
			    // Midfield rating
			    int midfieldRating = _club.getMidfieldRating();
			    _query.id(R.id.midfieldvalue).text(Integer.toString(midfieldRating));
			    
			    // Attack rating
			    int attackRating = _club.getAttackRating();
			    _query.id(R.id.attackvalue).text(Integer.toString(attackRating));
			    
			    // The list is looked up through the activity rather than this fragment's view, so
			    // the fragment's layout must already be attached to the activity when updateUI
			    // runs.
			    ListView bestPlayersList = (ListView) _activity.findViewById(R.id.bestplayers);
		        // The adapter is rebuilt on every call. The adapter field is what the click
		        // listener uses to map a row position back to a player.
		        _bestPlayersAdapter = new ClubPlayerAdapter(_activity, Arrays.asList(_club.getBestPlayers()));
		        bestPlayersList.setAdapter(_bestPlayersAdapter);
		        bestPlayersList.setOnItemClickListener(playerClickListener);
		    } 
		}
	}
	
	public AdapterView.OnItemClickListener playerClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// isAdded keeps startActivity from running while the fragment is not attached.
			if (isAdded())
			{
				SimplePlayer clickPlayer = _bestPlayersAdapter.getItem(position);
				Intent intent = new Intent(_activity, PlayerActivity.class);
				intent.putExtra("PLAYER_ID", clickPlayer.Id);
				startActivity(intent); 
			}
		}
		
	};
}
