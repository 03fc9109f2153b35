/*
 * Loads the club list from a bundled JSON resource into one cached array and answers queries
 * against it: name search, league filter, id lookups and three line-strength rankings. Every query
 * goes through getAllClubs, which reloads the array if it is null and then sorts it in place by
 * overall rating, highest first. The ranking methods sort that same shared array again by their
 * own order before copying its first 50 entries. So the array's order depends on whichever method
 * ran last, and getAllClubs hands callers the cached array itself.
 */
package data;

import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.obsavan.fifa13scout.ApplicationRoot;
import com.obsavan.fifa13scout.R;
import com.obsavan.fifa13scout.model.SimpleClub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ClubHelper 
{
	/**
	 * Cached clubs, or null after a failed load; every sorting method reorders this array.
	 */
	private SimpleClub[] _allClubs;
	private final int TOPCLUBS_TAKE_COUNT = 50;
	/**
	 * Lazily created singleton; creation is not synchronized.
	 */
	private static ClubHelper _instance = null;
	public static ClubHelper getInstance()
	{
		if(_instance == null)
			_instance = new ClubHelper();
		return _instance;
	}
	private ClubHelper()
	{
		// Loading happens in the constructor, so the first getInstance call pays the parsing cost.
		loadClubs();
	}
	
	private void loadClubs()
	{
		Log.i(getClass().getName(), "Loading clubs");
		Gson gson = new Gson();
		 JsonReader reader = null;
		
		try
		{
			reader = new JsonReader(new BufferedReader(
					new InputStreamReader(ApplicationRoot.getAppContext().getResources().openRawResource(R.raw.simpleclubs),
					"UTF-8")));
			List<SimpleClub> clubs = new ArrayList<SimpleClub>();
			// The resource must hold a top-level JSON array; clubs are read from it one element at
			// a time.
			reader.beginArray();
			while(reader.hasNext())
			{
				SimpleClub club = gson.fromJson(reader, SimpleClub.class);
				Log.i(getClass().getSimpleName(), "Loaded club: " + club.Name);
				clubs.add(club);
			}
			_allClubs = clubs.toArray(new SimpleClub[clubs.size()]);
		}
		catch(Exception ex)
		{
			Log.e(getClass().getSimpleName(), "Failed to load clubs");
			ex.printStackTrace();
			// Any read or parse error throws away the partial list and leaves null, so getAllClubs
			// retries on its next call.
			_allClubs = null;
		}
		finally
		{
			if(reader != null)
			{
				try 
				{
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public SimpleClub[] getClubsByName(String name)
	{
		List<SimpleClub> filteredClubs = new ArrayList<SimpleClub>();
		for(SimpleClub club : getAllClubs())
		{
			// Case-insensitive substring match; an empty name matches every club. Results keep
			// overall-rating order.
			if(club.Name.toLowerCase().contains(name.toLowerCase()))
				filteredClubs.add(club);
		}
		return filteredClubs.toArray(new SimpleClub[filteredClubs.size()]);
	}
	/**
	 * Loads all clubs into memory (if not already loaded), sorts the clubs by overall greatest-->least and returns the array
	 */
	public SimpleClub[] getAllClubs()
	{
		
		if(_allClubs == null)
		{
			Log.i(getClass().getSimpleName(), "No clubs - Will load");
			long startTime = System.currentTimeMillis();
			loadClubs();
			long time = System.currentTimeMillis() - startTime;
			// Only the reload path reports its duration in milliseconds as an analytics timing
			// event.
			EasyTracker easyTracker = EasyTracker.getInstance();
			easyTracker.setContext(ApplicationRoot.getAppContext());
			EasyTracker.getTracker().sendTiming("Timing", time, "Get all clubs", "Load clubs");
		}
		if(_allClubs == null || _allClubs.length == 0)
			Log.w(getClass().getSimpleName(), "Clubs is null or empty!!!");
		
		Comparator<SimpleClub> overAllRatingComparator = new Comparator<SimpleClub>() 
		{
			@Override
			public int compare(SimpleClub c1, SimpleClub c2) {
				// c2 minus c1 sorts descending, e.g. overall 85 comes before overall 80.
				return c2.Overall - c1.Overall;
			}
		};
		Arrays.sort(_allClubs, overAllRatingComparator);
		return _allClubs;
	}
	/**
	 * Sorts the clubs by attack relative to overall and returns the top 50
	 */
	public SimpleClub[] getStrongAttackClubs()
	{
		Comparator<SimpleClub> attackComparator = new Comparator<SimpleClub>() {

			@Override
			public int compare(SimpleClub c1, SimpleClub c2) 
			{
				// Sorts ascending by Overall minus Attack, so clubs whose attack most exceeds
				// their overall come first: overall 75 with attack 79 gives -4, which ranks before
				// overall 80 with attack 78 giving 2.
				int hiddenAttack1 = c1.Overall - c1.Attack;
				int hiddenAttack2 = c2.Overall - c2.Attack;
				return hiddenAttack1 - hiddenAttack2;
			}
		};
		SimpleClub[] allClubs = getAllClubs();
		Arrays.sort(allClubs, attackComparator);
		// Expects at least 50 clubs; this copies the first TOPCLUBS_TAKE_COUNT entries of the
		// shared array as just re-sorted.
		SimpleClub[] allTopClubs = new SimpleClub[TOPCLUBS_TAKE_COUNT];
		for(int i=0; i<TOPCLUBS_TAKE_COUNT; i++)
		{
			allTopClubs[i] = allClubs[i];
		}
		return allTopClubs; 
	}
	public SimpleClub[] getStrongDefenceClubs()
	{
		Comparator<SimpleClub> defenceComparator = new Comparator<SimpleClub>() {

			@Override
			public int compare(SimpleClub c1, SimpleClub c2) {
				// Same ranking as the attack one, applied to Defence: the smallest Overall minus
				// Defence comes first.
				int hiddenDefence1 = c1.Overall - c1.Defence;
				int hiddenDefence2 = c2.Overall - c2.Defence;
				return hiddenDefence1 - hiddenDefence2;
			}
		};
		SimpleClub[] allClubs = getAllClubs();
		Arrays.sort(allClubs, defenceComparator);
		SimpleClub[] allTopClubs = new SimpleClub[TOPCLUBS_TAKE_COUNT];
		for(int i=0; i<TOPCLUBS_TAKE_COUNT; i++)
		{
			allTopClubs[i] = allClubs[i];
		}
		return allTopClubs; 
	}
	
	public SimpleClub[] getStrongMidfieldClubs()
	{
		Comparator<SimpleClub> midfieldComparator = new Comparator<SimpleClub>() {

			@Override
			public int compare(SimpleClub c1, SimpleClub c2) {
				// Same ranking again, applied to Midfield.
				int hiddenMidfield1 = c1.Overall - c1.Midfield;
				int hiddenMidfield2 = c2.Overall - c2.Midfield;
				return hiddenMidfield1 - hiddenMidfield2;
			}
		};
		SimpleClub[] allClubs = getAllClubs();
		Arrays.sort(allClubs, midfieldComparator);
		SimpleClub[] allTopClubs = new SimpleClub[TOPCLUBS_TAKE_COUNT];
		for(int i=0; i<TOPCLUBS_TAKE_COUNT; i++)
		{
			allTopClubs[i] = allClubs[i];
		}
		return allTopClubs; 
	}
	/**
	 * Given a league name (such as LaLiga Bbva) will return all of the SimpleClubs whose league name matches leagueName
	 */
	public SimpleClub[] getAllClubs(String leagueName)
	{
		SimpleClub[] allClubs = getAllClubs();
		List<SimpleClub> clubsForLeague = new ArrayList<SimpleClub>();
		for(SimpleClub club : allClubs)
		{
			// Whole-name match ignoring case, not a substring; results keep overall-rating order.
			if(club.League.equalsIgnoreCase(leagueName))
				clubsForLeague.add(club);
		}
		return clubsForLeague.toArray(new SimpleClub[clubsForLeague.size()]);
	}
	
	
	/**
	 * Given a club id it will return a matching simple club
	 */
	public SimpleClub getClubById(int id)
	{
		Log.i(getClass().getSimpleName(), "Loading club " + id);
		// Linear scan of the array, which getAllClubs re-sorts on each lookup.
		for(SimpleClub simpleClub : getAllClubs())
		{
			if(simpleClub.Id == id)
				return simpleClub;
		}
		return null;
	}
	/**
	 * Given a teams name will return the teams id
	 */
	public int getClubId(String clubName)
	{
		for(SimpleClub club : getAllClubs())
		{
			// Containment runs the other way from getClubsByName: the given text must contain the
			// club's name, so "X City Reserves" matches a club named "X City". The first hit in
			// overall order wins. -1 means no club name was found in the text.
			if(clubName.contains(club.Name))
				return club.Id;
		}
		
		return -1;
	}
}
