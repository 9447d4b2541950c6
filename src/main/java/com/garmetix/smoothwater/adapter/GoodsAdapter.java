/*
 * Shows orderable goods, one GoodsItemBean per row: brand and type joined by a dash, the model
 * name, the price and the brand logo. Rows are recycled with a ViewHolder in the view's tag. The
 * text binding swallows its exceptions, while the logo load sits after it and runs on every bind.
 */
package com.garmetix.smoothwater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.GoodsItemBean;
import com.garmetix.smoothwater.frame.ConstantsTool;
import com.garmetix.smoothwater.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	/**
	 * The constructor replaces this with the caller's list, so both share one object and it must
	 * not be null.
	 */
	private List<GoodsItemBean> goodsList = new ArrayList<GoodsItemBean>();

	public GoodsAdapter(Context mContext, List<GoodsItemBean> goodsList) {
		this.context = mContext;
		this.goodsList = goodsList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public GoodsItemBean getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_goods_order, parent,
					false);
			holder = new ViewHolder();
			holder.new_order_pic = (ImageView) convertView
					.findViewById(R.id.new_order_pic);
			holder.order_water_name = (CustomTextView) convertView
					.findViewById(R.id.order_water_name);
			holder.order_water_type = (CustomTextView) convertView
					.findViewById(R.id.order_water_type);
			holder.order_water_1 = (CustomTextView) convertView
					.findViewById(R.id.order_water_1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An exception stops the text binding at that field; later fields keep a recycled row's
		// earlier text.
		try {
			// For example, brand "A" and type "B" read "A-B"; a null part appears as the word null
			// through string concatenation.
			holder.order_water_name.setText(goodsList.get(position)
					.getBrandName()
					+ "-"
					+ goodsList.get(position).getTypeName());
			holder.order_water_type.setText(goodsList.get(position)
					.getModelName());
			holder.order_water_1.setText(goodsList.get(position).getPrice()+"");
		} catch (Exception e) {
		}
		// This is outside the try, so it still runs when the text fails, and a recycled image view
		// is pointed at this position's logo. The ImageLoader singleton must be initialised first.
		ImageLoader.getInstance().displayImage(
				goodsList.get(position).getBrandLogo(), holder.new_order_pic,
				ConstantsTool.options, animateFirstListener);

		return convertView;
	}

	static class ViewHolder {
		ImageView new_order_pic;
		CustomTextView order_water_name;
		CustomTextView order_water_type;
		CustomTextView order_water_1;
	}
}
