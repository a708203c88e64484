/*
 * Robolectric tests of checkout, from the cart to order history, for guests and signed-in users.
 * Helpers fill the local cart from the server's product list, register and store a profile, walk
 * from the cart through the address screens to CheckoutActivity, and run the payment screen so its
 * result returns to checkout. Orders are read from the server object's private orders map, so
 * totals, coupons and payment data can be checked on both sides. main is set by cart() or launch()
 * and must be set before fromCart() runs.
 */
package com.galredex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galredex.address.AddAddressActivity;
import com.galredex.address.AddressActivity;
import com.galredex.api.ApiRequests;
import com.galredex.database.LocalDataStore;
import com.galredex.model.CartItem;
import com.galredex.order.CheckoutActivity;
import com.galredex.order.GuestUserDetailsActivity;
import com.galredex.order.OrderHistoryActivity;
import com.galredex.order.ProductCartActivity;
import com.galredex.util.ResponseParser;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.PaymentActivity;

import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ShopTestBase {
    private final LocalDataStore store = new LocalDataStore();
    private final ApiRequests api = new ApiRequests();
    private MainActivity main;

    /**
     * Resets the payment outcome to failure after every test, because one test turns success on.
     */
    @After
    public void unpaid() { PayUmoneyFlowManager.setTestPaymentSuccessful(false); }

    private static Context ctx() { return RuntimeEnvironment.getApplication(); }

    private static <T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Passes waitFor the check that the latest dialog is no longer showing.
     */
    private static void settle() throws Exception { waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /** The server's Mobiles page as CartItems with the given quantities, in the given order. */
    private ArrayList<CartItem> items(int... idQty) {
        ArrayList<CartItem> out = new ArrayList<>();
        ArrayList<CartItem> all = new ResponseParser().parseProductList(api.getProductList("Lucknow", 1, 11, 1));
        // Reads the arguments as id and quantity pairs in their given order, so the result keeps
        // that order. An id missing from the page adds nothing.
        for (int k = 0; k < idQty.length; k += 2)
            for (CartItem it : all) if (it.getLineNumber() == idQty[k]) { it.setQuantity(idQty[k + 1]); out.add(it); }
        return out;
    }

    /** Starts the app, then fills the cart as the product screen does. */
    private void cart(int... idQty) throws Exception {
        main = launch();
        // Saves each line to the local cart directly, so no product screen is needed.
        for (CartItem it : items(idQty)) store.saveTempBucketItem(ctx(), it);
    }

    /** Registers on the server with one stored address and saves the profile as LoginActivity does. */
    private int login() throws Exception {
        // The server's reply gives the new customerId under userDetails. An address is added on
        // the server, then the login reply's userDetails are saved locally with the password. The
        // id is returned so tests can match it against orders.
        int id = new JSONObject(api.createUser("Asha", "Rao", "asha@x.in", "asha", "secret1", "9876543210")).getJSONObject("userDetails").getInt("customerId");
        api.addAddress(id, "Home", "Rao", "", "", "7 Hill Rd", "", "Lucknow", "226001", "India", "Uttar Pradesh");
        store.saveProfile(ctx(), new JSONObject(api.login("asha@x.in", "secret1")).getString("userDetails"), "secret1");
        return id;
    }

    /** From the app's start, opens the cart from the main menu and presses its checkout button. */
    private Intent fromCart() throws Exception {
        shadowOf(main).clickMenuItem(9);
        ProductCartActivity cart = start(ProductCartActivity.class, nextStarted(main));
        cart.findViewById(R.id.checkout_btn).performClick();
        // Returns the launched intent unchecked, because the target differs by user: guests get
        // GuestUserDetailsActivity and signed-in users get AddressActivity.
        return nextStarted(cart);
    }

    /**
     * Fills in one address and saves it. The state is chosen by its position in
     * R.array.state_list.
     */
    private static void address(AddAddressActivity a, String name, String city, String state) {
        ((EditText) a.findViewById(R.id.address_first_name)).setText(name);
        ((EditText) a.findViewById(R.id.address_last_name)).setText("Rao");
        ((EditText) a.findViewById(R.id.address1)).setText("1 Main St");
        ((EditText) a.findViewById(R.id.address_city)).setText(city);
        ((Spinner) a.findViewById(R.id.state_spinner)).setSelection(Arrays.asList(a.getResources().getStringArray(R.array.state_list)).indexOf(state));
        a.findViewById(R.id.add_address_btn).performClick();
    }

    private static CheckoutActivity checkout(Intent i) throws Exception {
        assertEquals(CheckoutActivity.class.getName(), i.getComponent().getClassName());
        CheckoutActivity c = start(CheckoutActivity.class, i);
        // Waits for the latest dialog to close before the caller reads the screen.
        settle();
        return c;
    }

    /** Logged in with a stored address and the given cart, through the address list to checkout. */
    private CheckoutActivity loggedInCheckout(int... idQty) throws Exception {
        cart(idQty);
        login();
        AddressActivity list = start(AddressActivity.class, fromCart());
        ListView lv = list.findViewById(R.id.address_list);
        // Selects the first stored address, the one login() created.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.select_address_btn).performClick();
        return checkout(nextStarted(list));
    }

    /**
     * IGST is always expected to be Rs 0, and CGST to equal SGST. In these tests, 30997 plus two
     * halves of 2790 gives 36577, with no shipping charge.
     */
    private static void assertTotals(Activity c, String sub, String tax, String ship, String total) {
        assertEquals(sub, text(c, R.id.sub_total_value));
        assertEquals("Rs 0", text(c, R.id.igst_value));
        assertEquals(tax, text(c, R.id.cgst_value));
        assertEquals(tax, text(c, R.id.sgst_value));
        assertEquals(ship, text(c, R.id.shipping_charge_value));
        assertEquals(total, text(c, R.id.total_basket_value));
    }

    /**
     * Reads the private orders map of the server object by reflection, keyed by order id; an
     * unknown id gives null.
     */
    private JSONObject order(int id) { return ReflectionHelpers.<Map<Integer, JSONObject>>getField(server, "orders").get(id); }

    /** Confirms, lets the payment stand-in answer, and hands its result back to checkout; returns the payment's fields. */
    @SuppressWarnings("unchecked")
    private static HashMap<String, String> pay(CheckoutActivity c) throws Exception {
        c.findViewById(R.id.confirm_btn).performClick();
        // A one-slot array lets the lambda both capture the latest start-for-result and test its
        // request code.
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (r[0] = shadowOf(c).getNextStartedActivityForResult()) != null && r[0].requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT);
        PaymentActivity p = start(PaymentActivity.class, r[0].intent);
        // button1 is the dialog's positive button. Its result code and intent are then passed back
        // to checkout, as onActivityResult would receive them.
        p.findViewById(android.R.id.button1).performClick();
        shadowOf(c).receiveResult(r[0].intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // The "payment" extra is the map of fields that checkout sent to payment.
        return (HashMap<String, String>) r[0].intent.getSerializableExtra("payment");
    }

    /** Opens order history as the menu does; returns its first row, or null. */
    private static View history() throws Exception {
        ListView lv = start(OrderHistoryActivity.class, new Intent(ctx(), OrderHistoryActivity.class)).findViewById(R.id.order_history_list);
        settle();
        // Returns null when no adapter was set, which is what happens for a guest and for an empty
        // history.
        return lv.getAdapter() == null ? null : lv.getAdapter().getView(0, null, lv);
    }

    private static void ok(AlertDialog d) { d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); }

    /** OK on the paid dialog runs ConfirmOrderTask; then OK on "Order Confirm!". */
    private static void confirm(AlertDialog paid) throws Exception {
        ok(paid);
        // String.valueOf turns a missing title into "null" instead of throwing.
        waitFor(() -> "Order Confirm!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ok(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void coupon(CheckoutActivity c, String code) throws Exception {
        ((EditText) c.findViewById(R.id.enter_coupon_et)).setText(code);
        c.findViewById(R.id.coupon_apply_btn).performClick();
        settle();
    }

    @Test
    public void guestCheckoutRefusesEmptyDetailsThenShowsServerTotals() throws Exception {
        // Products 101 and 102, with quantities 2 and 1.
        cart(101, 2, 102, 1);
        Intent i = fromCart();
        assertEquals(GuestUserDetailsActivity.class.getName(), i.getComponent().getClassName());
        GuestUserDetailsActivity g = start(GuestUserDetailsActivity.class, i);
        int[] ids = {R.id.et_fName, R.id.et_lName, R.id.et_email, R.id.et_mob};
        String[] missing = {"first name", "last name", "email", "mobile number"}, values = {"Ravi", "Kumar", "ravi@x.in", "9812345678"};
        // Each click on the incomplete form names the first missing field and opens nothing. That
        // field is then filled, so the next click reports the following one.
        for (int k = 0; k < 4; k++) {
            g.findViewById(R.id.continue_btn).performClick();
            assertEquals("Please enter " + missing[k], toast());
            assertNull(shadowOf(g).getNextStartedActivity());
            ((EditText) g.findViewById(ids[k])).setText(values[k]);
        }
        g.findViewById(R.id.continue_btn).performClick();
        AddAddressActivity bill = start(AddAddressActivity.class, nextStarted(g));
        // The billing address comes first; saving it starts a second add screen, flagged
        // IsShippedAddress, for the shipping address.
        address(bill, "Bill", "Jaipur", "Rajasthan");
        Intent next = nextStarted(bill);
        assertTrue(next.getBooleanExtra("IsShippedAddress", false));
        AddAddressActivity ship = start(AddAddressActivity.class, next);
        address(ship, "Ship", "Delhi", "Delhi");
        CheckoutActivity c = checkout(nextStarted(ship));
        // 2 × 8999 for product 101 plus 12999 for product 102 makes 30997.
        assertTotals(c, "Rs 30997", "Rs 2790", "Rs 0", "Rs 36577");
        // Checkout shows the shipping address, not the billing one.
        assertTrue(text(c, R.id.shipping_address_checkout).startsWith("Ship Rao\n1 Main St"));
        JSONObject o = order(1001);
        // The server records the guest order under customer_id 0, with the guest's contact details
        // and the shipping city.
        assertEquals(0, o.getInt("customer_id"));
        assertEquals("Ravi|ravi@x.in|9812345678|Delhi|1498|1485", o.getString("firstname") + "|" + o.getString("email") + "|"
                + o.getString("telephone") + "|" + o.getString("shipping_city") + "|" + o.getInt("payment_zone_id") + "|" + o.getInt("shipping_zone_id"));
    }

    @Test
    public void loggedInCheckoutListsStoredAddressesAddsOneAndSelects() throws Exception {
        cart(101, 2, 102, 1);
        int id = login();
        Intent i = fromCart();
        assertEquals(AddressActivity.class.getName(), i.getComponent().getClassName());
        AddressActivity list = start(AddressActivity.class, i);
        ListView lv = list.findViewById(R.id.address_list);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(((TextView) row.findViewById(R.id.address_details)).getText().toString().startsWith("Home Rao\n7 Hill Rd"));
        // In this flow, the address row hides its edit button.
        assertEquals(View.GONE, row.findViewById(R.id.edit_address_btn).getVisibility());

        list.findViewById(R.id.add_new_address_btn).performClick();
        AddAddressActivity add = start(AddAddressActivity.class, nextStarted(list));
        address(add, "Office", "Mumbai", "Maharashtra");
        // Saving a new address here goes straight on, flagged as the shipping address, and adds it
        // to the local store, making two.
        Intent delivery = nextStarted(add);
        assertEquals("Your address has been added.", toast());
        assertTrue(delivery.getBooleanExtra("IsShippedAddress", false));
        assertEquals(2, store.getAddresses(ctx(), id).size());

        // Restarting the list with the same intent shows both addresses; index 1 is the new one.
        list = start(AddressActivity.class, i);
        lv = list.findViewById(R.id.address_list);
        assertEquals(2, lv.getAdapter().getCount());
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.select_address_btn).performClick();
        CheckoutActivity c = checkout(nextStarted(list));
        assertTotals(c, "Rs 30997", "Rs 2790", "Rs 0", "Rs 36577");
        assertTrue(text(c, R.id.shipping_address_checkout).startsWith("Office Rao\n1 Main St"));
        // The order is recorded under the signed-in customer's id.
        assertEquals(id, order(1001).getInt("customer_id"));
        assertEquals("Mumbai", order(1001).getString("shipping_city"));
    }

    @Test
    public void couponPaymentAndConfirmClearCartAndShowInHistory() throws Exception {
        CheckoutActivity c = loggedInCheckout(101, 2, 102, 1);
        // The check button reveals the coupon field.
        c.findViewById(R.id.apply_coupon_check_btn).performClick();
        assertEquals(View.VISIBLE, c.findViewById(R.id.enter_coupon_layout).getVisibility());
        c.findViewById(R.id.coupon_apply_btn).performClick();
        assertEquals("Please enter coupon code", toast());
        coupon(c, "BOGUS");
        assertEquals("Coupon is either invalid, expired or reached its usage limit!", toast());
        // A refused coupon leaves the total unchanged.
        assertEquals("Rs 36577", text(c, R.id.total_basket_value));
        coupon(c, "SAVE10");
        assertEquals("Rs 3100", text(c, R.id.discount_value));
        // The discount of 3100 is taken off 36577, giving 33477, which is now shown with a ".0"
        // suffix.
        assertEquals("Rs 33477.0", text(c, R.id.total_basket_value));

        HashMap<String, String> payment = pay(c);
        // The amount sent to payment is the discounted total, together with the user's details and
        // the first product's name.
        assertEquals("33477.0", payment.get("amount"));
        assertEquals("Asha|asha@x.in|9876543210|Nova X1 Smartphone", payment.get("firstName") + "|" + payment.get("email") + "|"
                + payment.get("phone") + "|" + payment.get("productInfo"));
        // Only the hash's length is checked, not its value.
        assertEquals(128, payment.get("hash").length());
        // A failed payment shows a toast and leaves order 1001 Pending.
        assertEquals("Payment unsuccessful. Please try again or choose different Payment option.", toast());
        assertEquals("Pending", order(1001).getString("order_status"));

        PayUmoneyFlowManager.setTestPaymentSuccessful(true);
        pay(c);
        // A successful payment shows a dialog whose message starts with the returned payment data.
        AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(paid).getMessage().toString().startsWith("Payu's Data : "));
        confirm(paid);
        // After confirming, checkout's progress dialog is closed, the local cart is emptied and
        // the main screen is opened.
        assertFalse(((android.app.Dialog) ReflectionHelpers.getField(c, "progressDialog")).isShowing());
        waitFor(() -> store.getTempBucket(ctx()).isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted(c).getComponent().getClassName());

        View row = history();
        int[] ids = {R.id.order_id_value, R.id.status_value, R.id.date_added_value, R.id.product_count_value, R.id.customer_value, R.id.total_value};
        StringBuilder shown = new StringBuilder();
        for (int v : ids) shown.append(((TextView) row.findViewById(v)).getText()).append('|');
        // The history row shows #1001 as Processing, with today's date, 2 product lines (though 3
        // units were bought), the first name, and the total without decimals.
        assertEquals("#1001|Processing|" + new SimpleDateFormat("dd MMM, yyyy").format(new Date()) + "|2|Asha|Rs: 33477|", shown.toString());
    }

    @Test
    public void orderHistoryRefusesGuestThenSaysNoneYet() throws Exception {
        main = launch();
        // A guest gets no list and a prompt to sign in. Once signed in, an empty history gets its
        // own message.
        assertNull(history());
        assertEquals("Please log in to see your orders.", toast());
        login();
        assertNull(history());
        assertEquals("No order history!", toast());
    }

    @Test
    public void toJsonStringNumbersCartLines() {
        // Each line becomes an entry keyed by its position as a string, holding product id mapped
        // to quantity; an empty list gives "{}".
        assertEquals("{\"0\":{\"101\":2},\"1\":{\"102\":1}}", api.toJsonString(items(101, 2, 102, 1)));
        assertEquals("{}", api.toJsonString(new ArrayList<>()));
    }
}
