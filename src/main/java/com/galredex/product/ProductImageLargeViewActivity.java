/*
 * Shows one product image full-screen in a TouchImageView, with its source taken from the "URL"
 * extra and the action-bar title from the "PTitle" extra, both sent by the product detail screen.
 * onCreate sets the layout and tracker screen name, then initViews sets up the action bar and
 * starts the image load. The up arrow finishes the activity.
 */
package com.galredex.product;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.util.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductImageLargeViewActivity extends AppCompatActivity {

	/**
	 * Assigned in initViews before the runnable that loads into it.
	 */
	private TouchImageView imageView;

	private void initViews() {
		setupActionBar();
		imageView = (TouchImageView)findViewById(R.id.product_large_image);
		// Called from onCreate on the main thread, so the runnable runs at once. The loader
		// fetches the image off the main thread and sets it when it arrives.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageLoader.getInstance().displayImage(getIntent().getStringExtra("URL"), imageView);
			}
		});
	}

	public void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		String title = getIntent().getStringExtra("PTitle");
		// The title is parsed as HTML, and a missing extra gives an empty title.
		actionBar.setTitle(Html.fromHtml(title == null ? "" : title));
		actionBar.setIcon(R.drawable.ic_launcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_image_large_view);
		SugamApplication.tracker.setScreenName("Product large Image Screen");
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up finishes this screen, returning to the detail screen below it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
