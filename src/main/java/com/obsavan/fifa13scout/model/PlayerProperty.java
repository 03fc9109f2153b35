package com.obsavan.fifa13scout.model;

/**
 * One labelled property, with Value kept as text whether numeric or not.
 */
public final class PlayerProperty {
	public String PropertyCategory;
	public String Label;
	public String Value;
}
