// Stand-in for the support library's fragment manager as returned by AppCompatActivity.getSupportFragmentManager(); looks fragments up in the framework android.app.FragmentManager.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment with this id, or null. */
    public Fragment findFragmentById(int id) {
        return manager.findFragmentById(id);
    }
}
