package com.galredex.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one marker at a fixed location and centres the camera on it.
 */
public class LocationMapsActivity extends android.support.v7.a.b {
	
	private c map = null;

	/** 
	 * Function to setup toolbar menu.
	 * 
	 */
	private void setupActionBar() {
			 
			 android.support.v7.a.a actionBar=h();
			 
			 actionBar.b(true);
			 actionBar.a(true);
			 
			 actionBar.a("OUR LOCATION");
			 
		     actionBar.a(R.drawable.ic_launcher);
	}
	
	private void setupMap() {
	
		// Runs from both onCreate and onResume. The null check stops a second marker from being
		// added. If the map is not ready on the first call, onResume tries again.
		if (map == null) {
			
			map = ((SupportMapFragment) f()
					.a(R.id.map)).b();
			
			if (map != null) {
				addOfficeMarker();
			} 
		}
	}
	
	private void addOfficeMarker() {
		
		map.a(new MarkerOptions().a(
				new LatLng(26.8469616,
						80.9431527)).a("\nSTRIDE SHOP"));
		
		// Uses the same coordinates as the marker, so the camera centres on it. Change both
		// together.
		map.a(com.google.android.gms.maps.b.a(
				new LatLng(26.8469616,
						80.9431527), 8.0f));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_maps);
		//Get the tracker
        SugamApplication.tracker.a("Location Map Screen");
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
