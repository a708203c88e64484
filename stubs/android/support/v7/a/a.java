// Stand-in for the support library's action bar, under the obfuscated name the sources use; a wrapper over the framework android.app.ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a {

    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    /** Shows the up affordance on the home button. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Shows the home icon. */
    public void b(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    /** Makes the home button clickable. */
    public void c(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void c(int titleRes) {
        bar.setTitle(titleRes);
    }

    /** Sets the home icon. */
    public void a(int iconRes) {
        bar.setIcon(iconRes);
    }

    /** Sets the image drawn as the up indicator. */
    public void b(int indicatorRes) {
        bar.setHomeAsUpIndicator(indicatorRes);
    }

    public void a(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    /** Sets the navigation mode (0 is standard). */
    public void d(int mode) {
        bar.setNavigationMode(mode);
    }
}
