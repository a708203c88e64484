/*
 * Drives the app once for a person to inspect and asserts nothing beyond waitFor's timeout. The
 * server and launch() come from ShopTestBase, and the results go to standard out and to
 * Screens.shoot.
 */
package com.galredex;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not part of `mvn test`): runs the shop server stand-in, launches the app from
 * SplashActivity under Robolectric, prints what the main screen shows and writes a PNG of it.
 *   mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends ShopTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("shop server at " + server.url());
        MainActivity main = launch();
        LinearLayout recommended = main.findViewById(R.id.recomm_product_container);
        // Children in the recommended container are what marks the main screen as loaded. waitFor
        // fails the run if they never appear.
        waitFor(() -> recommended.getChildCount() > 0);
        Thread.sleep(500); // images

        // Prints how many children dotLayout has, not anything from the banner views themselves.
        System.out.println("banners: " + ((ViewGroup) main.findViewById(R.id.dotLayout)).getChildCount());
        print("featured", main.findViewById(R.id.feature_product_container));
        print("recent", main.findViewById(R.id.recent_product_container));
        print("recommended", recommended);
        // Each group view is made with no convertView and no parent and cast to TextView, so the
        // drawer adapter's group rows must be TextViews at their root.
        ExpandableListAdapter drawer = ((ExpandableListView) main.findViewById(R.id.sport_cat_list)).getExpandableListAdapter();
        for (int g = 0; g < drawer.getGroupCount(); g++)
            System.out.println("drawer: " + ((TextView) drawer.getGroupView(g, false, null, null)).getText());
        Menu menu = Shadows.shadowOf(main).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) System.out.println("menu: " + menu.getItem(i).getTitle());
        Screens.shoot(main, "main");
    }

    /**
     * Walks the tree depth first and prints the text of every TextView, Buttons included, under
     * the section label. Other leaf views print nothing.
     */
    private static void print(String section, View v) {
        if (v instanceof TextView) System.out.println(section + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(section, ((ViewGroup) v).getChildAt(i));
    }
}
