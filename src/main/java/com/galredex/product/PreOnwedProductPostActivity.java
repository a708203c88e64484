/*
 * Form for a pre-owned product with title, price and description fields and a preview of a picked
 * image. initViews routes both the submit button and the image view to this activity's onClick.
 * onClick either opens the system image chooser or checks the fields and starts PostProductTask.
 * The picked image comes back through onActivityResult and is only shown in the image view. When
 * the reply has a "message" and neither error form, the task clears the form and restores the
 * placeholder image.
 */
package com.galredex.product;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galredex.R;
import com.galredex.api.ApiRequests;
import com.galredex.util.AppUtils;

import java.io.IOException;

import org.json.JSONObject;

public class PreOnwedProductPostActivity extends AppCompatActivity implements View.OnClickListener {
	private SharedPreferences prefs = null;
	private ProgressDialog progressDialog = null;
	private EditText titleInput, priceInput, descriptionInput;
	private ImageView productImage;
	/** Identifies the picker's result in onActivityResult. */
	private static final int PICK_IMAGE_REQUEST = 10;
	
	private void initViews(){
		// The task reads these preferences, and they are set here before any click can start it.
		prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		titleInput = (EditText) findViewById(R.id.et_product_title);
		priceInput = (EditText) findViewById(R.id.et_product_price);
		descriptionInput = (EditText) findViewById(R.id.et_product_description);
		// The submit button uses the update_pwd_btn id, and onClick tells the two clicks apart by
		// that id.
		Button submitButton = (Button) findViewById(R.id.update_pwd_btn);
		submitButton.setOnClickListener(this);
		
		productImage = (ImageView) findViewById(R.id.select_product_image);
		productImage.setOnClickListener(this);
	}
	
	private void openImagePicker(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);

		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				PICK_IMAGE_REQUEST);
	}
	
	public void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Product Information");
		actionBar.setIcon(R.drawable.ic_launcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_onwed_product_post);
		setupActionBar();
		initViews();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and empty results are ignored, and the previous
		// preview stays.
		if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK
				&& data != null && data.getData() != null) {
			Uri selectedImageUri = data.getData();
			try {
				// A decoding failure is only logged, and the view keeps the image it had before.
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), selectedImageUri);
				productImage.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.update_pwd_btn){
			// The fields are checked in order, and only the first empty one is reported. Text is
			// not trimmed, so input made only of spaces counts as filled.
			if(titleInput.getText().toString().equalsIgnoreCase("")){
				AppUtils.showToast(getApplicationContext(), "Please enter product title");
			}else if(priceInput.getText().toString().equalsIgnoreCase("")){
				AppUtils.showToast(getApplicationContext(), "Please enter product price");
			}else if(descriptionInput.getText().toString().equalsIgnoreCase("")){
				AppUtils.showToast(getApplicationContext(), "Please enter product description");
			}else if(AppUtils.isNetworkAvailable(getApplicationContext())){
				new PostProductTask().execute();
			}else{
				AppUtils.showToast(getApplicationContext(), "Network failed. Please try later.");
			}
		}else if(v.getId() == R.id.select_product_image){
			openImagePicker();
		}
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
	
	private class PostProductTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			ApiRequests request = new ApiRequests();
			// The only value passed to the request is the stored Email preference, or "" when none
			// is saved.
			String result = request.subscribeNewsletter(prefs.getString("Email", ""));
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				String data = (String) result;
				// Replies of five characters or fewer take the generic failure toast, as in the
				// order history screen.
				if (data != null && data.length() > 5) {
					JSONObject reader = new JSONObject(data);
					if (reader.has("error")) {
						AppUtils.showToast(getApplicationContext(),
								reader.getString("error"));
					} else if (reader.has("status")
							&& reader.getString("status").equalsIgnoreCase(
									"error") && reader.has("message")) {
						AppUtils.showToast(getApplicationContext(),
								reader.getString("message"));
					} else if (reader.has("message")) {
						titleInput.setText("");
						priceInput.setText("");
						descriptionInput.setText("");
						// The background goes back to the placeholder drawable and the bitmap is
						// cleared, so the placeholder shows through.
						productImage.setBackgroundResource(R.drawable.dummy_gallery);
						productImage.setImageBitmap(null);
						AppUtils.showToast(getApplicationContext(), "Product posted successfully!");
					}  else {
						AppUtils.showToast(getApplicationContext(),
								"Something wrong! Please try later.");
					}
				} else {
					AppUtils.showToast(getApplicationContext(),
							"Something wrong! Please try later.");
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast(getApplicationContext(), "Something wrong! Please try later.");
			}
			// The dismiss runs after every path, including a caught exception.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}
	}

}
