/*
 * Shows the locally stored cart as horizontally paged cards and sends the user on to checkout or
 * back to the main screen. initViews wires both buttons and then calls refreshCart. refreshCart
 * reloads the items from LocalDataStore and rebuilds the pager adapter. A quantity change or
 * removal made through cartListener is written to the store first and then calls refreshCart, so
 * the pager and cartItems are reread after each change. If the stored cart is empty, the activity
 * finishes itself.
 */
package com.galredex.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.MainActivity;
import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.adapter.CartPagerAdapter;
import com.galredex.address.AddressActivity;
import com.galredex.database.LocalDataStore;
import com.galredex.listener.ResultListener;
import com.galredex.model.CartItem;
import com.galredex.model.Order;
import com.galredex.product.ProductImageLargeViewActivity;
import com.galredex.util.AppUtils;

import java.util.ArrayList;

public class ProductCartActivity extends AppCompatActivity  {
	private ViewPager productPager = null;
	private ArrayList<CartItem> cartItems = null;
	private CartPagerAdapter cartAdapter = null;
	private LinearLayout dotLayout = null;
	
	private void initViews(){
		setupActionBar();
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		productPager = (ViewPager) findViewById(R.id.product_pager);
		// With clipping off and 96 px of side padding, the edges of the neighbouring pages show
		// beside the current card; the 16 px page margin keeps them apart.
		productPager.setClipToPadding(false);
		productPager.setPadding(96, 0, 96, 0);
		productPager.setPageMargin(16);
		
		// This is only a placeholder: refreshCart below replaces it with the stored list.
		cartItems = new ArrayList<CartItem>();
		
		TextView continueBtn = (TextView) findViewById(R.id.continue_btn);
		continueBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				// CLEAR_TOP means that if MainActivity is already on the back stack, the
				// activities above it, including this one, are cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		TextView checkoutBtn = (TextView) findViewById(R.id.checkout_btn);
		checkoutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
				
				Order checkOutData = new Order();
				Intent intent = null;
				
				// A logged-in user gets the stored profile for CustomerId (0 if missing) and goes
				// to the address step. A guest gets a blank Order and goes to the guest details
				// screen.
				if(prefs.getBoolean("isLogin", false)){
					LocalDataStore store = new LocalDataStore();
					checkOutData = store.getProfile(getApplicationContext(), prefs.getInt("CustomerId", 0));
					intent = new Intent(getApplicationContext(), AddressActivity.class);
				}else{
					intent = new Intent(getApplicationContext(), GuestUserDetailsActivity.class);
				}
				
				// The field is read at click time, so it carries the list most recently loaded by
				// refreshCart.
				checkOutData.setItems(cartItems);
				intent.putExtra("CheckoutData", checkOutData);
				intent.putExtra("IsCheckout", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		refreshCart();
	}
	
	private void refreshCart(){
		LocalDataStore store = new LocalDataStore();
		cartItems = store.getTempBucket(getApplicationContext());
		// A null or empty cart closes the screen; for example, removing the last item ends up
		// here.
		if(cartItems != null && cartItems.size() > 0){
			// A new adapter is built on every refresh, so the indexes cartListener receives match
			// the freshly loaded list.
			cartAdapter = new CartPagerAdapter(getApplicationContext(), cartItems, cartListener, dotLayout);
			productPager.setAdapter(cartAdapter);
		}else{
			finish();
		}
	}
	
	private ResultListener cartListener = new ResultListener() {
		
		@Override
		public void onQuantityUpdated(int index, String quantity) {
			LocalDataStore store = new LocalDataStore();
			// The index refers to cartItems as it stood when the current adapter was built.
			store.saveTempBucketItemWithQuantity(getApplicationContext(), cartItems.get(index), quantity);
			AppUtils.showToast(getApplicationContext(), "Product quantity update.");
			refreshCart();
		}
		
		@Override
		public void onRemoveClicked(int index) {
			LocalDataStore store = new LocalDataStore();
			store.removeTempBucketItem(getApplicationContext(), cartItems.get(index));
			AppUtils.showToast(getApplicationContext(), "Product removed successfully from basket.");
			refreshCart();
		}
		
		@Override
		public void onImageClicked(int index) {
			Intent intent = new Intent(getApplicationContext(), ProductImageLargeViewActivity.class);
			// The item's getProductName value is passed as the "URL" extra and its getCouponCode
			// value as "PTitle".
			intent.putExtra("URL", cartItems.get(index).getProductName());
			intent.putExtra("PTitle", cartItems.get(index).getCouponCode());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	public void setupActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Shopping Cart");
		actionBar.setIcon(R.drawable.ic_launcher);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_cart);
		
		SugamApplication.tracker.setScreenName("Cart Screen");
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
	
}
