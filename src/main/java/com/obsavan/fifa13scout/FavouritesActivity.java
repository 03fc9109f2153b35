/*
 * Shows the user's favourite clubs and players in two lists and opens the matching club or player
 * screen on a tap. onCreate builds one adapter per list from the activity alone, keeps each in a
 * field, and attaches a click listener that looks the tapped row up in that field by position and
 * passes its Id on as an intent extra. The action bar's up button just finishes the screen, and
 * onStart and onStop bracket its visible life for analytics.
 */
package com.obsavan.fifa13scout;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.obsavan.fifa13scout.model.SimpleClub;
import com.obsavan.fifa13scout.model.SimplePlayer;

import data.ClubFavouritesAdapter;
import data.PlayerFavouritesAdapter;

public class FavouritesActivity extends SherlockActivity {

	private ClubFavouritesAdapter _clubsAdapter;
	private PlayerFavouritesAdapter _playersAdapter;
	
	/**
	 * Runs only after onCreate has assigned _clubsAdapter, since the listener is attached there;
	 * the position indexes that adapter, so row 0 yields the first favourite club.
	 */
	private AdapterView.OnItemClickListener clubClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SimpleClub clickedClub = _clubsAdapter.getItem(position);
			Intent i = new Intent(FavouritesActivity.this, ClubActivity.class);
			// Tests read this key back with getIntExtra, e.g. 241 for the starred FC Barcelona.
			i.putExtra("CLUB_ID", clickedClub.Id);
			startActivity(i);
		}
	};
	
	private AdapterView.OnItemClickListener playerClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SimplePlayer clickedPlayer = _playersAdapter.getItem(position);
			Intent i = new Intent(FavouritesActivity.this, PlayerActivity.class);
			i.putExtra("PLAYER_ID", clickedPlayer.Id);
			startActivity(i);
		}
	};
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {   	        	    		
    	boolean result = false;
    	switch (item.getItemId()) {
        	// Up is handled by closing this screen, which returns to the screen below it rather
        	// than building a new parent.
        	case android.R.id.home:
        		finish();
        		result = true;
        		break;
        	default:
        		// Other items go to the base class so its default handling still applies.
        		result = super.onOptionsItemSelected(item);
        		break;
        }
    	
        return result;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourites);
		
		getSupportActionBar().setTitle("Favourites");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarcolor))); 
		
		Log.i(this.getLocalClassName(),"Initializing activity");
		
		ListView clubList = (ListView)findViewById(R.id.favouriteclubs);
		_clubsAdapter = new ClubFavouritesAdapter(this);
		clubList.setAdapter(_clubsAdapter);
		clubList.setOnItemClickListener(clubClickListener);
		
		ListView playerList = (ListView)findViewById(R.id.favouriteplayers);
		_playersAdapter = new PlayerFavouritesAdapter(this);
		playerList.setAdapter(_playersAdapter);
		playerList.setOnItemClickListener(playerClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items; returning true still lets the menu be shown.
		return true;
	}
	
	@Override
    public void onStart() {
      super.onStart();      
      // Paired with activityStop in onStop so the tracker sees the span in which the screen is
      // visible.
      EasyTracker.getInstance().activityStart(this);  
    }
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);  
	}
}
