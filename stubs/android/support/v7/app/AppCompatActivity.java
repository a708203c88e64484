// Stand-in for the support library's AppCompatActivity; built on android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /** The action bar, or null when the theme has none. */
    public ActionBar getSupportActionBar() {
        // Wraps anew on each call, whereas AppCompatActivity returns one kept instance.
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** Fragment lookup over the framework fragment manager. */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
