// Stand-in for the support library's ActionBar; a wrapper over the framework android.app.ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

/**
 * The support library's ActionBar is abstract; this one is concrete and forwards every call to the
 * framework bar it wraps.
 */
public class ActionBar {

    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;

    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setTitle(int titleRes) {
        bar.setTitle(titleRes);
    }

    public void setIcon(int iconRes) {
        bar.setIcon(iconRes);
    }

    public void setHomeAsUpIndicator(int indicatorRes) {
        bar.setHomeAsUpIndicator(indicatorRes);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }
}
