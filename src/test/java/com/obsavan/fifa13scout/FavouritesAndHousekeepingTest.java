/*
 * Covers the favourites screen and its storage, the rating request counted in shared preferences,
 * ServerSelector's fallback when no server answers, and analytics and memory housekeeping.
 * Favourites are set by opening a club or player directly by id and tapping its star, then checked
 * through the favourites screen and FavoriteManager. The rating tests preset UsageCount before
 * startApp, so the stored count fixes which start brings the dialog.
 */
package com.obsavan.fifa13scout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FavouritesAndHousekeepingTest extends AppHost {

	private static SharedPreferences prefs() {
		return ApplicationRoot.getSharedPreferences();
	}

	/**
	 * Null unless the latest dialog is showing with exactly this title.
	 */
	private static AlertDialog ratingRequest() {
		return showingDialog("Please rate FIFA 13 Scout");
	}

	/** Opens a club or a player, waits for it and taps its star */
	private void star(Intent intent, String name) throws Exception {
		// awaitTitle waits for the fetch to finish, so the star acts on a loaded club or player.
		awaitTitle((SherlockFragmentActivity) open(intent), name).findViewById(R.id.menu_favourite).performClick();
	}

	@Test
	public void favouritesListStarredClubsAndPlayersAndOpenThem() throws Exception {
		BrowseActivity browse = startApp();
		browse.findViewById(R.id.slidingmenufavorites).performClick();
		Activity favourites = follow(browse);
		// Nothing is starred yet, so both lists are empty.
		assertEquals(0, list(favourites, R.id.favouriteclubs).getCount());
		assertEquals(0, list(favourites, R.id.favouriteplayers).getCount());

		// Opening by intent skips the search; ids 241 and 10535 are FC Barcelona and Xavi
		// Hernandez.
		star(new Intent(browse, ClubActivity.class).putExtra("CLUB_ID", 241), "FC Barcelona");
		star(new Intent(browse, PlayerActivity.class).putExtra("PLAYER_ID", 10535), "Xavi Hernandez");
		// The favourites screen is opened again because its adapters are built in onCreate.
		browse.findViewById(R.id.slidingmenufavorites).performClick();
		favourites = follow(browse);
		ListView clubs = list(favourites, R.id.favouriteclubs);
		final ListView players = list(favourites, R.id.favouriteplayers);
		assertEquals("FC Barcelona", ((TextView) clubs.getChildAt(0).findViewById(R.id.favourite_name)).getText());
		assertEquals("Xavi Hernandez", ((TextView) players.getChildAt(0).findViewById(R.id.favourite_name)).getText());
		// The player's picture loads asynchronously.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) players.getChildAt(0).findViewById(R.id.favourite_logo)).getDrawable() != null;
			}
		});
		tapRow(clubs, 0);
		assertEquals(241, shadowOf(favourites).getNextStartedActivity().getIntExtra("CLUB_ID", -1));
		tapRow(players, 0);
		assertEquals(10535, shadowOf(favourites).getNextStartedActivity().getIntExtra("PLAYER_ID", -1));
	}

	@Test
	public void favoriteManagerKeepsCommaListsWithoutDuplicates() {
		FavoriteManager.AddFavouriteTeam(5);
		FavoriteManager.AddFavouriteTeam(17);
		// The second add of 5 is ignored and insertion order is kept, giving [5, 17].
		FavoriteManager.AddFavouriteTeam(5);
		FavoriteManager.AddFavouritePlayer(41);
		assertEquals(Arrays.asList(5, 17), FavoriteManager.getFavoriteTeams());
		FavoriteManager.removeFavoriteTeam(5);
		FavoriteManager.removeFavoritePlayer(41);
		assertEquals(Arrays.asList(17), FavoriteManager.getFavoriteTeams());
		assertTrue(FavoriteManager.getFavoritePlayers().isEmpty());
		assertFalse(FavoriteManager.isTeamFavorite(5));
		assertTrue(FavoriteManager.isTeamFavorite(17));
	}

	@Test
	public void fifthStartAsksForARatingAndYesOpensTheMarket() throws Exception {
		// With 4 stored, the first start shows no request and leaves 5; the second start, with 5
		// stored, shows it, and the count ends at 6, one per start.
		prefs().edit().putInt("UsageCount", 4).commit();
		startApp();
		assertEquals(null, ratingRequest());
		BrowseActivity browse = startApp();
		ratingRequest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(browse).getNextStartedActivity();
		assertEquals("market://details?id=com.obsavan.fifa13scout", market.getDataString());
		assertEquals(6, prefs().getInt("UsageCount", 0));
	}

	@Test
	public void noOptsOutOfTheRatingRequestForGood() throws Exception {
		// With 5 stored, the request comes on the very first start.
		prefs().edit().putInt("UsageCount", 5).commit();
		startApp();
		ratingRequest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("RatingOptOut", false));
		// Even at 10, the stored opt-out keeps the dialog away.
		prefs().edit().putInt("UsageCount", 10).commit();
		startApp();
		assertEquals(null, ratingRequest());
	}

	@Test
	public void serverChoiceFallsBackToTheFirstWhenNoneAnswers() throws Exception {
		// The constructor is private, so reflection creates a fresh selector that probes the
		// servers now.
		Constructor<ServerSelector> create = ServerSelector.class.getDeclaredConstructor();
		create.setAccessible(true);
		// With the data server down, none of the servers answer.
		_dataServer.stop();
		try {
			final ServerSelector selector = create.newInstance();
			// Waits for the second server's failure, then checks that the first also failed and
			// stays the preferred one.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return logged("Server: http://cache.scoutdata.example/scout/v2/ is not available");
				}
			});
			assertTrue(logged("Server: http://primary.scoutdata.example/winter13/ is not available"));
			assertEquals("http://primary.scoutdata.example/winter13/", selector.getPrefferredServer());
		}
		finally {
			// Restarted in finally because the server is static and shared by every later test.
			_dataServer.start();
		}
	}

	@Test
	public void housekeepingAndAnalyticsRunWithoutError() throws Exception {
		// setup runs create, start and resume, so the analytics start is logged.
		ActivityController<BrowseActivity> browse = Robolectric.buildActivity(BrowseActivity.class, launchIntent()).setup();
		assertTrue(logged("activityStart BrowseActivity"));
		browse.pause().stop().destroy();
		assertTrue(logged("activityStop BrowseActivity"));
		// Only checks that low-memory handling runs without throwing.
		RuntimeEnvironment.getApplication().onLowMemory();
		star(new Intent(RuntimeEnvironment.getApplication(), ClubActivity.class).putExtra("CLUB_ID", 241), "FC Barcelona");
		// Fetching a club logs a timing entry naming the club.
		assertTrue(logged("sendTiming Timing Fetch Club Club FC Barcelona"));
	}
}
