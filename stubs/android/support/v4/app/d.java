// Stand-in for the support library's activity helper, under the obfuscated name the sources use; hands on to android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class d {

    /** Finishes this activity and those below it in the same task. */
    public static void a(Activity activity) {
        activity.finishAffinity();
    }
}
