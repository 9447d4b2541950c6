/*
 * Backs a list of type buttons, one per WaterTypeBean, in the row layout shared with the brand and
 * model pickers. getView recycles rows through a ViewHolder, labels the button with getProType and
 * wires a click listener. That listener sends the tapped bean back to the hosting Activity as its
 * result and finishes it, so the Context passed in must be that Activity.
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
import com.garmetix.smoothwater.bean.WaterTypeBean;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.view.CustomButton;

import java.util.ArrayList;
import java.util.List;

public class WaterTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<WaterTypeBean> typeList = new ArrayList<WaterTypeBean>();

	public WaterTypeAdapter(Context mContext, List<WaterTypeBean> typeList) {
		this.context = mContext;
		// The caller's list replaces the initial empty one, so both share one object and it must
		// not be null.
		this.typeList = typeList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public WaterTypeBean getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, not tied to the WaterTypeBean itself.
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

		// Both the label and the listener are refreshed on each bind, so a recycled button returns
		// the type it currently shows.
		holder.brand_view1.setText(typeList.get(position).getProType());
		holder.brand_view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a fresh Intent; the casts below fail if the Context is not an
				// Activity.
				Intent intent = new Intent();
				// Result code BrandType marks a type pick. The key BrandID is shared with the brand
				// and model pickers, so the code is what distinguishes them.
				intent.putExtra(Constants.BundleKey.BrandID, getItem(position));
				((Activity) context).setResult(Constants.BundleKey.BrandType, intent);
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
