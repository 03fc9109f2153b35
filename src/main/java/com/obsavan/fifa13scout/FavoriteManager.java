/*
 * Stores favourite team ids and favourite player ids as comma-separated strings in the app's
 * SharedPreferences under "FAVORITE_TEAMS" and "FAVORITE_PLAYERS". Every method reads the whole
 * string, splits it on commas, skips empty pieces and parses the rest with Integer.parseInt.
 * Adding appends ",id" only when the id is not already present. Removing drops the first matching
 * piece and rejoins the rest with concatStringsWSep. Each write uses commit, which saves
 * synchronously; its boolean result is ignored.
 */
package com.obsavan.fifa13scout;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class FavoriteManager {
    public static void AddFavouriteTeam(int teamId)
    {
        SharedPreferences prefs = getSharedPrefs();
        // An empty default means no favourites yet. "".split(",") yields a single empty piece,
        // which the readers skip.
        String favTeamsString = prefs.getString("FAVORITE_TEAMS", "");
        String[] favTeamsSplitted = favTeamsString.split(",");

        if (!alreadyAdded(teamId, favTeamsSplitted))
        {
            // Appending always puts a comma first. From "" adding 12 gives ",12", and then adding
            // 7 gives ",12,7". The empty leading piece from split is skipped everywhere.
            favTeamsString += "," + Integer.toString(teamId);
            prefs.edit().putString("FAVORITE_TEAMS", favTeamsString).commit();
        }
    }

    public static void AddFavouritePlayer(int playerId)
    {
        SharedPreferences prefs = getSharedPrefs();
        String favPlayersString = prefs.getString("FAVORITE_PLAYERS", "");
        String[] favPlayersSplitted = favPlayersString.split(",");

        if (!alreadyAdded(playerId, favPlayersSplitted))
        {
            favPlayersString += "," + Integer.toString(playerId);
            prefs.edit().putString("FAVORITE_PLAYERS", favPlayersString).commit();
        }
    }

    public static List<Integer> getFavoriteTeams()
    {
        List<Integer> favTeams = new ArrayList<Integer>();
        SharedPreferences prefs = getSharedPrefs();
        String favTeamsString = prefs.getString("FAVORITE_TEAMS", "");
        String[] favTeamsSplitted = favTeamsString.split(",");

        for (String favTeam : favTeamsSplitted)
        {
            if (favTeam != null && favTeam.length() > 0)
            {
                // A non-numeric piece makes parseInt throw NumberFormatException.
                favTeams.add(Integer.parseInt(favTeam));
            }
        }

        return favTeams;
    }

    public static List<Integer> getFavoritePlayers()
    {
        List<Integer> favPlayers = new ArrayList<Integer>();
        SharedPreferences prefs = getSharedPrefs();
        String favPlayersString = prefs.getString("FAVORITE_PLAYERS", "");
        String[] favPlayersSplitted = favPlayersString.split(",");

        for (String favPlayer : favPlayersSplitted)
        {
            if (favPlayer != null && favPlayer.length() > 0)
            {
            	favPlayers.add(Integer.parseInt(favPlayer));
            }
        }

        return favPlayers;
    }

    public static void removeFavoriteTeam(int teamId)
    {
        SharedPreferences prefs = getSharedPrefs();
        String favTeamsString = prefs.getString("FAVORITE_TEAMS", "");
        String[] favTeamsSplitted = favTeamsString.split(",");
        // Arrays.asList is fixed-size, so the pieces are copied into a LinkedList to allow remove.
        List<String> favTeams = new LinkedList<String>(Arrays.asList(favTeamsSplitted));
        for (int i = 0; i < favTeams.size(); i++)
        {
            String favTeam = favTeams.get(i);
            if (favTeam != null && favTeam.length() > 0)
            {
                int favTeamId = Integer.parseInt(favTeam);
                if (favTeamId == teamId)
                {
                    // Only the first match is removed. The break also avoids continuing over
                    // indices that shifted after the removal.
                    favTeams.remove(i);
                    break;
                }
            }
        }

        // The empty leading piece survives the rejoin. Removing 12 from ",12,7" gives ["", "7"],
        // which is stored as ",7". Removing 7 then gives "".
        String newFavTeamsString = concatStringsWSep(favTeams, ",");
        prefs.edit().putString("FAVORITE_TEAMS", newFavTeamsString).commit();
    }

    public static void removeFavoritePlayer(int playerId)
    {
        SharedPreferences prefs = getSharedPrefs();
        String favPlayersString = prefs.getString("FAVORITE_PLAYERS", "");
        String[] favPlayersSplitted = favPlayersString.split(",");
        List<String> favPlayers = new LinkedList<String>(Arrays.asList(favPlayersSplitted));
        for (int i = 0; i < favPlayers.size(); i++)
        {
            String favPlayer = favPlayers.get(i);
            if (favPlayer != null && favPlayer.length() > 0)
            {
                int favPlayerId = Integer.parseInt(favPlayer);
                if (favPlayerId == playerId)
                {
                    favPlayers.remove(i);
                    break;
                }
            }
        }

        String newFavPlayersString = concatStringsWSep(favPlayers, ",");
        prefs.edit().putString("FAVORITE_PLAYERS", newFavPlayersString).commit();
    }

    /**
     * Joins the items with the separator between them, not before the first. ["", "7"] with ","
     * gives ",7", and an empty list gives "".
     */
    public static String concatStringsWSep(List<String> strings,  String separator) {
        StringBuilder sb = new StringBuilder();
        String loopDelim = "";
        for(String s : strings) {
            
            sb.append(loopDelim);
            sb.append(s);            

            loopDelim = separator;
        }
        return sb.toString();
    }

    public static boolean isTeamFavorite(int teamId)
    {
        SharedPreferences prefs = getSharedPrefs();
        String favTeamsString = prefs.getString("FAVORITE_TEAMS", "");
        String[] favTeamsSplitted = favTeamsString.split(",");

        return alreadyAdded(teamId, favTeamsSplitted);
    }

    public static boolean isPlayerFavorite(int playerId)
    {
        SharedPreferences prefs = getSharedPrefs();
        String favPlayersString = prefs.getString("FAVORITE_PLAYERS", "");
        String[] favPlayersSplitted = favPlayersString.split(",");

        return alreadyAdded(playerId, favPlayersSplitted);
    }

    /**
     * Used for both teams and players despite the parameter names. It scans every piece without
     * stopping early and returns true if any parsed value equals the id.
     */
    private static boolean alreadyAdded(int teamId, String[] favTeamsSplitted)
    {
        boolean result = false;
        for (String favTeam : favTeamsSplitted)
        {
            if (favTeam != null && favTeam.length() > 0)
            {
                int favTeamId = Integer.parseInt(favTeam);
                if (favTeamId == teamId)
                {
                    result = true;
                }
            }
        }
        return result;
    }

    private static SharedPreferences getSharedPrefs() {
        return ApplicationRoot.getSharedPreferences();
    }
}
