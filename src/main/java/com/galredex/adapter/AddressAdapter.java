/*
 * Shows Customer records in a ListView, one address_item row each, with the fields joined into a
 * single multi-line text. In select mode a row offers only a select button; otherwise it offers
 * edit and remove. Each button passes its row position to the ItemActionListener.
 */
package com.galredex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.listener.ItemActionListener;
import com.galredex.model.Customer;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

	private ArrayList<Customer> addresses = null;
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Fixed at construction. It decides which buttons each row shows.
	 */
	private boolean selectMode;
	private ItemActionListener listener;
	
	public AddressAdapter(Context context, ArrayList<Customer> addresses, boolean selectMode, ItemActionListener listener) {
		this.context = context;
		this.addresses = addresses;
		this.selectMode = selectMode;
		this.listener = listener;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Treats null, "" and the literal text "null" as missing, so a JSON null read as a string is
	 * not printed.
	 */
	private boolean isNonEmpty(String value) {
		return (value != null && ! value.equals("") && ! value.equals("null"));
	}
	
	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null. Callers work with positions, as the listener callbacks do.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			// Rows are inflated with no parent and reused through convertView, so every field and
			// listener is set again on each call.
			convertView = inflater.inflate(R.layout.address_item, null);
		}
		
		// The first line always has email and phone, with no isNonEmpty check.
		String data = addresses.get(position).getEmail() + " " + addresses.get(position).getPhone() + "\n";
		
		if(isNonEmpty(addresses.get(position).getDateOfBirth())) {
			data += addresses.get(position).getDateOfBirth() + " ";
		}
		
		if(isNonEmpty(addresses.get(position).getStreet())) {
			data += addresses.get(position).getStreet() + "\n";
		}
		
		if(isNonEmpty(addresses.get(position).getCity())) {
			data += addresses.get(position).getCity() + "\n";
		}
		
		if(isNonEmpty(addresses.get(position).getState())) {
			data += addresses.get(position).getState() + "\n";
		}
		
		// Mobile is shown only on the zip-code line. For example, zip "560001" with mobile "98..."
		// gives "560001 98...", and with no zip the mobile is left out entirely.
		if(isNonEmpty(addresses.get(position).getZipCode())) {
			
			if(isNonEmpty(addresses.get(position).getMobile())) {
				data += addresses.get(position).getZipCode() + " " + addresses.get(position).getMobile() + "\n";
			} else {
				data += addresses.get(position).getZipCode() + "\n";
			}
		}
		
		// Country and token are added at the end without any check.
		data += addresses.get(position).getCountry() + " " + addresses.get(position).getToken();
		
		TextView address = (TextView) convertView.findViewById(R.id.address_details);
		address.setText(data);
		
		
		TextView edit = (TextView) convertView.findViewById(R.id.edit_address_btn);
		// Listeners are attached again on each bind because recycled rows would otherwise still
		// carry an old position.
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onEditClicked(position);
			}
		});
		
		TextView remove = (TextView) convertView.findViewById(R.id.remove_address_btn);
		remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onRemoveClicked(position);
			}
		});
		
		TextView select = (TextView) convertView.findViewById(R.id.select_address_btn);
		select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelectClicked(position);
			}
		});
		
		// In select mode only the select button is offered
		if(selectMode) {
			select.setVisibility(View.VISIBLE);
			edit.setVisibility(View.GONE);
			remove.setVisibility(View.GONE);
		} else {
			select.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
			remove.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
