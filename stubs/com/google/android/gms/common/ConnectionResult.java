// Stand-in for Google Play services' ConnectionResult: why a connection failed. It never carries a resolution here.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {

    /** The user must sign in; there is no account to sign in with here. */
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        // Always false; the library's depends on having a resolution PendingIntent.
        return false;
    }

    public PendingIntent getResolution() {
        return null;
    }
}
