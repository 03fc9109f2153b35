/*
 * Holds one club's ratings, tactics settings and squad as Gson deserialises them from JSON, plus
 * values derived from the squad. The line ratings average the OverallRating of players whose
 * position PositionHelper maps to that line. getBestPlayers copies the top three players into
 * lightweight SimplePlayer objects. fetchData downloads the full club for TeamId and hands the
 * result, or null on failure, to ClubActivity.
 */
package com.obsavan.fifa13scout.model;

import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.obsavan.fifa13scout.ClubActivity;
import com.obsavan.fifa13scout.PositionHelper;
import com.obsavan.fifa13scout.ServerSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public final class Club {
	public int TeamId;
	public String TeamName;
	public String Formation;
	public String LeagueName;
	public String RivalTeam;
	public String Stadium;
	public float StarRating;
	public int OverallRating;
	
	public int DefenceTeamWidth;
	public int DefenceAgression;
	public int DefencePressure;
	public String DefenceDefenderLine;
	
	public String BuildupPositioning;
	public int BuildupSpeed;
	public int BuildupPassing;
	
	public int ChanceCreationPassing;
	public String ChanceCreationPosition;
	public int ChanceCreationCrossing;
	public int ChanceCreationShooting;
	
	
	/**
	 * Filled only from the full club JSON. The rating and best-player helpers iterate it, so they
	 * need it non-null.
	 */
	public Player[] Players;
	
	public int getDefenceRating(){
		return AggregateRatingForPosition(PositionHelper.Position.Defence);
	}
	
	public int getMidfieldRating(){
		return AggregateRatingForPosition(PositionHelper.Position.Midfield);
	}
	
	public int getAttackRating(){
		return AggregateRatingForPosition(PositionHelper.Position.Attack);
	}	
	
	/**
	 * Example: matching ratings 80, 75 and 76 give 231 / 3 = 77. Players with a null position are
	 * skipped. If nothing matches, or the matching ratings sum to zero, the result is -1 instead
	 * of a division.
	 */
	private int AggregateRatingForPosition(PositionHelper.Position pos){
		int totalRating = 0;
		int playerCount = 0;
		for(Player p:this.Players){
			if(p.Position != null && PositionHelper.getInstance().getPositionEnum(p.Position) == pos){
				totalRating += p.OverallRating;
				playerCount++;
			}
		}		
		return totalRating > 0 ? (int)Math.round((double)totalRating / playerCount) : -1;
	}
	
	public SimplePlayer[] getBestPlayers(){
		Comparator<Player> comparator = new Comparator<Player>() {
			@Override
			public int compare(Player c1, Player c2) {
				// The reversed operands sort the highest rating first.
				return c2.OverallRating - c1.OverallRating;
			}
		};
		
		// Sorting a copy leaves Players in its received order.
		Player[] sortedPlayers = new Player[this.Players.length];
		for(int i=0;i<this.Players.length;i++){
			sortedPlayers[i] = this.Players[i];
		}
		
		Arrays.sort(sortedPlayers,comparator);
		
		// Needs at least three players; with fewer, this loop throws
		// ArrayIndexOutOfBoundsException.
		Player[] top3 = new Player[3];
		for(int i=0;i<3;i++)
			top3[i] = sortedPlayers[i];
		
		List<SimplePlayer> simplePlayers = new ArrayList<SimplePlayer>(3);
		
		for(Player p:top3){
			SimplePlayer sp = new SimplePlayer();
			sp.Id = p.Id;
			sp.OverallRating = p.OverallRating;
			sp.Name = p.Name;
			sp.Position = p.Position;
			simplePlayers.add(sp);
		}
		
		return simplePlayers.toArray(new SimplePlayer[3]);
	}
	
	public void fetchData(AQuery aq, final ClubActivity activity) {
		// The URL is the selected server base plus teams/<TeamId>.json, so TeamId must be set
		// before calling.
		String url = ServerSelector.getInstance().getPrefferredServer() + "teams/" + this.TeamId + ".json";
		
		// The expiry is 60*60*30*1000 = 108,000,000 ms, so AQuery may serve a cached copy up to 30
		// hours old. The callback builds a new Club rather than filling this one.
		aq.ajax(url, JSONObject.class, 60*60*30*1000,new AjaxCallback<JSONObject>() {
	        @Override
	        public void callback(String url, JSONObject json, AjaxStatus status) {
	                	                        	        
	            Log.i(this.getClass().getSimpleName(),"Ajax callback received");
	            
	            if(json != null ){
	            	Gson gson = new Gson();
	            	Club receivedClub = gson.fromJson(json.toString(), Club.class);           
	                activity.setClub(receivedClub);
	            }
	            else{
	            	// A null club tells the activity the request failed.
	            	activity.setClub(null);
	            }
	        }
	    });
	}
}
