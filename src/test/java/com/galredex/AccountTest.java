/*
 * Robolectric tests for sign-in, social sign-in, registration, account editing, password change,
 * sign-out and the address book. Each test drives activities through their widgets, then checks
 * toasts, the next started intent and the "MyPref" preferences. Small helpers chain into flows:
 * register creates the account through ApiRequests, login fills in and submits the login screen,
 * next checks which activity is launched, and loggedIn combines them into a signed-in main screen.
 * Results are also read back through LocalDataStore or the server API.
 */
package com.galredex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.facebook.login.LoginManager;
import com.galredex.address.*;
import com.galredex.api.ApiRequests;
import com.galredex.database.LocalDataStore;
import com.galredex.myaccount.*;
import com.galredex.util.AppUtils;
import com.google.android.gms.plus.Plus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestBase {
    /**
     * The email and password that most tests register and then sign in with.
     */
    static final String E = "asha@example.com", P = "secret1";

    /**
     * Clears the accounts set with setTestAccount after every test, so a social account from one
     * test cannot answer a later sign-in.
     */
    @After
    public void noAccounts() { LoginManager.clearTestAccount(); Plus.clearTestAccount(); }

    static Context app() { return RuntimeEnvironment.getApplication(); }
    /**
     * Mode 0 is Context.MODE_PRIVATE. The screens keep login state and the profile under this
     * name, and the assertions read them back from here.
     */
    static SharedPreferences prefs() { return app().getSharedPreferences("MyPref", 0); }
    /**
     * setup() takes the activity through create, start and resume, so its views and menu exist
     * when the helper returns.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }
    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }
    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    /**
     * Hands waitFor the check that the newest toast reads s. Calling equals on s means a null
     * toast text gives false instead of throwing.
     */
    static void toast(String s) throws Exception { waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast())); }
    /**
     * Creates the account on the server directly, with no screen involved and always the same
     * mobile number. The two empty arguments are passed through as given.
     */
    static void register(String name, String email, String pwd) { new ApiRequests().createUser(name, "", email, "", pwd, "9876543210"); }

    /** Each step: type text into field id (0: none), press the button, expect the toast. */
    static void steps(Activity a, int button, Object... s) throws Exception {
        // Takes the arguments three at a time, so their count must be a multiple of three or the
        // last step throws ArrayIndexOutOfBoundsException. A field id of 0 skips typing, so fields
        // keep earlier text and later steps build on earlier ones.
        for (int i = 0; i < s.length; i += 3) {
            if ((int) s[i] != 0) type(a, (int) s[i], (String) s[i + 1]);
            a.findViewById(button).performClick();
            toast((String) s[i + 2]);
        }
    }

    static Intent next(Activity a, Class<?> c) throws Exception {
        // Fails unless the next activity launched by the code under test is c. Returns the intent
        // so the caller can start that activity.
        Intent i = nextStarted(a);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static Intent menu(Activity a, int item, Class<?> c) throws Exception {
        // Clicks the options menu item with that id on the shadow, as a user tap would.
        shadowOf(a).clickMenuItem(item);
        return next(a, c);
    }

    static LoginActivity login(Intent i, String email, String pwd) {
        LoginActivity l = start(LoginActivity.class, i);
        type(l, R.id.et_email, email);
        type(l, R.id.et_password, pwd);
        // Only submits the form. Whether sign-in worked is read afterwards from the next started
        // intent or from a toast.
        l.findViewById(R.id.user_login_btn).performClick();
        return l;
    }

    /** The login screen as the main screen's menu opens it, from the app's start. */
    static Intent loginIntent() throws Exception { return menu(launch(), 1, LoginActivity.class); }

    static MainActivity loggedIn() throws Exception {
        register("Asha", E, P);
        // Signs in through the launch menu, then starts the main screen with the intent that login
        // produced, so its menu is built for a signed-in user.
        return start(MainActivity.class, next(login(loginIntent(), E, P), MainActivity.class));
    }

    static LoginActivity social(int button) throws Exception {
        // Opens a fresh login screen the way the launch menu does, then presses the given social
        // button.
        LoginActivity l = start(LoginActivity.class, loginIntent());
        l.findViewById(button).performClick();
        return l;
    }

    @Test
    public void loginStoresProfileAndShowsAccountMenu() throws Exception {
        register("Asha", E, P);
        LoginActivity l = login(loginIntent(), E, P);
        Intent home = next(l, MainActivity.class);
        // The home intent must carry the "Splash" extra as true, and the login screen must close
        // itself.
        assertTrue(home.getBooleanExtra("Splash", false) && l.isFinishing());
        SharedPreferences p = prefs();
        assertTrue(p.getBoolean("isLogin", false));
        assertEquals("Asha", p.getString("FirstName", null));
        // The stored profile comes back as an Order whose order number, status and payment method
        // hold the first name, the email and the mobile number.
        com.galredex.model.Order row = new LocalDataStore().getProfile(app(), p.getInt("CustomerId", 0));
        assertEquals("Asha " + E + " 9876543210", row.getOrderNumber() + " " + row.getStatus() + " " + row.getPaymentMethod());
        Menu m = shadowOf(start(MainActivity.class, home)).getOptionsMenu();
        String[] want = {"Asha", "Sign Out", "My Address", "My Orders"};
        // Menu ids 1, 4, 5 and 7 carry the signed-in titles; item 1 shows the first name instead
        // of a fixed label.
        int[] ids = {1, 4, 5, 7};
        for (int i = 0; i < 4; i++) assertEquals(want[i], m.findItem(ids[i]).getTitle().toString());
    }

    @Test
    public void loginRefusesEmptyAndWrongPasswordAndForgotPasswordShowsServerMessage() throws Exception {
        register("Asha", E, P);
        LoginActivity l = start(LoginActivity.class, loginIntent());
        int go = R.id.user_login_btn, forgot = R.id.forgot_password_link;
        // A click with nothing typed shows the message for the first missing field; the forgot
        // link has its own wording.
        steps(l, go, 0, null, "Please enter your email");
        steps(l, forgot, 0, null, "Please enter your email / User Name");
        // Once the email is typed the password is still empty, so the next click asks for it. The
        // wrong password then gets the server's refusal.
        steps(l, go, R.id.et_email, E, "Please enter your password",
                R.id.et_password, "wrong", "No match for E-Mail Address and/or Password.");
        // A refused sign-in neither closes the screen nor sets isLogin.
        assertFalse(l.isFinishing() || prefs().getBoolean("isLogin", false));
        // The registered email typed in the earlier step is still in its field, so the first
        // forgot click sends the reminder. An unknown email then gets the not-found message.
        steps(l, forgot, 0, null, "A password reminder has been sent to " + E + ".",
                R.id.et_email, "nobody@example.com", "The E-Mail Address was not found in our records, please try again!");
        assertNull(shadowOf(l).getNextStartedActivity());
    }

    @Test
    public void socialLoginWithoutAccountOrValidEmailSendsNothing() throws Exception {
        LoginActivity l = social(R.id.fb_login_btn);
        // Keeps a reference to the dialog showing now. Pressing both social buttons without an
        // account, then Facebook with an invalid email, must not show a newer dialog.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        l.findViewById(R.id.gp_login_btn).performClick();
        LoginManager.setTestAccount("Ravi", "not-an-email", "fb12345");
        l.findViewById(R.id.fb_login_btn).performClick();
        // Idles the main looper three times so callbacks posted by the clicks run before the
        // checks.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(l).getNextStartedActivity());
        assertFalse(l.isFinishing());
        // isValidEmail refuses null and "not-an-email" but accepts an ordinary address.
        assertFalse(AppUtils.isValidEmail(null, app()) || AppUtils.isValidEmail("not-an-email", app()));
        assertTrue(AppUtils.isValidEmail("ravi@example.com", app()));
    }

    @Test
    public void facebookKnownAccountLogsInAsSocialUserWithoutPasswordChange() throws Exception {
        // The account's id doubles as its password. Registering with it lets the Facebook sign-in
        // match the stored account.
        register("Ravi", "ravi@example.com", "fb12345");
        LoginManager.setTestAccount("Ravi", "ravi@example.com", "fb12345");
        LoginActivity l = social(R.id.fb_login_btn);
        MainActivity main = start(MainActivity.class, next(l, MainActivity.class));
        assertTrue(prefs().getBoolean("SocialUser", false) && prefs().getBoolean("isLogin", false));
        assertEquals("Ravi", prefs().getString("FirstName", null));
        // For a social user, the account screen hides the change-password button.
        assertEquals(View.GONE, start(AccountManageActivity.class, menu(main, 1, AccountManageActivity.class)).findViewById(R.id.change_password_btn).getVisibility());
    }

    @Test
    public void googleUnknownAccountOpensFilledRegistrationThenLogsIn() throws Exception {
        Plus.setTestAccount("Mira", "mira@example.com", "gp98765");
        // An unknown Google account opens registration with UType true, plus the account's email,
        // its id as the password, and its name as extras.
        Intent r = next(social(R.id.gp_login_btn), RegistrationActivity.class);
        assertTrue(r.getBooleanExtra("UType", false));
        assertEquals("mira@example.com gp98765 Mira", r.getStringExtra("Email") + " " + r.getStringExtra("Pwd") + " " + r.getStringExtra("FName"));
        RegistrationActivity reg = start(RegistrationActivity.class, r);
        assertEquals("Mira mira@example.com", text(reg, R.id.et_fName) + " " + text(reg, R.id.et_email));
        // The email and password fields are filled from the extras and disabled, so only the
        // mobile number is left to type.
        assertFalse(reg.findViewById(R.id.et_email).isEnabled() || reg.findViewById(R.id.et_password).isEnabled());
        type(reg, R.id.et_mob, "9000000001");
        reg.findViewById(R.id.user_sign_btn).performClick();
        next(reg, MainActivity.class);
        // Clearing the preferences signs the app out. The second Google sign-in then finds the
        // account created above and goes straight to the main screen.
        prefs().edit().clear().commit();
        next(social(R.id.gp_login_btn), MainActivity.class);
        assertEquals("mira@example.com", prefs().getString("Email", null));
    }

    @Test
    public void registrationValidatesRefusesDuplicateEmailAndRegisters() throws Exception {
        register("Asha", E, P);
        LoginActivity l = start(LoginActivity.class, loginIntent());
        l.findViewById(R.id.sign_up_link).performClick();
        RegistrationActivity r = start(RegistrationActivity.class, next(l, RegistrationActivity.class));
        // Each step fills one more field and keeps the rest, so the toasts give the order of the
        // checks. "abc" has 3 characters, under the 4-character minimum. The last step fails only
        // because register already used E.
        steps(r, R.id.user_sign_btn, 0, null, "Please enter full name.",
                R.id.et_fName, "Ravi", "Please enter your email.",
                R.id.et_email, E, "Please enter your user name.",
                R.id.et_password, "abc", "Password must be between 4 and 25 characters!",
                R.id.et_password, "secret2", "Please enter your mobile number.",
                R.id.et_mob, "9000000002", "E-Mail Address is already registered!");
        // A refused registration must not sign in.
        assertFalse(prefs().getBoolean("isLogin", false));
        // Only the email changes; the other fields keep the values typed above, so the retry
        // passes every check.
        type(r, R.id.et_email, "ravi@example.com");
        r.findViewById(R.id.user_sign_btn).performClick();
        next(r, MainActivity.class);
        // A successful registration closes the screen and signs in with the new email.
        assertTrue(r.isFinishing() && prefs().getBoolean("isLogin", false));
        assertEquals("ravi@example.com", prefs().getString("Email", null));
    }

    @Test
    public void myAccountEditsProfileAndSubscribesNewsletter() throws Exception {
        // A user who signed in with a password sees the change-password button, unlike a social
        // user.
        AccountManageActivity acc = start(AccountManageActivity.class, menu(loggedIn(), 1, AccountManageActivity.class));
        assertEquals(View.VISIBLE, acc.findViewById(R.id.change_password_btn).getVisibility());
        acc.findViewById(R.id.et_account_btn).performClick();
        MyProfileActivity p = start(MyProfileActivity.class, next(acc, MyProfileActivity.class));
        // The profile screen opens filled with the name, email and mobile number given at
        // registration.
        assertEquals("Asha " + E + " 9876543210", text(p, R.id.et_fName) + " " + text(p, R.id.et_email) + " " + text(p, R.id.et_mob));
        // An empty name is refused. A new name is saved, closes the screen and replaces FirstName
        // in the preferences.
        steps(p, R.id.save_btn, R.id.et_fName, "", "Please enter full name.",
                R.id.et_fName, "Asha K", "Your account has been updated.");
        assertTrue(p.isFinishing());
        assertEquals("Asha K", prefs().getString("FirstName", null));
        // Subscribing uses the signed-in email, which the toast repeats.
        steps(acc, R.id.subscribe_btn, 0, null, E + " is now subscribed to our newsletter.");
    }

    @Test
    public void changePasswordRulesThenChanges() throws Exception {
        AccountManageActivity acc = start(AccountManageActivity.class, menu(loggedIn(), 1, AccountManageActivity.class));
        acc.findViewById(R.id.change_password_btn).performClick();
        AccountChangeActivity c = start(AccountChangeActivity.class, next(acc, AccountChangeActivity.class));
        int n = R.id.et_new_pwd, f = R.id.et_confirm_pwd;
        // This rule allows 4 to 20 characters, narrower than registration's 25. "abc" has 3
        // characters and the run of letters up to "u" has 21, so both are refused.
        String len = "Password must be between 4 and 20 characters!";
        // After a valid new password, the confirm field is checked: first empty, then mismatched,
        // then matching.
        steps(c, R.id.update_pwd_btn, 0, null, "Please enter new password",
                n, "abc", len, n, "abcdefghijklmnopqrstu", len,
                n, "newpass1", "Please enter confirm password",
                f, "newpass2", "Password confirmation does not match password!",
                f, "newpass1", "Success: your password has been changed.");
        assertTrue(c.isFinishing());
        // The change reaches the server: signing in with the new password returns userDetails.
        assertTrue(new ApiRequests().login(E, "newpass1").contains("userDetails"));
    }

    @Test
    public void signOutClearsLoginAndOpensLogin() throws Exception {
        MainActivity main = loggedIn();
        menu(main, 4, LoginActivity.class);
        // Signing out closes the main screen and opens login.
        assertTrue(main.isFinishing());
        // The default is true, so this check passes only if isLogin is stored as false, not if it
        // is simply removed.
        assertFalse(prefs().getBoolean("isLogin", true));
        // A fresh main screen has no item 4, and item 1 goes back to the "My Account" label.
        Menu m = shadowOf(start(MainActivity.class, new Intent(app(), MainActivity.class))).getOptionsMenu();
        assertNull(m.findItem(4));
        assertEquals("My Account", m.findItem(1).getTitle().toString());
    }

    @Test
    public void myAddressesListAddEditRemove() throws Exception {
        Intent list = menu(loggedIn(), 5, AddressActivity.class);
        Activity empty = start(AddressActivity.class, list);
        // With no addresses, the list sends the user straight to the add screen and closes itself.
        Activity add = start(AddAddressActivity.class, next(empty, AddAddressActivity.class));
        assertTrue(empty.isFinishing());
        type(add, R.id.address_first_name, "Asha");
        type(add, R.id.address_last_name, "Rao");
        type(add, R.id.address1, "12 Mall Road");
        type(add, R.id.address_city, "Lucknow");
        // Every text field is filled but no state is chosen, so the add is refused.
        steps(add, R.id.add_address_btn, 0, null, "Please select state.");
        ((Spinner) add.findViewById(R.id.state_spinner)).setSelection(2);
        // Spinner position 2 is the state that the row below shows as Assam.
        steps(add, R.id.add_address_btn, 0, null, "Your address has been added.");
        assertTrue(add.isFinishing());
        ActivityController<AddressActivity> c =
                Robolectric.buildActivity(AddressActivity.class, list).setup();
        // A row shows the name, the street, the city, and then the state followed by India, each
        // on its own line.
        View row = row(c.get(), "Asha Rao\n12 Mall Road\nLucknow\nAssam India");
        row.findViewById(R.id.edit_address_btn).performClick();
        Intent edit = next(c.get(), AddAddressActivity.class);
        // Editing passes IsEdit as true along with an Address extra. The add screen opens with its
        // fields and state filled and its button relabelled.
        assertTrue(edit.getBooleanExtra("IsEdit", false));
        Activity e = start(AddAddressActivity.class, edit);
        assertEquals("Asha Rao Update Address", text(e, R.id.address_first_name) + " " + text(e, R.id.address_last_name) + " " + text(e, R.id.add_address_btn));
        assertEquals("Assam", ((Spinner) e.findViewById(R.id.state_spinner)).getSelectedItem());
        steps(e, R.id.add_address_btn, R.id.address_city, "Kanpur", "Your address has been updated.");
        // Pausing and resuming reloads the list, which then shows the edited city.
        c.pause().resume();
        row = row(c.get(), "Asha Rao\n12 Mall Road\nKanpur\nAssam India");
        row.findViewById(R.id.remove_address_btn).performClick();
        toast("Address removed successfully.");
        // Removal empties the local store for this customer, and the list forwards to the add
        // screen again.
        assertTrue(new LocalDataStore().getAddresses(app(), prefs().getInt("CustomerId", 0)).isEmpty());
        next(c.get(), AddAddressActivity.class);

        // IsEdit stays true without the Address extra, so the screen opens blank and the save
        // counts as an add.
        edit.removeExtra("Address");
        Activity blank = start(AddAddressActivity.class, edit);
        for (int id : new int[] {R.id.address_first_name, R.id.address_last_name, R.id.address1, R.id.address_city}) type(blank, id, "Asha");
        ((Spinner) blank.findViewById(R.id.state_spinner)).setSelection(2);
        steps(blank, R.id.add_address_btn, 0, null, "Your address has been added.");
    }

    /** The only row of the address list, checked against its text. */
    static View row(Activity a, String shown) {
        ListView l = a.findViewById(R.id.address_list);
        assertEquals(1, l.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row.
        View v = l.getAdapter().getView(0, null, l);
        assertEquals(shown, ((TextView) v.findViewById(R.id.address_details)).getText().toString());
        return v;
    }
}
