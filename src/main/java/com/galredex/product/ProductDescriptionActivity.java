/*
 * Shows one CartItem from the "ProductItem" intent extra and lets the user wish-list it, add it to
 * a comparison list, put it in the basket, buy it at once, share its text or open a large image.
 * onCreate creates the LocalDataStore and then calls initViews. initViews reads the product,
 * routes most button clicks to this activity's onClick, and picks either a pre-owned layout or the
 * normal layout from the "isPreOwned" extra. onResume reloads the comparison list from the store,
 * and the add-to-compare click depends on that list. Most actions also send a tracker event.
 */
package com.galredex.product;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiClient;
import com.galredex.database.LocalDataStore;
import com.galredex.model.CartItem;
import com.galredex.order.ProductCartActivity;
import com.galredex.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class ProductDescriptionActivity extends AppCompatActivity implements OnClickListener {
	private static String productUrl = ApiClient.mobileApiUrl + "index.php?route=product/product&product_id=";
	/**
	 * Products saved with the false flag, which this screen uses for comparison entries. Filled by
	 * refreshComparisonList and checked against the four-product limit before adding.
	 */
	private ArrayList<CartItem> comparisonList;
	private CheckBox wishListCheckBox = null;
	private LocalDataStore productStorage = null;
	private CartItem product = null;
	/**
	 * Assigned only in the normal-product branch of initViews, so in pre-owned mode it stays null.
	 */
	private EditText quantityInput = null;
	private ScrollView detailsScroll = null;
	private LinearLayout optionsLayout = null;
	private TextView shareButton;
	private TextView addToCartButton;
	private TextView buyNowButton;
	private TextView addPreOwnedButton;
	private TextView compareButton;
	private LinearLayout preOwnedLayout;

	/**
	 * Read once in initViews to set the first checkbox state. Later toggles change the store and
	 * the text, but not this field.
	 */
	private boolean isInWishList;

	private void initViews() {
		// Read first because setupActionBar and every view below take their values from this
		// product.
		product = (CartItem) getIntent().getSerializableExtra("ProductItem");
		setupActionBar();
		shareButton = (TextView) findViewById(R.id.share_btn);
		shareButton.setTypeface(AppUtils.defaultFont);
		shareButton.setOnClickListener(this);

		addToCartButton = (TextView) findViewById(R.id.add_to_cart_btn);
		addToCartButton.setTypeface(AppUtils.defaultFont);
		addToCartButton.setOnClickListener(this);

		buyNowButton = (TextView) findViewById(R.id.buy_now_btn);
		buyNowButton.setTypeface(AppUtils.defaultFont);
		buyNowButton.setOnClickListener(this);

		detailsScroll = (ScrollView) findViewById(R.id.product_details);
		optionsLayout = (LinearLayout) findViewById(R.id.opts_btn);
		preOwnedLayout = (LinearLayout) findViewById(R.id.add_pre_owned_product_layout);

		// Pre-Owned Product layout and button.
		addPreOwnedButton = (TextView) findViewById(R.id.add_pre_owned_product_btn);

		compareButton = (TextView) findViewById(R.id.see_compare_product);
		compareButton.setTypeface(AppUtils.defaultFont);
		compareButton.setOnClickListener(this);

		// The view with id prod_price serves as the add-to-compare button, and onClick handles it
		// under that id.
		TextView addToCompareButton = (TextView) findViewById(R.id.prod_price);
		addToCompareButton.setTypeface(AppUtils.mediumFont);
		addToCompareButton.setOnClickListener(this);

		wishListCheckBox = (CheckBox) findViewById(R.id.add_to_wish_list);
		// productStorage is created in onCreate before initViews runs. The checked state is
		// restored before the listener below is attached, so restoring it saves nothing and sends
		// no tracker event.
		isInWishList = productStorage.isFavorite(product.getLineNumber(), getApplicationContext());
		if (isInWishList) {
			wishListCheckBox.setChecked(true);
			wishListCheckBox.setText("Added your WishList");
		} else {
			wishListCheckBox.setChecked(false);
			wishListCheckBox.setText("Add into WishList");
		}
		// Each toggle sends an event and then saves or removes the product with the true flag,
		// which marks wish-list entries. The comparison list uses false instead.
		wishListCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Product Detail").setAction("click").setLabel("Wish List").build());
				if (isChecked) {
					productStorage.saveWishListProduct(getApplicationContext(), product, true);
					wishListCheckBox.setText("Added your WishList");
				} else {
					productStorage.removeWishListProduct(product.getLineNumber(), getApplicationContext(), true);
					wishListCheckBox.setText("Add into WishList");
				}
			}
		});

		ImageView productImage = (ImageView) findViewById(R.id.product_image);
		// The product-name value is used as the image URI here and again for the large view.
		ImageLoader.getInstance().displayImage(product.getProductName(), productImage);
		productImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Product Detail").setAction("click").setLabel("Large Image").build());
				Intent i = new Intent(getApplicationContext(), ProductImageLargeViewActivity.class);
				i.putExtra("URL", product.getProductName());
				i.putExtra("PTitle", product.getCouponCode());
				// CLEAR_TOP reuses an instance of the target activity already in the task and
				// finishes the activities above it.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});
		String html;
		TextView description = (TextView) findViewById(R.id.p_discription);
		// A null value, or the literal text "null" in any case, becomes empty so the HTML wrapper
		// does not show the word.
		String notes = product.getCouponCode();
		if (notes == null || notes.equalsIgnoreCase("null")) {
			notes = "";
		}

		// Both branches set every toggled view explicitly. Pre-owned mode hides details, options,
		// wish list and compare, and shows the pre-owned layout. Normal mode does the reverse.
		if (getIntent().getBooleanExtra("isPreOwned", false)) {
			detailsScroll.setVisibility(View.GONE);
			optionsLayout.setVisibility(View.GONE);
			wishListCheckBox.setVisibility(View.GONE);
			compareButton.setVisibility(View.GONE);
			preOwnedLayout.setVisibility(View.VISIBLE);

			html = "<html> <body>" + product.getNotes() + "</body></html>";
		} else {
			// Normal product design and display.
			detailsScroll.setVisibility(View.VISIBLE);
			optionsLayout.setVisibility(View.VISIBLE);
			wishListCheckBox.setVisibility(View.VISIBLE);
			compareButton.setVisibility(View.VISIBLE);
			preOwnedLayout.setVisibility(View.GONE);

			html = "<html> <body>" + notes + "</body></html>";
			TextView productTitle = (TextView) findViewById(R.id.pt_value);
			productTitle.setText(Html.fromHtml(product.getTitle()));

			TextView availability = (TextView) findViewById(R.id.availability_value);
			availability.setText(product.getSize());

			TextView price = (TextView) findViewById(R.id.price_value);
			price.setText(" " + product.getCreatedAt() + " ");

			TextView priceRed = (TextView) findViewById(R.id.price_red_value);
			// The struck-through price comes from getPrice, while the current price above comes
			// from getCreatedAt. With a price of 1200, "Rs 1200" is shown crossed out; at 0 or
			// below the view is removed from the layout.
			if (product.getPrice() > 0) {
				priceRed.setVisibility(View.VISIBLE);
				priceRed.setText("Rs " + product.getPrice());
				priceRed.setPaintFlags(priceRed.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				priceRed.setVisibility(View.GONE);
			}

			TextView rewardPoint = (TextView) findViewById(R.id.reward_value);
			// The "" + turns the int into text, because setText(int) would treat the number as a
			// resource id.
			rewardPoint.setText("" + product.getSortOrder());

			quantityInput = (EditText) findViewById(R.id.quantity_count);
			// Moves the cursor to the end of the text. A quantity of 3 becomes "3" with the cursor
			// at position 1.
			quantityInput.setText("" + product.getQuantity());
			quantityInput.setSelection(quantityInput.getText().toString().length());
			TextView updateQuantity = (TextView) findViewById(R.id.update_quantity);
			updateQuantity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
		}
		// In both modes the description shows the notes value unchanged.
		description.setText(product.getNotes());
	}

	/**
	 * refresh current comparison list from local data store.
	 */
	private void refreshComparisonList() {
		LocalDataStore lds = new LocalDataStore();
		// Null or empty falls back to an empty list, so later size checks never see null.
		comparisonList = lds.getWishList(getApplicationContext(), false);
		if (comparisonList != null && comparisonList.size() > 0) {
			compareButton.setVisibility(View.VISIBLE);
		} else {
			comparisonList = new ArrayList<>();
			// INVISIBLE keeps the button's space in the layout, unlike the GONE used for it in
			// pre-owned mode.
			compareButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Add a product into comparison list.
	 */
	private void addToComparison() {
		LocalDataStore lds = new LocalDataStore();
		// A product whose line number already appears in the list is neither saved again nor
		// announced. Example: with line numbers 7 and 9 stored, adding 9 does nothing and adding
		// 12 saves it.
		if (comparisonList != null) {
			boolean isNew = true;
			for (int i = 0; i < comparisonList.size(); i++) {
				if (comparisonList.get(i).getLineNumber() == product.getLineNumber()) {
					isNew = false;
					break;
				}
			}
			if (isNew) {
				// The false flag stores the product as a comparison entry, not a wish-list entry.
				lds.saveWishListProduct(getApplicationContext(), product, false);
				AppUtils.showToast(getApplicationContext(),
						"You have added " + product.getCouponCode() + " to your product comparison!. You can compare only 4 products at 1 time.");
			}
		} else {
			lds.saveWishListProduct(getApplicationContext(), product, false);
			AppUtils.showToast(getApplicationContext(),
					"You have added " + product.getCouponCode() + " to your product comparison!. You can compare only 4 products at 1 time.");
		}
		// Re-reading the list lets the next click see the new size against the limit of four, and
		// shows the compare button once the list is not empty.
		refreshComparisonList();
	}

	/**
	 * Shared a product detail at any social network's.
	 */
	private void shareProduct() {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		// The description text goes out as plain text. startActivity leaves the choice of
		// receiving app to the platform.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, product.getDescription());
		sharingIntent.setType("text/plain");
		startActivity(sharingIntent);
	}

	/**
	 * Add a product into shopping cart.
	 */
	private void addToBasket() {
		LocalDataStore lds = new LocalDataStore();
		// The product is stored with the quantity it holds now, which the add-to-cart click sets
		// just before calling this.
		lds.saveTempBucketItem(getApplicationContext(), product);
		AppUtils.showToast(getApplicationContext(), "Product added into your basket.");
	}

	/**
	 * Buy a product and go to buy checkout screen.
	 */
	private void buyNow() {
		LocalDataStore lds = new LocalDataStore();
		// The quantity field is not read here. The product goes in with the quantity it arrived
		// with or was last given by add-to-cart, and then the cart screen opens.
		lds.saveTempBucketItem(getApplicationContext(), product);
		Intent i = new Intent(getApplicationContext(), ProductCartActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id. The image and the wish-list checkbox have their own
		// listeners and never reach this switch.
		switch (v.getId()) {
		case R.id.share_btn:
			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Product Detail").setAction("click").setLabel("Social Share").build());
			shareProduct();
			break;
		case R.id.add_to_cart_btn:
			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Product Detail").setAction("click").setLabel("Add to Cart").build());
			// Empty input is rejected before Integer.valueOf, which needs digits, and then zero.
			if (quantityInput.getText().toString().equalsIgnoreCase("") || Integer.valueOf(quantityInput.getText().toString()) == 0) {
				AppUtils.showToast(getApplicationContext(), "Quantity can't be 0");
				return;
			}
			// getDiscountPercent acts as the upper limit. With a limit of 3, "5" shows a toast
			// naming 3 and saves nothing, while "2" sets the quantity to 2 and adds the product to
			// the basket.
			if (Integer.valueOf(quantityInput.getText().toString()) > product.getDiscountPercent()) {
				AppUtils.showToast(getApplicationContext(), "This product has " + product.getDiscountPercent() + " today. Please manage your quantity.");
				return;
			}
			product.setQuantity(Integer.valueOf(quantityInput.getText().toString()));
			addToBasket();
			break;
		case R.id.buy_now_btn:
			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Product Detail").setAction("click").setLabel("Buy Now").build());
			buyNow();
			break;
		case R.id.see_compare_product:
			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Product Detail").setAction("click").setLabel("See Compare").build());
			Intent i = new Intent(getApplicationContext(), ProductComparisonActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		case R.id.prod_price:
			// The list is null when onResume skipped the refresh in pre-owned mode, and then the
			// limit toast is shown. At exactly four entries, adding is refused.
			if (comparisonList == null || comparisonList.size() == 4) {
				AppUtils.showToast(getApplicationContext(), "You can compare only 4 products at 1 time.");
			} else {
				addToComparison();
			}
			break;
		default:
			break;
		}
	}

	public void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The coupon-code value becomes the title and is parsed as HTML; null becomes an empty
		// title.
		actionBar.setTitle(Html.fromHtml(product.getCouponCode() == null ? "" : product.getCouponCode()));
		actionBar.setIcon(R.drawable.ic_launcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_description);
		// Hits sent after this call carry this screen name.
		SugamApplication.tracker.setScreenName("Product Detail Screen");
		// Must come before initViews, which asks this store whether the product is a favorite.
		productStorage = new LocalDataStore();
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow only finishes this activity, returning to whatever screen is below it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen so that comparison changes made elsewhere show up,
		// except in pre-owned mode, which hides the compare button. It runs before super.onResume.
		if (!getIntent().getBooleanExtra("isPreOwned", false))
			refreshComparisonList();
		super.onResume();
	}
}
