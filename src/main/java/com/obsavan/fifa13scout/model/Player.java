/*
 * Holds one player's details and a list of labelled properties, as Gson deserialises them, and
 * derives views of that list. "Preferred Position" entries are collected separately. The remaining
 * properties split by whether Value parses as an int. getBestSkills sorts the numeric ones to take
 * the top three. fetchData loads the full player for Id and passes it, or null on failure, to
 * PlayerActivity.
 */
package com.obsavan.fifa13scout.model;

import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.obsavan.fifa13scout.PlayerActivity;
import com.obsavan.fifa13scout.ServerSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public final class Player {
	public int Id;
	public String  Name;
	public String NameLowerCase;
	public String Position;
	public String ClubName;
	public int OverallRating;
	public String BirthDate;
	public int Age;
	public String Height;
	public String Weigth;
	public String Nationality;
	public String PreferredFoot;
	public int Number;
	public PlayerProperty[] Properties;
	
	public String getPlayerNameDecoded(){
		// Turns the HTML apostrophe entity back into an apostrophe; no other entity is handled.
		return this.Name.replace("&#039;", "'");
	}
	
	public void fetchData(AQuery aq, final PlayerActivity activity) {
		String url = ServerSelector.getInstance().getPrefferredServer() + "players/" + this.Id + ".json";
		
		// Same 30-hour cache expiry as the club request; a null JSON result reaches the activity
		// as a null player.
		aq.ajax(url, JSONObject.class, 60*60*30*1000,new AjaxCallback<JSONObject>() {
	        @Override
	        public void callback(String url, JSONObject json, AjaxStatus status) {
	                	                        	        
	            Log.i(this.getClass().getSimpleName(),"Ajax callback received");
	            
	            if(json != null ){
	            	Gson gson = new Gson();
	            	Player receivedPlayer = gson.fromJson(json.toString(), Player.class);           
	                activity.setPlayer(receivedPlayer);
	            }
	            else{
	            	activity.setPlayer(null);
	            }
	        }
	    });
	}
	
	public List<String> preferredPositions(){
		List<String> positions = new ArrayList<String>();
		for(PlayerProperty pp:this.Properties){
			// The match ignores case, and every matching entry is kept in received order.
			if(pp.Label.equalsIgnoreCase("Preferred Position")){
				positions.add(pp.Value);
			}
		}
		return positions;
	}
	
	public List<PlayerProperty> numberValueProperties(){
		List<PlayerProperty> result = new ArrayList<PlayerProperty>();
		
		for(PlayerProperty pp:Properties){
			if(!pp.Label.equalsIgnoreCase("preferred position"))
				try{					
					// The parse is only a test. A non-numeric or null Value throws
					// NumberFormatException and is left out.
					Integer.parseInt(pp.Value);
					result.add(pp);
				}
				catch(NumberFormatException e){
					//Do nothing
				}
		}
		
		return result;
	}
	
	public List<PlayerProperty> stringValueProperties(){
		List<PlayerProperty> result = new ArrayList<PlayerProperty>();
		
		for(PlayerProperty pp:Properties){
			if(!pp.Label.equalsIgnoreCase("preferred position")){
				try{
					// Mirror of numberValueProperties, so each non-position property lands in
					// exactly one of the two lists.
					Integer.parseInt(pp.Value);
				}
				catch(NumberFormatException e){
					result.add(pp);
				}
			}
		}
		
		return result;
	}
	
	public List<PlayerProperty> getBestSkills(){
		List<PlayerProperty> props = this.numberValueProperties();
		Comparator<PlayerProperty> comparator = new Comparator<PlayerProperty>() {
			@Override
			public int compare(PlayerProperty c1, PlayerProperty c2) {
				// reverse order
				return Integer.parseInt(c2.Value) - Integer.parseInt(c1.Value);
			}
		};
		Collections.sort(props, comparator);
		// Returns a view of the sorted list, not a copy. It needs at least three numeric
		// properties or it throws IndexOutOfBoundsException.
		return props.subList(0, 3);
	}
}
