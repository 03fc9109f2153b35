/*
 * Parses the bundled league JSON into a cached array in a single Gson call and returns it sorted
 * by country. Loading runs in the singleton's constructor, and again whenever the cache is null.
 */
package data;

import android.util.Log;

import com.google.gson.Gson;
import com.obsavan.fifa13scout.ApplicationRoot;
import com.obsavan.fifa13scout.R;
import com.obsavan.fifa13scout.model.League;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;

public class LeagueHelper {

	private static LeagueHelper _instance;
	/**
	 * Null after a failed load; getAllLeagues sorts this same array in place.
	 */
	private League[] _leagues;
	
	public static LeagueHelper getInstance()
	{
		if(_instance == null)
			_instance = new LeagueHelper();
		return _instance;
	}
	
	private LeagueHelper()
	{
		loadLeagues();
	}
	
	private void loadLeagues()
	{
		Log.i(getClass().getName(), "Loading leagues");
		Gson gson = new Gson();
		 BufferedReader reader = null;
		
		try
		{
			reader = new BufferedReader(new InputStreamReader(ApplicationRoot.getAppContext().getResources().openRawResource(R.raw.leagues), "UTF-8"));
			// The whole resource must be a JSON array of League objects.
			_leagues = gson.fromJson(reader, League[].class);
		}
		catch(Exception ex)
		{
			// The error is dropped without logging; the next getAllLeagues call loads again.
			_leagues = null;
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
	
	public League[] getAllLeagues()
	{
		if(_leagues == null)
			loadLeagues();

		Comparator<League> nameComparator = new Comparator<League>() {

			@Override
			public int compare(League c1, League c2) {
				// Case-sensitive String order on Country. Arrays.sort is stable for objects, so
				// leagues from the same country keep their file order.
				return c1.Country.compareTo(c2.Country);
			}
		};
		Arrays.sort(_leagues, nameComparator);
		return _leagues;
	}
}
