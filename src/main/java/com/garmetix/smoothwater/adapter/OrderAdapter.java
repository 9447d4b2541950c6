/*
 * Renders the order list: each OrderItemBean row shows a delivery label, the formatted order time,
 * brand and type, model, quantity, a price-times-quantity total and the brand logo. Rows are
 * recycled through a ViewHolder in the view's tag. All text binding sits in one try block that
 * drops any exception. The logo load follows that block, so it runs even when the text fails.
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
import com.garmetix.smoothwater.bean.OrderItemBean;
import com.garmetix.smoothwater.frame.ConstantsTool;
import com.garmetix.smoothwater.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	/**
	 * The constructor keeps the caller's list object in place of this empty one, so it must not be
	 * null.
	 */
	private List<OrderItemBean> orderList = new ArrayList<OrderItemBean>();

	public OrderAdapter(Context mContext, List<OrderItemBean> orderList) {
		this.context = mContext;
		this.orderList = orderList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public OrderItemBean getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_new_order, parent,
					false);
			holder = new ViewHolder();
			holder.new_order_pic = (ImageView) convertView
					.findViewById(R.id.new_order_pic);
			holder.order_type_name = (CustomTextView) convertView
					.findViewById(R.id.order_type_name);

			holder.order_time_show = (CustomTextView) convertView
					.findViewById(R.id.order_time_show);
			holder.order_time = (CustomTextView) convertView
					.findViewById(R.id.order_time);
			holder.order_water_name = (CustomTextView) convertView
					.findViewById(R.id.order_water_name);
			holder.order_water_type = (CustomTextView) convertView
					.findViewById(R.id.order_water_type);
			holder.order_water_1 = (CustomTextView) convertView
					.findViewById(R.id.order_water_1);
			holder.order_water_2 = (CustomTextView) convertView
					.findViewById(R.id.order_water_2);
			holder.order_water_num = (CustomTextView) convertView
					.findViewById(R.id.order_water_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Steps run top to bottom and stop at the first exception, so a bad sendDate leaves every
		// field below it on a recycled row showing the previous order.
		try {
			// A sendDate longer than 4 characters is run through strToDateLong. Shorter ones are
			// labels shown as they are. "及时配送" is exactly 4 characters, so it reaches the else
			// branch and is shown as "立即配送". A null sendDate leaves the label empty.
			if (orderList.get(position).getSendDate() != null && orderList.get(position).getSendDate().length() > 4) {
				holder.order_type_name.setText(ConstantsTool
						.strToDateLong(orderList.get(position).getSendDate()));
			} else {
				if ("及时配送".equals(orderList.get(position).getSendDate())) {
					holder.order_type_name.setText("立即配送");
				} else {
					holder.order_type_name.setText(orderList.get(position)
							.getSendDate());
				}

			}

			// Unlike sendDate, orderDate goes through strToDateLong with no length check.
			holder.order_time_show.setText(ConstantsTool.strToDateLong(orderList.get(position).getOrderDate()));
			// Brand and type are joined with a dash, so "A" and "B" give "A-B"; a null part prints
			// as null.
			holder.order_water_name.setText(orderList.get(position)
					.getBrandName()
					+ "-"
					+ orderList.get(position).getTypeName());
			holder.order_water_type.setText(orderList.get(position)
					.getModelName());
			// The +"" makes the count a String; if getOrderSum returns an int, passing it directly
			// would select setText's resource-id overload.
			holder.order_water_num.setText(orderList.get(position)
					.getOrderSum() + "");

			// Total amount = unit price * quantity
			// getPrice may carry cents, e.g. "15" times 4 gives 60 and "15.5" times 2 gives 31.
			holder.order_water_1.setText(ConstantsTool.total(orderList.get(position).getPrice(),
					orderList.get(position).getOrderSum() + ""));

		} catch (Exception e) {
		}

		// The ImageLoader singleton must be initialised before this runs. Calling it on every bind
		// points a recycled image view at this position's logo.
		ImageLoader.getInstance().displayImage(
				orderList.get(position).getBrandLogo(), holder.new_order_pic,
				ConstantsTool.options, animateFirstListener);
		return convertView;
	}

	static class ViewHolder {
		ImageView new_order_pic;
		CustomTextView order_type_name;
		CustomTextView order_time_show;
		CustomTextView order_time;
		CustomTextView order_water_name;
		CustomTextView order_water_type;
		CustomTextView order_water_1;
		CustomTextView order_water_2;
		CustomTextView order_water_num;
	}
}
