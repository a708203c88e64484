/*
 * Lists the customer's stored addresses and lets the user edit, remove or choose one, or add a new
 * one. onCreate reads IsCheckout and the preferences before binding views, and onResume reloads
 * the list from LocalDataStore each time, so changes made in AddAddressActivity appear on return.
 * Row actions arrive through the listener handed to AddressAdapter. When the list is empty, the
 * add button is clicked in code, which opens the form and closes this screen.
 */
package com.galredex.address;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.adapter.AddressAdapter;
import com.galredex.database.LocalDataStore;
import com.galredex.listener.ItemActionListener;
import com.galredex.model.Customer;
import com.galredex.model.Order;
import com.galredex.order.CheckoutActivity;
import com.galredex.util.AppUtils;

import java.util.ArrayList;

public class AddressActivity extends AppCompatActivity implements View.OnClickListener {

	private ListView addressList = null;
	private ArrayList<Customer> addresses = null;
	private SharedPreferences prefs = null;
	private AddressAdapter addressAdapter = null;
	private boolean fromCheckout;
	private Button addNewButton = null;
	private Order checkoutData = null;
	private ActionBar actionBar = null;
	private boolean shippedAddress = false;
	/**
	 * Handed to AddressAdapter; each position indexes the addresses list as loaded by the latest
	 * loadAddresses call.
	 */
	private ItemActionListener listener = new ItemActionListener() {

		@Override
		public void onEditClicked(int position) {
			Intent intent = new Intent(getApplicationContext(),
			        AddAddressActivity.class);
			intent.putExtra("IsEdit", true);
			// Only IsEdit and Address are sent, so the edit form opens outside checkout mode.
			intent.putExtra("Address", addresses.get(position));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}

		@Override
		public void onSelectClicked(int position) {
			// The chosen address becomes both customer and billing address; checkoutData is loaded
			// only when IsCheckout was true, so selecting assumes checkout mode.
			checkoutData.setCustomer(addresses.get(position));
			checkoutData.setBillingAddress(addresses.get(position));
			Intent intent = new Intent(getApplicationContext(),
			        CheckoutActivity.class);
			intent.putExtra("CheckoutData", checkoutData);
			intent.putExtra("IsCheckout", getIntent().getBooleanExtra(
					"IsCheckout", false));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

		}

		@Override
		public void onRemoveClicked(int position) {
			LocalDataStore dataStore = new LocalDataStore();
			// Removes by the getFirstName value, which AddAddressActivity also sends as the key
			// for updates, then reloads so the list and adapter match storage.
			dataStore.removeAddress(getApplicationContext(), addresses.get(
					position).getFirstName());
			AppUtils
					.showToast(getApplicationContext(),
					        "Address removed successfully.");
			loadAddresses();
		}
	};

	private void bindViews() {
		TextView subTitle = (TextView) findViewById(R.id.my_address_title);
		subTitle.setTypeface(AppUtils.mediumFont);
		if (fromCheckout) {
			checkoutData = (Order) getIntent().getSerializableExtra(
					"CheckoutData");
		}
		addNewButton = (Button) findViewById(R.id.add_new_address_btn);
		addNewButton.setTypeface(AppUtils.boldFont);
		addNewButton.setOnClickListener(this);
		addressList = (ListView) findViewById(R.id.address_list);
	}

	/**
	 * Loads addresses for the stored CustomerId, which is 0 when none is saved; a null result
	 * becomes an empty list so size checks and the adapter still work.
	 */
	public void loadAddresses() {
		LocalDataStore dataStore = new LocalDataStore();
		addresses = dataStore.getAddresses(getApplicationContext(),
				prefs.getInt("CustomerId", 0));
		if (addresses == null) {
			addresses = new ArrayList<Customer>();
		}
		addressAdapter = new AddressAdapter(getApplicationContext(), addresses,
				fromCheckout, listener);
		addressList.setAdapter(addressAdapter);
		// With no addresses the add button fires at once, and onClick then finishes this activity,
		// so Back from the form skips this empty screen.
		if (addresses.size() == 0) {
			addNewButton.performClick();
		}
	}

	public void setupActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (getIntent().getBooleanExtra("IsCheckout", false)) {
			actionBar.setTitle("Delivery Details");
		} else {
			actionBar.setTitle("My Address");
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
		switch (arg0.getId()) {
		case R.id.add_new_address_btn:
			Intent intent = new Intent(getApplicationContext(),
			        AddAddressActivity.class);
			// The order and shippedAddress are forwarded only in checkout; shippedAddress stays
			// false in this class, so the form opens for the billing pass.
			if (getIntent().getBooleanExtra("IsCheckout", false)) {
				intent.putExtra("CheckoutData", checkoutData);
				intent.putExtra("IsShippedAddress", shippedAddress);
			}
			intent.putExtra("IsCheckout", getIntent().getBooleanExtra(
					"IsCheckout", false));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			if (addresses.size() == 0) {
				finish();
			}
			break;
		default:
			break;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		SugamApplication.tracker.setScreenName("Address Screen");
		// Read before bindViews, which loads checkoutData only when this is true.
		fromCheckout = getIntent().getBooleanExtra("IsCheckout", false);
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		setupActionBar();
		bindViews();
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

	/**
	 * Reloading here, rather than in onCreate, picks up additions and edits made in
	 * AddAddressActivity whenever this screen returns.
	 */
	@Override
	protected void onResume() {
		loadAddresses();
		super.onResume();
	}
}
