/*
 * Drives the player side: name search, the two-page player screen, opening a player from a club, a
 * player missing on the server, the purchase prompt for player info, and the favourite star. Each
 * test reaches a player through the browse screen's search entry or a club, then waits with
 * awaitPlayer until the screen has either closed or loaded the player and finished the billing
 * inventory query. AppHost clears PlayerActivity's purchase flag and registers a new Play store
 * binding before every test, so the purchase dialog appears unless a test marks the product as
 * owned. Players are named as the served data holds them, such as Xavi Hernandez with id 10535.
 */
package com.obsavan.fifa13scout;

import static com.obsavan.fifa13scout.ClubsTest.starColour;
import static com.obsavan.fifa13scout.ClubsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obsavan.fifa13scout.model.PlayerProperty;
import com.obsavan.fifa13scout.model.SimplePlayer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayersTest extends AppHost {

	/**
	 * Opens player search from the menu and types into its filter.
	 */
	private Activity searchPlayers(String typed) throws Exception {
		BrowseActivity browse = startApp();
		browse.findViewById(R.id.slidingmenusearchplayers).performClick();
		Activity search = follow(browse);
		((EditText) search.findViewById(R.id.playerNameFilter)).setText(typed);
		return search;
	}

	/** Searches a player by name, taps the first match and waits for the player screen */
	private PlayerActivity openPlayer(String typed) throws Exception {
		// Works for a screen that closes on its own too, since awaitPlayer also returns on
		// finishing.
		Activity search = searchPlayers(typed);
		tapRow(list(search, R.id.filteredPlayersList), 0);
		return awaitPlayer(follow(search));
	}

	private static PlayerActivity awaitPlayer(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// && binds tighter than ||, so the cast and property check run only while the
				// screen is open; a closing screen ends the wait at once.
				return activity.isFinishing() || ((PlayerActivity) activity).getPlayer().Properties != null && logged("Query inventory was successful");
			}
		});
		return (PlayerActivity) activity;
	}

	private static AlertDialog purchaseDialog() {
		return showingDialog("Special introduction price");
	}

	@Test
	public void searchListsPlayersByNameInAnyCaseAndNoneForEmptyText() throws Exception {
		Activity search = searchPlayers("XAVI ");
		ListView found = list(search, R.id.filteredPlayersList);
		// Upper case and a trailing space still find the one match.
		assertEquals(1, found.getCount());
		assertEquals("Xavi Hernandez", ((SimplePlayer) found.getAdapter().getItem(0)).Name);
		tapRow(found, 0);
		assertEquals(10535, shadowOf(search).getNextStartedActivity().getIntExtra("PLAYER_ID", -1));
		((EditText) search.findViewById(R.id.playerNameFilter)).setText("");
		// Empty text lists nothing rather than every player.
		assertEquals(0, list(search, R.id.filteredPlayersList).getCount());
	}

	@Test
	public void playerScreenFillsBothPages() throws Exception {
		PlayerActivity player = openPlayer("xavi");
		assertEquals("Xavi Hernandez", player.getSupportActionBar().getTitle());
		assertEquals("6", text(player, R.id.playerpageplayernumber));
		assertEquals("88", text(player, R.id.playerpageplayeroverall));
		assertEquals("Spain", text(player, R.id.playernationality));
		assertEquals("FC Barcelona", text(player, R.id.playerclub));
		assertEquals("Right", text(player, R.id.footvalue));
		assertEquals("170cm", text(player, R.id.heightvalue));
		assertEquals("68kg", text(player, R.id.weightvalue));
		assertEquals("32", text(player, R.id.agevalue));
		assertNotNull(((ImageView) player.findViewById(R.id.playerpageavatar)).getDrawable());
		// The first preferred position chip is CM, coloured with the midfield colour.
		TextView position = (TextView) ((LinearLayout) player.findViewById(R.id.preferredpositions)).getChildAt(0);
		assertEquals("CM", position.getText());
		assertEquals(player.getResources().getColor(R.color.midfieldcolor), ((ColorDrawable) position.getBackground()).getColor());
		assertEquals(3, list(player, R.id.bestskillslist).getCount());

		ListView skills = list(player, R.id.playerskillslist);
		// 22 skills in sections; the loop tracks the previous category to find each section's
		// first row.
		assertEquals(22, skills.getCount());
		Set<String> headers = new HashSet<String>();
		String section = null;
		for (int i = 0; i < skills.getCount(); i++) {
			PlayerProperty skill = (PlayerProperty) skills.getAdapter().getItem(i);
			// getView goes through AmazingAdapter.getView, which shows the header only on a
			// section's first row.
			TextView header = (TextView) skills.getAdapter().getView(i, null, skills).findViewById(R.id.header);
			// A new category starts a section: its header must be visible, carry the category name
			// and not repeat an earlier header.
			boolean first = !skill.PropertyCategory.equals(section);
			assertEquals(first, header.getVisibility() == View.VISIBLE);
			if (first) {
				assertTrue(headers.add(header.getText().toString()));
				assertEquals(skill.PropertyCategory, header.getText());
			}
			else
				assertTrue(Integer.parseInt(skill.Value) <= Integer.parseInt(((PlayerProperty) skills.getAdapter().getItem(i - 1)).Value));
			section = skill.PropertyCategory;
		}
		assertTrue(headers.contains("PHYSICAL"));
		// Six distinct categories in all, PHYSICAL among them.
		assertEquals(6, headers.size());

		// The club name opens FC Barcelona (241) and the flag opens club 1369.
		player.findViewById(R.id.playerclub).performClick();
		assertEquals(241, shadowOf(player).getNextStartedActivity().getIntExtra("CLUB_ID", -1));
		player.findViewById(R.id.flag).performClick();
		assertEquals(1369, shadowOf(player).getNextStartedActivity().getIntExtra("CLUB_ID", -1));
	}

	@Test
	public void bestPlayerOfAClubOpensThePlayer() throws Exception {
		BrowseActivity browse = startApp();
		tapRow(list(browse, R.id.clublist), 0);
		ClubActivity club = awaitTitle((ClubActivity) follow(browse), "FC Barcelona");
		// The first of the club's best players is Lionel Messi.
		tapRow(list(club, R.id.bestplayers), 0);
		assertEquals("Lionel Messi", awaitPlayer(follow(club)).getSupportActionBar().getTitle());
	}

	@Test
	public void playerThatTheServerLacksClosesWithAMessage() throws Exception {
		// "ramos" is found by search but not served, so the screen closes with a toast before
		// loading.
		PlayerActivity player = openPlayer("ramos");
		assertTrue(player.isFinishing());
		assertEquals("Unable to fetch player, please check your internet connection!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidPlayerAsksForThePurchaseAndNoClosesIt() throws Exception {
		PlayerActivity player = openPlayer("xavi");
		// Declining the purchase closes the player screen.
		purchaseDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void purchaseThatTheStoreDoesNotCompleteClosesThePlayer() throws Exception {
		PlayerActivity player = openPlayer("xavi");
		// Accepting starts a purchase that the registered store leaves incomplete, and the screen
		// closes.
		purchaseDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void ownedPlayerInfoShowsNoPurchaseDialog() throws Exception {
		// Marked owned before opening, so the inventory query finds it and no prompt shows.
		_playStore.own("fs13_player_info");
		PlayerActivity player = openPlayer("xavi");
		assertEquals("Xavi Hernandez", player.getSupportActionBar().getTitle());
		assertNull(purchaseDialog());
		assertFalse(player.isFinishing());
	}

	@Test
	public void starAddsAndRemovesTheFavouritePlayer() throws Exception {
		PlayerActivity player = openPlayer("xavi");
		player.findViewById(R.id.menu_favourite).performClick();
		assertEquals("Xavi Hernandez added to favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFFFFEB3B, starColour(player));
		player.finish();
		// Reopening with the same intent shows the star kept.
		player = awaitPlayer(open(player.getIntent()));
		assertEquals(0xFFFFEB3B, starColour(player));
		player.findViewById(R.id.menu_favourite).performClick();
		assertEquals("Xavi Hernandez removed from favorites", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFF9E9E9E, starColour(player));
		// After unstarring, player 10535 is no longer a favourite in FavoriteManager.
		assertFalse(FavoriteManager.isPlayerFavorite(10535));
	}
}
