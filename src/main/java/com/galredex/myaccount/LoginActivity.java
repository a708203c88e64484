/*
 * Signs a user in by one of three routes: a typed email and password, a Facebook account, or a
 * Google+ account. Every route fills the shared email and password fields and then runs LoginTask.
 * The two social routes set socialLogin to true, take the email from the provider, and use the
 * provider's user id as the password. LoginTask sends the credentials off the UI thread and, based
 * on the JSON reply, shows an error, sends an unknown social user to RegistrationActivity with the
 * form prefilled, or saves the profile and opens MainActivity. Results from the Google resolution
 * screen and from the Facebook login screen both arrive in onActivityResult, which tells them
 * apart by request code 0.
 */
package com.galredex.myaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.MainActivity;
import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiRequests;
import com.galredex.database.LocalDataStore;
import com.galredex.util.AppUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * The activity is itself the click listener and the Google connection callback target, so every
 * button and every GoogleApiClient event comes back to methods of this class.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	private Button loginButton = null;
	private EditText emailField;
	private EditText passwordField;

	/**
	 * Shared by LoginTask and ForgotPasswordTask: each shows it in onPreExecute and dismisses it
	 * at the end of its result handler.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * The email, password and userName fields are written by whichever login route ran last and
	 * read later by LoginTask. For social logins, password holds the provider's user id rather
	 * than a typed password.
	 */
	private String email;
	private String password;
	private String userName;
	// Facebook variables
	private CallbackManager callbackManager;
	private String facebookId;

	// Google API
	private GoogleApiClient googleApiClient;
	/**
	 * True while a resolution screen for a failed Google connection is open, so that further
	 * failures do not launch a second one. It is cleared when that screen returns or when it
	 * cannot be launched.
	 */
	private boolean shouldResolve;
	private boolean isResolving = false;

	/**
	 * Decides two things in showLoginResult: whether a server "error" reply redirects to
	 * registration or shows a toast, and whether the SocialUser preference is written on success.
	 */
	private boolean socialLogin;

	private void initViews() {
		// initiate dialog box
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Logging. Please wait...");
		progressDialog.setIndeterminate(false);
		// The back key can cancel the dialog, but a tap outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		((TextView) findViewById(R.id.login_btn)).setTypeface(AppUtils.mediumFont);

		emailField = (EditText) findViewById(R.id.et_email);
		passwordField = (EditText) findViewById(R.id.et_password);
		emailField.setTypeface(AppUtils.defaultFont);
		passwordField.setTypeface(AppUtils.defaultFont);

		loginButton = (Button) findViewById(R.id.user_login_btn);
		loginButton.setOnClickListener(this);
		loginButton.setTypeface(AppUtils.mediumFont);

		((LinearLayout) findViewById(R.id.fb_login_btn))
				.setOnClickListener(this);

		((LinearLayout) findViewById(R.id.gp_login_btn))
				.setOnClickListener(this);

		TextView signUpLink = (TextView) findViewById(R.id.sign_up_link);
		signUpLink.setOnClickListener(this);
		signUpLink.setTypeface(AppUtils.defaultFont);

		TextView forgotPasswordLink = (TextView) findViewById(R.id.forgot_password_link);
		forgotPasswordLink.setOnClickListener(this);
		forgotPasswordLink.setTypeface(AppUtils.defaultFont);
	}

	// fb login process
	private void facebookLogin() {
		// The SDK is initialised and a new CallbackManager is created on every Facebook click. The
		// callback registered below is tied to that newest manager, which is the one
		// onActivityResult forwards to.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		// Opens the Facebook login screen asking for profile and email access. Its result comes
		// back through onActivityResult and then callbackManager, so registering the callback
		// right after this call is still in time.
		LoginManager.getInstance().logInWithReadPermissions(
				this,
				Arrays.asList("public_profile",
						"email"));
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onError(FacebookException error) {
						Log.e("Fb_error", error.toString());

					}

					@Override
					public void onSuccess(LoginResult loginResult) {
						// Asks the Graph API for the signed-in user's own profile, using the token
						// just granted.
						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(
											JSONObject object,
											GraphResponse response) {
										Log.v("LoginActivity",
												response.toString());
										// If the object is null, or getString throws because a key
										// such as email is missing, the fields keep their earlier
										// values. The email check below then decides whether the
										// login goes ahead.
										if (object != null) {
											// getting user
											// information
											try {
												userName = object.getString("name");

												email = object .getString("email");
												facebookId = object .getString("id");
												// The Facebook id is sent as the password. The same
												// value is passed on to registration if the server
												// does not know the account.
												password = facebookId;

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										// Posts to the main thread so that the AsyncTask is
										// started from the UI thread, as AsyncTask requires.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (AppUtils.isValidEmail(email,LoginActivity.this)) {
													new LoginTask().execute();
												}
											}

										});
									}
								});
						Bundle parameters = new Bundle();
						// Limits the Graph reply to the listed fields; only id, name and email are
						// read from it.
						parameters.putString(
								"fields",
								"id,name,email,gender, birthday");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						Log.e("Fb_error", "fb cancel");
					}
				});
	}

	// G+ login process
	private void googlePlusLogin() {
		// Connection results arrive asynchronously in onConnected or onConnectionFailed.
		googleApiClient.connect();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects after a suspension. When the connection returns, onConnected runs again and
		// starts another login.
		googleApiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d("G+ login", "onConnected:" + connectionHint);
		// If no profile is available, nothing further happens: no task runs and no dialog appears.
		if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
			userName = currentPerson.getDisplayName();
			// The Google account name is used as the email, and the person's id is used as the
			// password, mirroring the Facebook route.
			email = Plus.AccountApi.getAccountName(googleApiClient);
			password = currentPerson.getId();
			// login to server
			new LoginTask().execute();
		}

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only one resolution is attempted at a time. A failure that has no resolution is ignored
		// without any message.
		if (!shouldResolve) {

			if (result.hasResolution()) {
				try {
					shouldResolve = true;
					// Request code 0 marks this screen, so that onActivityResult can route its
					// result back to the Google client.
					startIntentSenderForResult(result.getResolution()
							.getIntentSender(), 0, null, 0, 0, 0);
				} catch (IntentSender.SendIntentException e) {
					// If the resolution intent cannot be sent, the flag is cleared and the
					// connection is tried again straight away.
					shouldResolve = false;
					googleApiClient.connect();

				}
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("is_resolving", isResolving);
		outState.putBoolean("should_resolve", shouldResolve);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("", "onActivityResult:" + requestCode + ":" + resultCode + ":"
				+ data);
		// Code 0 is the Google resolution screen; every other code is handed to the Facebook
		// callback manager.
		if (requestCode == 0) {
			if (requestCode == 0) {
				shouldResolve = false;

			}

			// Reconnects whatever the resultCode was, unless a connection is already in progress,
			// so onConnected or onConnectionFailed follows again.
			if (!googleApiClient.isConnecting()) {
				googleApiClient.connect();
			}
		} else {
			// callbackManager stays null until facebookLogin has run once.
			if (callbackManager != null) {
				callbackManager.onActivityResult(requestCode, resultCode,
						data);
			}

		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_login_btn) {
			// The checks run in order (email, then password, then network), and the first one that
			// fails stops the login. Only an exactly empty string is rejected, so whitespace
			// passes.
			if (emailField.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(getApplicationContext(),
						"Please enter your email");
			} else if (passwordField.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(getApplicationContext(),
						"Please enter your password");
			} else {
				if (AppUtils.isNetworkAvailable(getApplicationContext())) {
					// The view text is copied into the shared fields because LoginTask reads email
					// and password, not the views.
					email = emailField.getText().toString();
					password = passwordField.getText().toString();
					socialLogin = false;
					new LoginTask().execute();
				} else {
					AppUtils.showToast(getApplicationContext(),
							getResources().getString(R.string.alert_network));
				}
			}
		} else if (v.getId() == R.id.forgot_password_link) {
			// Only the email field is needed here; the toast text allows a user name in it as
			// well.
			if (emailField.getText().toString().equalsIgnoreCase("")) {
				AppUtils.showToast(getApplicationContext(),
						"Please enter your email / User Name");
			} else {
				if (AppUtils.isNetworkAvailable(getApplicationContext())) {
					email = emailField.getText().toString();
					new ForgotPasswordTask().execute();
				} else {
					AppUtils.showToast(getApplicationContext(),
							getResources().getString(R.string.alert_network));
				}
			}
		} else if (v.getId() == R.id.sign_up_link) { // goto registration page
			socialLogin = false;
			Intent intent = new Intent(getApplicationContext(),
					RegistrationActivity.class);
			// CLEAR_TOP together with finish removes this screen from the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.fb_login_btn) {
			socialLogin = true;
			facebookLogin();
		} else if (v.getId() == R.id.gp_login_btn) {
			socialLogin = true;
			googlePlusLogin();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disconnects when the screen is no longer visible; the next Google click connects again.
		if (googleApiClient != null) {
			if (googleApiClient.isConnected()) {
				googleApiClient.disconnect();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// track screen view
		SugamApplication.tracker.setScreenName("Login Screen");

		// Initializing google plus api client
		googleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// Must run after setContentView, because findViewById needs the inflated layout.
		initViews();
	}

	/**
	 * Each login creates a new task instance, since an AsyncTask can execute only once.
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// execute() is always called without arguments, so arg0 is empty and requestLogin
			// ignores it.
			return requestLogin(arg0);
		}

		@Override
		protected void onPostExecute(String result) {
			showLoginResult(result);
		}

		/*
		 * Sends the login request with the current email and password.
		 */
		protected String requestLogin(String... arg0) {
			return new ApiRequests().login(email, password);
		}

		/*
		 * Handles the login response: unknown social users go to registration,
		 * otherwise the profile is stored and the main screen is opened.
		 */
		protected void showLoginResult(String strResult) {

			try {
				// Null and very short replies count as failure; for example, "null" is only 4
				// characters and reaches the generic toast.
				if (strResult != null && strResult.length() > 5) {
					JSONObject jsonResult = new JSONObject(strResult);

					// The checks run in order: a top-level "error" key, then a status of "error"
					// with a message, then a success reply carrying userDetails.
					if (jsonResult.has("error")) {
						if (socialLogin) {
							// A social account that the server rejects is sent to registration
							// with its details prefilled. The extra keys UType, Email, Pwd and
							// FName are the ones RegistrationActivity reads. This activity is not
							// finished on this path.
							Intent intent = new Intent(getApplicationContext(),
									RegistrationActivity.class);
							intent.putExtra("UType", socialLogin);
							intent.putExtra("Email", email);
							intent.putExtra("Pwd", password);
							intent.putExtra("FName", userName);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else {
							AppUtils.showToast(getApplicationContext(),
									jsonResult.getString("error"));
						}

					} else if (jsonResult.has("status")
							&& jsonResult.getString("status")
									.equalsIgnoreCase("error")
							&& jsonResult.has("message")) {
						AppUtils.showToast(getApplicationContext(),
								jsonResult.getString("message"));
					} else if (jsonResult.has("userDetails")) {
						
						if (socialLogin) {
							// MyProfileActivity reads the SocialUser flag from MyPref to hide the
							// email row. This code only ever sets it to true.
							SharedPreferences.Editor editor = getSharedPreferences(
									"MyPref", MODE_PRIVATE).edit();
							editor.putBoolean("SocialUser", true);
							editor.commit();
						}

						// saving details
						new LocalDataStore().saveProfile(
								getApplicationContext(),
								jsonResult.getString("userDetails"),
								passwordField.getText().toString());

						Intent intent = new Intent(getApplicationContext(),
								MainActivity.class);
						intent.putExtra("Splash", true);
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
			}
			progressDialog.dismiss();
			super.onPostExecute(strResult);
		}
	}

	/**
	 * Runs after onClick has copied the email field; it follows the same show, request, parse and
	 * dismiss cycle as LoginTask.
	 */
	private class ForgotPasswordTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			return requestPasswordReset(arg0);
		}

		@Override
		protected void onPostExecute(String result) {
			showPasswordResetResult(result);
		}

		/*
		 * Sends the forgot password request for the entered email or user name.
		 */
		protected String requestPasswordReset(String... arg0) {
			return new ApiRequests().forgotPassword(email);
		}

		/*
		 * Shows the message returned by the server.
		 */
		protected void showPasswordResetResult(String strResult) {

			try {
				if (strResult != null && strResult.length() > 5) {
					JSONObject jsonResult = new JSONObject(strResult);

					// An "error" key takes precedence over any message.
					if (jsonResult.has("error")) {
						AppUtils.showToast(getApplicationContext(),
								jsonResult.getString("error"));

					} else if (jsonResult.has("status")
							&& jsonResult.getString("status")
									.equalsIgnoreCase("error")
							&& jsonResult.has("message")) {
						AppUtils.showToast(getApplicationContext(),
								jsonResult.getString("message"));

					} else if (jsonResult.has("message")) {
						AppUtils.showToast(getApplicationContext(),
								jsonResult.getString("message"));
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
			}
			// Runs on every path, including after an exception.
			progressDialog.dismiss();
			super.onPostExecute(strResult);
		}
	}

}
