/*
 * Holds only the SKU of one owned or bought item.
 */
package com.obsavan.fifa13scout.inapppurchase;

public class Purchase {
	private String _sku;

	public Purchase(String sku) {
		_sku = sku;
	}

	public String getSku() {
		return _sku;
	}
}
