/*
 * Lists customer feedback fetched from the server and lets logged-in users post their own.
 * setupViews builds a shared progress dialog, shows the input area only when the stored login flag
 * is set, and wires the submit button. It then starts LoadFeedbackTask at once to fill the list
 * through FeedbackAdapter. SubmitFeedbackTask sends the typed text with the stored customer id and
 * clears the input on success. Both tasks show and dismiss the same dialog.
 */
package com.galredex.activity;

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
import android.widget.ListView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.adapter.FeedbackAdapter;
import com.galredex.api.ApiRequests;
import com.galredex.model.Contact;
import com.galredex.util.AppUtils;
import com.galredex.util.ResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

	private ListView feedbackList = null;
	/**
	 * Starts as an empty list in setupViews and is replaced by the parsed result once loading
	 * finishes.
	 */
	private ArrayList<Contact> feedbackItems = null;
	private ProgressDialog progressDialog = null;
	private FeedbackAdapter feedbackAdapter = null;
	private Button submitButton = null;
	private EditText feedbackEditText = null;
	private void setupViews() {
		
		feedbackList = (ListView) findViewById(R.id.feedback_list);

		progressDialog = new ProgressDialog(this);
	    progressDialog.setMessage("Loading Feedback. Please wait...");
	    progressDialog.setIndeterminate(false);
	    progressDialog.setCancelable(true);
	    progressDialog.setCanceledOnTouchOutside(false);
	    
	    LinearLayout feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
	    
	    // Login state comes from the private "MyPref" preferences. When the flag is absent it
	    // defaults to false, which hides the feedback input.
	    SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        boolean isLogin = prefs.getBoolean("isLogin", false);
        
        if(isLogin){
        	feedbackLayout.setVisibility(View.VISIBLE);
        }else {
        	feedbackLayout.setVisibility(View.GONE);
        }
        
        
        submitButton = (Button) findViewById(R.id.feedback_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// feedbackEditText is assigned after this listener is attached. That works because
				// the field is read only on click, after setupViews has returned.
				if(feedbackEditText.getText().toString().equalsIgnoreCase("")) {
					AppUtils.showToast(getApplicationContext(), "Please enter feedback.");
				} else if(AppUtils.isNetworkAvailable(getApplicationContext())) {
					// The network is checked here and again inside the task. If the connection
					// drops in between, the second check makes the task return null.
					new SubmitFeedbackTask().execute();
				}else {
					AppUtils.showToast(getApplicationContext(), "Network Failed. Please try later.");
				}
			}
		});
        
	    feedbackEditText = (EditText) findViewById(R.id.feedback_et);
	    
	    feedbackItems = new ArrayList<Contact>();
	    new LoadFeedbackTask().execute();
	}
	
	/** 
	 * Function to setup toolbar menu.
	 * 
	 */
	private void setupActionBar() {
			 
			 ActionBar actionBar=getSupportActionBar();
			 
			 actionBar.setDisplayShowHomeEnabled(true);
			 actionBar.setDisplayHomeAsUpEnabled(true);
			 
			  actionBar.setTitle("CUSTOMER FEEDBACK");
			 
		     actionBar.setIcon(R.drawable.ic_launcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		//Get the tracker
        SugamApplication.tracker.setScreenName("Feedback Screen");
        setupActionBar();
		setupViews();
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

	private class SubmitFeedbackTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			// This overwrites the loading message on the shared dialog, and the new text stays for
			// any later show.
			progressDialog.setMessage("Feedback Submitting..");
			progressDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String jsonString = null; 
			if(AppUtils.isNetworkAvailable(getApplicationContext())) {
				ApiRequests apiRequests = new ApiRequests();
				SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		        // A missing customer id falls back to 0 and is still sent.
		        int customerId = prefs.getInt("CustomerId", 0);
		        jsonString = apiRequests.submitFeedback(feedbackEditText.getText().toString(), customerId);
			}
			
			return jsonString;
		}
		
		protected void onPostExecute(String response) {
		        
			progressDialog.dismiss();
			// A null reply, as from no network, only dismisses the dialog with no toast, and bad
			// JSON is only logged.
			if(response != null) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("error")) {
						AppUtils.showToast(getApplicationContext(), jsonObject.getString("error"));
					}else if(jsonObject.has("message")) {
						// The input is cleared only on success, so the text stays for a retry
						// after an error reply.
						feedbackEditText.setText("");
						AppUtils.showToast(getApplicationContext(), jsonObject.getString("message"));
					}else {
						AppUtils.showToast(getApplicationContext(), "Something wrong. Please try later.");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	        super.onPostExecute(response);
		}
		
	}
	private class LoadFeedbackTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String jsonString = null; 
			if(AppUtils.isNetworkAvailable(getApplicationContext())) {
				ApiRequests apiRequests = new ApiRequests();
		        jsonString = apiRequests.getFeedbackList();
			}
			
			return jsonString;
		}
		
		protected void onPostExecute(String response) {
		        
			progressDialog.dismiss();
			// On a null reply the empty list from setupViews is kept. A null parse result is
			// swapped for an empty list, so the adapter always gets a list and the screen shows an
			// empty list instead of failing.
			if(response != null) {
				ResponseParser responseParser = new ResponseParser();
				feedbackItems = responseParser.parseFeedbackList(response);
			}
			if(feedbackItems == null) feedbackItems = new ArrayList<Contact>();
			
			// A new adapter is built for each load rather than updating an existing one.
			feedbackAdapter = new FeedbackAdapter(getApplicationContext(),feedbackItems);
			
			feedbackList.setAdapter(feedbackAdapter);
				
	        super.onPostExecute(response);
		}
	}
	
}
