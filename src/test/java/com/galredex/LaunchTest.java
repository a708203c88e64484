package com.galredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.galredex.api.ApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
        ReflectionHelpers.setStaticField(com.galredex.database.DatabaseHelper.class, "instance", null);
    }

    @Test
    public void splashOpensMainWithDrawerAndBannersWhenServerIsDown() throws Exception {
        ApiClient.mobileApiUrl = "http://127.0.0.1:1/mobileAPI/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ExpandableListView drawer = main.findViewById(R.id.sport_cat_list);
        assertEquals(3, drawer.getExpandableListAdapter().getGroupCount());
        ViewPager banners = main.findViewById(R.id.banner_images);
        assertTrue(banners.getChildCount() > 0);
        assertEquals(3, ((android.widget.LinearLayout) main.findViewById(R.id.dotLayout)).getChildCount());
    }
}
