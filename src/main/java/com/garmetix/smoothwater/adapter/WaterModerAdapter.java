/*
 * Backs a list of model buttons, one per WaterModelBean, using the same row layout as the brand
 * and type pickers. Each bind sets the button text from getProModel and a click listener. That
 * listener returns the tapped bean to the hosting Activity and closes it, so the constructor's
 * Context must be that Activity.
 */
package com.garmetix.smoothwater.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.WaterModelBean;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.view.CustomButton;

import java.util.ArrayList;
import java.util.List;

public class WaterModerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<WaterModelBean> modelList = new ArrayList<WaterModelBean>();

	public WaterModerAdapter(Context mContext, List<WaterModelBean> modelList) {
		this.context = mContext;
		// Keeps the caller's list object rather than the empty ArrayList it starts with, so the
		// list must not be null.
		this.modelList = modelList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return modelList.size();
	}

	@Override
	public WaterModelBean getItem(int position) {
		return modelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row position serves as the id, so it changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_brand_item, parent,
					false);
			holder = new ViewHolder();
			holder.brand_view2 = (ImageView) convertView
					.findViewById(R.id.brand_view2);
			holder.brand_view1 = (CustomButton) convertView
					.findViewById(R.id.brand_view1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text and listener are set on every bind, so a recycled button reports the position it
		// now shows.
		holder.brand_view1.setText(modelList.get(position).getProModel());
		holder.brand_view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The casts below throw ClassCastException if the adapter was built with a Context
				// that is not an Activity.
				Intent intent = new Intent();
				// Result code BrandModel marks a model pick. The key BrandID is shared with the brand
				// and type pickers, so the code is what distinguishes them.
				intent.putExtra(Constants.BundleKey.BrandID, getItem(position));
				((Activity) context).setResult(Constants.BundleKey.BrandModel, intent);
				((Activity) context).finish();
			}
		});
		
		
		return convertView;
	}

	static class ViewHolder {
		ImageView brand_view2;
		CustomButton brand_view1;
	}
}
