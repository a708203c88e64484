// Stand-in for Universal Image Loader's RoundedBitmapDisplayer, under the obfuscated name the sources use; it is the real com.nostra13.universalimageloader RoundedBitmapDisplayer.
package com.c.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c extends RoundedBitmapDisplayer {

    public c(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
