// Stand-in for Google Analytics' Tracker, under the obfuscated name the sources use; records screen views and events in the public static lists below (tests may read and clear them) and logs them with android.util.Log; sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class i {

    /** Screen names recorded by a(String), oldest first. */
    public static final List<String> screens = new ArrayList<String>();

    /** Events recorded by a(Map), oldest first, each as built by f.a (keys category, action, label). */
    public static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

    private static final String TAG = "Analytics";

    private final String trackingId;
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;
    private boolean autoActivityTracking;

    i(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean enabled) {
        exceptionReporting = enabled;
    }

    public void b(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void c(boolean enabled) {
        autoActivityTracking = enabled;
    }

    /** Records a screen view. */
    public void a(String screenName) {
        screens.add(screenName);
        Log.i(TAG, trackingId + " screen: " + screenName);
    }

    /** Records an event. */
    public void a(Map<String, String> event) {
        events.add(event);
        Log.i(TAG, trackingId + " event: " + event);
    }
}
