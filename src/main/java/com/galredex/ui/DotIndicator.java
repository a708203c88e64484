/*
 * Draws a row of page dots into a LinearLayout, one ImageView per page, marking the current page
 * with the graydor image and the rest with whitedot.
 */
package com.galredex.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galredex.R;

public class DotIndicator {

    public static void addDots(Context context, LinearLayout llDots, int currentPage, int totalPages){
        ImageView[] mPageDots = new ImageView[totalPages];
        for (int i = 0; i < totalPages; i++) {
            mPageDots[i] = new ImageView(context);
            mPageDots[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // If currentPage equals totalPages, every dot is white: with 3 pages, current 1 gives
            // white, gray, white, while current 3 gives three white dots.
            if(totalPages == currentPage) {
                try {
                    mPageDots[i].setImageResource(R.drawable.whitedot);
                } catch (Exception e){

                }
            }else if(i == currentPage) {
                try {
                    mPageDots[i].setImageResource(R.drawable.graydor);
                } catch (Exception e){

                }
            } else {
                mPageDots[i].setImageResource(R.drawable.whitedot);
            }
            // These params replace the ones set above and add a 5-pixel right margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 5, 0);
            mPageDots[i].setLayoutParams(params);
            // Existing children are not removed, so a second call on the same layout appends
            // another row of dots.
            llDots.addView(mPageDots[i]);
        }
        llDots.invalidate();
    }

}
