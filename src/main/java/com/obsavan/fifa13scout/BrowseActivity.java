/*
 * Shows clubs in a list and lets the user choose which clubs appear through a left sliding menu.
 * Filter entries replace the list through updateAdapter, while the search, league and favourites
 * entries open other activities. onCreate starts two loading tasks and wires the list so that a
 * tapped club opens ClubActivity with that club's id. The first time the list is filled, a rating
 * prompt may appear and the menu is toggled. The home button and the back key both toggle the
 * menu.
 */
package com.obsavan.fifa13scout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.google.analytics.tracking.android.EasyTracker;
import com.obsavan.fifa13scout.model.SimpleClub;
import com.slidingmenu.lib.SlidingMenu;

import data.ClubHelper;
import data.ClubsAdapter;

import java.util.Arrays;

public class BrowseActivity extends SherlockActivity {
    private AQuery _query;
    private ClubsAdapter _clubsAdapter;
    private SlidingMenu _slidingMenu;

    /**
     * Looks up the tapped row by position in the current adapter, so it refers to whichever club
     * array was last passed to updateAdapter.
     */
    private AdapterView.OnItemClickListener clubClickListener = new AdapterView.OnItemClickListener() {

	public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

	    SimpleClub clickedClub = _clubsAdapter.getItem(position);
	    startClubActivity(clickedClub);
	}
    };

    private void startClubActivity(SimpleClub club) {
	Intent intent = new Intent(this, ClubActivity.class);
	// ClubActivity reads this same "CLUB_ID" key, so both sides must change together.
	intent.putExtra("CLUB_ID", club.Id);
	startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_browse);

	getSupportActionBar().setHomeButtonEnabled(true);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarcolor)));

	_query = new AQuery(this);

	Log.i(this.getLocalClassName(), "Initializing activity");

	initializeSlidingMenu();

	new InitialFetchClubsActivityTask(this).execute();
	new InitialLoadSimplePlayersTask().execute();

	ListView clubListView = (ListView) findViewById(R.id.clublist);
	clubListView.setOnItemClickListener(clubClickListener);
    }

    /**
     * Counts calls in private preferences and asks for a rating on every fifth count unless the
     * user has opted out. The count defaults to 1, so the first call reads 1 and stores 2. The
     * dialog first appears on the call that reads 5, then on 10, 15 and so on. Once the user opts
     * out, the count is no longer increased.
     */
    private void showRatingRequestIfReturningUser() {
	SharedPreferences prefs = getSharedPreferences(getClass().getPackage().getName(), MODE_PRIVATE);
	int usageCount = prefs.getInt("UsageCount", 1);
	boolean ratingOptOut = prefs.getBoolean("RatingOptOut", false);

	// Display message if not opted out and every 5 times app is run        
	if(!ratingOptOut) {

	    if (usageCount % 5 == 0) { 

		AlertDialog.Builder ratingDialogBuilder = new AlertDialog.Builder(this);
		ratingDialogBuilder.setTitle("Please rate FIFA 13 Scout");
		ratingDialogBuilder.setMessage("We have put a lot of time and effort into creating FIFA 13 Scout, and would love to have your rating in Google Play\n\nRate now?");
		ratingDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, final int which) {
			// user clicks on positive dialog button so we take them to market page
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.obsavan.fifa13scout"));
			startActivity(marketIntent);
			dialog.dismiss();
		    }
		});
		ratingDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener(){
		    @Override
		    public void onClick(DialogInterface dialog, final int which) {
			// user clicks on negative dialog button so we set the ratingoptout flag
			// so that the dialog doesn't show again
			prefs.edit().putBoolean("RatingOptOut", true).commit();
			dialog.dismiss();
		    }
		});

		ratingDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

		    public void onCancel(final DialogInterface dialog) {
			dialog.dismiss();
		    };
		});

		ratingDialogBuilder.create().show();
	    }
	    // The count rises whether or not the dialog was shown, so a prompt answered YES or
	    // cancelled comes back five counts later.
	    usageCount++;
	    prefs.edit().putInt("UsageCount", usageCount).commit();
	}
    }

    @Override
    protected void onDestroy() {
	// Clear cache on exit
	super.onDestroy();
	// Cache trimming runs only when this activity is the root of its task. AQuery trims its file
	// cache in the background; the two numbers are byte sizes, a trigger size and a target size to
	// shrink the cache to.
	if (isTaskRoot()) {
	    AQUtility.cleanCacheAsync(this, 25000000, 15000000);
	}
    }

    private void initializeSlidingMenu() {
	// The menu takes 70% of the display width in pixels; a 720-pixel-wide display gives 504.
	int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
	
	_slidingMenu = new SlidingMenu(this);
	_slidingMenu.setMode(SlidingMenu.LEFT);
	_slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	_slidingMenu.setFadeEnabled(true);
	_slidingMenu.setFadeDegree(0.5f);
	_slidingMenu.setBehindWidth(width); // menu width in pixels
	_slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
	_slidingMenu.setMenu(R.layout.slidingmenubrowseteam);
	_slidingMenu.setBackgroundColor(Color.WHITE);
	_slidingMenu.setShadowWidthRes(R.dimen.slidingmenushadowidth);
	_slidingMenu.setShadowDrawable(R.drawable.defaultshadow);

	// clicked(this, name) calls the named public method on this activity by reflection, passing
	// the View. Renaming a handler or changing its signature breaks the click without a compile
	// error.
	_query.id(_slidingMenu.findViewById(R.id.slidingmenusearch)).clicked(this, "onMenuSearch");
	_query.id(_slidingMenu.findViewById(R.id.slidingmenusearchplayers)).clicked(this, "onMenuSearchPlayers");
	_query.id(_slidingMenu.findViewById(R.id.slidingmenuallclubs)).clicked(this, "onMenuAllClubs");
	_query.id(_slidingMenu.findViewById(R.id.slidingmenubyleague)).clicked(this, "onMenuLeague");

	_query.id(_slidingMenu.findViewById(R.id.slidingmenubystrongdefence)).clicked(this, "onMenuStrongDefence");
	_query.id(_slidingMenu.findViewById(R.id.slidingmenubystrongmidfield)).clicked(this, "onMenuStrongMidfield");
	_query.id(_slidingMenu.findViewById(R.id.slidingmenubystrongattack)).clicked(this, "onMenuStrongAttack");

	_query.id(_slidingMenu.findViewById(R.id.slidingmenufavorites)).clicked(this, "onMenuFavourites");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean returnValue = true;

	// The home icon opens and closes the sliding menu rather than navigating up.
	switch (item.getItemId()) {
	case android.R.id.home:
	    _slidingMenu.toggle();
	    break;
	default:
	    returnValue = super.onOptionsItemSelected(item);
	}

	return returnValue;
    }

    public void onMenuSearch(View view) {
	Intent intent = new Intent(this, SearchClubsActivity.class);
	startActivity(intent);
	_slidingMenu.toggle();
    }

    public void onMenuSearchPlayers(View view) {
	Intent intent = new Intent(this, SearchPlayersActivity.class);
	startActivity(intent);
	_slidingMenu.toggle();
    }

    public void onMenuLeague(View view) {
	Intent intent = new Intent(this, SelectLeagueActivity.class);
	// Request code 1 is the value onActivityResult checks for.
	startActivityForResult(intent, 1);

	_slidingMenu.toggle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only a RESULT_OK reply to request 1 is handled. Its "LEAGUE" extra becomes both the title
	// and the filter passed to ClubHelper.
	if (requestCode == 1) {

	    if (resultCode == RESULT_OK) {
		String selectedLeague = data.getStringExtra("LEAGUE");
		getSupportActionBar().setTitle(selectedLeague);

		SimpleClub[] filteredClubs;
		filteredClubs = ClubHelper.getInstance().getAllClubs(selectedLeague);
		updateAdapter(filteredClubs);
	    }
	}
    }

    public void onMenuAllClubs(View view) {
	getSupportActionBar().setTitle("All clubs");

	SimpleClub[] filteredClubs;
	filteredClubs = ClubHelper.getInstance().getAllClubs();
	updateAdapter(filteredClubs);

	_slidingMenu.toggle();
    }

    public void onMenuStrongDefence(View view) {
	getSupportActionBar().setTitle("Strong defences");

	SimpleClub[] filteredClubs;
	filteredClubs = ClubHelper.getInstance().getStrongDefenceClubs();
	updateAdapter(filteredClubs);

	_slidingMenu.toggle();
    }

    public void onMenuStrongMidfield(View view) {
	getSupportActionBar().setTitle("Strong midfields");

	SimpleClub[] filteredClubs;
	filteredClubs = ClubHelper.getInstance().getStrongMidfieldClubs();
	updateAdapter(filteredClubs);

	_slidingMenu.toggle();
    }

    public void onMenuStrongAttack(View view) {
	getSupportActionBar().setTitle("Strong attacks");

	SimpleClub[] filteredClubs;
	filteredClubs = ClubHelper.getInstance().getStrongAttackClubs();
	updateAdapter(filteredClubs);

	_slidingMenu.toggle();
    }

    public void onMenuFavourites(View view) {
	Intent intent = new Intent(this, FavouritesActivity.class);
	startActivity(intent);
	_slidingMenu.toggle();
    }

    /**
     * Replaces the list's adapter with a new one over the given array. When there is no adapter
     * yet, or the old one has no rows, it first runs the rating check and toggles the menu.
     * Because an empty array leaves the count at 0, the next call runs both steps again.
     */
    public void updateAdapter(SimpleClub[] clubs) {
	if (_clubsAdapter == null || _clubsAdapter.getCount() == 0) {
	    showRatingRequestIfReturningUser();
	    _slidingMenu.toggle();
	}

	// Arrays.asList wraps the array without copying it, so the adapter reads the same array the
	// caller passed.
	_clubsAdapter = new ClubsAdapter(this, Arrays.asList(clubs));

	ListView clubList = (ListView) findViewById(R.id.clublist);
	clubList.setAdapter(_clubsAdapter);
    }

    /**
     * Returns true without inflating a menu resource, so the action bar shows no option items
     * besides home.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	return true;
    }

    @Override
    public void onStart() {
	super.onStart();
	// The analytics session is started here and stopped in onStop, matching the visible lifetime.
	EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
	super.onStop();
	EasyTracker.getInstance().activityStop(this);
    }

   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
	boolean returnValue = false;
	
        // Back is consumed to toggle the menu, so it never finishes this activity from here. Every
        // other key returns false without reaching the superclass.
        if  (keyCode == KeyEvent.KEYCODE_BACK)
        {
            _slidingMenu.toggle();
            returnValue = true;
        }
	
        return returnValue;
    }
}
