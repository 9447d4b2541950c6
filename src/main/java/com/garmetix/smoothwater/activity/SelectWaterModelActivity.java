/*
 * Loads the list of water-machine models into a list view with both pull actions off. It reuses
 * the brand layout, so the list id is brand_listview. initData binds a WaterModerAdapter to
 * dataList and asks a Controler for page "1" with id 0. onCallback gets the reply, parses it with
 * Gson into a WaterModelListBean and appends the items to the list it shares with the adapter. Id
 * 0 clears the list first. Rows have no click handler.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.adapter.WaterModerAdapter;
import com.garmetix.smoothwater.bean.WaterModelBean;
import com.garmetix.smoothwater.bean.WaterModelListBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomTextView;
import com.garmetix.smoothwater.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择型号
 */
public class SelectWaterModelActivity extends AbsEncActivity implements
		Callback.ICallback {
	private Context context;
	private XListView xlistview;
	private WaterModerAdapter adapter;
	private int page = 1;
	/**
	 * The adapter holds this same list, so replies must change it in place, not replace it.
	 */
	private List<WaterModelBean> dataList = new ArrayList<WaterModelBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// This layout is shared with the brand screen, which is why the list id below is
		// brand_listview.
		setContentView(R.layout.activity_select_brand);
		initViews();
		initData();
	}

	private void showData() {

	}

	/**
	 * 获取型号列表
	 */
	private void getAppModelList(int id, String page, String pageSize) {
		// The page size is always "100000", whatever pageSize holds, so one call fetches every
		// model.
		CacheParams param = new CacheParams(ApiUtils.getAppModelList(page, "100000"));
		mControler = new Controler(context, xlistview, id, param, this);
	}

	@Override
	public void initViews() {
		((CustomTextView) findViewById(R.id.top_title)).setText(getResources().getString(R.string.activity_title_10));
		xlistview = (XListView) findViewById(R.id.brand_listview);
		xlistview.setPullRefreshEnable(false);
		xlistview.setPullLoadEnable(false);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initData() {
		adapter = new WaterModerAdapter(context, dataList);
		xlistview.setAdapter(adapter);
		// Id 0 makes onCallback clear dataList before it adds the reply.
		getAppModelList(0, "1", "");
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this,
				id, params, result);
		if (!safe) {
			// A false result from pre-handling hides the progress view, but the reply is still
			// parsed below.
			showProgress(mProgressView, false);
		}
		if (result != null && result.length() >= 1) {
			WaterModelListBean resutBean = null;
			try {
				Type type = new TypeToken<WaterModelListBean>() {
				}.getType();
				Gson gson = new Gson();
				// Bad JSON throws, is caught silently and leaves resutBean null.
				resutBean = gson.fromJson(result, type);
			} catch (Exception e) {
			}
			if (resutBean != null && resutBean.getResult() != null
					&& resutBean.getResult().size() > 0) {
				switch (view.getId()) {
				// Only replies for the list view update the data; any other view id is ignored.
				case R.id.brand_listview:
					if (id == 0) {
						dataList.clear();
					}
					dataList.addAll(resutBean.getResult());
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} else {
				// An unusable reply for id 1 rolls page back by one.
				if (id == 1) {
					page--;
				}
			}
		}
	}
}
