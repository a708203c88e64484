/*
 * Shows Contact records in a ListView, one feedback_item row each: the name line is filled from
 * getZipCode and the details line from getPhone. getItem returns null, so callers must work by
 * position.
 */
package com.galredex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.model.Contact;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context = null;
	private ArrayList<Contact> feedbacks = null;
	
	public FeedbackAdapter(Context context, ArrayList<Contact> feedbacks) {
		this.context = context;
		this.feedbacks = feedbacks;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return feedbacks.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null) {
			// Rows are inflated with no parent and reused through convertView, and both texts are
			// set again on each bind.
			convertView = inflater.inflate(R.layout.feedback_item, null);
		}
		
		TextView userName = (TextView) convertView.findViewById(R.id.feedback_user_name);
		userName.setText(feedbacks.get(position).getZipCode());
		
		TextView details = (TextView) convertView.findViewById(R.id.feedback_details);
		details.setText(feedbacks.get(position).getPhone());
		
		return convertView;
	}

}
