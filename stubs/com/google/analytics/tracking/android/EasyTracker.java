/*
 * Stand-in for Google Analytics v2's EasyTracker, which no registry reached here serves. Analytics is a service
 * that this project does not rebuild: the app's calls are written to the log and go no further.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

    private static EasyTracker _instance;
    private static Tracker _tracker = new Tracker();

    public static EasyTracker getInstance() {
        if (_instance == null)
            _instance = new EasyTracker();
        return _instance;
    }

    public static Tracker getTracker() {
        return _tracker;
    }

    public void setContext(Context context) {
    }

    public void activityStart(Activity activity) {
        Log.i("EasyTracker", "activityStart " + activity.getLocalClassName());
    }

    public void activityStop(Activity activity) {
        Log.i("EasyTracker", "activityStop " + activity.getLocalClassName());
    }
}
