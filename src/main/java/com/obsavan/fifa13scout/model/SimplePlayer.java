/*
 * Lightweight player record for lists and search results, holding only id, name, rating and
 * position.
 */
package com.obsavan.fifa13scout.model;

public class SimplePlayer {
	public int Id;
	public String Name;	
	public int OverallRating;
	public String Position;
	
	private String nameLowerCase;
	
	public String getPlayerNameDecoded(){
		return this.Name.replace("&#039;", "'");
	}
	
	public String getNameLowerCase(){
		// Computed on first call and cached, so later changes to Name are not reflected.
		if(nameLowerCase == null){
			nameLowerCase = this.Name.toLowerCase();
		}
		return nameLowerCase;
	}
}
