/*
 * Stand-in for the Play store's billing service, which can't be had here. It answers unpaid: nothing is owned and
 * no purchase completes. Only a test's own call to own() makes it report an item as bought.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class StandInPlayStore extends IInAppBillingService.Stub {

    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private ArrayList<String> _owned = new ArrayList<String>();

    public void own(String sku) {
        _owned.add(sku);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle purchases = new Bundle();
        purchases.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(_owned));
        return purchases;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle buyIntent = new Bundle();
        buyIntent.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        return buyIntent;
    }
}
