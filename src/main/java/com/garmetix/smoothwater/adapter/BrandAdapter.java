/*
 * Backs a picker list of brand buttons, one per BrandItemBean. getView inflates or recycles a row,
 * sets the button text from getProName and attaches a click listener. The listener hands the
 * tapped bean back to the hosting Activity as its result and closes that Activity. The Context
 * given to the constructor must therefore be that Activity, or the cast in the click handler
 * throws.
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
import com.garmetix.smoothwater.bean.BrandItemBean;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.view.CustomButton;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor swaps this empty ArrayList for the caller's list, so the two share one
	 * object and a null list fails on the first getCount.
	 */
	private List<BrandItemBean> brandList = new ArrayList<BrandItemBean>();

	public BrandAdapter(Context mContext, List<BrandItemBean> brandList) {
		this.context = mContext;
		this.brandList = brandList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return brandList.size();
	}

	@Override
	public BrandItemBean getItem(int position) {
		return brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift when items are inserted or removed.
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
			// A recycled row keeps the holder made when it was inflated, so the findViewById
			// lookups run once per row view.
			holder = (ViewHolder) convertView.getTag();
		}

		// Text and listener are both reset on every bind, so a recycled button reports the
		// position it now shows, not the one it was inflated for.
		holder.brand_view1.setText(brandList.get(position).getProName());
		// Return the chosen brand to the calling activity
		holder.brand_view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code BrandName marks a brand pick. WaterTypeAdapter uses BrandType and
				// WaterModerAdapter BrandModel under the same BrandID key, so only the code tells
				// them apart.
				Intent intent = new Intent();
				intent.putExtra(Constants.BundleKey.BrandID, getItem(position));
				((Activity) context).setResult(Constants.BundleKey.BrandName, intent);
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
