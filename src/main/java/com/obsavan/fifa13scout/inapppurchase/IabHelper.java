/*
 * startSetup binds the billing service and, once it connects, stores it in _service and reports
 * whether in-app billing works. queryInventoryAsync and launchPurchaseFlow call _service directly,
 * so they belong after a successful setup and before dispose. A purchase spans two calls:
 * launchPurchaseFlow saves the request code and listener and opens the purchase screen, and the
 * activity must pass its result to handleActivityResult, which reports it once.
 */
package com.obsavan.fifa13scout.inapppurchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to Google Play's in-app billing service (version 3): checks that billing is supported, reads the owned items
 * into an Inventory and runs the purchase flow, reporting each outcome to its listener.
 */
public class IabHelper {
	/**
	 * Non-negative codes come from the billing service; the negative ones are made here for local
	 * failures, and IabResult counts each of them as failure.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String RESPONSE_CODE = "RESPONSE_CODE";

	private Context _context;
	private boolean _debugLog = false;
	private IInAppBillingService _service;
	private ServiceConnection _serviceConnection;
	private int _requestCode;
	private OnIabPurchaseFinishedListener _purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * base64PublicKey is the app's licence key from Google Play, that Play signs purchases with
	 */
	public IabHelper(Context context, String base64PublicKey) {
		// The application context is kept so the binding outlives any one activity, and bind and
		// unbind use the same context.
		_context = context.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		_debugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		_serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				_service = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				_service = IInAppBillingService.Stub.asInterface(binder);
				if (_service == null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
					return;
				}
				try {
					// A response of 0 means in-app items work at API 3; any other code is passed
					// on unchanged as a failure.
					int response = _service.isBillingSupported(API_VERSION, _context.getPackageName(), ITEM_TYPE_INAPP);
					logDebug("Billing support: " + response);
					listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported."));
				}
				catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
				}
			}
		};

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// When bindService returns false no connection callback follows, so failure is reported
		// here and the connection is dropped so dispose does not unbind it.
		if (!_context.bindService(serviceIntent, _serviceConnection, Context.BIND_AUTO_CREATE)) {
			_serviceConnection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Created on the calling thread, so the listener runs there and not on the worker; that
		// thread needs a Looper, as the main thread has.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					Bundle owned = _service.getPurchases(API_VERSION, _context.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = owned.getInt(RESPONSE_CODE);
					if (response == BILLING_RESPONSE_RESULT_OK) {
						for (String sku : owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")) {
							inventory.addPurchase(new Purchase(sku));
						}
					}
					result = new IabResult(response, "Inventory refresh " + (response == BILLING_RESPONSE_RESULT_OK ? "successful." : "failed."));
				}
				catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				}

				final IabResult finalResult = result;
				handler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		try {
			// An empty developer payload is sent; a nonzero response ends the flow at once with
			// that code and no purchase.
			Bundle buyIntentBundle = _service.getBuyIntent(API_VERSION, _context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}

			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Saved only once a buy intent exists, e.g. code 10001 here makes a later result
			// carrying 10001 go to this listener.
			_requestCode = requestCode;
			_purchaseListener = listener;
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (IntentSender.SendIntentException e) {
			_purchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
		catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Hands the result of the purchase screen to the purchase listener; false when no purchase flow waits for it
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// With no flow waiting or another request code, the result belongs to the activity: stored
		// 10001 and incoming 7 return false.
		if (_purchaseListener == null || requestCode != _requestCode)
			return false;

		// Taken and cleared before the call, so each flow reports once and a flow started inside
		// the callback keeps its own listener.
		OnIabPurchaseFinishedListener listener = _purchaseListener;
		_purchaseListener = null;

		// Backing out and an empty result both count as user cancellation.
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase not completed."), null);
			return true;
		}

		int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		try {
			// The SKU is the productId of the INAPP_PURCHASE_DATA JSON; the Purchase goes to the
			// listener only when the response is 0, else null.
			Purchase purchase = new Purchase(new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId"));
			listener.onIabPurchaseFinished(new IabResult(response, "Purchase finished."), response == BILLING_RESPONSE_RESULT_OK ? purchase : null);
		}
		catch (JSONException e) {
			// Data that is not JSON or lacks productId ends as a bad response.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
		}
		return true;
	}

	/**
	 * Unbinds only when bound, then clears all state, so startSetup is needed again before further
	 * use.
	 */
	public void dispose() {
		if (_serviceConnection != null) {
			_context.unbindService(_serviceConnection);
		}
		_serviceConnection = null;
		_service = null;
		_purchaseListener = null;
	}

	private void logDebug(String message) {
		if (_debugLog)
			Log.d(getClass().getSimpleName(), message);
	}
}
