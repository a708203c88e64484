/*
 * Home screen of the shop: a banner pager built from banners stored in preferences, three product
 * strips (featured, recent by category, recommended) for the chosen city, and an options menu that
 * opens account, cart, wishlist, address, order, search and city-picker screens. Product loading
 * is a chain: FeaturedProductsTask starts RecentProductsTask, which starts
 * RecommendedProductsTask, each only if the network is available. The progress dialog is shown by
 * the first task and dismissed by the second, or by the first when the network is gone. Each task
 * reads the shared city field, lower-cased for the request, and keeps its parsed list in a field
 * that its click listeners later search by line number. The cart badge is rebuilt each time the
 * menu is prepared, which onRestart forces.
 */
package com.galredex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.address.AddressActivity;
import com.galredex.model.CartItem;
import com.galredex.model.Category;
import com.galredex.model.Session;
import com.galredex.myaccount.AccountManageActivity;
import com.galredex.myaccount.LoginActivity;
import com.galredex.order.OrderHistoryActivity;
import com.galredex.order.ProductCartActivity;
import com.galredex.product.ProductActivity;
import com.galredex.product.ProductDescriptionActivity;
import com.galredex.product.ProductWishListActivity;
import com.galredex.api.ApiRequests;
import com.galredex.database.LocalDataStore;
import com.galredex.ui.DotIndicator;
import com.galredex.ui.MenuBuilder;
import com.galredex.util.AppUtils;
import com.galredex.util.CountBadgeDrawable;
import com.galredex.util.PrefsStore;
import com.galredex.util.ResponseParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	private NavigationDrawerFragment navigationDrawer;
	/**
	 * Icon of menu item 9, cast to LayerDrawable in onPrepareOptionsMenu so the badge layer can be
	 * swapped.
	 */
	LayerDrawable cartIcon;

	private ViewPager bannerPager = null;

	private BannerAdapter bannerAdapter = null;
	private LayoutInflater bannerInflater = null;
	/**
	 * Filled by RecommendedProductsTask and searched again by its click listeners, so it must stay
	 * in step with the views it produced.
	 */
	private ArrayList<CartItem> recommendedProducts = null;
	/**
	 * Assigned on the background thread in RecentProductsTask.doInBackground and read on the UI
	 * thread in onPostExecute and in click handlers.
	 */
	private ArrayList<Category> recentCategories = null;
	/**
	 * Kept across runs: if a later request returns null, the previous list is drawn again.
	 */
	private ArrayList<CartItem> featuredProducts = null;

	private LinearLayout recentContainer, featureContainer, recommendedContainer;

	private LinearLayout dotLayout = null;

	private ProgressDialog progressDialog = null;
	/**
	 * Read from preferences in onCreate and replaced by the city picker; must be non-null before
	 * any product task starts, since each task calls toLowerCase on it.
	 */
	private String city = null;
	private PrefsStore preferences = null;

	/**
	 * Cached after the first city-picker opening, so later openings reuse the same list without
	 * parsing preferences again.
	 */
	private String[] cityNames = null;

	private LayoutInflater inflater = null;

	/**
	 * Read by BannerAdapter.getCount and updateDots, so loadBanners must run before the pager gets
	 * its adapter.
	 */
	private ArrayList<Session> banners = null;

	/**
	 * Puts the cart count on the icon's ic_badge layer, reusing an existing CountBadgeDrawable
	 * there or creating a new one.
	 */
	public static void setCartBadge(Context context, LayerDrawable icon, int count) {
		Drawable badgeDrawable = icon.findDrawableByLayerId(R.id.ic_badge);
		CountBadgeDrawable badge;

		// Reuse drawable if possible
		if (badgeDrawable != null && badgeDrawable instanceof CountBadgeDrawable) {
			badge = (CountBadgeDrawable) badgeDrawable;
		} else {
			badge = new CountBadgeDrawable(context);
		}

		// With a count of zero or less nothing is changed, so the icon keeps whatever badge layer
		// it already has; mutate keeps the change from reaching other users of the same drawable.
		if (count > 0) {
			badge.setText(String.valueOf(count));
			icon.mutate();
			icon.setDrawableByLayerId(R.id.ic_badge, badge);
		}
	}

	/**
	 * Parses the banner list from values held in preferences; no network request is made here.
	 */
	private void loadBanners() {

		banners = new ResponseParser().parseBanners(preferences);

	}

	/**
	 * Builds the progress dialog first, because FeaturedProductsTask.onPreExecute shows it as soon
	 * as the task starts below.
	 */
	private void setupViews() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading. Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		bannerInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		bannerPager = (ViewPager) findViewById(R.id.banner_images);
		bannerAdapter = new BannerAdapter();
		bannerPager.setAdapter(bannerAdapter);

		recentContainer = (LinearLayout) findViewById(R.id.recent_product_container);
		featureContainer = (LinearLayout) findViewById(R.id.feature_product_container);
		recommendedContainer = (LinearLayout) findViewById(R.id.recomm_product_container);

		// The product chain starts only when launched with the Splash extra set to true, a city is
		// saved and the network is up; if any of these fails, the network alert toast is shown.
		if (getIntent().getBooleanExtra("Splash", false) && city != null && AppUtils.isNetworkAvailable(getApplicationContext()))
			new FeaturedProductsTask().execute();
		else
			AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.alert_network));

	}


	/**
	 * Returns true and shows a toast when the stored wishlist is null or has no items; if reading
	 * it throws, the trace is printed and false is returned, so the wishlist screen still opens.
	 */
	private boolean isWishlistEmpty() {
		boolean isEmpty = false;
		ArrayList<CartItem> wishList = new ArrayList<CartItem>();
		LocalDataStore localDataStore = new LocalDataStore();

		try {

			wishList = localDataStore.getWishList(getApplicationContext(), true);

			if (wishList == null || wishList.size() <= 0) {
				AppUtils.showToast(getApplicationContext(), "No item in Wishlist. Please add a product.");
				isEmpty = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isEmpty;
	}

	/**
	 * Same check against the temporary cart bucket; a read failure gives false, so the cart screen
	 * still opens.
	 */
	private boolean isCartEmpty() {

		boolean isEmpty = false;
		LocalDataStore localDataStore = null;
		try {

			localDataStore = new LocalDataStore();

			ArrayList<CartItem> cartItems = localDataStore.getTempBucket(getApplicationContext());

			if (cartItems == null || cartItems.size() <= 0) {
				AppUtils.showToast(getApplicationContext(), "Cart is Empty. Please add some item.");
				isEmpty = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isEmpty;
	}

	/**
	 * Counts items in the temporary cart bucket for the badge; null, empty or a read failure all
	 * give 0.
	 */
	private int getCartCount() {

		int count = 0;
		LocalDataStore localDataStore = null;
		try {

			localDataStore = new LocalDataStore();

			ArrayList<CartItem> cartItems = localDataStore.getTempBucket(getApplicationContext());

			if (cartItems != null && cartItems.size() > 0)
				count = cartItems.size();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * Any drawer selection only restores the drawer icon on the action bar; the position is not
	 * used.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		setupActionBar();
	}

	/**
	 * Redraws every dot on each page change, with the current page highlighted and one dot per
	 * banner.
	 */
	public void updateDots(int currentIndex) {

		dotLayout.removeAllViews();
		DotIndicator.addDots(this, dotLayout, currentIndex, banners.size());

	}

	/**
	 * Shows the drawer icon in the up position on the action bar; also called from onResume and
	 * after drawer selections so the icon is restored.
	 */
	public void setupActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		final Drawable upArrow = getResources().getDrawable(R.drawable.ic_drawer);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	/**
	 * Back asks for confirmation; yes closes this activity and every activity below it in the
	 * task, no only closes the dialog.
	 */
	@Override
	public void onBackPressed() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.exit)
				.setMessage(R.string.confirm_exit)
				.setCancelable(true)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								finishAffinity();
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int whichButton) {
								dialog.dismiss();
							}
						}).show();
	}


	/**
	 * Order matters: preferences and city must be set before setupViews reads city, and
	 * loadBanners must run before setupViews gives the pager its adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		SugamApplication.tracker.setScreenName("Sugam Sauda Screen");

		inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences = new PrefsStore(getApplicationContext());
		city = preferences.getCity();

		loadBanners();

		navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		// The drawer fragment is found in the layout set above and tied to the drawer view, so
		// setContentView has to come first.
		navigationDrawer.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

		setupActionBar();

		setupViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu ids come from MenuBuilder; each branch sends an analytics event labelled with the
		// item's purpose before acting.
		if (item.getItemId() == 1) {

			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("My Account").build());

			// The login flag in MyPref decides whether the account item opens account management
			// or the login screen.
			SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE);
			Intent intent = null;
			if (settings.getBoolean("isLogin", false)) {
				intent = new Intent(getApplicationContext(), AccountManageActivity.class);
			} else {
				intent = new Intent(getApplicationContext(), LoginActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			return true;

		} else if (item.getItemId() == 4) {

			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("Sign Out").build());

			// Sign out clears the login flag with a synchronous commit before opening login, then
			// finishes this screen.
			SharedPreferences settings = getSharedPreferences("MyPref", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isLogin", false);
			editor.commit();
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			return true;

		} else if (item.getItemId() == 8) {


			ResponseParser parser = new ResponseParser();

			// City names come first from the stored locations in upper case, then from the bundled
			// city_array resource if parsing gives null.
			if (cityNames == null)
				cityNames = parser.parseUpperCaseArray(preferences.getLocations());

			if (cityNames == null)
				cityNames = getResources().getStringArray(R.array.city_array);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.pick_city)
					.setItems(cityNames, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("Select City Popup").build());

							// The picked city is saved and the whole product chain reloads for it;
							// the dialog is not cancelable, so the user must pick one.
							preferences.saveCity(cityNames[which]);
							city = cityNames[which];

							if (city != null && AppUtils.isNetworkAvailable(getApplicationContext()))
								new FeaturedProductsTask().execute();
							else
								AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.alert_network));
						}
					});
			builder.setCancelable(false);
			builder.create();
			builder.show();

		} else if (item.getItemId() == 2) {

			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("Wish List").build());

			// The toast from isWishlistEmpty is the only feedback when the list is empty; no
			// screen opens.
			if (!isWishlistEmpty()) {
				Intent intent = new Intent(getApplicationContext(), ProductWishListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		} else if (item.getItemId() == 5) {

			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("My Address").build());

			Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if (item.getItemId() == 9) {

			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("See Shopping Cart").build());

			// The cart screen opens only when the bucket has items or could not be read.
			if (!isCartEmpty()) {
				Intent intent = new Intent(getApplicationContext(), ProductCartActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		} else if (item.getItemId() == 7) {

			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("My Order").build());

			Intent intent = new Intent(getApplicationContext(), OrderHistoryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		} else if (item.getItemId() == 6) {

			SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("Search Product").build());

			Intent intent = new Intent(getApplicationContext(), ProductActivity.class);
			intent.putExtra("Title", "Search");
			intent.putExtra("isSearch", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}

		// Ids 1 and 4 return true above; every other branch falls through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Clears and rebuilds the menu each time it is prepared, so the cart badge always reflects the
	 * bucket at that moment.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		menu.clear();
		MenuBuilder builder=new MenuBuilder();
		builder.buildMenu(getApplicationContext(),menu);

		// Assumes MenuBuilder gives item 9 a LayerDrawable icon; a different drawable would make
		// this cast throw.
		cartIcon = (LayerDrawable) menu.findItem(9).getIcon();

		setCartBadge(MainActivity.this, cartIcon, getCartCount());

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returning from another screen forces the menu to be prepared again, which refreshes the cart
	 * badge.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		invalidateOptionsMenu();
	}

	@Override
	protected void onResume() {
		setupActionBar();
		super.onResume();
	}

	/**
	 * Pager adapter over the banners list; each page is a banner_item view with its image loaded
	 * asynchronously.
	 */
	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return banners.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View imageLayout = bannerInflater.inflate(R.layout.banner_item, null);
			ImageView bannerImage = (ImageView) imageLayout.findViewById(R.id.banner_image);

			bannerImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					try {

						SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("Banner").build());

						// The banner link carries the category ids after "path=", separated by '_'
						String bannerLink = banners.get(position).getUserId();
						// Everything after path= is kept; with no path= in the link, indexOf gives
						// -1, substring throws, and the catch below just prints the trace.
						String strIds = bannerLink.substring(bannerLink.indexOf("path="), bannerLink.length()).replace("path=", "");

						String[] ids = strIds.split("_");

						// For path=12_34 the main id is 12 and the sub id 34; for path=12 both are
						// 12. A non-numeric part throws NumberFormatException, also caught.
						int mainCatId = Integer.valueOf(ids[0]);
						int subCatId = mainCatId;

						if (ids.length > 1)
							subCatId = Integer.valueOf(ids[1]);

						Intent intent = new Intent(getApplicationContext(), ProductActivity.class);

						intent.putExtra("MainCatId", mainCatId);
						intent.putExtra("SubCatId", subCatId);
						intent.putExtra("Title", banners.get(position).getToken());
						// NEW_TASK is set because the intent is started from a click listener with
						// the application context.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			});


			// The page is inserted at index 0 of the pager and also returned as the key that
			// isViewFromObject compares by identity.
			ImageLoader.getInstance().displayImage(banners.get(position).getFullName(), bannerImage);
			((ViewPager) container).addView(imageLayout, 0);

			return imageLayout;
		}

		/**
		 * Called whenever the shown page settles, so the dot row follows swipes.
		 */
		@Override
		public void setPrimaryItem(View container, int position, Object object) {
			updateDots(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((View) object);
		}

		/**
		 * Returns no saved state, so the pager does not restore adapter state on recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

	}


	/**
	 * First step of the product chain: fetches featured products for the city, draws them, then
	 * starts RecentProductsTask.
	 */
	private class FeaturedProductsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			ApiRequests req = new ApiRequests();
			// City is lower-cased for every request; a null city would throw here on the
			// background thread.
			return req.getFeaturedProducts(city.toLowerCase());
		}

		@Override
		protected void onPreExecute() {

			// Dialog is cancelable but not by outside touch, so back can close it while the chain
			// keeps running.
			if (progressDialog != null)
				progressDialog.show();

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {

			featureContainer.removeAllViews();

			// A null response skips parsing, so the list from an earlier run, if any, is drawn
			// again.
			if (result != null) {
				ResponseParser parser = new ResponseParser();
				featuredProducts = parser.parseProductList(result);
			}

			if (featuredProducts == null) {
				featuredProducts = new ArrayList<CartItem>();
			}

			TextView titleTextView = (TextView) findViewById(R.id.feature_title);

			// Hides the section title when there is nothing to show, so an empty strip leaves no
			// heading.
			if (featuredProducts.size() == 0)
				titleTextView.setVisibility(View.GONE);
			else
				titleTextView.setVisibility(View.VISIBLE);

			for (int i = 0; i < featuredProducts.size(); i++) {

				View view = inflater.inflate(R.layout.product_item, null);
				TextView titleView = (TextView) view.findViewById(R.id.p_title);
				titleView.setText(Html.fromHtml(featuredProducts.get(i).getCouponCode()));

				TextView redPrice = (TextView) view.findViewById(R.id.p_red_price);
				// A positive getPrice is shown struck through as the old price; otherwise the view
				// is made INVISIBLE, keeping its space so the layout of every card matches.
				if (featuredProducts.get(i).getPrice() > 0) {
					redPrice.setVisibility(View.VISIBLE);
					redPrice.setText("Rs " + featuredProducts.get(i).getPrice());
					redPrice.setPaintFlags(redPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					redPrice.setVisibility(View.INVISIBLE);
				}

				TextView priceView = (TextView) view.findViewById(R.id.p_price);
				priceView.setText("Rs " + featuredProducts.get(i).getCreatedAt());

				ImageView productImage = (ImageView) view.findViewById(R.id.product_img);
				ImageLoader.getInstance().displayImage(featuredProducts.get(i).getProductName(), productImage);

				LinearLayout layout = (LinearLayout) view.findViewById(R.id.product_item);
				// The card's view id becomes the product line number, which the click listener
				// uses to find the product; if two products share a number, the first in the list
				// is opened.
				layout.setId(featuredProducts.get(i).getLineNumber());
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						int id = v.getId();

						if (featuredProducts != null) {

							for (int i = 0; i < featuredProducts.size(); i++) {

								if (id == featuredProducts.get(i).getLineNumber()) {

									SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("Featured Product").build());

									Intent intent = new Intent(getApplicationContext(),
											ProductDescriptionActivity.class);
									intent.putExtra("ProductItem", featuredProducts.get(i));
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									break;
								}
							}
						}
					}
				});
				featureContainer.addView(view);

			}


			// Without network the chain stops here and this task closes the dialog itself;
			// otherwise RecentProductsTask closes it.
			if (AppUtils.isNetworkAvailable(getApplicationContext()))
				new RecentProductsTask().execute();
			else
				progressDialog.dismiss();

			super.onPostExecute(result);
		}

	}

	/**
	 * Second step: fetches categories with their products, draws one horizontal strip per
	 * category, closes the dialog and starts RecommendedProductsTask.
	 */
	private class RecentProductsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			ApiRequests req = new ApiRequests();
			String result = req.getRecentProducts(city.toLowerCase());
			if (result != null) {
				ResponseParser parser = new ResponseParser();
				// Parsing is done here on the background thread and stored in the field, so the
				// returned value is always null and onPostExecute reads the field instead.
				recentCategories = parser.parseCategories(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			recentContainer.removeAllViews();

			if (recentCategories != null && recentCategories.size() > 0) {

				for (int i = 0; i < recentCategories.size(); i++) {

					View view = inflater.inflate(R.layout.horizontal_product_layout, null);
					TextView titleView = (TextView) view.findViewById(R.id.title_category);
					titleView.setText(Html.fromHtml(recentCategories.get(i).getCategoryName()));

					LinearLayout productContainer = (LinearLayout) view
							.findViewById(R.id.product_horizontal_container);


					ArrayList<CartItem> products = recentCategories.get(i).getProducts();
					if (products != null) {
						for (int j = 0; j < products.size(); j++) {

							if (products.get(j) != null) {
								View productView = inflater.inflate(R.layout.product_item, null);
								TextView pTitleView = (TextView) productView
										.findViewById(R.id.p_title);
								pTitleView.setText(Html.fromHtml(products.get(j)
										.getCouponCode()));

								TextView redPrice = (TextView) productView.findViewById(R.id.p_red_price);
								if (products.get(j).getPrice() > 0) {
									redPrice.setVisibility(View.VISIBLE);
									redPrice.setText("Rs " + products.get(j).getPrice());
									redPrice.setPaintFlags(redPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								} else {
									redPrice.setVisibility(View.INVISIBLE);
								}

								TextView priceView = (TextView) productView
										.findViewById(R.id.p_price);
								// A getCreatedAt of 0 leaves the price view with its layout text,
								// unlike the featured and recommended strips, which always set it.
								if (products.get(j).getCreatedAt() != 0)
									priceView.setText("Rs "
											+ products.get(j).getCreatedAt());

								ImageView productImage = (ImageView) productView
										.findViewById(R.id.product_img);

								ImageLoader.getInstance().displayImage(products.get(j).getProductName(),
										productImage);

								LinearLayout layout = (LinearLayout) productView
										.findViewById(R.id.product_item);

								layout.setId(products.get(j).getLineNumber());
								layout.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										int id = v.getId();

										if(recentCategories!= null){

											// Searches every category's products by line number,
											// and the flag stops the outer loop once the inner one
											// finds a match.
											boolean isFound = false ;

											for(int i = 0 ; i < recentCategories.size() ; i++){

												ArrayList<CartItem> items = recentCategories.get(i).getProducts();
												if (items == null)
													continue;

												for(int j = 0 ; j < items.size() ; j++){

													if(id == items.get(j).getLineNumber()){
														isFound = true;
														SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("Recent Product").build());

														Intent intent = new Intent(
																getApplicationContext(),
																ProductDescriptionActivity.class);

														intent.putExtra(
																"ProductItem",
																items.get(j));
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(intent);
														break;
													}
												}
												if(isFound)
													break;
											}
										}
									}
								});

								productContainer.addView(productView);
							}
						}
					}
					recentContainer.addView(view);
				}
			}

			// Dismissed whether or not any categories came back, ending the loading dialog started
			// by FeaturedProductsTask.
			progressDialog.dismiss();

			// Without network the chain ends here and the recommended strip keeps its previous
			// views.
			if (AppUtils.isNetworkAvailable(getApplicationContext()))
				new RecommendedProductsTask().execute();
			super.onPostExecute(result);
		}

	}

	/**
	 * Last step of the chain: fetches recommended products for the city and draws them; it shows
	 * no dialog of its own.
	 */
	private class RecommendedProductsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			ApiRequests req = new ApiRequests();
			return req.getRecommendedProducts(city.toLowerCase());
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {

			// As with featured products, a null response leaves the previous list in place, or an
			// empty one on the first run.
			if (result != null) {
				ResponseParser parser = new ResponseParser();
				recommendedProducts = parser.parseProductList(result);
			}

			if (recommendedProducts == null)
				recommendedProducts = new ArrayList<CartItem>();

			recommendedContainer.removeAllViews();

			// Each card follows the featured layout: HTML title, struck-through old price when
			// positive, price text, image, and a line-number view id for lookup on click.
			for (int i = 0; i < recommendedProducts.size(); i++) {

				View view = inflater.inflate(R.layout.product_item, null);

				TextView titleView = (TextView) view.findViewById(R.id.p_title);
				titleView.setText(Html.fromHtml(recommendedProducts.get(i).getCouponCode()));

				TextView redPrice = (TextView) view.findViewById(R.id.p_red_price);
				if (recommendedProducts.get(i).getPrice() > 0) {
					redPrice.setVisibility(View.VISIBLE);
					redPrice.setText("Rs " + recommendedProducts.get(i).getPrice());
					redPrice.setPaintFlags(redPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					redPrice.setVisibility(View.INVISIBLE);
				}

				TextView priceView = (TextView) view.findViewById(R.id.p_price);
				priceView.setText("Rs " + recommendedProducts.get(i).getCreatedAt());

				ImageView productImage = (ImageView) view.findViewById(R.id.product_img);

				ImageLoader.getInstance().displayImage(recommendedProducts.get(i).getProductName(), productImage);

				LinearLayout layout = (LinearLayout) view.findViewById(R.id.product_item);
				layout.setId(recommendedProducts.get(i).getLineNumber());

				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						int id = v.getId();

						if (recommendedProducts != null) {

							for (int i = 0; i < recommendedProducts.size(); i++) {

								if (id == recommendedProducts.get(i).getLineNumber()) {

									SugamApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("Menu").setAction("click").setLabel("Recommended Product").build());

									Intent intent = new Intent(getApplicationContext(),
											ProductDescriptionActivity.class);
									intent.putExtra("ProductItem", recommendedProducts.get(i));
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									break;
								}
							}
						}
					}
				});
				recommendedContainer.addView(view);

			}

			super.onPostExecute(result);
		}

	}

}
