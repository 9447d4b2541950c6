/*
 * Shows the merchant's customers in a paged XListView and reloads the first page each time the
 * fragment resumes or becomes visible again. Requests go out through getCustomer: id 0 fetches
 * page 1 and replaces the list, and id 1 fetches the next page and appends to it. onCallback
 * parses each JSON reply into a ClientListBean and updates dataList, which the adapter displays.
 * It sets page from the first returned item and turns load-more on only when a reply holds at
 * least 10 items. Tapping a row opens CustomerDetails with that row's ClientItemBean.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.adapter.CustomerAdapter;
import com.garmetix.smoothwater.bean.ClientItemBean;
import com.garmetix.smoothwater.bean.ClientListBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.frame.IEnActivity;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomTextView;
import com.garmetix.smoothwater.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends Fragment implements Callback.ICallback,
		XListView.OnXListViewListener, AdapterView.OnItemClickListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Last page number loaded. A load-more request raises it first, and it is lowered again if
	 * that request brings nothing back.
	 */
	private int page = 1;
	private XListView customer_list;
	/**
	 * Cleared and appended in place, never reassigned, because the adapter is built on this list
	 * in initData.
	 */
	private List<ClientItemBean> dataList = new ArrayList<ClientItemBean>();
	private CustomerAdapter adapter;
	private String TAG="CustomerFragment";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_customer, null);
		initViews(view);
		initData();
		return view;
	}

	private void initViews(View view) {
		customer_list = (XListView) view.findViewById(R.id.customer_list);
		// Pull-to-refresh stays off. Load-more starts off and is turned on by onCallback only
		// after a full page arrives.
		customer_list.setPullRefreshEnable(false);
		customer_list.setPullLoadEnable(false);
		customer_list.setOnXListViewListener(this);
		view.findViewById(R.id.top_back).setVisibility(View.GONE);
		((CustomTextView) view.findViewById(R.id.top_title)).setText("客户");
		customer_list.setOnItemClickListener(this);
	}

	private void initData() {
		adapter = new CustomerAdapter(context, dataList);
		customer_list.setAdapter(adapter);
	}

	/**
	 * The id comes back unchanged in onCallback and picks the mode: 0 replaces dataList, and 1 is
	 * a load-more that appends. An empty pageSize string is passed through as is.
	 */
	private void getCustomer(int id, String page, String pageSize) {
		CacheParams param = new CacheParams(ApiUtils.GetMerchantUser(
				Constants.UserData.UserID, page, pageSize));
		new Controler(getActivity(), customer_list, id, param, this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume asks again for page 1 as id 0, so the shown list is rebuilt from the server.
		getCustomer(0, "1", "");
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			getCustomer(0, "1", "");
		}
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		// The load-more footer is stopped before any early return, so it ends even when the reply
		// is empty or cannot be parsed.
		if (id == 1) {
			((XListView) view).stopLoadMore();
		}
		boolean safe = ActivityUtils.prehandleNetwokdata(
				(IEnActivity) getActivity(), view, this, id, params, result);
		if (!safe)
			((MainActivity) getActivity()).getShowProgress();
		ClientListBean resutBean = null;
		if (result == null || result.length() < 1)
			return;
		Type type = new TypeToken<ClientListBean>() {
		}.getType();
		try{
			Gson gson = new Gson();
			resutBean = gson.fromJson(result, type);
		}catch(Exception e){}
		if (resutBean == null || resutBean.getResult() == null
				|| resutBean.getResult().size() <= 0) {
			if (id == 1) {
				// This undoes the increment from onXListViewLoadMore. For example, page 3 asks for
				// page 4, gets nothing back, and page returns to 3.
				page--;

			} else if (resutBean != null && resutBean.getResult() != null) {
				// A refresh that finds no customers any more empties the list.
				dataList.clear();
				adapter.notifyDataSetChanged();
			}
			return;
		}
		switch (view.getId()) {
		case R.id.customer_list:
			if (id == 0)
				dataList.clear();
			dataList.addAll(resutBean.getResult());
			// The server's page number is taken from the first item. A reply whose items carry
			// page 2 sets page to 2.
			page = resutBean.getResult().get(0).getPage();
			// A reply of fewer than 10 items is treated as the last page, so load-more is switched
			// off.
			if (resutBean.getResult().size() >= 10)
				customer_list.setPullLoadEnable(true);
			else
				customer_list.setPullLoadEnable(false);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void onXListViewRefresh(View view) {

	}

	@Override
	public void onXListViewLoadMore(View view) {
		// The page number is raised before the request and rolled back in onCallback if the reply
		// is empty.
		page++;
		getCustomer(1,page + "", "");
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(context, CustomerDetails.class);
		// List positions run one ahead of dataList, so position 1 maps to dataList index 0.
		intent.putExtra("ClientItemBean", dataList.get(position-1));
		startActivity(intent);
	}

}
