/*
 * Shows the signed-in customer's past orders in a list. onCreate sets up the action bar and then
 * calls loadOrders. loadOrders prepares the progress dialog, the list view and the preferences
 * before it starts OrderHistoryTask, so those fields are set by the time the task reads them. The
 * task fetches the orders off the main thread. Back on the main thread it parses the JSON reply
 * and either fills the list through OrderHistoryAdapter or shows a toast.
 */
package com.galredex.order;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.adapter.OrderHistoryAdapter;
import com.galredex.api.ApiRequests;
import com.galredex.model.Product;
import com.galredex.util.AppUtils;
import com.galredex.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity {
	private ProgressDialog progressDialog = null;
	private SharedPreferences prefs = null;
	private ListView orderListView;
	private ArrayList<Product> orders = null;
	private OrderHistoryAdapter adapter = null;
	
	private void loadOrders(){
		// The task later reads CustomerId and FirstName from these preferences, so they must be
		// assigned before the task starts.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		
		orderListView = (ListView) findViewById(R.id.order_history_list);
		orders = new ArrayList<Product>();
		
		// When offline, only a toast appears: the dialog is never shown and the list stays empty.
		if(AppUtils.isNetworkAvailable(getApplicationContext())){
			 new OrderHistoryTask().execute();
		 }else{
			 AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
		 }
	}
	
	public void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Order History");
		actionBar.setIcon(R.drawable.ic_launcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_history);
		
		SugamApplication.tracker.setScreenName("Order History Screen");
		setupActionBar();
		loadOrders();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private class OrderHistoryTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			ApiRequests request = new ApiRequests();
			// A missing CustomerId falls back to 0, and the request is still sent with that value.
			String result = request.getOrders(prefs.getInt("CustomerId", 0));
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				String data = (String) result;
				// A reply of five characters or fewer counts as a failure; for example "null" has
				// four characters and leads to the generic toast.
				if (data != null && data.length() > 5) {
					JSONObject reader = new JSONObject(data);
					// The checks run in order: a top-level "error" wins, then a "status" of
					// "error" that has a "message", then "OrderList". A reply with none of these
					// keys is reported as having no order history.
					if (reader.has("error")) {
						AppUtils.showToast(getApplicationContext(),
								reader.getString("error"));
					} else if (reader.has("status")
							&& reader.getString("status").equalsIgnoreCase(
									"error") && reader.has("message")) {
						AppUtils.showToast(getApplicationContext(),
								reader.getString("message"));
					} else if (reader.has("OrderList")) {
						ResponseParser parser = new ResponseParser();
						orders = parser.parseOrderList(reader
								.getString("OrderList"));
						// A null from the parser becomes an empty list, so the size check below
						// cannot throw.
						if (orders == null)
							orders = new ArrayList<Product>();

						if (orders.size() == 0) {
							AppUtils.showToast(getApplicationContext(),
									"No order history!");
						} else {
							// The adapter gets the stored FirstName, or "" when none is saved.
							adapter = new OrderHistoryAdapter(
									getApplicationContext(), orders, prefs
											.getString("FirstName", ""));
							orderListView.setAdapter(adapter);
						}
					}else{
						AppUtils.showToast(getApplicationContext(), "No order history!");
					}
				} else {
					AppUtils.showToast(getApplicationContext(),
							"Something wrong! Please try later.");
				}
			} catch (Exception e) {
				// Parse or cast failures are logged and shown, and the dialog is still dismissed
				// below.
				e.printStackTrace();
				AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
			}
			// The dismiss runs after the success path and after a caught failure alike.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// This runs on the main thread before doInBackground starts.
			progressDialog.show();
			super.onPreExecute();
		}
	}

}
