// Stand-in for Google Analytics' Tracker; records screen views and events in the public static lists below (tests may read and clear them) and logs them with android.util.Log; sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Screen names recorded by setScreenName(String), oldest first. */
    public static final List<String> screens = new ArrayList<String>();

    /** Events recorded by send(Map), oldest first, each as built by HitBuilders.EventBuilder (keys category, action, label). */
    public static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

    private static final String TAG = "Analytics";

    private final String trackingId;
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    /** Records a screen view. */
    public void setScreenName(String screenName) {
        // Counted as a screen view at once; the library only sets the name for later hits, which
        // must be sent.
        screens.add(screenName);
        Log.i(TAG, trackingId + " screen: " + screenName);
    }

    /** Records an event. */
    public void send(Map<String, String> event) {
        events.add(event);
        Log.i(TAG, trackingId + " event: " + event);
    }
}
