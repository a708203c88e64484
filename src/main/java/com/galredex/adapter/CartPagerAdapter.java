/*
 * Pages through CartItem objects in a ViewPager, with one cart_item_view page per item. Each page
 * shows a title, a unit price, an optional struck-through price, an editable quantity, a computed
 * total and an image. Image, update and remove actions pass the page position to the
 * ResultListener. Each time the primary page changes, the dot indicator in the given container is
 * rebuilt.
 */
package com.galredex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.listener.ResultListener;
import com.galredex.model.CartItem;
import com.galredex.ui.DotIndicator;
import com.galredex.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CartPagerAdapter extends PagerAdapter {

	private ArrayList<CartItem> items = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Receives onImageClicked, onQuantityUpdated and onRemoveClicked with the page position.
	 */
	private ResultListener listener = null;
	private LinearLayout indicatorContainer = null;

	public CartPagerAdapter(Context context, ArrayList<CartItem> products, ResultListener receiver, LinearLayout indicatorContainer) {
		this.context = context;
		this.items = products;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = receiver;
		this.indicatorContainer = indicatorContainer;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View itemView = inflater.inflate(R.layout.cart_item_view, container, false);

		TextView prodTitle = (TextView) itemView.findViewById(R.id.prod_title);
		// The title text comes from getCouponCode and is rendered as HTML.
		prodTitle.setText(Html.fromHtml(items.get(position).getCouponCode()));
		
		TextView prodPrice = (TextView) itemView.findViewById(R.id.prod_price);
		// The displayed unit price is getCreatedAt; the total below uses the same value.
		prodPrice.setText("Rs: " + items.get(position).getCreatedAt());
		
		TextView priceRedValue = (TextView) itemView.findViewById(R.id.price_red_value);
		// The struck-through value is shown only when getPrice() is above 0. The strike flag is
		// ORed in so the text's other paint flags are kept.
		if(items.get(position).getPrice() > 0) {
			priceRedValue.setVisibility(View.VISIBLE);
			priceRedValue.setText("Rs " + items.get(position).getPrice());
			priceRedValue.setPaintFlags(priceRedValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			priceRedValue.setVisibility(View.GONE);
		}

		final EditText quantityInput = (EditText) itemView.findViewById(R.id.quantity_count);
		quantityInput.setText(items.get(position).getQuantity() + "");
		// Puts the cursor after the last digit.
		quantityInput.setSelection(quantityInput.getText().toString().length());
		
		TextView totalPriceCount = (TextView) itemView.findViewById(R.id.quantity_total_count);
		// The multiplication happens before the string join. For example, 250 × 3 gives "Rs. 750".
		totalPriceCount.setText("Rs. " + items.get(position).getCreatedAt() * items.get(position).getQuantity());

		ImageView prodImage = (ImageView) itemView.findViewById(R.id.product_image);
		prodImage.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				listener.onImageClicked(position);
			}
		});

		try {

			// The image is loaded only when getProductName is longer than 10 characters. This
			// needs ImageLoader to be initialised first by SugamApplication.
			if(items.get(position).getProductName() != null && items.get(position).getProductName().length() > 10) {
				ImageLoader.getInstance().displayImage(items.get(position).getProductName(), prodImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		TextView updateQuantity = (TextView) itemView.findViewById(R.id.update_quantity);
		updateQuantity.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				// Only an empty field or the exact text "0" is rejected. Any other text, such as
				// "00", is passed to the listener as typed.
				if(! quantityInput.getText().toString().equalsIgnoreCase("") 
					&& ! quantityInput.getText().toString().equalsIgnoreCase("0")) {
					listener.onQuantityUpdated(position, quantityInput.getText().toString());
				} else {
					AppUtils.showToast(context, "Please enter valid quantity");
				}
			}
		});

		TextView removeProd = (TextView) itemView.findViewById(R.id.remove_product);
		removeProd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				listener.onRemoveClicked(position);
			}
		});

		// The page view itself is returned as the page key, which isViewFromObject compares by
		// identity.
		container.addView(itemView);
		return itemView;

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Removes and rebuilds all dots for the page on screen, passing its position and the item count.
		updateIndicator(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast requires the root of cart_item_view to be a LinearLayout.
		return view == ((LinearLayout) object);
	}


	/**
	 * Clears the container and then adds one dot per item, marking the given position.
	 */
	public void updateIndicator(int position) {
		indicatorContainer.removeAllViews();
		DotIndicator.addDots(context, indicatorContainer, position, items.size());
	}
}
