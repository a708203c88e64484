// Stand-in for Universal Image Loader's SimpleImageLoadingListener, under the obfuscated names the sources use; a real com.nostra13.universalimageloader listener that hands completion and failure on to a(...) methods subclasses override.
package com.c.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class c extends SimpleImageLoadingListener {

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        a(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, new com.c.a.b.a.b(failReason));
    }

    /** The image loaded. */
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    /** The image failed to load. */
    public void a(String imageUri, View view, com.c.a.b.a.b failReason) {
    }
}
