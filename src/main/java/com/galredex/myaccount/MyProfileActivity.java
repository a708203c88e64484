/*
 * Lets a signed-in customer edit their name, email and mobile number. initViews fills the form
 * from the profile that LocalDataStore holds for the CustomerId stored in the MyPref preferences.
 * Save checks that no field is empty and then runs UpdateProfileTask, which sends the values with
 * that id. A reply carrying userDetails is saved back through LocalDataStore and the screen
 * closes. For accounts flagged SocialUser at login, the email row is hidden.
 */
package com.galredex.myaccount;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiRequests;
import com.galredex.database.LocalDataStore;
import com.galredex.model.Order;
import com.galredex.util.AppUtils;

import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {

  private EditText nameField;
  private EditText emailField;
  private EditText mobileField;

  /**
   * Shown while UpdateProfileTask runs and dismissed at the end of its result handler on every
   * path.
   */
  private ProgressDialog progressDialog = null;
  /**
   * Assigned in initViews and read again by the task for the CustomerId. That id defaults to 0
   * when no id has been stored.
   */
  private SharedPreferences prefs = null;

  private void initViews() {
    // Setup action bar when view is created
    setupActionBar();
    // initiate dialog box
    progressDialog = new ProgressDialog(MyProfileActivity.this);
    progressDialog.setMessage("Please wait...");
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);

    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

    nameField = (EditText) findViewById(R.id.et_fName);
    emailField = (EditText) findViewById(R.id.et_email);
    mobileField = (EditText) findViewById(R.id.et_mob);
    // get existing profile data
    Order profileDetails = new LocalDataStore().getProfile(getApplicationContext(),
        prefs.getInt("CustomerId", 0));

    nameField.setText(profileDetails.getOrderNumber());
    emailField.setText(profileDetails.getStatus());
    mobileField.setText(profileDetails.getPaymentMethod());

    nameField.setTypeface(AppUtils.defaultFont);
    emailField.setTypeface(AppUtils.defaultFont);
    mobileField.setTypeface(AppUtils.defaultFont);

    ((TextView) findViewById(R.id.name_title)).setTypeface(AppUtils.mediumFont);
    ((TextView) findViewById(R.id.email_title)).setTypeface(AppUtils.mediumFont);
    ((TextView) findViewById(R.id.mobile_title)).setTypeface(AppUtils.mediumFont);

    ((Button) findViewById(R.id.save_btn)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The fields are checked in order (name, email, mobile), then network availability; the
        // first failure shows its toast and stops.
        if (nameField.getText().toString().equalsIgnoreCase("")) {
          AppUtils
              .showToast(getApplicationContext(), "Please enter full name.");
        } else if (emailField.getText().toString().equalsIgnoreCase("")) {
          AppUtils.showToast(getApplicationContext(), "Please enter your email.");
        } else if (mobileField.getText().toString().equalsIgnoreCase("")) {
          AppUtils
              .showToast(getApplicationContext(), "Please enter your mobile number.");
        } else {
          if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            new UpdateProfileTask().execute();
          } else {
            AppUtils
                .showToast(getApplicationContext(),
                    getResources().getString(R.string.alert_network));
          }
        }
      }
    });

    // check social user or not
    if (prefs.getBoolean("SocialUser", false)) {
      ((LinearLayout) findViewById(R.id.email_layout)).setVisibility(View.GONE);
    }
  }

  /**
   * Sets up the action bar with its title and icon.
   */
  public void setupActionBar() {
    // Requires the activity theme to provide a support action bar.
    final ActionBar actionBar = getSupportActionBar();

    actionBar.setDisplayShowHomeEnabled(true);

    // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
    actionBar.setDisplayHomeAsUpEnabled(true);

    actionBar.setTitle("Edit your account information");

    actionBar.setIcon(R.drawable.ic_launcher);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_profile);

    // track screen view
    SugamApplication.tracker.setScreenName("My Profile Screen");

    initViews();
  }

  // When user click back arrow icon from action bar
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    switch (item.getItemId()) {
      // The up arrow simply finishes the screen; every other item goes to the default handling.
      case android.R.id.home:
        finish();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  /**
   * Each save creates a new instance, since an AsyncTask executes only once.
   */
  private class UpdateProfileTask extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {

      progressDialog.show();
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... arg0) {
      return updateProfile(arg0);
    }

    @Override
    protected void onPostExecute(String result) {
      showUpdateResult(result);
    }

    /*
     * Sends the edited name, email and mobile number of the current customer.
     */
    protected String updateProfile(String... arg0) {
      // The stored id is turned into text by concatenation; for example, 42 becomes "42".
      return new ApiRequests().updateUserInfo(nameField.getText().toString(), ""
          + prefs.getInt("CustomerId", 0), emailField.getText().toString(),
          mobileField.getText().toString());
    }

    /*
     * Stores the updated profile and closes the screen on success.
     */
    protected void showUpdateResult(String strResult) {

      try {
        // Null and very short replies count as failure and show the generic toast.
        if (strResult != null && strResult.length() > 5) {
          JSONObject jsonResult = new JSONObject(strResult);

          if (jsonResult.has("error")) {
            AppUtils.showToast(getApplicationContext(), jsonResult.getString("error"));
          } else if (jsonResult.has("status")
              && jsonResult.getString("status").equalsIgnoreCase("error")
              && jsonResult.has("message")) {
            AppUtils.showToast(getApplicationContext(), jsonResult.getString("message"));
          } else if (jsonResult.has("userDetails")) {

            // saving details

            new LocalDataStore().saveProfile(getApplicationContext(),
                jsonResult.getString("userDetails"), null);

            // The optional server message is shown before the screen closes.
            if (jsonResult.has("message")) {
              AppUtils.showToast(getApplicationContext(), jsonResult.getString("message"));
            }

            finish();
          } else {
            AppUtils.showToast(getApplicationContext(),
                "Something wrong! Please try later.");
          }
        } else {
          AppUtils.showToast(getApplicationContext(),
              "Something wrong! Please try later.");
        }
      } catch (Exception e) {
        // Unlike LoginActivity, a parse failure here also shows the generic toast.
        e.printStackTrace();
        AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
      }
      progressDialog.dismiss();
      super.onPostExecute(strResult);
    }
  }
}
