package com.obsavan.fifa13scout.model;

/**
 * Flat summary of a club with overall and per-line ratings.
 */
public class SimpleClub {
	public int Id;
	public String Name;
	public String League;
	public String Country;
	public float Stars;
	public int Overall;
	public int Defence;
	public int Midfield;
	public int Attack;
}
