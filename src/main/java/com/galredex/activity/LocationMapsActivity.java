/*
 * Shows one fixed location on a map fragment with a titled marker. setupMap runs from both
 * onCreate and onResume, but the null check on map means the map is fetched and marked once. If
 * the fragment yields no map yet, the next resume tries again.
 */
package com.galredex.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class LocationMapsActivity extends AppCompatActivity {
	
	private GoogleMap map = null;

	/** 
	 * Function to setup toolbar menu.
	 * 
	 */
	private void setupActionBar() {
			 
			 ActionBar actionBar=getSupportActionBar();
			 
			 actionBar.setDisplayShowHomeEnabled(true);
			 actionBar.setDisplayHomeAsUpEnabled(true);
			 
			 actionBar.setTitle("OUR LOCATION");
			 
		     actionBar.setIcon(R.drawable.ic_launcher);
	}
	
	private void setupMap() {
	
		// Once map is set, later calls do nothing, so the marker is never added twice.
		if (map == null) {
			
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			
			// getMap can return null while the map is not ready. In that case no marker is placed
			// and map stays null for a retry.
			if (map != null) {
				addOfficeMarker();
			} 
		}
	}
	
	private void addOfficeMarker() {
		
		map.addMarker(new MarkerOptions().position(
				new LatLng(26.8469616,
						80.9431527)).title("\nSTRIDE SHOP"));
		
		// Centres the camera on the same point as the marker, at zoom level 8.0.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(
				new LatLng(26.8469616,
						80.9431527), 8.0f));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_maps);
		//Get the tracker
        SugamApplication.tracker.setScreenName("Location Map Screen");
        setupActionBar();
		setupMap();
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
	
	@Override
	protected void onResume() {
		super.onResume();
		setupMap();
	}
	
}
