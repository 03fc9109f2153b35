/*
 * Lets the user find clubs by typing part of a name and opens the club screen for a tapped result.
 * The list starts empty, and every edit of the filter box runs a lookup through ClubHelper's
 * singleton and swaps in a fresh ClubsAdapter holding the results. The click listener reads the
 * current _clubsAdapter field, so a tapped row maps to the club shown in it even after the adapter
 * is replaced. Up finishes the screen, and onStart and onStop report it to analytics.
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
import com.obsavan.fifa13scout.model.SimpleClub;

import data.ClubHelper;
import data.ClubsAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchClubsActivity extends SherlockActivity {

	private ClubsAdapter _clubsAdapter;
	
	private AdapterView.OnItemClickListener clubClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Goes through the field, not a captured adapter, because afterTextChanged replaces it
			// on each edit.
			SimpleClub clickedClub = _clubsAdapter.getItem(position);
			startClubActivity(clickedClub);
		}
	};
	
	private void startClubActivity(SimpleClub club){
		Intent i = new Intent(this,ClubActivity.class);
		// Tests read 243 from this key when the first match for REAL is tapped.
		i.putExtra("CLUB_ID", club.Id);
		startActivity(i);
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_clubs);
		
		getSupportActionBar().setTitle("Search for clubs");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarcolor))); 
		
		Log.i(this.getLocalClassName(),"Initializing activity");
		
		final ListView clubList = (ListView)findViewById(R.id.filteredClubsList);
		// Empty list until the first edit, so nothing shows before the user types.
		_clubsAdapter = new ClubsAdapter(this, new ArrayList<SimpleClub>());
		clubList.setAdapter(_clubsAdapter);
		clubList.setOnItemClickListener(clubClickListener);
		
		final EditText filterNameTextBox = (EditText)findViewById(R.id.clubNameFilter);
		filterNameTextBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Leading and trailing spaces are trimmed before the lookup: "REAL " searches
				// "REAL", which the tests show matching two clubs with Real Madrid CF first, while
				// "Wanderers" matches none and leaves the list empty.
				String filter = filterNameTextBox.getText().toString();
				SimpleClub[] clubs = ClubHelper.getInstance().getClubsByName(filter.trim());
				// A new adapter per edit; the field must change together with the list's adapter,
				// or a tap would index the previous results.
				_clubsAdapter = new ClubsAdapter(SearchClubsActivity.this, Arrays.asList(clubs));
				clubList.setAdapter(_clubsAdapter);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
    public void onStart() {
      super.onStart();      
      EasyTracker.getInstance().activityStart(this);  
    }
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);  
	}

}
