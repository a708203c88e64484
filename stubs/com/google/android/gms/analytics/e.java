// Stand-in for Google Analytics' GoogleAnalytics entry point, under the obfuscated name the sources use; hands out trackers that record in memory and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class e {

    private static e instance;

    private int dispatchPeriodSeconds;

    /** The one instance. */
    public static e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** Sets the dispatch period; nothing is dispatched here. */
    public void a(int seconds) {
        dispatchPeriodSeconds = seconds;
    }

    /** A tracker for this tracking id. */
    public i a(String trackingId) {
        return new i(trackingId);
    }
}
