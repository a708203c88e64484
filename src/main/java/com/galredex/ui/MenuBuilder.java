/*
 * Fills an options menu using the "isLogin" flag from "MyPref": signed-in users get their first
 * name, address, orders and sign-out items, others get action_my_account, and everyone gets
 * pick_city, wish list, search and a cart icon.
 */
package com.galredex.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import com.galredex.R;

public class MenuBuilder {
    public void  buildMenu(Context context, Menu menu){
        SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        boolean login = prefs.getBoolean("isLogin", false);
        if(login){
            // Item ID 1 is used in both branches, so selection handlers treat the name item and
            // action_my_account the same way.
            menu.add(0, 1, 0, prefs.getString("FirstName", "")); //int groupId, int itemId, int order, CharSequence
            menu.add(0, 5, 0, R.string.action_my_address);
            menu.add(0, 7, 0, R.string.action_my_orders);
        }else{
            menu.add(0, 1, 0, R.string.action_my_account);
        }

        menu.add(0, 8, 0, R.string.pick_city);
        menu.add(0, 2, 0, R.string.action_wish_list);
        menu.add(0, 6, 0, R.string.action_search);


        MenuItem cartMenuItem = menu.add(0, 9, 0, R.string.action_bucket);
        cartMenuItem.setIcon(R.drawable.ic_menu_cart);

        // The cart always shows as an action-bar icon rather than in the overflow menu.
        cartMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if(prefs.getBoolean("isLogin", false)) {
            menu.add(0, 4, 0, R.string.action_sign_out);
        }
    }
}
