// Stand-in for Universal Image Loader's ImageLoader, under the obfuscated name the sources use; hands on to the real com.nostra13.universalimageloader ImageLoader.
package com.c.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {

    private static d_2 instance;

    private final ImageLoader loader = ImageLoader.getInstance();

    /** The one loader. */
    public static d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** init */
    public void a(e_2 configuration) {
        loader.init(configuration.configuration);
    }

    /** displayImage with the default options */
    public void a(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    /** displayImage with options and a listener */
    public void a(String uri, ImageView imageView, c_2 options, com.c.a.b.f.c listener) {
        loader.displayImage(uri, imageView, options.options, listener);
    }

    /** loadImageSync */
    public Bitmap a(String uri) {
        return loader.loadImageSync(uri);
    }
}
