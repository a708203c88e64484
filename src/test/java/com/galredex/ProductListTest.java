/*
 * Robolectric tests of the product grid screen in the three modes that intent extras choose: a
 * category list, the special-offers list and search. Each test opens ProductActivity against the
 * shop server that ShopTestBase sets up. It then waits on the main looper until the grid's adapter
 * holds the expected count. Paging is driven by faking the end of a scroll, and sorting by
 * choosing a spinner option. Sort checks compare the text the grid renders for one column with the
 * same values sorted, so they hold whatever the data is, and they are repeated after more pages or
 * a new search load.
 */
package com.galredex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galredex.product.ProductActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest extends ShopTestBase {

    private ProductActivity screen;
    private GridView grid;

    /**
     * With a flag, the extra of that name is set to true and no category ids are sent. Without
     * one, the screen gets category 1 and subcategory 11. setup() takes the activity through
     * create, start and resume, so its first load may already be under way when the grid is looked
     * up.
     */
    private void open(String title, String flag) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("Title", title);
        if (flag != null) i.putExtra(flag, true);
        else i.putExtra("MainCatId", 1).putExtra("SubCatId", 11);
        screen = Robolectric.buildActivity(ProductActivity.class, i).setup().get();
        grid = screen.findViewById(R.id.p_grid);
    }

    /**
     * Passes only once an adapter exists and has exactly n items, so it also waits for a later
     * page to arrive. Otherwise waitFor fails with "timed out".
     */
    private void waitCount(int n) throws Exception {
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == n);
    }

    /** Lays the grid out tall enough to show every cell, then reports scrolling stopped. */
    private void scrollToEnd() {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 20000);
        // The listener is read from AbsListView's private field because the test makes no touch
        // scroll. Calling it with SCROLL_STATE_IDLE acts as a scroll coming to rest with every
        // cell laid out.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(grid, "mOnScrollListener");
        l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Builds each cell afresh with a null convertView, so the text comes from the adapter's
     * current data and not from views on screen. The cast fails if id is not a TextView in the
     * cell.
     */
    private List<String> column(int id) {
        List<String> out = new ArrayList<>();
        for (int p = 0; p < grid.getAdapter().getCount(); p++)
            out.add(((TextView) grid.getAdapter().getView(p, null, grid).findViewById(id)).getText().toString());
        return out;
    }

    private void assertSorted(int option, int id, Comparator<String> order) throws Exception {
        ((Spinner) screen.findViewById(R.id.sort_spinner)).setSelection(option);
        // An always-true condition makes waitFor idle the main looper once. That runs the work the
        // new selection queued on that looper before the order is read.
        waitFor(() -> true);
        assertShown(id, order);
    }

    /** The grid shows the column in the given order. */
    private void assertShown(int id, Comparator<String> order) {
        // Sorting a copy and comparing it keeps the check independent of the data. List.sort is
        // stable, so equal keys pass in any relative order.
        List<String> shown = column(id), sorted = new ArrayList<>(shown);
        sorted.sort(order);
        assertEquals(sorted, shown);
    }

    private TextView loadMore() { return screen.findViewById(R.id.load_more); }

    /**
     * Skips the first three characters and compares the rest as a whole number, so "abc250" sorts
     * before "abc1200". Text whose rest is not all digits throws NumberFormatException.
     */
    private static final Comparator<String> price = Comparator.comparingLong(s -> Long.parseLong(s.substring(3)));

    @Test
    public void categoryListPagesToTheEndAndSorts() throws Exception {
        open("Mobiles", null);
        waitCount(10);
        assertEquals("Nova Lite Phone", column(R.id.p_title).get(0));
        // Option 2 orders by ascending price, checked on the first page before any paging.
        assertSorted(2, R.id.p_price, price);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(connectivity);
        // The current network info is kept so the same object can be restored. With no active
        // network, the load attempt at the end of the scroll must end with the load-more footer
        // hidden.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        scrollToEnd();
        waitFor(() -> loadMore().getVisibility() == View.GONE);
        net.setActiveNetworkInfo(online);
        scrollToEnd();
        // Back online, the next end of scroll brings one more item, and the price order chosen
        // earlier still covers it.
        waitCount(11);
        assertShown(R.id.p_price, price);
        assertTrue(column(R.id.p_title).contains("Zeta Rugged Phone"));
        assertEquals(View.GONE, loadMore().getVisibility());
        // After the last page, one end of scroll leaves the footer hidden and the next shows the
        // end-of-list text, while the count stays at 11.
        scrollToEnd();
        waitFor(() -> loadMore().getVisibility() == View.GONE);
        scrollToEnd();
        assertEquals("No more product available!", loadMore().getText().toString());
        assertEquals(View.VISIBLE, loadMore().getVisibility());
        assertEquals(11, grid.getAdapter().getCount());

        // Spinner options map as 0 title ascending, 1 title descending, 2 price ascending and 3
        // price descending, each applied across all 11 items.
        assertSorted(1, R.id.p_title, Comparator.<String>reverseOrder());
        assertSorted(2, R.id.p_price, price);
        assertSorted(3, R.id.p_price, price.reversed());
        assertSorted(0, R.id.p_title, Comparator.<String>naturalOrder());
    }

    @Test
    public void specialOffersListsOfferProductsAndPages() throws Exception {
        // The IsSPHas flag gives 10 items, then 13 after one end of scroll, and every cell shows
        // its p_red_price view.
        open("Special Offers", "IsSPHas");
        waitCount(10);
        scrollToEnd();
        waitCount(13);
        for (int p = 0; p < 13; p++)
            assertEquals(View.VISIBLE, grid.getAdapter().getView(p, null, grid).findViewById(R.id.p_red_price).getVisibility());
    }

    @Test
    public void searchRefusesShortTextAndListsMatches() throws Exception {
        open("Search", "isSearch");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_layout).getVisibility());
        EditText field = screen.findViewById(R.id.et_search);
        View go = screen.findViewById(R.id.search_btn);
        // An empty field and a two-character text each raise a toast and start no request, so the
        // grid still has no adapter.
        go.performClick();
        assertEquals("Please enter hint of product name", ShadowToast.getTextOfLatestToast());
        field.setText("no");
        go.performClick();
        assertEquals("Please enter minimum three characters", ShadowToast.getTextOfLatestToast());
        assertNull(grid.getAdapter());
        field.setText("nova");
        go.performClick();
        waitCount(3);
        assertEquals("Nova Lite Phone", column(R.id.p_title).get(0));
        // With only three matches, an end of scroll neither shows the footer nor adds items.
        scrollToEnd();
        assertEquals(View.GONE, loadMore().getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        assertSorted(3, R.id.p_price, price.reversed());
        // The adapter object is kept because a repeated search returns the same three items. Only
        // a new adapter instance shows that the results were reloaded, and the price-descending
        // choice must still apply to them.
        Object shown = grid.getAdapter();
        go.performClick();
        waitFor(() -> grid.getAdapter() != shown);
        assertShown(R.id.p_price, price.reversed());
    }
}
