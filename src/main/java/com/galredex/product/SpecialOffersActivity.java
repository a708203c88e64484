/*
 * Shows the special offers layout under an action bar titled "Product", and sets the tracker
 * screen name when created. The action bar shows the launcher icon and an up arrow, which finishes
 * the activity.
 */
package com.galredex.product;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.galredex.R;
import com.galredex.SugamApplication;

public class SpecialOffersActivity extends AppCompatActivity {

	public void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Product");
		actionBar.setIcon(R.drawable.ic_launcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_offers);
		SugamApplication.tracker.setScreenName("Special Offers Screen");
		setupActionBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up only finishes this screen, with no explicit parent navigation.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
