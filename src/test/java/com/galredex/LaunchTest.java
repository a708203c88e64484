/*
 * Points the API at a local port with nothing listening, then checks that launch still reaches the
 * home screen. The drawer has three groups, the pager has banner pages and there are three page
 * dots, all from bundled data.
 */
package com.galredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.galredex.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ShopTestBase {

    @Test
    public void splashOpensMainWithDrawerAndBannersWhenServerIsDown() throws Exception {
        // Port 1 on loopback normally refuses connections, so every request fails.
        ApiClient.mobileApiUrl = "http://127.0.0.1:1/mobileAPI/";
        MainActivity main = launch();
        ExpandableListView drawer = main.findViewById(R.id.sport_cat_list);
        assertEquals(3, drawer.getExpandableListAdapter().getGroupCount());
        ViewPager banners = main.findViewById(R.id.banner_images);
        assertTrue(banners.getChildCount() > 0);
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.dotLayout)).getChildCount());
    }
}
