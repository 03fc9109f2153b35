/*
 * Drives the club side of the app end to end under Robolectric against the data server that
 * AppHost starts: the main club list, its sliding menu, league and strength filters, club search,
 * the club screen and its favourite star. Each test starts from the launcher screen through
 * startApp, taps rows or menu entries, and opens whatever screen that started with follow, so
 * screens are chained as a user would move through them. Expected names, ids and counts come from
 * the served data, e.g. 51 clubs in all with FC Barcelona (id 241) rated best. PlayersTest reuses
 * the static helpers.
 */
package com.obsavan.fifa13scout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsavan.fifa13scout.model.SimpleClub;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.ClubHelper;

public class ClubsTest extends AppHost {

	/**
	 * Fails with ClassCastException if the id is not a TextView.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static SimpleClub club(ListView list, int position) {
		return (SimpleClub) list.getAdapter().getItem(position);
	}

	/**
	 * Uses the visibility of the All clubs entry as the sign that the sliding menu is open.
	 */
	static boolean menuShown(Activity browse) {
		return browse.findViewById(R.id.slidingmenuallclubs).isShown();
	}

	/**
	 * Reads the colour of the star's left compound drawable; the tests expect one value while
	 * starred and another when not.
	 */
	static int starColour(Activity activity) {
		TextView star = (TextView) activity.findViewById(R.id.menu_favourite);
		return ((GradientDrawable) star.getCompoundDrawables()[0]).getColor().getDefaultColor();
	}

