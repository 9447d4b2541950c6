/*
 * Loads the list of brands and shows it in a list view that has pull-to-refresh and load-more
 * turned off. onCreate runs initViews to set the title and find the list, then initData. initData
 * binds a BrandAdapter to the shared dataList and asks a Controler to fetch page "1" with id 0,
 * passing this activity as the callback. onCallback parses the JSON reply with Gson into a
 * BrandBean and appends the items to dataList. Request id 0 clears the list first; an empty reply
 * for id 1 moves page back by one.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.adapter.BrandAdapter;
import com.garmetix.smoothwater.bean.BrandBean;
import com.garmetix.smoothwater.bean.BrandItemBean;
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
 * 选择品牌
 */
public class SelectBrandActivity extends AbsEncActivity implements
		Callback.ICallback, AdapterView.OnItemClickListener {
	private Context context;
	private XListView xlistview;
	private BrandAdapter adapter;
	private int page = 1;
	/**
	 * The adapter is built on this same list object, so replies change it in place and
	 * notifyDataSetChanged redraws it; replacing the list would leave the adapter on the old one.
	 */
	private List<BrandItemBean> dataList = new ArrayList<BrandItemBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_select_brand);
		initViews();
		initData();
	}

	private void showData() {

	}

	/**
	 * 获取品牌列表
	 */
	private void getBrandList(int id, String page, String pageSize) {
		// The page size sent is the fixed string "100000", not the pageSize argument, so one
		// request returns the whole list.
		CacheParams param = new CacheParams(
				ApiUtils.getAppBrandList(page, "100000"));
		// The list view and id given here come back in onCallback, where view.getId() must be
		// brand_listview for the result to be shown.
		mControler = new Controler(context, xlistview, id, param, this);
	}

	@Override
	public void initViews() {
		((CustomTextView) findViewById(R.id.top_title))
				.setText(getResources().getString(R.string.activity_title_7));
		xlistview = (XListView) findViewById(R.id.brand_listview);
		// With both pull actions off, the single request from initData is the only load.
		xlistview.setPullRefreshEnable(false);
		xlistview.setPullLoadEnable(false);
		xlistview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initData() {
		adapter = new BrandAdapter(context, dataList);
		xlistview.setAdapter(adapter);
		// Id 0 marks a first load, so onCallback clears dataList before adding the reply.
		getBrandList(0, "1", "");
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this,
				id, params, result);
		if (!safe) {
			// When pre-handling returns false, the progress view is hidden; parsing still goes on
			// below.
			showProgress(mProgressView, false);
		}
		if (result != null && result.length() >= 1) {
			BrandBean resutBean = null;
			try {
				Type type = new TypeToken<BrandBean>() {
				}.getType();
				Gson gson = new Gson();
				// A parse exception is swallowed and leaves resutBean null, which leads to the
				// else branch.
				resutBean = gson.fromJson(result, type);
			} catch (Exception e) {
			}
			if (resutBean != null && resutBean.getResult() != null
					&& resutBean.getResult().size() > 0) {
				switch (view.getId()) {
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
				// A null, unparsable or empty reply for id 1 moves page back one; id 0 leaves it
				// as is.
				if (id == 1) {
					page--;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
