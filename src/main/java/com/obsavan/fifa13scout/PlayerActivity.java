/*
 * Shows one player across a two-page pager and, on non-debuggable builds, makes viewing depend on
 * an in-app purchase. onCreate reads the player id from the launch intent or from saved state,
 * shows a progress dialog and starts the fetch. setPlayer takes the loaded player, closes the
 * dialog and pushes the player into both page fragments. Billing setup queries the inventory, and
 * if the item is not owned it shows a purchase prompt. Declining, cancelling or a failed purchase
 * closes the activity. The static purchased flag is shared by all instances in the process, so
 * once the item is found owned, later instances skip billing entirely.
 */
package com.obsavan.fifa13scout;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.android.vending.billing.IInAppBillingService;
import com.androidquery.AQuery;
import com.google.analytics.tracking.android.EasyTracker;
import com.obsavan.fifa13scout.inapppurchase.IabHelper;
import com.obsavan.fifa13scout.inapppurchase.IabResult;
import com.obsavan.fifa13scout.inapppurchase.Inventory;
import com.obsavan.fifa13scout.inapppurchase.Purchase;
import com.obsavan.fifa13scout.model.Player;

public class PlayerActivity extends SherlockFragmentActivity {

	/**
	 * Created in initializePlayerView; setPlayer reaches both page fragments through it.
	 */
	private PlayerPagerAdapter _playerPagerAdapter;
	private ViewPager mViewPager;
	private Player _player;
	private AQuery _query;
	private ProgressDialog _playerLoadDialog;
	/**
	 * Wall-clock start of the fetch in ms. setPlayer subtracts it from the current time for the
	 * analytics timing, e.g. a start of 1000 and a result at 1850 gives 850 ms.
	 */
	private long _fetchStartTime;
	/**
	 * Stays null when purchases are disabled or already owned; onDestroy disposes it only when it
	 * is set.
	 */
	private IabHelper _iabHelper;
	private IInAppBillingService _billingService;
	private AlertDialog.Builder _purchaseDialogBuilder = null;
	/**
	 * SKU used both to launch the purchase flow and to look the item up in the inventory.
	 */
	private String _inAppPurchaseItemId = "fs13_player_info";
	private String base64EncodedPublicKey  = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	/**
	 * Evaluated once per instance at construction: debuggable builds never set up billing.
	 */
	private boolean _inAppPurchaseEnabled = !ApplicationRoot.isDebuggable();
	/**
	 * Static, so it outlives this activity instance. It is set from the inventory query, and once
	 * true, initializeInAppPurchase does nothing.
	 */
	private static boolean _purchased = false;
	private AlertDialog _purchaseAlert;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
        getSupportActionBar().setTitle("Player");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarcolor)));
        // The player view is set up before billing, so the load dialog and the fetch start whether
        // or not a purchase prompt follows.
        initializePlayerView(savedInstanceState);		
 
        if (_inAppPurchaseEnabled)
        {	
        	initializeInAppPurchase();
        }     	
        
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	  //store the current player id in instance state
	  savedInstanceState.putInt("PLAYER_ID", _player.Id);
	  super.onSaveInstanceState(savedInstanceState);
	  Log.i(getLocalClassName(), "Persisting activity");
	}
	

	private void initializePlayerView(Bundle savedInstanceState) {
				
        _query = new AQuery(this);		
		_player = new Player();
		
		// On a fresh launch the id comes from the intent, defaulting to -1 if the extra is absent;
		// after recreation the saved id is used.
		if (savedInstanceState == null) {
			_player.Id = getIntent().getIntExtra("PLAYER_ID", -1);
		} else {
			_player.Id = savedInstanceState.getInt("PLAYER_ID");
		}
				
		// Create the adapter that will return a fragment for each of the two
		// primary sections of the activity.
		_playerLoadDialog = ProgressDialog.show(this, "Please wait", "Loading player...");
		_playerPagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.playerpager);
		mViewPager.setAdapter(_playerPagerAdapter);
		// Taken right before the fetch so the measured time covers only the fetch.
		_fetchStartTime = System.currentTimeMillis();
		_player.fetchData(_query,this);
		 
		
	}
	
	private void showInAppPurchaseRequestDialog() {
		  
		_purchaseDialogBuilder = new AlertDialog.Builder(this);
		_purchaseDialogBuilder.setTitle("Special introduction price");
		_purchaseDialogBuilder.setMessage("Player details can be accessed by an in app purchase\n\nGet it now before the price rises!\n\nPurchase?");
		// Request code 10001 comes back through onActivityResult, which hands it to _iabHelper and
		// from there to mPurchaseFinishedListener.
		_purchaseDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	_iabHelper.launchPurchaseFlow(PlayerActivity.this, _inAppPurchaseItemId, 10001, mPurchaseFinishedListener);                           
                	dialog.dismiss();
                }
		});
		
        _purchaseDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	finish();
            }
        });
        
        // Cancelling, for example with the back key, is treated like NO: the activity closes, so
        // the details cannot be viewed without buying.
        _purchaseDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
        	
        });
        
     
        
        _purchaseAlert = _purchaseDialogBuilder.create();
        _purchaseAlert.show();
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as consumed; only items not handled here fall through to the superclass result.
		boolean callbackWasConsumed = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_favourite:
			// Toggles the favorite state, e.g. a non-favorite is added and its icon turns to the
			// yellow star, and a second tap removes it and restores the plain star.
			if (!FavoriteManager.isPlayerFavorite(_player.Id)) {
				FavoriteManager.AddFavouritePlayer(_player.Id);
				Toast.makeText(this,_player.Name + " added to favorites", Toast.LENGTH_SHORT).show();
				setPlayerFavoriteIcon(item);
			} else {
				FavoriteManager.removeFavoritePlayer(_player.Id);
				Toast.makeText(this,_player.Name + " removed from favorites", Toast.LENGTH_SHORT).show();
				setPlayerNotFavoriteIcon(item);
			}

			break;

		default:
			callbackWasConsumed = super.onOptionsItemSelected(item);
		}
		return callbackWasConsumed;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.activity_player, menu);
		
		MenuItem menuItem = menu.findItem(R.id.menu_favourite);
		
		// Only the favorite case changes the icon; otherwise the icon from the menu resource
		// stays.
		if (FavoriteManager.isPlayerFavorite(_player.Id)) {
			setPlayerFavoriteIcon(menuItem);
		}		
		
		return true;
	}

	private void setPlayerNotFavoriteIcon(MenuItem menuItem) {
		menuItem.setIcon(getResources().getDrawable( R.drawable.ic_menu_star));
	}
	
	private void setPlayerFavoriteIcon(MenuItem menuItem) {
		menuItem.setIcon(getResources().getDrawable( R.drawable.ic_menu_star_yellow));
	}

	public void setPlayer(Player player) {
		
		// Any analytics exception is caught and ignored so the dialog and UI handling below always
		// run.
		try {
			long fetchtime =
					 System.currentTimeMillis() - _fetchStartTime;
	
			 EasyTracker easyTracker;
	
	        // Get the app's shared instance, set its context, and send the timing
	        // through the default tracker.
	        easyTracker = EasyTracker.getInstance();
	        easyTracker.setContext(this);
	
	        EasyTracker.getTracker().sendTiming("Timing", fetchtime, "Fetch Player", "Player " + player.Name);
		} catch (Exception ex) {
			
	    }
		
		// Dismissed before the null check so both the failure and the success paths clear the
		// dialog.
		if (_playerLoadDialog != null && _playerLoadDialog.isShowing()) {
			_playerLoadDialog.dismiss();
		}
		
		// A null player means the fetch failed: the user is told and the activity closes.
		if (player == null)
		{
			Toast.makeText(this, "Unable to fetch player, please check your internet connection!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		_player = player;
		getSupportActionBar().setTitle(_player.Name);
		// The adapter getters create the fragments if needed, so these calls get the same
		// instances the pager shows.
		_playerPagerAdapter.getPlayerPageFragment().updateUI(_player,this);
		_playerPagerAdapter.getPlayerSkillsPageFragment().updateUI(_player,this);
	}

	public Player getPlayer() {
		return _player;
	}

	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // A dialog still showing when its activity is destroyed is reported by Android as a leaked
	    // window.
	    if (_playerLoadDialog != null && _playerLoadDialog.isShowing()) {
	    	_playerLoadDialog.dismiss();
	    }
	    if (_iabHelper != null) {
	    	_iabHelper.dispose();
	    }
	    _iabHelper = null;
	    
	    
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(getClass().getSimpleName(), "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (!_iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			Log.d(getClass().getSimpleName(), "onActivityResult handled by IABUtil.");
		}		
	}
	
	/**
	 * Setup is asynchronous. On success it queries the inventory; on failure it only logs, leaving
	 * the player view usable with no prompt.
	 */
	private void initializeInAppPurchase(){
		if (!_purchased)
		{
			_iabHelper = new IabHelper(this, base64EncodedPublicKey);
	
			_iabHelper.enableDebugLogging(true);
	
			_iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.w(getClass().getSimpleName(),"Problem setting up in-app billing: " + result);
						return;
					}
					else
					{
						Log.i(getClass().getSimpleName(),"querying inventory: " + result);
	
						// IAB is fully set up. Now, let's get an inventory of stuff we own.
						_iabHelper.queryInventoryAsync(mGotInventoryListener);					
					}
				}
			});
	    }
	}
	
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(getClass().getSimpleName(), "Query inventory finished.");
	
			// Is it a failure?
			if (result.isFailure()) {
				Log.w(getClass().getSimpleName(),"Failed to query inventory: " + result);
				return;
			}
	
			Log.d(getClass().getSimpleName(), "Query inventory was successful.");	
			
			// Updates the shared static flag that later instances check before any billing setup.
			_purchased = inventory.hasPurchase(_inAppPurchaseItemId);
			
			
			if (!_purchased)
			{
				showInAppPurchaseRequestDialog();
			}			
		}
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    // A failed purchase closes the activity. On success the activity stays open only when the
	    // returned SKU matches the requested item.
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	        Log.d(getClass().getSimpleName(), "Purchase finished: " + result + ", purchase: " + purchase);

	        if (result.isFailure()) {
	            Log.w(getClass().getSimpleName(),"Error purchasing: " + result);
	            finish();
	            return;
	        }
	        else {
		        Log.d(getClass().getSimpleName(), "Purchase successful.");
	        
		        if (purchase.getSku().equals(_inAppPurchaseItemId)){
		        }
		        else
		        {
		        	finish();
		        }
	        }
	    }
	};
	
	@Override
	public void onStart()
	{
	    super.onStart();
	    // Paired with activityStop in onStop so analytics sees this screen's visible period.
	    EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop()
	{
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}
	
	
}
