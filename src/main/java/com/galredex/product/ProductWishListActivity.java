/*
 * Shows the products saved with the true flag (the wish list) in a grid, each tile with an image,
 * title and prices. Tapping a tile's image opens the detail screen for that product. onCreate
 * builds the shared image options, sets up the action bar and finds the grid and inflater.
 * onResume reloads the list from LocalDataStore and sets a fresh adapter, so wish-list changes
 * made on the detail screen appear on return. The adapter reads the activity's wishList directly
 * by position.
 */
package com.galredex.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.database.LocalDataStore;
import com.galredex.model.CartItem;
import com.galredex.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProductWishListActivity extends AppCompatActivity {

    /**
     * Images are cached in memory and on disk and follow EXIF orientation. One placeholder
     * drawable covers loading, failure and an empty URI, and the rounded displayer uses a radius
     * of 0.
     */
    private DisplayImageOptions imageOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private WishListAdapter adapter = null;
    private ArrayList<CartItem> wishList = null;
    /**
     * Set in initViews. getView needs it to inflate new tiles.
     */
    private LayoutInflater inflater = null;
    private GridView gridView = null;

    private void initViews() {
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        gridView = (GridView) findViewById(R.id.p_grid);

    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("My Wish List");
        actionBar.setIcon(R.drawable.ic_launcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        SugamApplication.tracker.setScreenName("Wish List Screen");
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageOnFail(R.drawable.list_selector_background_pressed_light).showImageForEmptyUri(R.drawable.list_selector_background_pressed_light).showImageOnLoading(R.drawable.list_selector_background_pressed_light).displayer(new RoundedBitmapDisplayer(0)).build();
        setupActionBar();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Fades an image in the first time its URL is displayed.
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener instance shares it for the life of the process. Entries are
         * only added here, one per new URL, and contains walks the whole linked list.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A URL seen before skips the 500 ms fade, so a tile scrolled back into view
                // appears without animation.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    private class WishListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Never null once onResume has run, because a null or empty result is replaced by an
            // empty list before the adapter is set.
            return wishList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads wishList by position rather than through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled tiles are reused. Each field below is set on every call, so a reused tile
            // does not keep the previous product's values.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.product_item, null);
            }
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.product_img);
            try {
                // Only names longer than 10 characters are loaded. Shorter or null names get the
                // loader's empty image.
                if (wishList.get(position).getProductName() != null && wishList.get(position).getProductName().length() > 10) {
                    // The anonymous listener rounds the loaded bitmap with a radius of 10 and sets
                    // it on the tile itself. Its onLoadingFailed adds nothing.
                    imageLoader.displayImage(wishList.get(position).getProductName(), imageView, imageOptions, new FadeInImageListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                Bitmap b = AppUtils.getRoundedBitmap(loadedImage, 10f);
                                imageView.setImageBitmap(b);
                            }
                        }
                    });
                } else {
                    // A null URI makes the loader show the empty-URI image from its default
                    // options, because no options are passed here.
                    imageLoader.displayImage(null, imageView);
                }
            } catch (Exception e) {
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), ProductDescriptionActivity.class);
                    // The item is looked up at click time by position and passed as the
                    // Serializable "ProductItem" extra that the detail screen reads.
                    i.putExtra("ProductItem", wishList.get(position));
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });
            TextView productTitleTextView = (TextView) convertView.findViewById(R.id.p_title);
            if (wishList.get(position).getCouponCode() != null) {
                // The coupon-code value is the tile title, parsed as HTML, and null gives an empty
                // title.
                productTitleTextView.setText(Html.fromHtml(wishList.get(position).getCouponCode()));
            } else {
                productTitleTextView.setText("");
            }
            productTitleTextView.setTypeface(AppUtils.mediumFont);

            TextView priceTextView = (TextView) convertView.findViewById(R.id.p_price);
            // getCreatedAt supplies the shown price, and getPrice supplies the struck-through one.
            // Example: values 900 and 1200 show "Rs 900" and a crossed-out "Rs 1200". A getPrice
            // of 0 hides the second.
            priceTextView.setText("Rs " + wishList.get(position).getCreatedAt());
            priceTextView.setTypeface(AppUtils.defaultFont);

            TextView priceRedTextView = (TextView) convertView.findViewById(R.id.p_red_price);
            if (wishList.get(position).getPrice() > 0) {
                priceRedTextView.setVisibility(View.VISIBLE);
                priceRedTextView.setText("Rs " + wishList.get(position).getPrice());
                priceRedTextView.setPaintFlags(priceRedTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // INVISIBLE keeps the space, so tiles keep the same height whether or not a
                // struck-through price is shown.
                priceRedTextView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }

    @Override
    protected void onResume() {
        LocalDataStore lds = new LocalDataStore();
        wishList = lds.getWishList(getApplicationContext(), true);
        // An empty or null result shows a toast and leaves the grid empty.
        if (wishList == null || wishList.size() <= 0) {
            wishList = new ArrayList<>();
            AppUtils.showToast(getApplicationContext(), "Please add a product into your WishList!");
        }
        // A new adapter on each resume makes the grid use the list just loaded.
        adapter = new WishListAdapter();
        gridView.setAdapter(adapter);
        super.onResume();
    }
}
