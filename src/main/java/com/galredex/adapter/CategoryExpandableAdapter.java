/*
 * Feeds the drawer's two-level category list. Groups come from the groups list, and the children
 * of group i come from the ArrayList<ApiResult> at index i of subCategoryLists, so both lists must
 * be the same length. Each child row is a TextView that, when clicked, sends an analytics event
 * and opens ProductActivity with the group and child ids and the title. Expanding a group
 * collapses the one expanded before it, tracked by lastExpandedGroup.
 */
package com.galredex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galredex.R;
import com.galredex.SugamApplication;
import com.galredex.model.ApiResult;
import com.galredex.product.ProductActivity;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

	
	private final Context context;
	/**
	 * Holds the child list of whichever group getChildView rendered last. The click listener below
	 * reads this field at click time, not at bind time.
	 */
	public ArrayList<ApiResult> currentChildren;
	/**
	 * Starts at 0, so the first expansion of any other group calls collapseGroup(0), whether or
	 * not group 0 was open.
	 */
	private int lastExpandedGroup;
	public ArrayList<ApiResult> groups;
	public ArrayList<Object> subCategoryLists = new ArrayList<Object>();
	private ExpandableListView listView;

	public CategoryExpandableAdapter(Context context, ArrayList<ApiResult> groups, ArrayList<Object> subCatLists, 
			ExpandableListView listView) {
		this.context = context;
		this.groups = groups;
		this.subCategoryLists = subCatLists;
		this.listView = listView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		// Unchecked cast: every element of subCategoryLists must be an ArrayList<ApiResult>.
		currentChildren = (ArrayList<ApiResult>) subCategoryLists.get(groupPosition);
		if (convertView == null) {
			convertView = new TextView(context);
		}
		((TextView) convertView).setText(Html.fromHtml(currentChildren.get(childPosition).getMessage()));
		((TextView) convertView).setTextColor(context.getResources().getColor(R.color.orange));
		// Children navigate through their own click listener, because isChildSelectable returns
		// false.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SugamApplication.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Left Navigation")
				.setAction("click")
				.setLabel(currentChildren.get(childPosition).getMessage())
				.build());
				
				Intent intent = new Intent(context, ProductActivity.class);
				// Both category ids come from statusCode, where the drawer stores them.
				intent.putExtra("MainCatId", groups.get(groupPosition).getStatusCode());
				intent.putExtra("SubCatId", currentChildren.get(childPosition).getStatusCode());
				intent.putExtra("Title", currentChildren.get(childPosition).getMessage());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		// The tag holds the child's ApiResult.
		convertView.setTag(currentChildren.get(childPosition));
		// Padding values are raw pixels, not dp.
		convertView.setPadding(70, 10, 5, 10);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This throws if there are fewer sub-category lists than groups, which is why the drawer
		// keeps the two lists aligned.
		return ((ArrayList<ApiResult>) subCategoryLists.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int position) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = new TextView(context);
		}

		((TextView) convertView).setText(Html.fromHtml(groups.get(groupPosition).getMessage()));
		((TextView) convertView).setTextColor(context.getResources().getColor(R.color.c_dark_gray));
		convertView.setTag(groups.get(groupPosition));
		convertView.setPadding(70, 10, 5, 10);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {

		// Keep only one group expanded at a time
		if (groupPosition != lastExpandedGroup) {
			listView.collapseGroup(lastExpandedGroup);
		}
		super.onGroupExpanded(groupPosition);
		// The expanded group is recorded after the super call, so the next expansion knows which
		// group to collapse.
		lastExpandedGroup = groupPosition;
	}

}
