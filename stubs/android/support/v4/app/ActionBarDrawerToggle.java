// Stand-in for the support library's ActionBarDrawerToggle; ties the action bar's home button to the DrawerLayout stand-in.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;

    /**
     * The open and close description ids are ignored here. The support library's toggle uses them
     * as the home button's accessibility description.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDescRes, int closeDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    /** Shows the drawer image as the home button's up indicator. */
    public void syncState() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(drawerImageRes);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /** Opens or closes the drawer when the home button is pressed; true if it handled the item. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        View drawer = drawerLayout.getDrawerView();
        if (drawer == null) {
            return false;
        }
        if (drawerLayout.isDrawerOpen(drawer)) {
            drawerLayout.closeDrawer(drawer);
        } else {
            drawerLayout.openDrawer(drawer);
        }
        return true;
    }
}
