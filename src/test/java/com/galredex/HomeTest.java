/*
 * Checks the home screen: the featured, recommended and recent sections, the banner pager and its
 * dots, the city picker, the category drawer and the cart badge. Most tests launch through
 * ShopTestBase and wait until the recommended container holds seven children, which marks that
 * server data has arrived. Others build MainActivity directly, so only stored or bundled data is
 * shown. Tests set state through the MyPref preferences file before building the activity: City
 * changes which products come back, categoryList replaces the drawer contents and banner replaces
 * the pager pages. Navigation is checked by reading the next started intent and its category
 * extras.
 */
package com.galredex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.activity.ContactActivity;
import com.galredex.activity.FeedbackActivity;
import com.galredex.model.CartItem;
import com.galredex.product.PreOnwedProductActivity;
import com.galredex.product.ProductActivity;
import com.galredex.product.ProductDescriptionActivity;
import com.galredex.util.CountBadgeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ShopTestBase {

    private static LinearLayout box(MainActivity m, int id) { return m.findViewById(id); }

    private static MainActivity launched() throws Exception {
        MainActivity m = launch();
        // Seven recommended children is the readiness signal, and every other section is read only
        // after it.
        waitFor(() -> box(m, R.id.recomm_product_container).getChildCount() == 7);
        return m;
    }

    /**
     * Takes the next intent the activity started and fails unless it targets cls.
     */
    private static Intent opened(MainActivity m, Class<?> cls) throws Exception {
        Intent i = nextStarted(m);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Category screens get their main id, sub id and title as intent extras. A missing int extra
     * reads as 0 here.
     */
    private static void assertCategory(Intent i, int main, int sub, String title) {
        assertEquals(main, i.getIntExtra("MainCatId", 0));
        assertEquals(sub, i.getIntExtra("SubCatId", 0));
        assertEquals(title, i.getStringExtra("Title"));
    }

    private static void tapBanner(ViewPager pager) { pager.getChildAt(0).findViewById(R.id.banner_image).performClick(); }

    private static void swipe(ViewPager pager) {
        // A down at x 300 and an up at x 20 on the same row, with no time between them, make a
        // fast 280-pixel leftward swipe that moves the pager on by one page.
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
        pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 50, 0));
    }

    /**
     * The preferences file read at launch. Values written here before MainActivity is built change
     * what it shows.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void homeShowsSectionsForStoredCityAndOpensBannerAndProduct() throws Exception {
        // With City set to Delhi the featured row holds seven products, while a fresh launch
        // without a stored city holds six.
        prefs().edit().putString("City", "Delhi").commit();
        MainActivity m = launched();
        LinearLayout featured = box(m, R.id.feature_product_container), recent = box(m, R.id.recent_product_container);
        assertEquals(7, featured.getChildCount());
        assertEquals("Teak Dining Table", ((TextView) featured.getChildAt(3).findViewById(R.id.p_title)).getText().toString());
        assertEquals(3, recent.getChildCount());
        // Recent products are grouped into three category blocks. Each block has its own title and
        // a horizontal row of four products.
        assertEquals("Electronics", ((TextView) recent.getChildAt(0).findViewById(R.id.title_category)).getText().toString());
        assertEquals(4, ((LinearLayout) recent.getChildAt(0).findViewById(R.id.product_horizontal_container)).getChildCount());
        assertEquals(3, box(m, R.id.dotLayout).getChildCount());

        // The first banner leads to main category 1, subcategory 11, titled Mobiles.
        tapBanner(m.findViewById(R.id.banner_images));
        assertCategory(opened(m, ProductActivity.class), 1, 11, "Mobiles");
        // Product cells use the product id as their view id. The started intent carries the
        // product as a serialized CartItem, whose title is read through getCouponCode and whose id
        // through getLineNumber.
        featured.findViewById(201).performClick();
        assertEquals("Teak Dining Table", ((CartItem) opened(m, ProductDescriptionActivity.class).getSerializableExtra("ProductItem")).getCouponCode());
        recent.findViewById(124).performClick();
        assertEquals(124, ((CartItem) opened(m, ProductDescriptionActivity.class).getSerializableExtra("ProductItem")).getLineNumber());

        // Back opens a confirm dialog, and only its positive button finishes the activity.
        m.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(m::isFinishing);
    }

    @Test
    public void cityPickerStoresCityAndReloadsSections() throws Exception {
        MainActivity m = launched();
        assertEquals(6, box(m, R.id.feature_product_container).getChildCount());
        // Menu item id 8 opens the city picker. Choosing index 1, JAIPUR, stores it under City and
        // reloads the sections, so the featured count goes from 6 to 7.
        shadowOf(m).clickMenuItem(8);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("JAIPUR", picker.getListView().getAdapter().getItem(1));
        shadowOf(picker).clickOnItem(1);
        assertEquals("JAIPUR", prefs().getString("City", null));
        waitFor(() -> box(m, R.id.feature_product_container).getChildCount() == 7);
    }

    @Test
    public void drawerListsSyncedCategoriesAndOpensItsEntries() throws Exception {
        MainActivity m = launched();
        ExpandableListView list = m.findViewById(R.id.sport_cat_list);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Home", group(list, 1));
        list.expandGroup(0);
        // Child 2 of group 0 opens Tablets with main 1 and sub 13, which shows the drawer is using
        // the synced categories.
        list.getExpandableListAdapter().getChildView(0, 2, false, null, list).performClick(); // not in the bundled list
        assertCategory(opened(m, ProductActivity.class), 1, 13, "Tablets");
        m.findViewById(R.id.contact_title).performClick();
        opened(m, ContactActivity.class);
        m.findViewById(R.id.special_offers_title).performClick();
        // Special offers reuse ProductActivity, marked by the IsSPHas flag.
        Intent offers = opened(m, ProductActivity.class);
        assertTrue(offers.getBooleanExtra("IsSPHas", false));
        m.findViewById(R.id.pre_owned_products_title).performClick();
        opened(m, PreOnwedProductActivity.class);
        m.findViewById(R.id.feedback_title).performClick();
        opened(m, FeedbackActivity.class);
    }

    private static String group(ExpandableListView list, int i) {
        // Group views are TextViews, so the title comes straight from the group view.
        return ((TextView) list.getExpandableListAdapter().getGroupView(i, false, null, list)).getText().toString();
    }

    @Test
    public void drawerFallsBackToBundledListAndKeepsOneGroupOpen() throws Exception {
        // Built without waiting for server data, the drawer shows the bundled list, where Fashion
        // at index 2 has two children.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView list = m.findViewById(R.id.sport_cat_list);
        assertEquals("Fashion", group(list, 2));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(2));
        // Expanding a group collapses the one that was open, so at most one group stays expanded.
        list.expandGroup(1);
        list.expandGroup(2);
        assertFalse(list.isGroupExpanded(1));
        list.expandGroup(0);
        assertFalse(list.isGroupExpanded(2));
        assertTrue(list.isGroupExpanded(0));

        // A stored categoryList replaces the drawer groups. A group with no pSubCategoryList still
        // gets one child.
        prefs().edit().putString("categoryList", "[{\"pCategoryId\":7,\"pCategoryTitle\":\"Toys\"}]").commit();
        list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.sport_cat_list);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Toys", group(list, 0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // When the stored group carries a pSubCategoryList, the drawer again shows Fashion at
        // index 2 and group 0 has two children, unlike the case above.
        prefs().edit().putString("categoryList", "[{\"pCategoryId\":7,\"pCategoryTitle\":\"Toys\",\"pSubCategoryList\":[{\"pSubCategoryId\":71}]}]").commit();
        list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.sport_cat_list);
        assertEquals("Fashion", group(list, 2));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void bannerLinkGivesCategoryIdsOrNothing() throws Exception {
        // Three stored banners. A link with route and path 2_22 gives main 2 and sub 22. A path
        // with one number, 3, uses it for both ids. A link with no path starts nothing.
        prefs().edit().putString("banner", "[{\"link\":\"x?route=c&path=2_22\",\"title\":\"Kitchen\",\"image_url\":\"a\"},"
                + "{\"link\":\"x?path=3\",\"title\":\"Fashion\",\"image_url\":\"b\"},{\"link\":\"x?route=c\",\"title\":\"None\",\"image_url\":\"c\"}]").commit();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = m.findViewById(R.id.banner_images);
        tapBanner(pager);
        assertCategory(opened(m, ProductActivity.class), 2, 22, "Kitchen");
        swipe(pager);
        tapBanner(pager);
        assertCategory(opened(m, ProductActivity.class), 3, 3, "Fashion");
        swipe(pager);
        tapBanner(pager);
        // The third banner has no path, so tapping it starts no activity.
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void cartBadgeShowsCountOrNinetyNinePlus() {
        Context c = RuntimeEnvironment.getApplication();
        LayerDrawable icon = (LayerDrawable) c.getDrawable(R.drawable.ic_menu_cart);
        // A count of 0 leaves the ic_badge layer without a CountBadgeDrawable.
        MainActivity.setCartBadge(c, icon, 0);
        assertFalse(icon.findDrawableByLayerId(R.id.ic_badge) instanceof CountBadgeDrawable);
        // The first nonzero count puts a CountBadgeDrawable in the ic_badge layer. Later counts
        // reuse that same drawable, and a count above 99, such as 150, is drawn as 99+.
        MainActivity.setCartBadge(c, icon, 7);
        CountBadgeDrawable badge = (CountBadgeDrawable) icon.findDrawableByLayerId(R.id.ic_badge);
        assertEquals("7", drawn(badge));
        MainActivity.setCartBadge(c, icon, 150);
        assertSame(badge, icon.findDrawableByLayerId(R.id.ic_badge));
        assertEquals("99+", drawn(badge));
        // Setting the text 0 directly makes draw skip the text, so drawn returns null.
        badge.setText("0");
        assertNull(drawn(badge));
        // A drawable freshly loaded from the resource has no badge, so the earlier calls did not
        // change it.
        assertFalse(((LayerDrawable) c.getDrawable(R.drawable.ic_menu_cart)).findDrawableByLayerId(R.id.ic_badge) instanceof CountBadgeDrawable);
    }

    /**
     * Draws the badge on a 48 by 48 bounds with a canvas whose drawCircle does nothing and whose
     * drawText records the string. It returns null when no text is drawn.
     */
    private static String drawn(CountBadgeDrawable badge) {
        String[] text = new String[1];
        badge.setBounds(0, 0, 48, 48);
        badge.draw(new Canvas() {
            @Override public void drawCircle(float x, float y, float r, Paint p) { }
            @Override public void drawText(String t, float x, float y, Paint p) { text[0] = t; }
        });
        return text[0];
    }
}
