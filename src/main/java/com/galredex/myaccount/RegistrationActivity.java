/*
 * Creates a new account from name, email, password and mobile number, either typed by the user or
 * partly prefilled when LoginActivity forwards an unknown social account. initViews reads the
 * UType, FName, Email and Pwd extras and, for social users, fills in and locks the email and
 * password fields. The sign-up click checks the fields in order before RegisterTask sends them; a
 * reply with userDetails is stored through LocalDataStore and MainActivity opens. Both the back
 * key and the login link return to LoginActivity.
 */
package com.galredex.myaccount;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galredex.MainActivity;
import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiRequests;
import com.galredex.database.LocalDataStore;
import com.galredex.util.AppUtils;

import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity implements
		View.OnClickListener {
    private EditText nameField;
    private EditText emailField;
    private EditText userNameField;
    private EditText passwordField;
    private EditText mobileField;

    /**
     * Taken from the UType extra, which LoginActivity sets to true for social accounts; it is
     * false when the extra is absent.
     */
    private boolean isSocialUser;
    private ProgressDialog progressDialog = null;

    private void initViews() {
        // initiate dialog box
        progressDialog = new ProgressDialog(RegistrationActivity.this);
        progressDialog.setMessage("Sign Up. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        nameField = (EditText) findViewById(R.id.et_fName);
        emailField = (EditText) findViewById(R.id.et_email);
        userNameField = (EditText) findViewById(R.id.et_uName);
        passwordField = (EditText) findViewById(R.id.et_password);
        mobileField = (EditText) findViewById(R.id.et_mob);

        nameField.setTypeface(AppUtils.defaultFont);
        emailField.setTypeface(AppUtils.defaultFont);
        userNameField.setTypeface(AppUtils.defaultFont);
        passwordField.setTypeface(AppUtils.defaultFont);
        mobileField.setTypeface(AppUtils.defaultFont);

        ((TextView) findViewById(R.id.sign_up_title)).setTypeface(AppUtils.mediumFont);

        Button signUpButton = (Button) findViewById(R.id.user_sign_btn);
        signUpButton.setOnClickListener(this);
        signUpButton.setTypeface(AppUtils.mediumFont);

        TextView loginLink = (TextView) findViewById(R.id.already_login);
        loginLink.setOnClickListener(this);
        loginLink.setTypeface(AppUtils.defaultFont);

        // checks for social user
        isSocialUser = getIntent().getBooleanExtra("UType", false);

        // For social users, the email and the provider id used as password are locked, so
        // registration sends the same values that LoginActivity tried.
        if (isSocialUser) {
            // Getting required info from social account
            String name = getIntent().getStringExtra("FName");
            String email = getIntent().getStringExtra("Email");
            String password = getIntent().getStringExtra("Pwd");

            nameField.setText(name);
            emailField.setText(email);
            emailField.setEnabled(false);

            passwordField.setText(password);
            passwordField.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reopens LoginActivity with CLEAR_TOP, and the super call then finishes this screen.
        Intent intent = new Intent(getApplicationContext(),
                LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_sign_btn) {
			// The checks run in order: name, email, password, password length, mobile, then
			// network. The length range is inclusive, so 3 characters is rejected and both 4 and
			// 25 are accepted. A prefilled social password must also fit this range.
			if (nameField.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(getApplicationContext(),
						"Please enter full name.");
			} else if (emailField.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(getApplicationContext(),
						"Please enter your email.");
			} else if (passwordField.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(getApplicationContext(),
						"Please enter your user name.");
			} else if (passwordField.getText().toString().length() < 4
					|| passwordField.getText().toString().length() > 25){
				AppUtils.showToast(getApplicationContext(),
						"Password must be between 4 and 25 characters!");
			} else if (mobileField.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(getApplicationContext(),
						"Please enter your mobile number.");
			} else {
				if (AppUtils.isNetworkAvailable(getApplicationContext())) {
					// A new task per click, since an AsyncTask executes only once.
					new RegisterTask().execute();
				} else {
					AppUtils.showToast(getApplicationContext(), getResources()
							.getString(R.string.alert_network));
				}
			}
		} else if (v.getId() == R.id.already_login) { // goto login page
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			// CLEAR_TOP together with finish drops this screen when going to login.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		
		// track screen view
		SugamApplication.tracker.setScreenName("Registration Screen");
		initViews();
	}

	private class RegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			return registerUser(arg0);
		}

		@Override
		protected void onPostExecute(String result) {
			showRegisterResult(result);
		}

		/*
		 * Sends the registration request with the entered details.
		 */

        protected String registerUser(String... arg0) {
            // Sends empty strings in the second and fourth positions; the other four values come
            // from the form.
            return new ApiRequests().createUser(nameField.getText().toString(),
                    "", emailField.getText().toString(), "", passwordField
                            .getText().toString(),
                    mobileField.getText().toString());
        }

		/*
		 * Shows the result; on success stores the profile and opens the main screen.
		 */
		protected void showRegisterResult(String strResult) {

			try {
				// Null and very short replies, such as "null" with its 4 characters, go to the
				// generic toast.
				if (strResult != null && strResult.length() > 5) {
					JSONObject jsonResult = new JSONObject(strResult);

					// The checks run in order: an "error" key, then a status of "error" with a
					// message, then userDetails for success.
					if (jsonResult.has("error")) {
						AppUtils.showToast(getApplicationContext(),
								jsonResult.getString("error"));

					} else if (jsonResult.has("status")
							&& jsonResult.getString("status")
									.equalsIgnoreCase("error")
							&& jsonResult.has("message")) {
						AppUtils.showToast(getApplicationContext(),
								jsonResult.getString("message"));
					} else if (jsonResult.has("userDetails")) {

						// saving details
						new LocalDataStore().saveProfile(
								getApplicationContext(),
								jsonResult.getString("userDetails"),
								passwordField.getText().toString());

						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						// CLEAR_TOP together with finish leaves MainActivity on top without this
						// screen behind it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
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
				e.printStackTrace();
				// Parse failures show the generic toast as well as being printed.
				AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
			}
			// Runs on every path, including after an exception.
			progressDialog.dismiss();
			super.onPostExecute(strResult);
		}
	}
}
