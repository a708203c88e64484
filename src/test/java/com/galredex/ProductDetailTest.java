/*
 * Exercises the product detail screen and the comparison list. Each detail screen is opened by
 * tapping a home product whose view id is the product id, then built from the intent that tap
 * started. Saved data is read back from LocalDataStore: getTempBucket gives the basket, and
 * getWishList with true or false gives the wish list or the comparison list. Saved data carries
 * across activities within a test, so later detail screens see what earlier ones stored. Native
 * graphics mode gives text real sizes, which the visibility check in whole depends on.
 */
package com.galredex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.database.LocalDataStore;
import com.galredex.model.CartItem;
import com.galredex.order.ProductCartActivity;
import com.galredex.product.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, for the layout check
public class ProductDetailTest extends ShopTestBase {
    static final LocalDataStore store = new LocalDataStore();

    /**
     * Runs the full lifecycle with the given intent so its extras reach the activity.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Taps a featured product on the home screen and opens the detail screen it starts. */
    static ProductDescriptionActivity detail(MainActivity main, int id) throws InterruptedException {
        // Home products appear only after data loads, so the test waits for a view with that id
        // before clicking it.
        waitFor(() -> main.findViewById(id) != null);
        main.findViewById(id).performClick();
        return open(ProductDescriptionActivity.class, nextStarted(main));
    }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    /** The view is laid out whole inside the window, not squeezed or cut off. */
    static boolean whole(View root, int id) {
        View v = root.findViewById(id);
        Rect r = new Rect();
        // Needs a nonzero height, some part visible in the window, and a visible rect as tall as
        // the view. A view clipped at the top or bottom therefore fails.
        return v.getHeight() > 0 && v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
    }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    static List<CartItem> cart(Context c) { return store.getTempBucket(c); }
    static List<CartItem> compared(Context c) { return store.getWishList(c, false); }

    static void addToCart(ProductDescriptionActivity d, String qty) {
        ((EditText) d.findViewById(R.id.quantity_count)).setText(qty);
        click(d, R.id.add_to_cart_btn);
    }

    @Test
    public void detailTogglesWishListChecksStockBuysSharesAndShowsLargeImage() throws Exception {
        // Product 101 shows Mobiles, Rs 9999 and a reward of 90, and has 25 in stock.
        ProductDescriptionActivity d = detail(launch(), 101);
        Context c = d.getApplicationContext();
        View root = d.getWindow().getDecorView();
        assertEquals("Mobiles", text(root, R.id.pt_value));
        assertEquals("Rs 9999", text(root, R.id.price_red_value));
        assertEquals("90", text(root, R.id.reward_value));
        for (int id : new int[] {R.id.pt_value, R.id.price_value, R.id.price_red_value, R.id.reward_value, R.id.quantity_count, R.id.buy_now_btn})
            assertTrue("" + id, whole(root, id));
        // The wish-list button toggles. The first click stores the product and relabels the
        // button, and the second click removes it again.
        click(d, R.id.add_to_wish_list);
        assertEquals("Nova X1 Smartphone", store.getWishList(c, true).get(0).getCouponCode());
        assertEquals("Added your WishList", text(root, R.id.add_to_wish_list));
        click(d, R.id.add_to_wish_list);
        assertFalse(store.isFavorite(101, c));

        // An empty quantity counts as 0. 26 is above the stock of 25 and is refused without
        // touching the basket, while 25 is accepted.
        addToCart(d, "");
        assertEquals("Quantity can't be 0", toast());
        addToCart(d, "26");
        assertEquals("This product has 25 today. Please manage your quantity.", toast());
        assertTrue(cart(c).isEmpty());
        addToCart(d, "25");
        assertEquals("Product added into your basket.", toast());
        assertEquals(25, cart(c).get(0).getQuantity());

        // Share sends ACTION_SEND text ending in the product_id query, buy now opens the cart
        // screen, and tapping the image opens the large view with a drawable set.
        click(d, R.id.share_btn);
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("product_id=101"));
        click(d, R.id.buy_now_btn);
        assertEquals(ProductCartActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        click(d, R.id.product_image);
        ProductImageLargeViewActivity big = open(ProductImageLargeViewActivity.class, shadowOf(d).getNextStartedActivity());
        assertNotNull(((ImageView) big.findViewById(R.id.product_large_image)).getDrawable());
    }

