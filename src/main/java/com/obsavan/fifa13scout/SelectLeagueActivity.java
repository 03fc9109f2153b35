/*
 * Shows every league from LeagueHelper and returns the tapped league's name to the activity that
 * started this one, then closes. A tap sets RESULT_OK with the name under the LEAGUE extra.
 * Leaving through the up button finishes without calling setResult, so the caller receives
 * RESULT_CANCELED and no data.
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
import com.obsavan.fifa13scout.model.League;

import data.LeagueAdapter;
import data.LeagueHelper;

public class SelectLeagueActivity extends SherlockActivity {
	
	private LeagueAdapter _leagueAdapter;
	/**
	 * Loaded once in onCreate; it is the same array the adapter displays.
	 */
	private League[] _leagues;
	
	private AdapterView.OnItemClickListener leagueClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes the adapter built on _leagues.
			League clickedLeague = _leagueAdapter.getItem(position);
			startBrowseActivity(clickedLeague);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_league);
		
		Log.i(this.getLocalClassName(),"Initializing activity");
		
		getSupportActionBar().setTitle("Select league");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarcolor))); 
		
		_leagues = LeagueHelper.getInstance().getAllLeagues();
		_leagueAdapter = new LeagueAdapter(this,_leagues);
		final ListView leagueList = (ListView)findViewById(R.id.leaguelist);
		leagueList.setAdapter(_leagueAdapter);
		leagueList.setOnItemClickListener(leagueClickListener);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// An empty menu; only the up button acts.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
    {    	        	    		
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
	
	private void startBrowseActivity(League league){
		// The intent names no target because it only carries data back through setResult, which
		// reaches a caller that started this screen for a result.
		Intent returnIntent = new Intent();				
		returnIntent.putExtra("LEAGUE",league.LeagueName);
        setResult(RESULT_OK, returnIntent);
		finish();
	}
	
	@Override
    public void onStart() {
      super.onStart();      
      // Paired with activityStop in onStop for analytics.
      EasyTracker.getInstance().activityStart(this);  
    }
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);  
	}
}
