/*
 * Shows the logged-in merchant's completed orders as a list, and tapping a row opens that entry in
 * MonthOrderActivity. onCreate builds the list and adapter over the shared dataList, then initData
 * sends one order request through a Controler with this activity as the callback. onCallback
 * parses the JSON reply into an OrderListBean and appends its getLast() entries to dataList before
 * refreshing the adapter. initViews must run before initData because the request passes
 * history_lsit as its view.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.adapter.HistoryOrderAdapter;
import com.garmetix.smoothwater.bean.HistoryItemBean;
import com.garmetix.smoothwater.bean.OrderListBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryOrderActivity extends AbsEncActivity implements Callback.ICallback,AdapterView.OnItemClickListener{
	private CustomTextView history_name;
	private ListView history_lsit;
	private Context context;
	private HistoryOrderAdapter adapter;
	/**
	 * The adapter is built over this same list object, so rows change only when it is mutated in
	 * place and notifyDataSetChanged is called afterwards.
	 */
	private List<HistoryItemBean> dataList=new ArrayList<HistoryItemBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_history);
		initViews();
		initData();
	}
	private void showData(){
		
	}
	
	@Override
	public void initViews() {
		CustomTextView top_title=(CustomTextView) findViewById(R.id.top_title);
		top_title.setText("历史订单");
		history_lsit=(ListView)findViewById(R.id.history_lsit);
		adapter=new HistoryOrderAdapter(context,dataList);
		history_lsit.setAdapter(adapter);
		history_lsit.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initData() {
		showloadDialog();
		// Uses the logged-in Constants.UserData.UserID, id 0 and state "2"; the empty page and
		// pageSize strings go to ApiUtils as they are.
		getDataList(history_lsit, "getMerchantCompleteOrders", 0,  Constants.UserData.UserID, "2","", "");
	}
	private void getDataList(View view, String action, int id,
							 String merchantId, String state, String page, String pageSize) {
		CacheParams param = new CacheParams(
				ApiUtils.GetMerchantOrders(merchantId, action, state, page, pageSize) );
		// The new Controler is kept in mControler, and this activity is passed to it as both the
		// context and the callback.
		mControler = new Controler(this, view, id, param, this);
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		// The dialog is closed before any check, so it goes away whether or not the reply turns
		// out usable.
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result!=null&&result.length()>=1) {
			OrderListBean resutBean = null;
			try {
				Type type = new TypeToken<OrderListBean>() {
				}.getType();
				Gson gson = new Gson();
				resutBean = gson.fromJson(result, type);
			} catch (Exception e) {
			}
			// A parse failure is swallowed above and leaves resutBean null, so a bad reply, like
			// an empty getLast(), adds nothing. addAll appends, so a second reply would add to the
			// rows already shown.
			if (resutBean!=null&&resutBean.getLast()!=null&&resutBean.getLast().size()>0) {
				dataList.addAll(resutBean.getLast());
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent(context,MonthOrderActivity.class);
		// position indexes dataList directly, which holds because the adapter shows this same
		// list; the entry is passed under the key "monthBean".
		intent.putExtra("monthBean",dataList.get(position));
		startActivity(intent);
	}
}
