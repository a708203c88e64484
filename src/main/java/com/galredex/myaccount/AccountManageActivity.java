/*
 * My Account hub screen: each button opens a related screen (profile, password change, addresses,
 * wish list) or subscribes the stored email to the newsletter. onCreate sets the layout and the
 * tracker screen name, then setupViews sets up the action bar, loads the "MyPref" preferences,
 * builds the shared progress dialog and registers this activity as the click listener for every
 * button. onClick routes by view ID. The subscription runs in SubscribeTask, which shows the
 * dialog, calls the API off the main thread and reports the server's message as a toast. The
 * password button is hidden for accounts flagged as social users.
 */
package com.galredex.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.address.AddressActivity;
import com.galredex.api.ApiRequests;
import com.galredex.product.ProductWishListActivity;
import com.galredex.util.AppUtils;

import org.json.JSONObject;

public class AccountManageActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog progressDialog = null;

    private SharedPreferences prefs = null;



    private void setupViews(){

        setupActionBar();

        // Must be loaded before the SocialUser check below and before SubscribeTask reads Email.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..."); // Setting Message
        progressDialog.setIndeterminate(false);
        // Back may dismiss the dialog, but that does not stop a SubscribeTask that is already
        // running.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        Button profileBtn = (Button)findViewById(R.id.et_account_btn);
        profileBtn.setOnClickListener(this);

        Button passwordBtn = (Button)findViewById(R.id.change_password_btn);
        // When SocialUser is true the password button is GONE and takes no layout space; the
        // default of false keeps it visible.
        if(prefs.getBoolean("SocialUser", false)) {
            passwordBtn.setVisibility(View.GONE);
        }else{
            passwordBtn.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the button is hidden; a GONE button receives no taps.
        passwordBtn.setOnClickListener(this);

        Button adrsBtn = (Button)findViewById(R.id.address_modify_btn);
        adrsBtn.setOnClickListener(this);

        Button wishListBtn = (Button)findViewById(R.id.wish_list_btn);
        wishListBtn.setOnClickListener(this);

        Button subscribeBtn = (Button)findViewById(R.id.subscribe_btn);
        subscribeBtn.setOnClickListener(this);

    }


    /* Action bar methods */
    public void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("My Account");

        actionBar.setIcon(R.drawable.ic_launcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_manage);
        SugamApplication.tracker.setScreenName("My Account Screen");
        setupViews();
    }

    @Override
    public void onClick(View v) {
        // IDs not listed fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.et_account_btn:
                Intent myAccIntent = new Intent(getApplicationContext(), MyProfileActivity.class);
                // With CLEAR_TOP, if the target screen is already in the back stack, every screen
                // above it is closed rather than a second copy being stacked; the other navigation
                // cases below use the same flag.
                myAccIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myAccIntent);
                break;
            case R.id.change_password_btn:
                Intent passwordIntent = new Intent(getApplicationContext(), AccountChangeActivity.class);
                passwordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(passwordIntent);
                break;
            case R.id.address_modify_btn:
                Intent adrsIntent = new Intent(getApplicationContext(), AddressActivity.class);
                adrsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(adrsIntent);
                break;
            case R.id.wish_list_btn:

                Intent i = new Intent(getApplicationContext(), ProductWishListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.subscribe_btn:
                // Subscribes straight away with no confirmation; SubscribeDialogClickListener
                // starts the same task from a dialog.
                new SubscribeTask().execute();
                break;
        }
    }


    /**
     * Package-private, which lets SubscribeDialogClickListener in this package create it with
     * activity.new.
     */
    class SubscribeTask extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {
            ApiRequests apiRequests = new ApiRequests();
            // Sends the stored Email, or an empty string if none is stored.
            return apiRequests.subscribeNewsletter(prefs.getString("Email", ""));
        }

        @Override
        protected void onPostExecute(String result){
            try{
                // Parses the same way as the password screen: a null response or one of 5
                // characters or fewer is a failure.
                if(result != null && result.length()>5){
                    JSONObject jsonObject = new JSONObject(result);
                    // Checks the "error" key first, then a status of "error" with a message, then
                    // any message; each case only shows a toast, with no saved state, and the
                    // screen stays open.
                    if(jsonObject.has("error")){
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("error"));
                    }else if(jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("error") && jsonObject.has("message")){
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("message"));
                    }else if(jsonObject.has("message")){
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("message"));
                    }else{
                        AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
                    }
                }else {
                    AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            progressDialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsumed = false;

        // The up arrow finishes the screen; other items use the default handling.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();

                isConsumed = true;

                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }
}
