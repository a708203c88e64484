/*
 * Drives the contact, feedback, pre-owned product and special offers screens through Robolectric,
 * starting from the home screen that ShopTestBase launches and following the intent each tap
 * starts. The helpers work as a chain. open taps a view, checks which activity the started intent
 * names, and builds that activity from the intent. press fills text fields, clicks a button and
 * returns the newest toast, so each validation message is read right after the click that caused
 * it. Field text stays on an activity between presses, so each press in a sequence adds one more
 * filled field. A logged-in state is made by registering a user and saving the returned profile
 * locally before a screen is reopened.
 */
package com.galredex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.galredex.activity.*;
import com.galredex.api.ApiRequests;
import com.galredex.database.LocalDataStore;
import com.galredex.product.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactFeedbackTest extends ShopTestBase {

    /**
     * Clicks tap and takes the intent that from started in response. The test fails unless that
     * intent names cls. It then runs the full create-start-resume lifecycle with the same intent,
     * so its extras reach the new screen.
     */
    private static <T extends Activity> T open(Activity from, View tap, Class<T> cls) throws Exception {
        tap.performClick();
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Fills the fields (id, text pairs), presses the button and returns the latest toast. */
    private static String press(Activity a, int button, Object... idText) {
        // Arguments alternate a view id and its text. An odd count throws
        // ArrayIndexOutOfBoundsException on the last id, and no arguments means only the click
        // happens. Text is set before the click so the click handler sees it.
        for (int i = 0; i < idText.length; i += 2) ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        a.findViewById(button).performClick();
        // If the click shows no toast, the earlier toast's text comes back. For that reason the
        // success paths below wait on another signal instead of trusting this value.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the decor view so one view-based reader serves both list rows and whole
     * screens.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Registers a user through ApiRequests and saves the returned userDetails with the password.
     * Screens opened after this call behave as logged in, for example by showing feedback_layout.
     */
    private static void login(Activity a) throws Exception {
        JSONObject r = new JSONObject(new ApiRequests().createUser("Mira", "Rao", "mira@shop.in", "mira", "secret", "9876543210"));
        new LocalDataStore().saveProfile(a, r.getString("userDetails"), "secret");
    }

    @Test
    public void contactAndCallBackFormsValidateAndCloseOnSuccessAndMapShowsMarker() throws Exception {
        MainActivity main = launch();
        ContactActivity contact = open(main, main.findViewById(R.id.contact_title), ContactActivity.class);
        ContactFormActivity form = open(contact, contact.findViewById(R.id.user_contact_us), ContactFormActivity.class);
        // Each assertion fills one more field, so the messages show the order of the checks: name,
        // email present, email format, then enquiry.
        assertEquals("Please enter name.", press(form, R.id.submit_btn));
        assertEquals("Please enter email.", press(form, R.id.submit_btn, R.id.c_full_name, "Mira"));
        assertEquals("Please enter your valid email.", press(form, R.id.submit_btn, R.id.c_email, "mira@"));
        assertEquals("Please enter your enquiry.", press(form, R.id.submit_btn, R.id.c_email, "mira@shop.in"));
        // A valid form finishes on its own after sending, so the test waits for isFinishing before
        // reading the confirmation. The confirmation echoes the entered name and email.
        press(form, R.id.submit_btn, R.id.c_enquiry, "Do you deliver to Pune?");
        waitFor(form::isFinishing);
        assertEquals("Thank you, Mira. Your enquiry has been sent; we will reply to mira@shop.in.", ShadowToast.getTextOfLatestToast());

        // The same form activity handles call-back requests when opened from user_call_u. Here the
        // email field is hidden and a mobile number is required, checked for length: 98765 is
        // refused and 9876543210 passes.
        ContactFormActivity call = open(contact, contact.findViewById(R.id.user_call_u), ContactFormActivity.class);
        assertEquals(View.GONE, call.findViewById(R.id.c_email).getVisibility());
        assertEquals("Please enter your mobile.", press(call, R.id.submit_btn, R.id.c_full_name, "Ravi"));
        assertEquals("Mobile number should be 10 numbers.", press(call, R.id.submit_btn, R.id.c_phone, "98765"));
        press(call, R.id.submit_btn, R.id.c_phone, "9876543210");
        waitFor(call::isFinishing);
        assertEquals("Thank you, Ravi. We will call you at 9876543210 shortly.", ShadowToast.getTextOfLatestToast());

        // The map view is checked through its text. The text reports the marker title and
        // position, and a camera centred on the same point at zoom 8.
        LocationMapsActivity map = open(contact, contact.findViewById(R.id.map_btn), LocationMapsActivity.class);
        assertEquals("Marker: STRIDE SHOP at 26.8469616, 80.9431527\nCamera: 26.8469616, 80.9431527 zoom 8.0\n", text(map, R.id.map));
    }

    @Test
    public void feedbackListsServerFeedbackAndOnlyLoggedInUserSubmits() throws Exception {
        MainActivity main = launch();
        View entry = main.findViewById(R.id.feedback_title);
        // Opened before login, the screen lists the two server feedback entries but keeps the
        // submit area hidden.
        FeedbackActivity guest = open(main, entry, FeedbackActivity.class);
        ListView list = guest.findViewById(R.id.feedback_list);
        // The adapter is only set once the feedback list has arrived, so the count is read after
        // waiting for it.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi", text(row, R.id.feedback_user_name));
        assertEquals("Good prices on kitchen items.", text(row, R.id.feedback_details));
        assertEquals(View.GONE, guest.findViewById(R.id.feedback_layout).getVisibility());

        login(main);
        // After login, the same entry view is tapped again, and the new activity instance shows
        // the submit area.
        FeedbackActivity user = open(main, entry, FeedbackActivity.class);
        assertEquals(View.VISIBLE, user.findViewById(R.id.feedback_layout).getVisibility());
        assertEquals("Please enter feedback.", press(user, R.id.feedback_submit_btn));
        press(user, R.id.feedback_submit_btn, R.id.feedback_et, "Fast checkout.");
        // A successful send clears the input field. That cleared field is the signal awaited
        // before checking the toast, which is addressed to the logged-in first name.
        waitFor(() -> text(user, R.id.feedback_et).isEmpty());
        assertEquals("Thank you for your feedback, Mira!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void preOwnedGridOpensDetailInPreOwnedMode() throws Exception {
        MainActivity main = launch();
        // For a guest the grid shows three cells and no add button.
        PreOnwedProductActivity grid = open(main, main.findViewById(R.id.pre_owned_products_title), PreOnwedProductActivity.class);
        GridView g = grid.findViewById(R.id.p_grid);
        waitFor(() -> g.getAdapter() != null);
        assertEquals(3, g.getAdapter().getCount());
        assertEquals(View.GONE, grid.findViewById(R.id.add_pre_owned_product_btn).getVisibility());
        View cell = g.getAdapter().getView(0, null, g);
        assertEquals("Used Nova X1 Smartphone", text(cell, R.id.p_title));
        assertEquals("Rs 4500", text(cell, R.id.p_price));
        // Tapping a cell's image opens the detail screen with isPreOwned set. That flag hides the
        // details, options, wish-list and compare controls and shows the pre-owned layout with the
        // product's description.
        ProductDescriptionActivity detail = open(grid, cell.findViewById(R.id.product_img), ProductDescriptionActivity.class);
        assertTrue(detail.getIntent().getBooleanExtra("isPreOwned", false));
        for (int id : new int[] {R.id.product_details, R.id.opts_btn, R.id.add_to_wish_list, R.id.see_compare_product})
            assertEquals("" + id, View.GONE, detail.findViewById(id).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.add_pre_owned_product_layout).getVisibility());
        assertEquals("One year old, with charger and box.", text(detail, R.id.p_discription));
    }

    @Test
    public void loggedInUserPostsPreOwnedProductAfterValidation() throws Exception {
        MainActivity main = launch();
        login(main);
        PreOnwedProductActivity grid = open(main, main.findViewById(R.id.pre_owned_products_title), PreOnwedProductActivity.class);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.add_pre_owned_product_btn).getVisibility());
        PreOnwedProductPostActivity post = open(grid, grid.findViewById(R.id.add_pre_owned_product_btn), PreOnwedProductPostActivity.class);
        // On the post screen the submit button carries the id update_pwd_btn. Validation asks for
        // title, then price, then description.
        int b = R.id.update_pwd_btn;
        assertEquals("Please enter product title", press(post, b));
        assertEquals("Please enter product price", press(post, b, R.id.et_product_title, "Old Bicycle"));
        assertEquals("Please enter product description", press(post, b, R.id.et_product_price, "2500"));
        press(post, b, R.id.et_product_description, "Two gears, new tyres.");
        // Success is detected by the toast text itself, and after it the title field is cleared.
        waitFor(() -> "Product posted successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(post, R.id.et_product_title));
    }

    @Test
    public void specialOffersScreenOpensAndUpCloses() {
        // Built directly rather than through the home screen. The action bar title reads Product
        // while the first content child shows Special Offers. Clicking the home (Up) menu item
        // finishes the activity.
        SpecialOffersActivity offers = Robolectric.buildActivity(SpecialOffersActivity.class).setup().get();
        assertEquals("Product", offers.getActionBar().getTitle());
        assertEquals("Special Offers", ((TextView) ((android.view.ViewGroup) offers.findViewById(android.R.id.content)).getChildAt(0)).getText());
        shadowOf(offers).clickMenuItem(android.R.id.home);
        assertTrue(offers.isFinishing());
    }
}
