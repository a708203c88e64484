/*
 * Turns a list of Product objects into order history rows, one row per list entry. Each row maps
 * Product getters onto order fields as they stand: getBrandId gives the order number, getThumbnail
 * the status, getPrice the date, getPageIndex the product count and getProductId the total. The
 * customer name passed to the constructor fills every row.
 */
package com.galredex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.model.Product;
import com.galredex.util.AppUtils;

import java.util.ArrayList;

public class OrderHistoryAdapter extends BaseAdapter {
    private android.content.Context context = null;
    private LayoutInflater inflater = null;
    private ArrayList<Product> orders = null;
    /**
     * Shown unchanged on every row.
     */
    private String customerName = "";

    public OrderHistoryAdapter(android.content.Context mainContext,ArrayList<Product> newList,String Name) {
       context = mainContext;
       inflater = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
       orders = newList;
       customerName = Name;
    }

    public int getCount() {
        return orders.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused, and every field below is set on each call, so no text from a
        // previous row remains.
        if (convertView == null) view = inflater.inflate(R.layout.order_history_item, parent, false);

        TextView order_id_value = (TextView)view.findViewById(R.id.order_id_value);
        order_id_value.setText("#"+orders.get(position).getBrandId());

        TextView status_value = (TextView)view.findViewById(R.id.status_value);
        // Both a real null and the text "null" count as no status and show "NA".
        if(orders.get(position).getThumbnail() != null && !orders.get(position).getThumbnail().equalsIgnoreCase("null")){
            status_value.setText(orders.get(position).getThumbnail());
        }else{
            status_value.setText("NA");
        }

        TextView date_added_value = (TextView)view.findViewById(R.id.date_added_value);
        date_added_value.setText(AppUtils.formatDate(orders.get(position).getPrice()));

        TextView product_count_value = (TextView)view.findViewById(R.id.product_count_value);
        // Concatenating with an empty string turns the number into text, because passing an int to
        // setText would be read as a string resource id.
        product_count_value.setText(orders.get(position).getPageIndex()+"");

        TextView customer_value = (TextView)view.findViewById(R.id.customer_value);
        customer_value.setText(customerName);

        TextView total_value = (TextView)view.findViewById(R.id.total_value);
        // A product id of 450 makes the row read "Rs: 450".
        total_value.setText("Rs: "+orders.get(position).getProductId());
        
        return view;
    }

}
