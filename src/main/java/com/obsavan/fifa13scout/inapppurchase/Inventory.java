/*
 * Holds owned purchases by SKU; adding a SKU twice keeps the later Purchase, and lookups test
 * presence only.
 */
package com.obsavan.fifa13scout.inapppurchase;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private Map<String, Purchase> _purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return _purchases.containsKey(sku);
	}

	void addPurchase(Purchase purchase) {
		_purchases.put(purchase.getSku(), purchase);
	}
}
