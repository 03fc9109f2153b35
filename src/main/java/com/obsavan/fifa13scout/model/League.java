/*
 * Plain league record; SelectLeagueActivity lists these and returns LeagueName.
 */
package com.obsavan.fifa13scout.model;

public final class League {
	public int LeagueId;
	public String LeagueName;
	public int CountryId;
	public String Country;
}
