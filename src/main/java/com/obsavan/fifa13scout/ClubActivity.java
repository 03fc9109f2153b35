/*
 * Shows one club on a three-page ViewPager. onCreate takes the club id from the launching intent
 * or, after recreation, from saved state, shows a progress dialog and starts Club.fetchData. The
 * loaded club arrives through setClub, which closes the dialog and pushes the club into all three
 * page fragments. The favourite menu item toggles the club in FavoriteManager and swaps the star
 * icon to match.
 */
package com.obsavan.fifa13scout;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.google.analytics.tracking.android.EasyTracker;
import com.obsavan.fifa13scout.model.Club;

public class ClubActivity extends SherlockFragmentActivity {

    private Club _club;
    private ProgressDialog _clubLoadDialog;
    private AQuery _query;
    private ClubPagerAdapter _clubPagerAdapter;
    private ViewPager mViewPager;
    private long _fetchStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_club);

	Log.i(this.getLocalClassName(), "Initializing activity");

	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarcolor)));

	_clubPagerAdapter = new ClubPagerAdapter(getSupportFragmentManager());
	// Set up the ViewPager with the sections adapter.
	mViewPager = (ViewPager) findViewById(R.id.pager);
	mViewPager.setAdapter(_clubPagerAdapter);
	// keep all three pages, so that a club arriving fills each of them
	mViewPager.setOffscreenPageLimit(2);

	fetchClub(savedInstanceState);
    }

    private void fetchClub(Bundle savedInstanceState) {
	_query = new AQuery(this);
	// Until setClub replaces it, this placeholder Club carries only the id.
	_club = new Club();

	if (savedInstanceState == null) {
	    // first time
	    _club.TeamId = getIntent().getIntExtra("CLUB_ID", -1);
	}
	else {
	    // returning
	    _club.TeamId = savedInstanceState.getInt("CLUB_ID");
	}

	_clubLoadDialog = ProgressDialog.show(this, "Please wait", "Loading club...");
	// The start time is taken just before the request so that setClub can report how long the
	// fetch took.
	_fetchStartTime = System.currentTimeMillis();
	_club.fetchData(_query, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

	boolean callbackWasConsumed = true;

	switch (item.getItemId()) {
	case android.R.id.home:
	    finish();
	    break;
	case R.id.menu_favourite:
	    // The favourite state is read at tap time, so the toast and icon match the state just
	    // stored.
	    if (FavoriteManager.isTeamFavorite(_club.TeamId) == false) {
		FavoriteManager.AddFavouriteTeam(_club.TeamId);
		Toast.makeText(this, _club.TeamName + " added to favorites", Toast.LENGTH_SHORT).show();
		setTeamFavoriteIcon(item);
	    }
	    else {
		FavoriteManager.removeFavoriteTeam(_club.TeamId);
		Toast.makeText(this, _club.TeamName + " removed from favorites", Toast.LENGTH_SHORT).show();
		setTeamNotFavoriteIcon(item);
	    }
	    break;
	default:
	    callbackWasConsumed = super.onOptionsItemSelected(item);
	}

	return callbackWasConsumed;
    }

    @Override
    protected void onDestroy() {
	if (_clubLoadDialog != null && _clubLoadDialog.isShowing())
	    _clubLoadDialog.dismiss();
	super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
	savedInstanceState.putInt("CLUB_ID", _club.TeamId);
	super.onSaveInstanceState(savedInstanceState);
	Log.i(this.getLocalClassName(), "Persisting activity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	getSupportMenuInflater().inflate(R.menu.activity_club, menu);

	MenuItem menuItem = menu.findItem(R.id.menu_favourite);
	// Only the favourite case sets an icon; otherwise the icon from the menu resource stays.
	if (_club != null) {
	    if (FavoriteManager.isTeamFavorite(_club.TeamId)) {
		setTeamFavoriteIcon(menuItem);
	    }
	}

	return true;
    }

    private void setTeamFavoriteIcon(MenuItem menuItem) {
	menuItem.setIcon(getResources().getDrawable(R.drawable.ic_menu_star_yellow));
    }

    private void setTeamNotFavoriteIcon(MenuItem menuItem) {
	menuItem.setIcon(getResources().getDrawable(R.drawable.ic_menu_star));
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

    public void setClub(Club club) {
	// The dialog is dismissed before the null check so that both success and failure close it. A
	// null club means the fetch failed, and the activity shows a message and finishes.
	if (_clubLoadDialog != null && _clubLoadDialog.isShowing())
	    _clubLoadDialog.dismiss();

	if (club == null) {
	    Toast.makeText(this, "Unable to fetch club, please check your internet connection!", Toast.LENGTH_LONG).show();
	    finish();
	    return;
	}

	_club = club;

	try {
	    // For example, a fetch started at 10,000 ms and finished at 11,250 ms reports 1,250 ms.
	    // Any exception is swallowed so that an analytics failure cannot stop the UI update below.
	    long timeSpent = System.currentTimeMillis() - _fetchStartTime;
	    EasyTracker.getInstance().setContext(this);
	    EasyTracker.getTracker().sendTiming("Timing", timeSpent, "Fetch Club", "Club "+ _club.TeamName);
	}
	catch (Exception ex) {

	}

	getSupportActionBar().setTitle(_club.TeamName);

	// All three pages are filled now; the pager adapter hands out the fragment instances.
	_clubPagerAdapter.getClubPageFragment().updateUI(_club, this);
	_clubPagerAdapter.getClubPlayersPageFragment().updateUI(_club, this);
	_clubPagerAdapter.getClubAttribsPageFragment().updateUI(_club, this);
    }

    public Club getClub() {
	return _club;
    }
}
