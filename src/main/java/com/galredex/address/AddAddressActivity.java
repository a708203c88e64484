/*
 * Collects an address in a form and either saves it through the remote API or passes it along the
 * checkout flow. onCreate reads the IsEdit extra before initViews, which labels the button, hides
 * controls according to the IsCheckout and IsShippedAddress extras and, in edit mode, fills the
 * form from the "Address" extra. A click runs submitAddress, which checks the required fields and
 * then either starts AddAddressTask or calls proceedToCheckout directly. The task sends an add or
 * update request off the main thread and, on success, stores the returned address locally before
 * closing or continuing checkout. In checkout the first pass records the billing address and,
 * unless the same-address box is checked, relaunches this activity for the shipping address.
 */
package com.galredex.address;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiRequests;
import com.galredex.database.LocalDataStore;
import com.galredex.model.Customer;
import com.galredex.model.Order;
import com.galredex.order.CheckoutActivity;
import com.galredex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * <p/>
 * Activity for records a new user address
 */

public class AddAddressActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Form fields whose values map onto Customer by a fixed pairing that initViews and
	 * proceedToCheckout share; requestSave passes them to the API by position in this same order.
	 */
	private EditText firstName, lastName, companyName, companyId, address1,
			address2, city, postCode;
	private ProgressDialog progressDialog = null;
	/**
	 * Address being edited, read from the "Address" extra; it stays null outside edit mode or when
	 * that extra is absent, and a null value makes requestSave add rather than update.
	 */
	private Customer address = null;
	/**
	 * Read from the "IsEdit" extra in onCreate before initViews and setupActionBar, which both
	 * branch on it.
	 */
	private boolean editMode;
	/**
	 * Built from the same resource arrays the spinners display, so indexOf on these lists gives
	 * the spinner position of a stored value.
	 */
	private ArrayList<String> countries = null;
	private ArrayList<String> states;
	private Spinner countrySpinner, stateSpinner;
	private CheckBox sameAddressBox = null;

	/**
	 * Must run after setContentView and after editMode is set, since it looks up views by id and
	 * uses editMode for the label and the pre-fill.
	 */
	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		Button add = (Button) findViewById(R.id.add_address_btn);
		// Checkout takes precedence over edit mode: with IsCheckout true the button reads
		// "Continue" even when IsEdit is also set.
		if (getIntent().getBooleanExtra("IsCheckout", false)) {
			add.setText("Continue");
		} else {
			if (editMode) {
				add.setText("Update Address");
			} else {
				add.setText("Save Address");
			}
		}
		add.setOnClickListener(this);

		firstName = (EditText) findViewById(R.id.address_first_name);
		lastName = (EditText) findViewById(R.id.address_last_name);
		companyName = (EditText) findViewById(R.id.address_company_name);
		companyId = (EditText) findViewById(R.id.address_company_id);
		address1 = (EditText) findViewById(R.id.address1);
		address2 = (EditText) findViewById(R.id.address2);
		city = (EditText) findViewById(R.id.address_city);
		postCode = (EditText) findViewById(R.id.address_post);

		sameAddressBox = (CheckBox) findViewById(R.id.same_shipping_address);
		// Outside checkout only the same-address box is hidden; in checkout the company id field
		// is hidden as well.
		if (getIntent().getBooleanExtra("IsCheckout", false)) {
			if (getIntent().getBooleanExtra("IsShippedAddress", false)) {
				sameAddressBox.setVisibility(View.GONE);
				companyId.setVisibility(View.GONE);
			} else {
				sameAddressBox.setVisibility(View.GONE);
				companyId.setVisibility(View.GONE);
			}
		} else {
			sameAddressBox.setVisibility(View.GONE);
		}

		countrySpinner = (Spinner) findViewById(R.id.country_spinner);
		stateSpinner = (Spinner) findViewById(R.id.state_spinner);
		countries = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.country_list)));

		ArrayAdapter<CharSequence> countryAdapter = ArrayAdapter
				.createFromResource(this, R.array.country_list,
						android.R.layout.simple_spinner_item);
		countryAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(countryAdapter);

		states = new ArrayList<String>(Arrays.asList(getResources()
				.getStringArray(R.array.state_list)));
		ArrayAdapter<CharSequence> stateAdapter = ArrayAdapter
				.createFromResource(this, R.array.state_list,
						android.R.layout.simple_spinner_item);
		stateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stateSpinner.setAdapter(stateAdapter);

		// Edit mode expects the address in the "Address" extra. If it is absent, the form stays
		// empty and is saved as a new address.
		if (editMode) {
			address = (Customer) getIntent().getSerializableExtra("Address");
			if (address != null) {
				// Fields are filled as first name from getEmail, last name from getPhone, company
				// from getDateOfBirth, company id from getStreet, address lines from getCity and
				// getState, city from getZipCode and post code from getMobile; proceedToCheckout
				// writes back with the matching setters, so change both together.
				firstName.setText(address.getEmail());
				lastName.setText(address.getPhone());
				companyName.setText(address.getDateOfBirth());
				companyId.setText(address.getStreet());
				address1.setText(address.getCity());
				address2.setText(address.getState());
				city.setText(address.getZipCode());
				postCode.setText(address.getMobile());
				// indexOf returns -1 when the stored value is not in the resource array.
				countrySpinner
						.setSelection(countries.indexOf(address.getToken()));
				stateSpinner.setSelection(states
						.indexOf(address.getCountry()));
			}
		}
	}

	/**
	 * Checks run in order and only the first missing value is reported; for example, with first
	 * name filled and last name empty, only "Please enter last name." is shown and nothing is
	 * sent.
	 */
	private void submitAddress() {
		if (firstName.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(),
					"Please enter first name.");
		} else if (lastName.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(),
					"Please enter last name.");
		} else if (address1.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(),
					"Please enter address 1 details.");
		} else if (city.getText().toString().equalsIgnoreCase("")) {
			AppUtils.showToast(getApplicationContext(), "Please enter city.");
		} else if (stateSpinner.getSelectedItem().toString() != null
				&& stateSpinner.getSelectedItem().toString()
						.equalsIgnoreCase("Select")) {
			AppUtils.showToast(getApplicationContext(),
					"Please select state.");
		} else {
			if (AppUtils.isNetworkAvailable(getApplicationContext())) {
				SharedPreferences prefs = getSharedPreferences("MyPref",
						MODE_PRIVATE);
				// Outside checkout the address is always saved through the API; in checkout the
				// shipping pass goes straight on, while the billing pass is saved through the API
				// only when the isLogin preference is true and otherwise goes on without saving.
				if (getIntent().getBooleanExtra("IsCheckout", false)) {
					if (getIntent().getBooleanExtra("IsShippedAddress", false)) {
						proceedToCheckout();
					} else {
						if (getIntent().getBooleanExtra("IsCheckout", false)
								&& prefs.getBoolean("isLogin", false)) {
							new AddAddressTask().execute();
						} else {
							proceedToCheckout();
						}
					}
				} else {
					new AddAddressTask().execute();
				}
			} else {
				AppUtils.showToast(getApplicationContext(),
						"Please select state.");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_address);
		SugamApplication.tracker.setScreenName("Add Address Screen");
		// Read before setupActionBar and initViews, because both use editMode to choose titles,
		// labels and whether to pre-fill.
		editMode = getIntent().getBooleanExtra("IsEdit", false);
		setupActionBar();
		initViews();
	}

	/**
	 * Builds a Customer from the form and attaches it to the Order from the "CheckoutData" extra,
	 * which must be present because both branches call setters on it.
	 */
	private void proceedToCheckout() {
		Order checkoutData = (Order) getIntent().getSerializableExtra(
				"CheckoutData");
		// Shipping pass: the address becomes the order's customer and the flow returns to
		// CheckoutActivity.
		if (getIntent().getBooleanExtra("IsShippedAddress", false)) {
			Customer address = new Customer();
			address.setEmail(firstName.getText().toString());
			address.setPhone(lastName.getText().toString());
			address.setDateOfBirth(companyName.getText().toString());
			address.setCity(address1.getText().toString());
			address.setState(address2.getText().toString());
			address.setZipCode(city.getText().toString());
			address.setMobile(postCode.getText().toString());
			address.setToken(countrySpinner.getSelectedItem().toString());
			address.setCountry(stateSpinner.getSelectedItem().toString());

			checkoutData.setCustomer(address);
			Intent intent = new Intent(getApplicationContext(),
					CheckoutActivity.class);
			intent.putExtra("CheckoutData", checkoutData);
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing CheckoutActivity in the task is brought
			// forward and the activities above it are cleared; finish then removes this form as
			// well.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			Customer address = new Customer();
			address.setEmail(firstName.getText().toString());
			address.setPhone(lastName.getText().toString());
			address.setDateOfBirth(companyName.getText().toString());
			address.setCity(address1.getText().toString());
			address.setState(address2.getText().toString());
			address.setZipCode(city.getText().toString());
			address.setMobile(postCode.getText().toString());
			address.setToken(countrySpinner.getSelectedItem().toString());
			address.setCountry(stateSpinner.getSelectedItem().toString());
			checkoutData.setBillingAddress(address);
			// The paid flag on the order records whether the same-address box is checked.
			checkoutData.setPaid(sameAddressBox.isChecked());
			if (sameAddressBox.isChecked()) {
				Intent intent = new Intent(getApplicationContext(),
						CheckoutActivity.class);
				intent.putExtra("CheckoutData", checkoutData);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// Relaunches this activity for the second pass with IsShippedAddress true,
				// carrying the order with its billing address set; IsEdit is not passed, so that
				// pass starts with an empty form.
				Intent intent = new Intent(getApplicationContext(),
						AddAddressActivity.class);
				intent.putExtra("CheckoutData", checkoutData);
				intent.putExtra("IsCheckout",
						getIntent().getBooleanExtra("IsCheckout", false));
				intent.putExtra("IsShippedAddress", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (getIntent().getBooleanExtra("IsCheckout", false)) {
			if (getIntent().getBooleanExtra("IsShippedAddress", false)) {
				actionBar.setTitle("Delivery Details");
			} else {
				actionBar.setTitle("Delivery Address");
			}
		} else {
			if (editMode) {
				actionBar.setTitle("Edit Address");
			} else {
				actionBar.setTitle("Add Address");
			}
		}
		actionBar.setIcon(R.drawable.ic_launcher);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		// Only the save button is registered with this listener in initViews.
		switch (arg0.getId()) {
		case R.id.add_address_btn:
			submitAddress();
			break;
		default:
			break;
		}

	}

	/**
	 * onPreExecute shows the dialog on the main thread, doInBackground runs requestSave on a
	 * worker thread, and onPostExecute handles the reply back on the main thread.
	 */
	private class AddAddressTask extends AsyncTask<Void, Void, String> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected String doInBackground(Void... arg0) {
			return requestSave(arg0);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
			super.onPostExecute(result);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPreExecute()
		 */
		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}

		/**
		 * This runs on the background thread. CustomerId is 0 when none is stored. In edit mode
		 * the address's getFirstName() value is sent as the last argument of updateAddress; without
		 * an address the form is added. AddressActivity removes local addresses by that same value.
		 */
		protected String requestSave(Void[] arg0) {
			SharedPreferences prefs = getSharedPreferences("MyPref",
					MODE_PRIVATE);
			ApiRequests requests = new ApiRequests();
			String response = null;
			// Update is chosen only when both editMode is set and an address was received;
			// otherwise the form is added as a new address.
			if (editMode && address != null) {
				response = requests.updateAddress(prefs.getInt("CustomerId", 0),
						firstName.getText().toString(), lastName.getText()
								.toString(), companyName.getText().toString(),
						companyId.getText().toString(), address1.getText()
								.toString(), address2.getText().toString(),
						city.getText().toString(), postCode.getText()
								.toString(), countrySpinner.getSelectedItem()
								.toString(), stateSpinner.getSelectedItem()
								.toString(), address.getFirstName());
			} else {
				response = requests.addAddress(prefs.getInt("CustomerId", 0), firstName
						.getText().toString(), lastName.getText().toString(),
						companyName.getText().toString(), companyId.getText()
								.toString(), address1.getText().toString(),
			                address2.getText().toString(), city.getText()
					.toString(), postCode.getText().toString(),
			        countrySpinner.getSelectedItem().toString(), stateSpinner
					.getSelectedItem().toString());
			}
			return response;

		}

		/**
		 * The reply is parsed as a JSON object. An "error" key is shown as is; a status of
		 * "success" (any case) shows "message", stores "addressDetails" if present, then continues
		 * checkout or closes. A null reply, any other status or a parse failure shows a generic
		 * message.
		 */
		protected void handleResponse(String response) {
			try {
				if (response != null) {
					JSONObject data = new JSONObject(response);
					if (data.has("error")) {
						AppUtils.showToast(getApplicationContext(),
						        data.getString("error"));
					} else if (data.has("status")
							&& data.getString("status").equalsIgnoreCase(
									"success")) {
						AppUtils.showToast(getApplicationContext(),
						        data.getString("message"));
						LocalDataStore store = new LocalDataStore();
						if (data.has("addressDetails")) {
							store.saveAddressFromJson(getApplicationContext(),
							        data.getString("addressDetails"));
						}
						// In checkout, a successful billing save goes on to proceedToCheckout,
						// which rebuilds the address from the form rather than from the reply.
						if (getIntent()
								.getBooleanExtra("IsCheckout", false)) {
							proceedToCheckout();
						} else {
							finish();
						}
					} else {
						AppUtils.showToast(getApplicationContext(),
						        "Something wrong. Please try later.");
					}
				} else {
					AppUtils.showToast(getApplicationContext(),
					        "Something wrong. Please try later.");
				}

			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast(getApplicationContext(),
				        "Something wrong. Please try later.");
			}
			// Runs after every branch, including the catch, so the dialog shown in onPreExecute is
			// always dismissed.
			progressDialog.dismiss();

		}
	}

}
