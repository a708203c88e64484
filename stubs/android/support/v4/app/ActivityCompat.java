// Stand-in for the support library's ActivityCompat; hands on to android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /** Finishes this activity and those below it in the same task. */
    public static void finishAffinity(Activity activity) {
        activity.finishAffinity();
    }
}
