/*
 * Keeps the application context and a private preferences store in static fields so any class can
 * reach them through the static getters. Both fields are set once in onCreate, and until then both
 * getters return null. On low memory it also clears the in-memory bitmap cache.
 */
package com.obsavan.fifa13scout;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.androidquery.callback.BitmapAjaxCallback;

public class ApplicationRoot extends Application {

    private static Context _context;
    private static SharedPreferences _prefs;

    @Override
    public void onCreate()
    {
        super.onCreate();

        ApplicationRoot._context = getApplicationContext();

        Log.i(this.getClass().getSimpleName(), "Initializing application root");

        ApplicationRoot._prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getClass().getPackage().getName(), Context.MODE_PRIVATE);

        // ServerSelector is created only after both static fields are set, so it can already call
        // the getters.
        ServerSelector.getInstance();
    }

    public static Context getAppContext() {
        return _context;
    }

    public static SharedPreferences getSharedPreferences() {
        return _prefs;
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	BitmapAjaxCallback.clearCache();
    }
    
    public static boolean isDebuggable() {
    	return ( 0 != ( getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE ) );
	}
}