	@Test
	public void startListsAllClubsBestFirstAndOpensTheMenu() throws Exception {
		final BrowseActivity browse = startApp();
		ListView clubs = list(browse, R.id.clublist);
		// Descending order with ties allowed: each club's Overall is at most the one above it.
		assertEquals(51, clubs.getCount());
		for (int i = 1; i < clubs.getCount(); i++)
			assertTrue(club(clubs, i - 1).Overall >= club(clubs, i).Overall);
		final ImageView logo = (ImageView) clubs.getChildAt(0).findViewById(R.id.teamlogo);
		assertEquals("FC Barcelona", ((TextView) clubs.getChildAt(0).findViewById(R.id.teamname)).getText());
		assertEquals("86", ((TextView) clubs.getChildAt(0).findViewById(R.id.teamoverallrating)).getText());
		// The logo arrives asynchronously over the network, so the test polls rather than
		// asserting at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return logo.getDrawable() != null;
			}
		});
		// The menu is open right after start.
		assertTrue(menuShown(browse));
	}

	@Test
	public void homeButtonAndBackKeyToggleTheMenuAndEntriesCloseIt() throws Exception {
		BrowseActivity browse = startApp();
		// Since the menu starts open, home closes it and the back key reopens it.
		shadowOf(browse).clickMenuItem(android.R.id.home);
		assertFalse(menuShown(browse));
		browse.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(menuShown(browse));
		// Picking an entry closes the menu and resets title and list to all 51 clubs.
		browse.findViewById(R.id.slidingmenuallclubs).performClick();
		assertFalse(menuShown(browse));
		assertEquals("All clubs", browse.getSupportActionBar().getTitle());
		assertEquals(51, list(browse, R.id.clublist).getCount());
	}

	@Test
	public void pickingALeagueListsOnlyItsClubs() throws Exception {
		BrowseActivity browse = startApp();
		browse.findViewById(R.id.slidingmenubyleague).performClick();
		assertFalse(menuShown(browse));
		// Peeking keeps the intent for matching in receiveResult, while follow consumes it to open
		// the league screen.
		Intent request = shadowOf(browse).peekNextStartedActivity();
		Activity select = follow(browse);
		ListView leagues = list(select, R.id.leaguelist);
		assertEquals("England", ((com.obsavan.fifa13scout.model.League) leagues.getAdapter().getItem(0)).Country);
		assertEquals("Spain", ((com.obsavan.fifa13scout.model.League) leagues.getAdapter().getItem(5)).Country);
		// Row 5 is the Spain league; tapping it finishes the picker with a result.
		tapRow(leagues, 5);
		assertTrue(select.isFinishing());
		// Robolectric does not pass results between activities here, so the picker's code and data
		// are handed to the browse screen by hand.
		shadowOf(browse).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("Liga BBVA", browse.getSupportActionBar().getTitle());
		ListView clubs = list(browse, R.id.clublist);
		assertEquals(9, clubs.getCount());
		for (int i = 0; i < clubs.getCount(); i++)
			assertEquals("Liga BBVA", club(clubs, i).League);
	}

	@Test
	public void strongListsShowTheFiftyClubsStrongestForTheirOverall() throws Exception {
		BrowseActivity browse = startApp();
		int[] entries = { R.id.slidingmenubystrongdefence, R.id.slidingmenubystrongmidfield, R.id.slidingmenubystrongattack };
		String[] titles = { "Strong defences", "Strong midfields", "Strong attacks" };
		for (int e = 0; e < entries.length; e++) {
			browse.findViewById(entries[e]).performClick();
			assertEquals(titles[e], browse.getSupportActionBar().getTitle());
			ListView clubs = list(browse, R.id.clublist);
			// Each strong list keeps 50 of the 51 clubs in ascending hidden value, and any club
			// left out must have a hidden value no smaller than the 50th's.
			assertEquals(50, clubs.getCount());
			for (int i = 1; i < 50; i++)
				assertTrue(hidden(club(clubs, i - 1), e) <= hidden(club(clubs, i), e));
			// A negative getPosition means the club is not in the shown list.
			for (SimpleClub left : ClubHelper.getInstance().getAllClubs())
				if (((data.ClubsAdapter) clubs.getAdapter()).getPosition(left) < 0)
					assertTrue(hidden(left, e) >= hidden(club(clubs, 49), e));
			// Picking an entry closed the menu, so home reopens it before the next entry is
			// clicked.
			shadowOf(browse).clickMenuItem(android.R.id.home);
		}
	}

	/**
	 * How far Overall exceeds the chosen line's rating (0 defence, 1 midfield, any other attack);
	 * e.g. Overall 80 with Defence 83 gives -3, which ranks ahead of Overall 80 with Defence 78
	 * giving 2.
	 */
	private static int hidden(SimpleClub club, int kind) {
		return club.Overall - (kind == 0 ? club.Defence : kind == 1 ? club.Midfield : club.Attack);
	}

	@Test
	public void searchListsMatchingClubsAndOpensOne() throws Exception {
		BrowseActivity browse = startApp();
		browse.findViewById(R.id.slidingmenusearch).performClick();
		Activity search = follow(browse);
		((EditText) search.findViewById(R.id.clubNameFilter)).setText("REAL ");
		ListView found = list(search, R.id.filteredClubsList);
		assertEquals(2, found.getCount());
		assertEquals("Real Madrid CF", club(found, 0).Name);
		tapRow(found, 0);
		// 243 is Real Madrid CF's id in the served data.
		assertEquals(243, shadowOf(search).getNextStartedActivity().getIntExtra("CLUB_ID", -1));
		((EditText) search.findViewById(R.id.clubNameFilter)).setText("Wanderers");
		assertEquals(0, list(search, R.id.filteredClubsList).getCount());
	}

	@Test
	public void clubScreenFillsAllThreePagesWhicheverIsShowing() throws Exception {
		BrowseActivity browse = startApp();
		tapRow(list(browse, R.id.clublist), 0);
		Activity opened = follow(browse);
		ViewPager pager = (ViewPager) opened.findViewById(R.id.pager);
		// Switching to the last page before the data arrives checks that every page is filled, not
		// only the visible one.
		pager.setCurrentItem(2);
		ClubActivity club = awaitTitle((ClubActivity) opened, "FC Barcelona");
		assertEquals("Real Madrid CF", text(club, R.id.rivalteam));
		assertEquals("35", text(club, R.id.buildupspeedvalue));
		// The progress bar mirrors the number shown beside it.
		assertEquals(35, ((android.widget.ProgressBar) club.findViewById(R.id.buildupspeedprogress)).getProgress());
		assertEquals("Cover", text(club, R.id.defencedefenderline));
		assertEquals("FC Barcelona", text(club, R.id.teamnameheader));
		assertEquals("Liga BBVA", text(club, R.id.leaguenameheader));
		assertEquals("4-3-3", text(club, R.id.formation));
		assertEquals(5.0f, ((android.widget.RatingBar) club.findViewById(R.id.starRating)).getRating(), 0.01);
		// Compared with the club model's own rating rather than a fixed number.
		assertEquals(club.getClub().getDefenceRating() + "", text(club, R.id.defensevalue));
		assertNotNull(((ImageView) club.findViewById(R.id.homejersey)).getDrawable());
		ListView best = list(club, R.id.bestplayers);
		assertEquals(3, best.getCount());
		assertEquals("Lionel Messi", ((com.obsavan.fifa13scout.model.SimplePlayer) best.getAdapter().getItem(0)).Name);
		ListView squad = list(club, R.id.clubplayers);
		assertEquals(13, squad.getCount());
		// The squad list is on page 1; its second row is the player with id 10535.
		pager.setCurrentItem(1);
		tapRow(squad, 1);
		assertEquals(10535, shadowOf(club).getNextStartedActivity().getIntExtra("PLAYER_ID", -1));
	}

	@Test
	public void clubThatTheServerLacksClosesWithAMessage() throws Exception {
		BrowseActivity browse = startApp();
		// The second club in the list is absent from the server, so the screen closes itself and
		// explains with a toast.
		tapRow(list(browse, R.id.clublist), 1);
		final Activity club = follow(browse);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return club.isFinishing();
			}
		});
		assertEquals("Unable to fetch club, please check your internet connection!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clubScreenClosedWhileLoadingTakesItsDialogAlong() throws Exception {
		BrowseActivity browse = startApp();
		tapRow(list(browse, R.id.clublist), 0);
		// Only create runs, so the loading dialog is up while the fetch is pending.
		ActivityController<ClubActivity> screen = Robolectric.buildActivity(ClubActivity.class, shadowOf(browse).getNextStartedActivity()).create();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		screen.get().finish();
		// Destroying the screen must dismiss the dialog, or it would outlive its window.
		screen.destroy();
		assertFalse(loading.isShowing());
	}

	@Test
	public void starAddsAndRemovesTheFavouriteClub() throws Exception {
		BrowseActivity browse = startApp();
		tapRow(list(browse, R.id.clublist), 0);
		ClubActivity club = awaitTitle((ClubActivity) follow(browse), "FC Barcelona");
		// The star toggles: the first tap adds and colours it, and reopening the club keeps it
		// starred until tapped again.
		club.findViewById(R.id.menu_favourite).performClick();
		assertEquals("FC Barcelona added to favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFFFFEB3B, starColour(club));
		assertTrue(FavoriteManager.isTeamFavorite(241));
		club.finish();
		tapRow(list(browse, R.id.clublist), 0);
		club = awaitTitle((ClubActivity) follow(browse), "FC Barcelona");
		assertEquals(0xFFFFEB3B, starColour(club));
		club.findViewById(R.id.menu_favourite).performClick();
		assertEquals("FC Barcelona removed from favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFF9E9E9E, starColour(club));
		assertFalse(FavoriteManager.isTeamFavorite(241));
	}
}
