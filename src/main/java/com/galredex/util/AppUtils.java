/*
 * Static helpers used across the app: typeface fields filled by loadFonts, date formatting in the
 * default locale and time zone, rounded-corner bitmaps, toasts, email checks and a connectivity
 * check. Only the font fields hold state, and they stay null until loadFonts has run.
 */
package com.galredex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {
    /**
     * Each field is null until loadFonts assigns it. defaultFont and regularFont come from the
     * same asset but are separate Typeface objects.
     */
    public static Typeface boldFont = null, regularFont = null, lightFont = null, mediumFont = null, boldItalicFont = null, lightItalicFont = null, mediumItalicFont = null, defaultFont = null;

    public static String baseUrl = "http://www.service.example/";


    /**
     * A new SimpleDateFormat is created on each call, so no formatter instance is shared between
     * threads.
     */
    public static String currentDateTime() {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(c.getTime());
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size and leaves the input unchanged. pixels is
     * the corner radius on both axes: for a 100x100 input, 50 gives a circle and 0 gives square
     * corners.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff000000;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the destination is already opaque. The bitmap
        // therefore shows only inside the black rounded mask, so the mask must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    /**
     * Reads yyyy-MM-dd and returns day, short month name and year, with month names from the
     * default locale. Input that fails to parse is logged and gives an empty string rather than
     * null.
     */
    public static String formatDate(String date) {
        String serverDateTime = date;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String requiredFormatDate = "";
        Date inputDate;
        try {
            inputDate = dateFormat.parse(serverDateTime);
            dateFormat = new SimpleDateFormat("dd MMM, yyyy");
            requiredFormatDate = dateFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return requiredFormatDate;
    }

    public static void loadFonts(Context mContext) {
        boldFont = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-Bold.ttf");
        boldItalicFont = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-BoldItalic.ttf");
        regularFont = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-Regular.ttf");
        lightFont = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-Light.ttf");
        lightItalicFont = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-LightItalic.ttf");
        mediumFont = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-Medium.ttf");
        mediumItalicFont = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-MediumItalic.ttf");
        defaultFont = Typeface.createFromAsset(mContext.getAssets(), "Ubuntu-Regular.ttf");
    }

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Null returns false. Otherwise the whole sequence must match the platform email pattern, not
     * only part of it.
     */
    public static final boolean isValidEmail(CharSequence target, Context ctx) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * A network that is still connecting counts as available. Any exception, including the null
     * getActiveNetworkInfo gives when no network is active, is swallowed and leaves false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            final NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            connected = networkInfo.isConnectedOrConnecting();

        } catch (Exception e) {

        }
        return connected;
    }

}
