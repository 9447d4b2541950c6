/*
 * Fills a customer list where each row shows a ClientItemBean's user name, its times value, the
 * part of its order date before the first space and a state label. Rows are recycled through a
 * ViewHolder kept in the view's tag. All binding runs inside one try block that drops any
 * exception, so a failure leaves the rest of that row as it was.
 */
package com.garmetix.smoothwater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.ClientItemBean;
import com.garmetix.smoothwater.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class CustomerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Replaced by the caller's list in the constructor, so the adapter reads that same list and it
	 * must not be null.
	 */
	private List<ClientItemBean> customerList = new ArrayList<ClientItemBean>();

	public CustomerAdapter(Context mContext,
			List<ClientItemBean> customerList) {
		this.context = mContext;
		this.customerList = customerList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return customerList.size();
	}

	@Override
	public ClientItemBean getItem(int position) {
		return customerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_customer, parent, false);
			holder = new ViewHolder();
			holder.customer_name = (CustomTextView) convertView
					.findViewById(R.id.customer_name);
			holder.customer_times_show = (CustomTextView) convertView
					.findViewById(R.id.customer_times_show);
			holder.customer_data_show = (CustomTextView) convertView
					.findViewById(R.id.customer_data_show);
			holder.customer_state_show = (CustomTextView) convertView
					.findViewById(R.id.customer_state_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Steps run in order and stop at the first exception; on a recycled row, fields not yet
		// reached keep the previous customer's text.
		try {
			// Only the text before the first space is shown. A value with no space is shown whole,
			// and a missing one as nothing.
			String  [] data = (customerList.get(position).getOrderDate() == null ? "" : customerList.get(position).getOrderDate()).split(" ");
			holder.customer_name.setText(customerList.get(position).getUserName());
			// The +"" turns times into text; if it is an int, passing it straight to setText would
			// pick the resource-id overload.
			holder.customer_times_show.setText(customerList.get(position).getTimes()+"");
			if(data!=null && data.length>0)
				holder.customer_data_show.setText(data[0]);
			// State "1" shows 正常; any other value, null included, shows 封.
			if("1".equals(customerList.get(position).getState()))
				holder.customer_state_show.setText("正常");
			else
				holder.customer_state_show.setText("封");
		} catch (Exception e) {
		}
		
		
		

		return convertView;
	}

	static class ViewHolder {
		CustomTextView customer_name;
		CustomTextView customer_times_show;
		CustomTextView customer_data_show;
		CustomTextView customer_state_show;
	}
}
