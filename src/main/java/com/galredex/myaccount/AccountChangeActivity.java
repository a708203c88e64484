/*
 * Screen that lets a signed-in user set a new password. onCreate inflates the layout, names the
 * screen on the shared analytics tracker, sets up the action bar and then wires the form. The
 * update button validates both fields and, if the network is up, starts ChangePasswordTask. The
 * task shows the shared progress dialog, calls the password API off the main thread with values
 * from the "MyPref" preferences, and on success saves the new password there and closes the
 * screen. setupViews creates the preferences and dialog that the task uses, so it must run before
 * any task starts.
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

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiRequests;
import com.galredex.util.AppUtils;

import org.json.JSONObject;

public class AccountChangeActivity extends AppCompatActivity {

    private ProgressDialog progressDialog = null;

    private SharedPreferences prefs = null;

    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

	private void setupViews(){
        // This same preference file supplies CustomerId and Password to the task and receives the
        // new Password on success.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..."); // Setting Message
        progressDialog.setIndeterminate(false);
        // Back may dismiss the dialog, but the background request keeps running and onPostExecute
        // still dismisses the dialog when it finishes.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        newPasswordInput = (EditText)findViewById(R.id.et_new_pwd);
        confirmPasswordInput = (EditText)findViewById(R.id.et_confirm_pwd);

        Button updatePwdBtn = (Button)findViewById(R.id.update_pwd_btn);
        updatePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so each tap shows at most
                // one toast.
                if(newPasswordInput.getText().toString().equalsIgnoreCase("")){
                    AppUtils.showToast(getApplicationContext(), "Please enter new password");
                }else if(newPasswordInput.getText().toString().length()<4 || newPasswordInput.getText().toString().length()>20) {
                    AppUtils.showToast(getApplicationContext(), "Password must be between 4 and 20 characters!");
                }else if(confirmPasswordInput.getText().toString().equalsIgnoreCase("")){
                    AppUtils.showToast(getApplicationContext(), "Please enter confirm password");
                }else if(!confirmPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())){
                    AppUtils.showToast(getApplicationContext(), "Password confirmation does not match password!");
                }else{
                    // The request is only started when a connection is reported; otherwise nothing
                    // is sent.
                    if(AppUtils.isNetworkAvailable(getApplicationContext())){
                        new ChangePasswordTask().execute();
                    } else{
                        AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
                    }
                }
            }
        });

	}


    /* Action bar methods */
    public void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle("Change your password");
        actionBar.setIcon(R.drawable.ic_launcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        SugamApplication.tracker.setScreenName("Change Password Screen");
        setupActionBar();
        setupViews();
    }

    private class ChangePasswordTask extends AsyncTask<Object, Object, String> {

        @Override
        protected String doInBackground(Object... params) {
            ApiRequests apiRequests = new ApiRequests();
            // CustomerId defaults to 0 and is sent as a string, for example "0"; the third
            // argument is the stored Password, which defaults to empty.
            return apiRequests.changePassword(""+prefs.getInt("CustomerId", 0), newPasswordInput.getText().toString(), prefs.getString("Password", ""));
        }

        @Override
        protected void onPostExecute(String result){
            try{
                // A null response, or one of 5 characters or fewer, is treated as a failure before
                // any JSON parsing.
                if(result != null && result.length()>5){
                    JSONObject jsonObject = new JSONObject(result);
                    // An "error" key takes priority over everything else, even when a message is
                    // also present.
                    if(jsonObject.has("error")){
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("error"));
                    }else if(jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("error") && jsonObject.has("message")){
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("message"));
                    }else if(jsonObject.has("message")){
                        SharedPreferences.Editor prefEditor = prefs.edit();
                        prefEditor.putString("Password", newPasswordInput.getText().toString());
                        // commit writes synchronously, so the value is saved before finish runs.
                        prefEditor.commit();
                        AppUtils.showToast(getApplicationContext(), jsonObject.getString("message"));
                        finish();
                    } else{
                        AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
                    }
                }else{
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

		// The up arrow closes the screen; other items go to the default handler.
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
