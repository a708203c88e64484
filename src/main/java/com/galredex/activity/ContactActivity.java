/*
 * Shows the contact screen, styles its address and phone texts with the shared fonts from
 * AppUtils, and routes taps to other screens. Both buttons open ContactFormActivity through
 * onClick, which passes a Title extra that the form uses to pick its mode. The map image opens
 * LocationMapsActivity. onCreate inflates the layout before setupViews runs, because every view
 * lookup depends on it.
 */
package com.galredex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.util.AppUtils;

public class ContactActivity extends AppCompatActivity implements View.OnClickListener {

	private void setupViews(){
		TextView addressTitle = (TextView) findViewById(R.id.c_address_title);
		addressTitle.setTypeface(AppUtils.mediumFont);
		TextView addressValue = (TextView) findViewById(R.id.c_address_details);
		addressValue.setTypeface(AppUtils.defaultFont);
		TextView telTitle = (TextView) findViewById(R.id.c_tel_title);
		telTitle.setTypeface(AppUtils.mediumFont);
		TextView telValue = (TextView) findViewById(R.id.c_tel_details);
		telValue.setTypeface(AppUtils.defaultFont);
		
		Button contactButton = (Button) findViewById(R.id.user_contact_us);
		contactButton.setTypeface(AppUtils.mediumFont);
		// This activity is the listener for both buttons, and onClick tells them apart by view id.
		contactButton.setOnClickListener(this);
		
		Button callButton = (Button) findViewById(R.id.user_call_u);
		callButton.setTypeface(AppUtils.mediumFont);
		callButton.setOnClickListener(this);
		
		ImageView mapButton = (ImageView) findViewById(R.id.map_btn);
		mapButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mapIntent = new Intent(getApplicationContext(), LocationMapsActivity.class);
				// CLEAR_TOP brings an existing map screen in the back stack to the front and
				// closes the screens above it, instead of stacking another copy.
				mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mapIntent);
			}
		});
		    
	}
	
	/** 
	 * Function to setup toolbar menu.
	 * 
	 */
	public void setupActionBar() {
			 
			 ActionBar actionBar=getSupportActionBar();
			 
			 actionBar.setDisplayShowHomeEnabled(true);
			 actionBar.setDisplayHomeAsUpEnabled(true);
			 
			  actionBar.setTitle("Contact");
			 
		     actionBar.setIcon(R.drawable.ic_launcher);
	}

	@Override
	public void onClick(View v) {
		// Both buttons open the same form, and only the Title extra differs. The contact button
		// sends exactly "CONTACT FORM", which ContactFormActivity matches to show the email and
		// enquiry fields. The call button's longer text selects the name-and-mobile callback form
		// instead.
		Intent intent = new Intent(getApplicationContext(), ContactFormActivity.class);
		if(v.getId() == R.id.user_contact_us) {
			intent.putExtra("Title", "CONTACT FORM");
		}else if(v.getId() == R.id.user_call_u) {
			intent.putExtra("Title", "Need Assistance / Facing Issue(s) / Have a Suggestion\nJust fill in the details below & we’ll call you back");
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		//Get the tracker
        SugamApplication.tracker.setScreenName("Contact Screen");
		// The action bar is set before the views, and the Up arrow enabled there is handled in
		// onOptionsItemSelected.
		setupActionBar();
		setupViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
	    // The Up arrow just closes this screen, returning to whatever launched it rather than to a
	    // fixed parent.
	    case android.R.id.home:
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
}
