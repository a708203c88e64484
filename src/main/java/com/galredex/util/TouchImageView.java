/*
 * Zooms an image with a pinch. Touches go to a ScaleGestureDetector, whose scale callback clamps
 * the running zoom between 1 and 5 and folds each step into one Matrix around the pinch's focus
 * point.
 */
package com.galredex.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch, between its original size and five times that.
 */
public class TouchImageView extends ImageView {

    private final Matrix imageMatrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view draws through setImageMatrix only when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the target zoom, then divides by the current zoom so only the allowed
                // step is applied. At scale 4 with a gesture factor of 1.5, the target of 6 is cut
                // to 5, so the step is 5 / 4 = 1.25.
                float factor = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims every touch, so the view keeps receiving the later pointer events
        // that a pinch needs.
        return true;
    }
}
