// Stand-in for the support library's AppCompat activity base, under the obfuscated name the sources use; built on android.app.Activity.
package android.support.v7.a;

import android.app.Activity;
import android.app.ActionBar;
import android.support.v4.app.FragmentManager;

public class b extends Activity {

    /** The action bar, or null when the theme has none. */
    public a h() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }

    /** Fragment lookup over the framework fragment manager. */
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }

    /** Invalidates the options menu. */
    public void d() {
        invalidateOptionsMenu();
    }
}
