/*
 * Lists products of one category, of the special-products feed or of a search in a grid, fetching
 * pages off the UI thread with two AsyncTasks and ordering them by the sort spinner's choice.
 * onCreate sets up the action bar and then setupViews, which reads the intent extras and city,
 * wires the scroll, search and sort listeners and starts the first load unless in search mode.
 * LoadProductsTask replaces the products list, and LoadMoreTask appends the next page when the
 * grid is scrolled to its end. The tasks and listeners share products, pageNumber and searchQuery,
 * and both tasks finish in sortProducts, which rebuilds the adapter over the sorted list.
 */
package com.galredex.product;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.api.ApiRequests;
import com.galredex.model.CartItem;
import com.galredex.util.AppUtils;
import com.galredex.util.PrefsStore;
import com.galredex.util.ResponseParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity {

	private GridView gridView = null;
	private ProductAdapter adapter = null;
	/**
	 * Shared by the adapter, both tasks and sortProducts; null until the first LoadProductsTask
	 * finishes, after which it is never set back to null.
	 */
	private ArrayList<CartItem> products = null;
	private ProgressDialog progressDialog = null;
	private LayoutInflater inflater = null;
	private String city = "hardoi", searchQuery = "";
	/**
	 * pageNumber starts at 1, is raised by the scroll listener before each LoadMoreTask, lowered
	 * again when that page fails, and set to 100 when the server reports no more pages.
	 */
	private int mainCategoryId, subCategoryId, pageNumber = 1;
	private TextView loadMoreText;
	private EditText searchField;
	private Spinner sortSpinner;
	private ArrayList<String> sortOptions;

	/**
	 * Sorts products in place by the spinner index pos: 0 ascending and 1 descending by the
	 * getCouponCode text, 2 ascending and 3 descending by getCreatedAt read as a Float. Descending
	 * is an ascending sort followed by a reverse, and any other index leaves the order unchanged.
	 * A fresh adapter is then bound and the grid scrolled to position. With a null list nothing
	 * happens, so a sort choice made before the first load is ignored.
	 */
	private void sortProducts(int pos, final int position) {
		
		if(products != null){
			if (pos == 0) {
			
				Collections.sort(products, new Comparator() {
			
					public int compareByName(CartItem obj1, CartItem obj2) {
						return obj1.getCouponCode().compareTo(obj2.getCouponCode());
					}
			
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareByName((CartItem) lhs, (CartItem) rhs);
					}
				});
			
			} else if (pos == 1) {
			
				
				Collections.sort(products, new Comparator() {
			
					public int compareByName(CartItem obj1, CartItem obj2) {
						return obj1.getCouponCode().compareTo(obj2.getCouponCode());
					}
			
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareByName((CartItem) lhs, (CartItem) rhs);
					}
				});
				Collections.reverse(products);
			}else if (pos == 2) {
			
				Collections.sort(products, new Comparator() {
			
					public int compareByPrice(CartItem obj1, CartItem obj2) {
						// Comparing as Float rather than as text keeps numeric order: 99 sorts
						// before 150, while a text comparison would put "150" first.
						Float price1=Float.valueOf(obj1.getCreatedAt());
						Float price2=Float.valueOf(obj2.getCreatedAt());
						return price1.compareTo(price2);
					}
				
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareByPrice((CartItem) lhs, (CartItem) rhs);
					}
				});
			
			}else if (pos == 3) {
			
				Collections.sort(products, new Comparator() {
			
					public int compareByPrice(CartItem obj1, CartItem obj2) {
						Float price1=Float.valueOf(obj1.getCreatedAt());
						Float price2=Float.valueOf(obj2.getCreatedAt());
						return price1.compareTo(price2);
					}
				
					@Override
					public int compare(Object lhs, Object rhs) {
						return compareByPrice((CartItem) lhs, (CartItem) rhs);
					}
				});
				Collections.reverse(products);
			}
			adapter=new ProductAdapter();
			gridView.setAdapter(adapter);
			gridView.setSelection(position);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void setupViews() {

		// The city and the category extras are read once here and reused by every request the
		// tasks send; 24 and 20 are used when the starting intent carries no category ids.
		city = new PrefsStore(getApplicationContext()).getCity();
		mainCategoryId = getIntent().getIntExtra("MainCatId", 24);
		subCategoryId = getIntent().getIntExtra("SubCatId", 20);

		// Shown only by LoadProductsTask; loading further pages shows loadMoreText instead. Back
		// cancels it, but a touch outside does not.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading. Please wait...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		gridView = (GridView) findViewById(R.id.p_grid);
		loadMoreText = (TextView)findViewById(R.id.load_more);

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// With threshold 1 the load fires once the last cell is visible: count 20 and last
				// visible position 19 gives 19 >= 19. It runs only when scrolling stops and never
				// in search mode, where results come from a single search request.
				int threshold = 1;
				int count = gridView.getCount();

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					
					if (gridView.getLastVisiblePosition() >= count - threshold && !getIntent().getBooleanExtra("isSearch",false)) {
						// page number 100 marks that the server has no more pages
						if (pageNumber == 100) {
							loadMoreText.setText("No more product available!");
							loadMoreText.setVisibility(View.VISIBLE);
						} else {
							loadMoreText.setText("Loading more, Please wait..");
							// pageNumber is raised before the task starts, so doInBackground
							// requests the new page.
							pageNumber = pageNumber + 1;
							new LoadMoreTask().execute();
						}
					}

				}
			}
		});

		searchField = (EditText) findViewById(R.id.et_search);
		Button searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The query must be at least three characters; an empty field and a shorter one
				// get separate messages, and the network is checked before searchQuery is stored
				// and LoadProductsTask started.
				if (searchField.getText().toString().equalsIgnoreCase("")) {
					AppUtils.showToast(getApplicationContext(),
							"Please enter hint of product name");
				} else if (searchField.getText().toString().length() < 3) {
					AppUtils.showToast(getApplicationContext(),
							"Please enter minimum three characters");
				} else {
					if (AppUtils.isNetworkAvailable(getApplicationContext())) {
						searchQuery = searchField.getText().toString();
						new LoadProductsTask().execute();

					} else {
						AppUtils.showToast(getApplicationContext(),
								"Network failed. Please try later.");
					}

				}

			}
		});
		
		sortSpinner =(Spinner)findViewById(R.id.sort_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sort_array, android.R.layout.simple_spinner_item);
		sortOptions = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.sort_array)));
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sortSpinner.setAdapter(adapter);
		// The selected index goes straight to sortProducts, so the order of the sort_array entries
		// decides which sort each entry applies.
		sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				sortProducts(position,0);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// In search mode nothing loads until the user searches; otherwise the first page loads at
		// once.
		if(!getIntent().getBooleanExtra("isSearch",false)){
			new LoadProductsTask().execute();
		}else{
			LinearLayout searchLayout =(LinearLayout)findViewById(R.id.search_layout);
			searchLayout.setVisibility(View.VISIBLE);
		}
		
	}

	public void setupActionBar() {

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra("Title");
		if (title == null) {
			title = "Products";
		}
		// The Title extra is parsed as HTML, so markup or entities in it are rendered; without the
		// extra the bar reads Products.
		actionBar.setTitle(Html.fromHtml(title));
		actionBar.setIcon(R.drawable.ic_launcher);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupActionBar and setupViews, since setupViews looks up
		// its views by id.
		setContentView(R.layout.activity_product);

		SugamApplication.tracker.setScreenName("Product Screen");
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

	/**
	 * Binds each grid cell to the entry of products at the same position, reusing convertView when
	 * the grid offers one. It reads products on every call, and sortProducts binds a new instance
	 * after each change to the list.
	 */
	private class ProductAdapter extends BaseAdapter {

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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.product_item, null);
			}

			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.product_img);

			try {
				// Only image URLs longer than 10 characters are loaded; other cells get the loader's
				// empty image. An image failure is logged and does not stop the rest of the cell
				// from binding.
				if (products.get(position).getProductName() != null
						&& products.get(position).getProductName().length() > 10) {
					ImageLoader.getInstance().displayImage(products.get(position).getProductName(), imageView);
				} else {
					ImageLoader.getInstance().displayImage(null, imageView);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// The listener keeps only position, so a tap opens ProductDescriptionActivity with
			// whichever entry sits there at tap time, passed as the ProductItem extra.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							ProductDescriptionActivity.class);
					intent.putExtra("ProductItem",
							products.get(position));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});

			TextView title = (TextView) convertView.findViewById(R.id.p_title);
			if (products.get(position).getCouponCode() != null) {
				title.setText(Html.fromHtml(products.get(position).getCouponCode()));
			}
			title.setTypeface(AppUtils.mediumFont);
			TextView price = (TextView) convertView.findViewById(R.id.p_price);
			// getCreatedAt is shown as the current price and getPrice, when above zero, as the
			// struck-through old price; INVISIBLE rather than GONE keeps the old price's space in
			// the cell.
			price.setText("Rs " + products.get(position).getCreatedAt());
			price.setTypeface(AppUtils.defaultFont);

			TextView redprice = (TextView) convertView
					.findViewById(R.id.p_red_price);
			if (products.get(position).getPrice() > 0) {
				redprice.setVisibility(View.VISIBLE);
				redprice.setText("Rs " + products.get(position).getPrice());

				// strike through the old price
				redprice.setPaintFlags(redprice.getPaintFlags()
						| Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				redprice.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * Fetches page pageNumber of the special-products feed when IsSPHas is set, otherwise of the
	 * category list, and appends it. With no network the result is null and is handled like a
	 * failed page.
	 */
	private class LoadMoreTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String jsonStr = null;
			if (AppUtils.isNetworkAvailable(getApplicationContext())) {
				ApiRequests obj = new ApiRequests();

				if (getIntent().getBooleanExtra("IsSPHas", false)) {
					jsonStr = obj.getSpecialProducts(city, pageNumber);
				} else {
					jsonStr = obj.getProductList(city, mainCategoryId,
							subCategoryId, pageNumber);
				}
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			ArrayList<CartItem> products1 = null;

			try {
				if (result != null) {
					JSONObject jObj = new JSONObject(result);
					// an error field means there are no more pages
					if (jObj.has("error")) {
						pageNumber = 100;
					} else {
						products1 = new ResponseParser().parseProductList(result);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (products1 == null) {
				products1 = new ArrayList<CartItem>();
				// A page that failed is asked for again on the next scroll to the end
				if (pageNumber != 100)
					pageNumber = pageNumber - 1;
			}
			// pos is the last index before appending, e.g. 19 for 20 items, so the grid returns
			// there once the longer list has been re-sorted.
			int pos = products.size()-1;
			products.addAll(products1);
			// After appending, the list is re-sorted by the sort the spinner shows.
			sortProducts(sortSpinner.getSelectedItemPosition(),pos);

			loadMoreText.setVisibility(View.GONE);

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			loadMoreText.setVisibility(View.VISIBLE);

			super.onPreExecute();
		}

	}

	/**
	 * Loads the initial list: a search by searchQuery, the special-products feed or the category
	 * list, chosen by the intent extras in that order.
	 */
	private class LoadProductsTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String jsonStr = null;
			if (AppUtils.isNetworkAvailable(getApplicationContext())) {
				ApiRequests obj = new ApiRequests();

				if (getIntent().getBooleanExtra("isSearch", false)) {
					jsonStr = obj.searchProducts(city, searchQuery);
				} else if (getIntent().getBooleanExtra("IsSPHas", false)) {
					jsonStr = obj.getSpecialProducts(city, pageNumber);
				} else {
					jsonStr = obj.getProductList(city, mainCategoryId,
							subCategoryId, pageNumber);
				}
			}

			return jsonStr;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();

			if (result != null) {
				ResponseParser parser = new ResponseParser();
				// products is replaced only when a response arrived, so with no network the
				// previous list stays; a null parser result becomes an empty list so the adapter
				// can count it.
				products = parser.parseProductList(result);
			}

			if (products == null)
				products = new ArrayList<CartItem>();

			// Position 0 returns the grid to the top for the new list.
			sortProducts(sortSpinner.getSelectedItemPosition(),0);

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.show();

			super.onPreExecute();
		}

	}
}
