/*
 * Lists a customer's purchased goods from CustomerGoodsBean fields: order date, brand logo, item
 * and model names, quantity, and a line total from ConstantsTool.total. Unlike the other adapters
 * here, it lets the caller grow or empty its list through addData and clearData. Those calls
 * change the very list the caller passed in. getView reads that same list, so the rows show the
 * change after notifyDataSetChanged.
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
import com.garmetix.smoothwater.bean.CustomerGoodsBean;
import com.garmetix.smoothwater.frame.ConstantsTool;
import com.garmetix.smoothwater.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One listener instance per adapter, passed to every logo request it makes.
	 */
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	private List<CustomerGoodsBean> customerGoodsList = new ArrayList<CustomerGoodsBean>();

	public CustomerDetailsAdapter(Context mContext,
			List<CustomerGoodsBean> customerGoodsList) {
		this.context = mContext;
		this.customerGoodsList = customerGoodsList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return customerGoodsList.size();
	}

	@Override
	public CustomerGoodsBean getItem(int position) {
		return customerGoodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_customer, parent, false);
			holder = new ViewHolder();
			holder.tv_time = (CustomTextView) convertView
					.findViewById(R.id.tv_time);
			holder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			holder.tv_goods_name = (CustomTextView) convertView
					.findViewById(R.id.tv_goods_name);
			holder.tv_goods_weight = (CustomTextView) convertView
					.findViewById(R.id.tv_goods_weight);
			holder.tv_goods_count = (CustomTextView) convertView
					.findViewById(R.id.tv_goods_count);
			holder.tv_goods_money = (CustomTextView) convertView
					.findViewById(R.id.tv_goods_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(customerGoodsList!=null && customerGoodsList.size()>0 ){
			// This sits outside the try block, so a null orderDate ends getView with an exception;
			// a date with no space is shown whole.
			String [] data = customerGoodsList.get(position).orderDate.split(" ");
			holder.tv_time.setText(data[0]);
			// The ImageLoader singleton must be initialised before the first row binds. The logo
			// is requested on every bind, so a recycled row gets this position's image.
			ImageLoader.getInstance().displayImage(customerGoodsList.get(position).brandLogo, holder.iv_logo, ConstantsTool.options, animateFirstListener);
			holder.tv_goods_weight.setText(customerGoodsList.get(position).modelName);
			holder.tv_goods_name.setText(customerGoodsList.get(position).infoName);
			holder.tv_goods_count.setText(customerGoodsList.get(position).orderSum);
			// Only the total is guarded: if it throws, the money field keeps whatever a recycled
			// row showed before.
			try {
				// Both fields are decimal strings, e.g. orderSum "3" and price "12.5" give 37.5.
				holder.tv_goods_money.setText(ConstantsTool.total(customerGoodsList.get(position).price,
						customerGoodsList.get(position).orderSum));
			} catch (Exception e) {
			}
			
		}
		
		
		
		return convertView;
	}

	static class ViewHolder {
		CustomTextView tv_time;
		ImageView iv_logo;
		CustomTextView tv_goods_name;
		CustomTextView tv_goods_weight;
		CustomTextView tv_goods_count;
		CustomTextView tv_goods_money;
	}
	/**
	 * A null list throws from addAll and leaves the data unchanged.
	 */
	public void addData( List<CustomerGoodsBean> list) {
		customerGoodsList.addAll(list);
	}
	/**
	 * This also empties the caller's own list, since both hold the same object.
	 */
	public void clearData(){
		customerGoodsList.clear();
	}
}
