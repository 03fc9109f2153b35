package data;

import com.google.gson.Gson;
import com.obsavan.fifa13scout.ApplicationRoot;
import com.obsavan.fifa13scout.R;
import com.obsavan.fifa13scout.model.SimplePlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Static cache of all players, parsed from the simpleplayers raw resource in one Gson call.
 */
public class PlayerHelper {
	private static SimplePlayer[] _allPlayers = null;
	
	/**
	 * @return All players stored as JSON in the raw folder. If it is the first access in the application's life cycle the JSON will be loaded into memory
	 */
	public static SimplePlayer[] getAllPlayers()
	{
		if(_allPlayers == null)
		{
			Gson gson = new Gson();
			 BufferedReader reader = null;
			 try
			 {
				 reader = new BufferedReader(new InputStreamReader(ApplicationRoot.getAppContext().getResources().openRawResource(R.raw.simpleplayers), "UTF-8"));
			 	_allPlayers = gson.fromJson(reader, SimplePlayer[].class);
			 }
			 catch(Exception ex)
			 {
				 // On a parse failure the cache stays null. This call then returns null, and the
				 // next call reads the resource again.
				 _allPlayers = null;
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
		return _allPlayers;
	}
	/**
	 * Returns a list of players whose name contains the supplied name
	 */
	public static List<SimplePlayer> getPlayersByName(String name)
	{
		List<SimplePlayer> filteredPlayers = new ArrayList<SimplePlayer>();
		// A null or empty name returns an empty list without loading any player data.
		if(name == null || name.equalsIgnoreCase(""))
			return filteredPlayers;
		
		for(SimplePlayer player : getAllPlayers())
		{
			// The name is used exactly as given; it is not lowercased here.
			if(player.getNameLowerCase().contains(name))
				filteredPlayers.add(player);
		}
		return filteredPlayers;
	}
	
	/**
	 * Given a player id will return a matching SimplePlayer 
	 */
	public static SimplePlayer getPlayerById(int playerId)
	{
		// Linear scan; returns null when no player has this id.
		for(SimplePlayer player : getAllPlayers())
		{
			if(player.Id == playerId)
				return player;
		}
		return null;
	}
}
