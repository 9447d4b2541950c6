/*
 * Lists past orders as single text rows, each showing a HistoryItemBean's getOrderData value, with
 * views recycled through a ViewHolder kept in the row's tag.
 */
package com.garmetix.smoothwater.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.HistoryItemBean;
import com.garmetix.smoothwater.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor swaps this for the caller's list, so the two share one object and it must
	 * not be null.
	 */
	private List<HistoryItemBean> historyList = new ArrayList<HistoryItemBean>();

	public HistoryOrderAdapter(Context mContext, List<HistoryItemBean> historyList) {
		this.context = mContext;
		this.historyList = historyList;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public HistoryItemBean getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not stable item ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_item_history,
					parent, false);
			holder = new ViewHolder();
			holder.history_name = (CustomTextView) convertView
					.findViewById(R.id.history_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An exception while binding is dropped, leaving a recycled row with its previous text.
		try {
			holder.history_name.setText(historyList.get(position).getOrderData());
		} catch (Exception e) {
		}

		return convertView;
	}

	static class ViewHolder {
		CustomTextView history_name;
	}
}