    @Test
    public void comparisonTakesFourProductsAndRefusesTheFifth() throws Exception {
        MainActivity main = launch();
        // Across five products the compare link shows only from the second one on, once something
        // is compared. The add toast appears for the first four only, so the list caps at four.
        int[] ids = {101, 104, 121, 221, 301};
        for (int i = 0; i < ids.length; i++) {
            ProductDescriptionActivity d = detail(main, ids[i]);
            assertEquals(i > 0, d.findViewById(R.id.see_compare_product).getVisibility() == View.VISIBLE);
            // Clicking prod_price adds the product to the comparison list.
            click(d, R.id.prod_price);
            assertEquals(i < 4, toast().startsWith("You have added "));
        }
        assertEquals(4, compared(main).size());
    }

    @Test
    public void comparisonListsAddsToBasketRemovesAndClosesWhenEmpty() throws Exception {
        MainActivity main = launch();
        ProductDescriptionActivity d = detail(main, 101);
        click(d, R.id.prod_price);
        // Comparing 101 and then 104 gives two rows, with row 1 showing Orbit 5G Phone at Rs
        // 15999.
        click(d = detail(main, 104), R.id.prod_price);
        click(d, R.id.see_compare_product);
        ProductComparisonActivity cmp = open(ProductComparisonActivity.class, shadowOf(d).getNextStartedActivity());
        LinearLayout rows = cmp.findViewById(R.id.product_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Orbit 5G Phone", text(rows.getChildAt(1), R.id.value_product));
        assertEquals("Rs 15999", text(rows.getChildAt(1), R.id.value_price));
        // In the comparison screen, view id 104 adds product 104 to the basket. Remove controls
        // use the product id plus 100: 201 removes 101 and leaves 104. Removing 204, the last row,
        // finishes the screen with a toast.
        cmp.findViewById(104).performClick();
        assertEquals(104, cart(main).get(0).getLineNumber());
        cmp.findViewById(201).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals(104, compared(main).get(0).getLineNumber());
        cmp.findViewById(204).performClick();
        assertTrue(cmp.isFinishing());
        assertEquals("You have to add one product for Comparison.", toast());
    }

    @Test
    public void savingAProductAgainKeepsOneRowWithNewValuesAndEachListsFlag() throws Exception {
        ProductDescriptionActivity d = detail(launch(), 104);
        Context c = d.getApplicationContext();
        // Adding the same product twice keeps one basket row with the latest quantity, so 2 and
        // then 5 leaves 5.
        addToCart(d, "2");
        addToCart(d, "5");
        assertEquals(1, cart(c).size());
        assertEquals(5, cart(c).get(0).getQuantity());
        // After the product is compared and 7 is added, saving it to the wish list keeps one
        // comparison entry, and the wish-list entry carries quantity 7.
        click(d, R.id.prod_price);
        addToCart(d, "7");
        click(d, R.id.add_to_wish_list);
        assertEquals(1, compared(c).size());
        assertEquals(7, store.getWishList(c, true).get(0).getQuantity());
        // Toggling the wish list off and on leaves the comparison entry in place. After a fresh
        // launch the comparison list is empty, while the product is still a favourite.
        click(d, R.id.add_to_wish_list);
        assertEquals(1, compared(c).size());
        click(d, R.id.add_to_wish_list);
        launch();
        assertTrue(compared(c).isEmpty());
        assertTrue(store.isFavorite(104, c));
    }
}
