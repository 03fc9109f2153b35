/*
 * Lets the user type a player name and lists the matching players, and tapping a row opens
 * PlayerActivity for that player. The list starts empty. Every text change queries PlayerHelper
 * with the trimmed, lowercased text and binds a freshly built ClubPlayerAdapter. The
 * _playerAdapter field is shared with the click listener, so it must always be the adapter
 * currently bound to the list, or taps would resolve positions against old results.
 */
package com.obsavan.fifa13scout;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.obsavan.fifa13scout.model.SimplePlayer;

import data.ClubPlayerAdapter;
import data.PlayerHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchPlayersActivity extends SherlockActivity {

	private ClubPlayerAdapter _playerAdapter;
	
	private AdapterView.OnItemClickListener playerClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SimplePlayer clickedPlayer = _playerAdapter.getItem(position);
			startPlayerActivity(clickedPlayer);
		}
	};
	
	private void startPlayerActivity(SimplePlayer player){
		Intent i = new Intent(this,PlayerActivity.class);
		// Only the id is passed, so the receiving activity must read the same PLAYER_ID key and
		// load the rest of the player itself.
		i.putExtra("PLAYER_ID", player.Id);
		startActivity(i);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {   	        	    		
    	// Returns true for the action bar's up button, which just finishes this screen and goes
    	// back to the one below it. Any other item falls through to the base class.
    	boolean result = false;
    	switch (item.getItemId()) {
        	case android.R.id.home:
        		finish();
        		result = true;
        		break;
        	default:
        		result = super.onOptionsItemSelected(item);
        		break;
        }
    	
        return result;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_players);
		
		getSupportActionBar().setTitle("Search for players");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarcolor))); 
		
		
		Log.i(this.getLocalClassName(),"Initializing activity");
		
		// The empty list means nothing shows until the user types.
		List<SimplePlayer> players = new ArrayList<SimplePlayer>();
				
		final ListView playerList = (ListView)findViewById(R.id.filteredPlayersList);				
		_playerAdapter = new ClubPlayerAdapter(this, players);
		playerList.setAdapter(_playerAdapter);
		playerList.setOnItemClickListener(playerClickListener);
		
		
		final EditText filterNameTextBox = (EditText)findViewById(R.id.playerNameFilter);
		filterNameTextBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String filter = filterNameTextBox.getText().toString();
				// A blank box becomes an empty string, and what that matches is up to
				// PlayerHelper.
				List<SimplePlayer> pl = PlayerHelper.getPlayersByName(filter.trim().toLowerCase());	
				// A new adapter is built and bound on every keystroke. It is stored in the field
				// before binding, which keeps the click listener in step with the rows on screen.
				_playerAdapter = new ClubPlayerAdapter(SearchPlayersActivity.this, pl);
				playerList.setAdapter(_playerAdapter);
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without adding items leaves an empty options menu, and the up button
		// still works through onOptionsItemSelected.
		return true;
	}
	
	@Override
    public void onStart() {
      super.onStart();      
      // The activityStart call here and activityStop in onStop bracket the visible lifetime for
      // analytics, so they must stay paired.
      EasyTracker.getInstance().activityStart(this);  
    }
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);  
	}

}
