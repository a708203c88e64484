/*
 * Wraps one private SharedPreferences file that holds the chosen city and cached home-screen JSON
 * text for banners, categories and locations. Every write commits synchronously before returning.
 */
package com.galredex.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private SharedPreferences prefs = null;
    private Context context = null;

    public PrefsStore(Context ctx) {
        context = ctx;
        prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public String getLocations() {
        return prefs.getString("locations", null);
    }

    public void saveCity(String city) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("City", city);
        editor.commit();
    }


    /**
     * Each value is written only when it is non-null and longer than five characters. Empty or
     * near-empty input therefore keeps the earlier stored value instead of erasing it.
     */
    public void saveHomeData(String banner, String categoryList, String locations) {
        SharedPreferences.Editor editor = prefs.edit();
        if (banner != null && banner.length() > 5) {
            editor.putString("banner", banner);
        }
        if (categoryList != null && categoryList.length() > 5) {
            editor.putString("categoryList", categoryList);
        }
        if (locations != null && locations.length() > 5) {
            editor.putString("locations", locations);
        }
        editor.commit();
    }

    public String getCategoryList() {
        return prefs.getString("categoryList", null);
    }

    public String getBanner() {
        return prefs.getString("banner", null);
    }

    /**
     * Returns a fixed default city when none has been saved.
     */
    public String getCity() {
        return prefs.getString("City", "Lucknow");
    }


}
