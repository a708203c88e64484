package com.galredex.product;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.util.TouchImageView;
import com.c.a.b.d_2;

/**
 * Full-screen view of one product image. The image comes from the "URL" extra and the title from
 * the "PTitle" extra.
 */
public class ProductImageLargeViewActivity extends android.support.v7.a.b {

	private TouchImageView imageView;

	private void initViews() {
		setupActionBar();
		imageView = (TouchImageView)findViewById(R.id.product_large_image);
		// Called from onCreate on the main thread, so the runnable runs at once. The loader
		// fetches the image off the main thread and sets it when it arrives.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				d_2.a().a(getIntent().getStringExtra("URL"), imageView);
			}
		});
	}

	public void setupActionBar() {
		android.support.v7.a.a actionBar = h();
		actionBar.b(true);
		actionBar.a(true);
		// The sender fills "PTitle" with getCouponCode() and renders it as HTML.
		String title = getIntent().getStringExtra("PTitle");
		actionBar.a(Html.fromHtml(title == null ? "" : title));
		actionBar.a(R.drawable.ic_launcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_image_large_view);
		SugamApplication.tracker.a("Product large Image Screen");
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

}
