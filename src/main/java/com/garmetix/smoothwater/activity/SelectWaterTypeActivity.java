/*
 * Loads the list of water-machine types into the shared brand layout, with both pull actions off.
 * initViews sets the title and finds brand_listview. initData binds a WaterTypeAdapter to dataList
 * and requests page "1" with id 0 through a Controler, with this activity as the callback.
 * onCallback parses the reply with Gson into a WaterTypeListBean and appends its items to
 * dataList. It clears the list first when id is 0, and rolls page back for an empty reply with id
 * 1.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.adapter.WaterTypeAdapter;
import com.garmetix.smoothwater.bean.WaterTypeBean;
import com.garmetix.smoothwater.bean.WaterTypeListBean;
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
 * 选择水机类型
 *          activity_select_brand
 */
public class SelectWaterTypeActivity extends AbsEncActivity implements
		Callback.ICallback {
	private Context context;
	private XListView xlistview;
	private WaterTypeAdapter adapter;
	private int page = 1;
	/**
	 * The adapter is built on this list, so it must be changed in place for notifyDataSetChanged
	 * to show new rows.
	 */
	private List<WaterTypeBean> dataList = new ArrayList<WaterTypeBean>();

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
	 * 获取类型列表
	 */
	private void getTypeList(int id, String page, String pageSize) {
		// The fixed "100000" page size makes one request return all types; the pageSize argument
		// is not sent.
		CacheParams param = new CacheParams(ApiUtils.getAppTypeList(page,"100000"));
		mControler = new Controler(context, xlistview, id, param, this);
	}

	@Override
	public void initViews() {
		((CustomTextView) findViewById(R.id.top_title)).setText(getResources().getString(R.string.activity_title_8));
		xlistview = (XListView) findViewById(R.id.brand_listview);
		xlistview.setPullRefreshEnable(false);
		xlistview.setPullLoadEnable(false);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initData() {
		adapter = new WaterTypeAdapter(context, dataList);
		xlistview.setAdapter(adapter);
		// Id 0 is the first load, so the list is cleared before the reply is added.
		getTypeList(0, "1", "");
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this,
				id, params, result);
		if (!safe) {
			// A false result from pre-handling hides progress, but the reply is still read below.
			showProgress(mProgressView, false);
		}
		if (result != null && result.length() >= 1) {
			WaterTypeListBean resutBean = null;
			try {
				Type type = new TypeToken<WaterTypeListBean>() {
				}.getType();
				Gson gson = new Gson();
				// Any parse exception is swallowed, so resutBean stays null and the else branch
				// runs.
				resutBean = gson.fromJson(result, type);
			} catch (Exception e) {
			}
			if (resutBean != null && resutBean.getResult() != null
					&& resutBean.getResult().size() > 0) {
				switch (view.getId()) {
				// The result is applied only when it came back for the list view passed to
				// Controler.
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
				// A null, unparsable or empty reply for id 1 decrements page.
				if (id == 1) {
					page--;
				}
			}
		}
	}
}
