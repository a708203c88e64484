/*
 * Collects a contact enquiry or a callback request and posts it to the server. setupForm reads the
 * Title extra to choose the mode, stores the choice in isContactForm, and hides the fields that
 * mode does not use. The submit listener validates only that mode's fields and, when a network is
 * available, starts SubmitContactTask. The task reads all four fields and the flag, sends them
 * through ApiRequests off the main thread, and turns the JSON reply into a toast, closing the
 * screen only on a plain success message. The progress dialog built in setupForm is shared with
 * the task, so setupForm must run before any submit.
 */
package com.galredex.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiRequests;
import com.galredex.util.AppUtils;

import org.json.JSONObject;

public class ContactFormActivity extends AppCompatActivity {

	private ProgressDialog progressDialog = null;
	private EditText fullNameField;
	private EditText phoneField;
	private EditText emailField;
	private EditText enquiryField;
	
	/**
	 * True for the email-and-enquiry mode and false for the mobile callback mode. Both the
	 * validation and the request read it.
	 */
	private boolean isContactForm = false;
	
	private void setupForm() {
		// The back key can cancel the dialog but an outside tap cannot. Cancelling only hides the
		// dialog, since no cancel handler touches the running task.
		progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        
        TextView titleText = (TextView) findViewById(R.id.form_title);
        titleText.setTypeface(AppUtils.defaultFont);
        titleText.setText(getIntent().getStringExtra("Title"));
        
        fullNameField = (EditText) findViewById(R.id.c_full_name); 
        phoneField = (EditText) findViewById(R.id.c_phone); 
        emailField = (EditText) findViewById(R.id.c_email); 
        enquiryField = (EditText) findViewById(R.id.c_enquiry);
        
        // The Title text chosen by the caller picks the mode, compared case-insensitively with
        // "CONTACT FORM". Contact mode hides the mobile field. Callback mode shows it and hides
        // email and enquiry, leaving only name and mobile.
        if(getIntent().getStringExtra("Title").equalsIgnoreCase("CONTACT FORM")) {
        	phoneField.setVisibility(View.GONE);
        	isContactForm = true;
        }else {
        	isContactForm = false;
        	phoneField.setVisibility(View.VISIBLE);
        	emailField.setVisibility(View.GONE);
        	enquiryField.setVisibility(View.GONE);
        }
        
        Button submitButton = (Button) findViewById(R.id.submit_btn); 
        submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks stop at the first failure and show one toast, so the user fixes
				// fields in order: name first, then the mode's own fields.
				if(fullNameField.getText().toString().equalsIgnoreCase("")) {
					AppUtils.showToast(getApplicationContext(), "Please enter name.");
					return;
				}
				if(isContactForm) {
					if(emailField.getText().toString().equalsIgnoreCase("")) {
						AppUtils.showToast(getApplicationContext(), "Please enter email.");
						return;
					}
					if(!AppUtils.isValidEmail(emailField.getText().toString(),getApplicationContext())) {
						AppUtils.showToast(getApplicationContext(), "Please enter your valid email.");
						return;
					}
					if(enquiryField.getText().toString().equalsIgnoreCase("")) {
						AppUtils.showToast(getApplicationContext(), "Please enter your enquiry.");
						return;
					}
				}else {
					if(phoneField.getText().toString().equalsIgnoreCase("")) {
						AppUtils.showToast(getApplicationContext(), "Please enter your mobile.");
						return;
					}
					// Only the length is checked here: "98765" fails, "9876543210" passes, and any
					// ten characters pass this test.
					if(phoneField.getText().toString().length() != 10) {
						AppUtils.showToast(getApplicationContext(), "Mobile number should be 10 numbers.");
						return;
					}
				}
				
				// The network is checked before the task starts, so without a connection nothing
				// is sent and the dialog never appears.
				if(AppUtils.isNetworkAvailable(getApplicationContext())) {
					new SubmitContactTask().execute();
				}else {
					AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
				}
				
			}
		});

	}
	
	/** 
	 * Function to setup toolbar menu.
	 * 
	 */
	private void setupActionBar() {
			 
			 ActionBar actionBar=getSupportActionBar();
			 
			 actionBar.setDisplayShowHomeEnabled(true);
			 actionBar.setDisplayHomeAsUpEnabled(true);
			 
			  actionBar.setTitle("Contact");
			 
		     actionBar.setIcon(R.drawable.ic_launcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_form);
		//Get the tracker
        SugamApplication.tracker.setScreenName("Contact Form Screen");
        setupActionBar();
		setupForm();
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
	
	private class SubmitContactTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String jsonString = null; 
			ApiRequests apiRequests = new ApiRequests();
			// All four fields are read on the worker thread at send time, including hidden ones,
			// and the isContactForm flag is passed along with them.
			jsonString = apiRequests.submitContactRequest(fullNameField.getText().toString(), emailField.getText().toString(), enquiryField.getText().toString(), phoneField.getText().toString(), isContactForm);
			return jsonString;
		}
		
		protected void onPostExecute(String response) {
			
			try{
				// Replies of five characters or fewer, such as an empty body or "{}", count as
				// failure without being parsed.
				if(response != null && response.length() > 5) {
					JSONObject jObject = new JSONObject(response);
					// Key order decides the outcome. An "error" key wins. A "status" of error with
					// a "message" shows the message but keeps the form open. Any other "message"
					// counts as success, so {"status":"ok","message":"Sent"} shows "Sent" and
					// closes the screen.
					if(jObject.has("error")) {
						AppUtils.showToast(getApplicationContext(), jObject.getString("error"));
					}else if(jObject.has("status") && jObject.getString("status").equalsIgnoreCase("error") && jObject.has("message")) {
						AppUtils.showToast(getApplicationContext(), jObject.getString("message"));
					}else if(jObject.has("message")) {
						AppUtils.showToast(getApplicationContext(), jObject.getString("message"));
						finish();
					}else {
						AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
					}
					
				}else {
					AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
				}
	        	
			} catch (Exception e) {
				// Malformed JSON or a failed key lookup lands here and shows the generic toast.
				e.printStackTrace();
				AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
			}
	       
	        // The dialog is dismissed after every branch, including the exception path, because
	        // this call sits outside the try.
	        progressDialog.dismiss();
	        
	        super.onPostExecute(response);
		}
		
	}
	
}
