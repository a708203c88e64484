// Stand-in for Universal Image Loader's FadeInBitmapDisplayer, under the obfuscated name the sources use; hands its fade-in animation on to the real com.nostra13.universalimageloader FadeInBitmapDisplayer.
package com.c.a.b.c;

import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class b {

    /** Fades view in over durationMillis. */
    public static void a(View view, int durationMillis) {
        FadeInBitmapDisplayer.animate(view, durationMillis);
    }
}
