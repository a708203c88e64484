// Stand-in for the Facebook SDK's CallbackManager; the login stand-in opens no activity, so there are no results to route and onActivityResult handles none.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** True if the result was Facebook's; never here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
