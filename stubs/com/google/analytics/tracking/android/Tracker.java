/*
 * Stand-in for the tracker of Google Analytics v2 that EasyTracker.getTracker() returns: timings go to the log.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    public void sendTiming(String category, long intervalInMilliseconds, String name, String label) {
        Log.i("EasyTracker", "sendTiming " + category + " " + name + " " + label + " " + intervalInMilliseconds + "ms");
    }
}
