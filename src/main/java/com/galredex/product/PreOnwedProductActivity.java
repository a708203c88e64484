/*
 * Lists sponsored pre-owned products in a grid and lets signed-in users open the posting screen.
 * initViews prepares the dialog, the inflater and the grid, and shows the add button only when
 * isLogin is set. It then starts PreOwnedLoadTask, which fetches and parses the list and stores it
 * in products. Only after that does the task attach PreOwnedProductAdapter, whose count and views
 * read that shared field. Tapping a product image opens ProductDescriptionActivity with the item
 * and a pre-owned flag.
 */
package com.galredex.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.api.ApiRequests;
import com.galredex.model.CartItem;
import com.galredex.util.AppUtils;
import com.galredex.util.ResponseParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PreOnwedProductActivity extends AppCompatActivity  {
	private GridView productGrid = null;
	private LayoutInflater inflater = null;
	private PreOwnedProductAdapter productAdapter = null;
	private ArrayList<CartItem> products = null;
	private ProgressDialog progressDialog = null;
	
	private void initViews(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading. Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		// getView uses this inflater, and it is set here before the task can attach the adapter.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		productGrid = (GridView) findViewById(R.id.p_grid);
		SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		Button addPreOwnedProductBtn = (Button) findViewById(R.id.add_pre_owned_product_btn);
		addPreOwnedProductBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), PreOnwedProductPostActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		// When isLogin is false or missing, the button is hidden with GONE, so it takes no space
		// in the layout.
		if(prefs.getBoolean("isLogin", false)){
			addPreOwnedProductBtn.setVisibility(View.VISIBLE);
		}else{
			addPreOwnedProductBtn.setVisibility(View.GONE);
		}
		
		new PreOwnedLoadTask().execute();
	}
	
	public void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("SPONSORED PRODUCT");
		actionBar.setIcon(R.drawable.ic_launcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		setupActionBar();
		initViews();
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
	
	private class PreOwnedLoadTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			// The network check sits inside doInBackground. When offline, the result is null,
			// which gives an empty grid rather than a toast.
			if(AppUtils.isNetworkAvailable(getApplicationContext())){
				ApiRequests request = new ApiRequests();
				result = request.getPreowned();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed first, so it closes whatever the result is.
			progressDialog.dismiss();
			if(result != null){
				ResponseParser parser = new ResponseParser();
				products = parser.parseProductSummaries(result);
			}
			
			// This covers both a null result and a parser that returns null; getCount depends on
			// products not being null.
			if(products == null){
				products = new ArrayList<CartItem>();
			}
			
			// The adapter is created only after products is assigned, so getCount and getView
			// never see a null list.
			productAdapter = new PreOwnedProductAdapter();
			productGrid.setAdapter(productAdapter);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();
			super.onPreExecute();
		}
	}
	
	private class PreOwnedProductAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. The title and discount views below are set in both
			// branches, so a recycled row does not keep text or visibility from another position.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.product_item, null);
			}
			
			ImageView productImage = (ImageView) convertView.findViewById(R.id.product_img);
			// The image is loaded from the item's getProductName value.
			ImageLoader.getInstance().displayImage(products.get(position).getProductName(), productImage);
			productImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
					// Because position is final and captured, the click opens the item this row
					// was bound to.
					intent.putExtra("ProductItem", products.get(position));
					intent.putExtra("isPreOwned", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			
			TextView titleInput = (TextView) convertView.findViewById(R.id.p_title);
			// A null coupon code gives an empty title instead of the text "null"; any other value
			// is parsed as HTML.
			if(products.get(position).getCouponCode() != null){
				titleInput.setText(Html.fromHtml(products.get(position).getCouponCode()));
			} else {
				titleInput.setText("");
			}
			titleInput.setTypeface(AppUtils.mediumFont);
			
			TextView priceInput = (TextView) convertView.findViewById(R.id.p_price);
			// The price label is built from the item's getCreatedAt value with an "Rs " prefix.
			priceInput.setText("Rs "+products.get(position).getCreatedAt());
			priceInput.setTypeface(AppUtils.defaultFont);
			
			TextView discountPriceInput = (TextView) convertView.findViewById(R.id.p_red_price);
			// A getPrice above zero is shown as a struck-through "Rs" value. Zero or a negative
			// value hides the view with INVISIBLE, which keeps its space so the grid cells stay
			// aligned.
			if(products.get(position).getPrice() > 0){
				discountPriceInput.setVisibility(View.VISIBLE);
				discountPriceInput.setText("Rs "+products.get(position).getPrice());
				discountPriceInput.setPaintFlags(discountPriceInput.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				discountPriceInput.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
		}
		
	}
	
}
