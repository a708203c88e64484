/*
 * Shows the wish-list entries read with the false flag for comparison, one inflated row per
 * product in a LinearLayout. onCreate sets the layout and calls initialize, which sets up the
 * action bar and the inflater and then loadComparisonProducts. That method reloads the list from
 * LocalDataStore and either renders it or, when it is empty, shows a toast and finishes. Each
 * row's add button saves the product to the temporary basket, and its remove button deletes it
 * from the store and reloads, so the screen closes once the last product is removed.
 */
package com.galredex.product;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.database.LocalDataStore;
import com.galredex.model.CartItem;
import com.galredex.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductComparisonActivity extends AppCompatActivity {

	private LinearLayout productContainer = null;
	private LayoutInflater inflater = null;
	private ArrayList<CartItem> products;

	/**
	 * Saves through LocalDataStore's temporary bucket and confirms with a toast; the wish list
	 * shown here is left unchanged.
	 */
	private void addToBasket(CartItem obj) {

		new LocalDataStore().saveTempBucketItem(getApplicationContext(), obj);
		AppUtils.showToast(getApplicationContext(),
				"Product added into your basket.");
	}

	private void initialize() {

		setupActionBar();
		inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loadComparisonProducts();
	}

	private void loadComparisonProducts() {

		productContainer = (LinearLayout) findViewById(R.id.product_layout);

		// This false flag matches the one passed to removeWishListProduct below.
		products = new LocalDataStore().getWishList(getApplicationContext(), false);
		if (products != null && products.size() > 0) {
			renderProducts();
		} else {
			products = new ArrayList<CartItem>();
			AppUtils.showToast(getApplicationContext(),
					"You have to add one product for Comparison.");
			finish();
		}
	}

	private void renderProducts() {

		// Clearing first lets the remove handler call loadComparisonProducts again without
		// stacking duplicate rows.
		productContainer.removeAllViews();
		for (int i = 0; i < products.size(); i++) {

			View view = inflater.inflate(R.layout.compare_products_item, null);

			TextView name = ((TextView) view.findViewById(R.id.value_product));
			name.setText(products.get(i).getCouponCode());

			ImageView imageView = (ImageView) view
					.findViewById(R.id.value_image);

			// Only image values longer than 10 characters are loaded; otherwise the ImageView
			// keeps whatever the inflated layout gives it.
			if (products.get(i).getProductName() != null
					&& products.get(i).getProductName().length() > 10) {
				ImageLoader.getInstance().displayImage(products.get(i).getProductName(), imageView);
			}

			TextView redPrice = (TextView) view.findViewById(R.id.p_red_price);
			if (products.get(i).getPrice() > 0) {
				redPrice.setVisibility(View.VISIBLE);
				redPrice.setText("Rs " + products.get(i).getPrice());

				// strike through the old price
				redPrice.setPaintFlags(redPrice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				// Here the old price is GONE, so its space collapses, unlike the grid cell in
				// ProductActivity.
				redPrice.setVisibility(View.GONE);
			}

			TextView price = ((TextView) view.findViewById(R.id.value_price));
			price.setText("Rs " + products.get(i).getCreatedAt());

			TextView model = ((TextView) view.findViewById(R.id.value_model));
			model.setText(products.get(i).getColor());

			TextView summary = ((TextView) view
					.findViewById(R.id.value_summary));
			summary.setText(Html.fromHtml(products.get(i).getBrand()));

			// the button id carries the product id
			Button addToCart = (Button) view.findViewById(R.id.add_to_cart_btn);
			addToCart.setId(products.get(i).getLineNumber());
			addToCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The handler finds the product by id rather than by a captured loop index, so
					// it matches against whatever list products holds when tapped.
					int productId = v.getId();

					if (products != null) {
						for (int i = 0; i < products.size(); i++) {
							if (productId == products.get(i).getLineNumber()) {
								addToBasket(products.get(i));
								return;
							}
						}
					}
				}
			});

			// the remove button id is the product id offset by 100
			Button remove = (Button) view.findViewById(R.id.remove_btn);
			remove.setId(products.get(i).getLineNumber() + 100);
			remove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Subtracting 100 undoes the offset: a product with getLineNumber 7 gets
					// button id 107, and 107 - 100 gives 7 back.
					int productId = v.getId() - 100;

					if (products != null) {
						for (int i = 0; i < products.size(); i++) {
							if (productId == products.get(i).getLineNumber()) {
								new LocalDataStore().removeWishListProduct(products.get(i).getLineNumber(),
										getApplicationContext(), false);
								// Reloading re-reads the store and renders every row again, or
								// finishes the screen if nothing is left.
								loadComparisonProducts();
								return;
							}
						}
					}
				}
			});

			productContainer.addView(view);
		}
	}

	public void setupActionBar() {

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setTitle("PRODUCT COMPARISON");
		
		actionBar.setIcon(R.drawable.ic_launcher);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_comparison);

		SugamApplication.tracker.setScreenName("Product Compare Screen");

		initialize();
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
