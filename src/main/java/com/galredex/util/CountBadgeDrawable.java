/*
 * Draws a notification-count badge: a gray ring and a red disc near the top-right of its bounds,
 * with the count centred in white text. setText stores the text, decides visibility and requests a
 * redraw, and draw reads that state on every pass. "0" hides the badge, and text longer than two
 * characters is shown as "99+".
 */
package com.galredex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.galredex.R;

/**
 * Drawable that draws a count of the passed text. Specify the text using only setText() method.
 */
public class CountBadgeDrawable extends Drawable {
    private Paint badgePaint;
    private Paint textPaint;
    private Paint borderPaint;
    private Rect textBounds = new Rect();
    private boolean visible;
    private String text = "";

    public CountBadgeDrawable(Context context) {
        // The dimension resource is already in pixels for the current display, so it is passed
        // straight to the paint.
        float textSize = context.getResources().getDimension(R.dimen.txt_size_12);

        badgePaint = new Paint();
        badgePaint.setColor(Color.RED);
        badgePaint.setAntiAlias(true);
        badgePaint.setStyle(Paint.Style.FILL);

        // This paint is drawn first and slightly larger than the red disc, so it shows as a
        // 2-pixel ring around it.
        borderPaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.gray));
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * text must not be null. "0" in any case hides the badge, and every other value, including an
     * empty string, shows it.
     */
    public void setText(String text) {
        this.text = text;
        visible = !text.equalsIgnoreCase("0");
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }
        Rect bounds = getBounds();
        // Positions are computed from 0,0 using only the width and height, so they fall in the
        // top-right only for bounds that start at the origin.
        float width = bounds.right - bounds.left;

        // Position the badge in the top-right quadrant of the icon.
        float radius = ((Math.max(width, bounds.bottom - bounds.top) / 2)) / 2;


        // The radius is a quarter of the larger side. For 48x48 bounds the radius is 12, centerX
        // is 48-12-1+5 = 40 and centerY is 12-5 = 7, so the ring can reach past the top and right
        // edges.
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;
        // In that example, text of up to two characters gets ring and disc radii of 19 and 17
        // after truncation to int. Longer text gets 20 and 18.
        if (text.length() <= 2) {
            // Draw badge circle.
            canvas.drawCircle(centerX, centerY, (int) (radius + 7.5), borderPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 5.5), badgePaint);
        } else {
            // Draw badge circle.
            canvas.drawCircle(centerX, centerY, (int) (radius + 8.5), borderPaint);
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), badgePaint);
        }

        // Draw badge count text inside the circle.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.bottom - textBounds.top;
        String badgeCount = text;
        // Adding half the measured text height to the centre places the baseline so the glyphs sit
        // roughly centred vertically.
        float textY = centerY + (textHeight / 2);
        if (badgeCount.length() > 2) {
            badgeCount = "99+";
            canvas.drawText(badgeCount, centerX, textY, textPaint);
        } else {
            canvas.drawText(badgeCount, centerX, textY, textPaint);
        }

    }

    /**
     * Alpha and colour filters are ignored. getOpacity reports UNKNOWN because the badge mixes
     * transparent and opaque areas.
     */
    @Override
    public void setAlpha(int alpha) {
        // do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

}
