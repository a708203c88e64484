/*
 * Robolectric tests of the cart and the wish list, using the detail, open, click, text, toast and
 * cart helpers imported from ProductDetailTest. Products are added from their detail screens. The
 * tests then check the toasts for empty lists, the cart's pages, the quantity rules and totals,
 * and the count drawn on the cart menu icon.
 */
package com.galredex;

import static com.galredex.ProductDetailTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.GridView;

import com.galredex.myaccount.AccountManageActivity;
import com.galredex.order.ProductCartActivity;
import com.galredex.product.ProductDescriptionActivity;
import com.galredex.product.ProductWishListActivity;
import com.galredex.util.CountBadgeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopTestBase {

    /** Returns to the home screen as from another screen and reads the cart badge. */
    static String badge(ActivityController<MainActivity> mc) {
        // Running the full pause-to-resume cycle on the same controller is what refreshes the
        // options menu. Idling the looper lets posted updates finish before the icon is read.
        mc.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The icon of cart item 9 is a LayerDrawable. When its badge layer is a
        // CountBadgeDrawable, the count is read from its private "text" field; any other drawable
        // reads as an empty string.
        Drawable b = ((LayerDrawable) shadowOf(mc.get()).getOptionsMenu().findItem(9).getIcon()).findDrawableByLayerId(R.id.ic_badge);
        return b instanceof CountBadgeDrawable ? ReflectionHelpers.getField(b, "text") : "";
    }

    @Test
    public void cartListsUpdatesQuantityRemovesAndCountsOnTheMenuBadge() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup();
        MainActivity main = mc.get();
        // With nothing added, the cart menu item shows a toast and opens nothing.
        shadowOf(main).clickMenuItem(9);
        assertEquals("Cart is Empty. Please add some item.", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Adds products 101 and 104, each from its own detail screen, so the badge counts two
        // lines.
        for (int id : new int[] {101, 104}) click(detail(main, id), R.id.add_to_cart_btn);
        assertEquals("2", badge(mc));

        shadowOf(main).clickMenuItem(9);
        ProductCartActivity cart = open(ProductCartActivity.class, nextStarted(main));
        View page = cart.findViewById(R.id.product_pager);
        assertEquals("Nova X1 Smartphone", text(page, R.id.prod_title));
        assertEquals("Rs: 8999", text(page, R.id.prod_price));
        // An empty quantity and 0 are both refused; 3 is stored on the first line.
        for (String q : new String[] {"", "0", "3"}) {
            ((EditText) page.findViewById(R.id.quantity_count)).setText(q);
            page.findViewById(R.id.update_quantity).performClick();
            assertEquals(q.equals("3") ? "Product quantity update." : "Please enter valid quantity", toast());
        }
        assertEquals(3, cart(cart).get(0).getQuantity());
        // The line total is 3 × 8999 = 26997.
        assertEquals("Rs. 26997", text(page, R.id.quantity_total_count));
        // Removing the first page shows the next product. Removing the last one closes the cart
        // and clears the badge.
        page.findViewById(R.id.remove_product).performClick();
        assertEquals("Product removed successfully from basket.", toast());
        assertEquals("Orbit 5G Phone", text(page, R.id.prod_title));
        page.findViewById(R.id.remove_product).performClick();
        assertTrue(cart.isFinishing());
        assertTrue(cart(cart).isEmpty());
        assertEquals("", badge(mc));
    }

    @Test
    public void wishListOpensFromTheMenuOnlyWhenFilledAndFromMyAccount() throws Exception {
        MainActivity main = launch();
        // Menu item 2 opens the wish list only when it holds something.
        shadowOf(main).clickMenuItem(2);
        assertEquals("No item in Wishlist. Please add a product.", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(detail(main, 121), R.id.add_to_wish_list);
        shadowOf(main).clickMenuItem(2);
        ProductWishListActivity w = open(ProductWishListActivity.class, nextStarted(main));
        GridView grid = w.findViewById(R.id.p_grid);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("AeroBook 14 Laptop", text(cell, R.id.p_title));
        cell.findViewById(R.id.product_img).performClick();
        ProductDescriptionActivity d = open(ProductDescriptionActivity.class, nextStarted(w));
        // The product opened from the wish list shows its wish-list box ticked.
        assertTrue(((CheckBox) d.findViewById(R.id.add_to_wish_list)).isChecked());

        // Setting isLogin directly is enough for menu item 1 to open the account screen, whose
        // wish-list button shows the same single item.
        main.getSharedPreferences("MyPref", 0).edit().putBoolean("isLogin", true).commit();
        shadowOf(main).clickMenuItem(1);
        AccountManageActivity account = open(AccountManageActivity.class, nextStarted(main));
        click(account, R.id.wish_list_btn);
        grid = open(ProductWishListActivity.class, nextStarted(account)).findViewById(R.id.p_grid);
        assertEquals(1, grid.getAdapter().getCount());
    }
}
