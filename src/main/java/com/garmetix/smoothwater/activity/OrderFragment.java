/*
 * Shows a merchant's orders split into four categories, each with its own list view, adapter,
 * backing list, page counter, state code and server action string, all kept in step by the shared
 * index 1 to 4. Clicking a tab, resuming, or calling setShowNewOrder sends a first-page request
 * (type 0) through Controler, and a load-more on a list sends a type 1 request for the next page.
 * Every reply comes back to onCallback, which uses the id of the list view passed with the request
 * to decide which list to replace or extend, then updates the four count buttons. Tapping a row
 * opens OrderDetailsActivity with that order's id.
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
import com.garmetix.smoothwater.adapter.OrderAdapter;
import com.garmetix.smoothwater.bean.LoginMerchantItemBean;
import com.garmetix.smoothwater.bean.OrderItemBean;
import com.garmetix.smoothwater.bean.OrderListBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.frame.IEnActivity;
import com.garmetix.smoothwater.frame.SysApplication;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomButton;
import com.garmetix.smoothwater.view.CustomRadioButton;
import com.garmetix.smoothwater.view.CustomTextView;
import com.garmetix.smoothwater.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表（tab）控制器
 */
public class OrderFragment extends Fragment implements Callback.ICallback, View.OnClickListener,
		XListView.OnXListViewListener, AdapterView.OnItemClickListener {

	private LayoutInflater inflater;

	/**
	 * Each adapter wraps one of the list fields below, so results are cleared and added in place
	 * on those same list objects rather than assigned new lists.
	 */
	private OrderAdapter adapter1;
	private OrderAdapter adapter2;
	private OrderAdapter adapter3;
	private OrderAdapter adapter4;

	private Context context;

	// 订单列表
	private XListView xlistView_1;
	private XListView xlistView_2;
	private XListView xlistView_3;
	private XListView xlistView_4;
	// 切换按钮
	private CustomRadioButton order_ra1;
	private CustomRadioButton order_ra2;
	private CustomRadioButton order_ra3;
	private CustomRadioButton order_ra4;

	// 切换按钮显示条数
	private CustomButton order_count1;
	private CustomButton order_count2;
	private CustomButton order_count3;
	private CustomButton order_count4;

	// 用户登录信息Bean
	private LoginMerchantItemBean infoBean = null;

	private List<OrderItemBean> oneListBean = new ArrayList<OrderItemBean>();
	private List<OrderItemBean> twoListBean = new ArrayList<OrderItemBean>();
	private List<OrderItemBean> threeListBean = new ArrayList<OrderItemBean>();
	private List<OrderItemBean> fourListBean = new ArrayList<OrderItemBean>();

	// 界面状态参数
	private String state1 = "0";
	private String state2 = "1";
	private String state3 = "2";
	private String state4 = "4";

	// 订单列表查询的页码、类型参数
	private int page1 = 1;
	private int page2 = 1;
	private int page3 = 1;
	private int page4 = 1;
	/**
	 * The action string and state code with the same index are sent together in every request for
	 * that category; page counters start at 1 and are only used by load-more requests.
	 */
	private String action1 = "getMerchantNewOrders";
	private String action2 = "getMerchantWayOrders";
	private String action3 = "getMerchantCompleteOrders";
	private String action4 = "getMerchantNoOrders";

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		context = getActivity();
		View view = LayoutInflater.from(context).inflate(R.layout.franment_order, null);

		// initViews must run first because initData binds adapters and listeners to the list views
		// it looks up.
		initViews(view);
		initData();
		return view;
	}

	// 初始化控件
	private void initViews(View view) {
		// These view ids are what onCallback, onXListViewLoadMore and onItemClick switch on to
		// pick the category, so each list view must keep a distinct id.
		xlistView_1 = (XListView) view.findViewById(R.id.order_ra5_1);
		xlistView_2 = (XListView) view.findViewById(R.id.order_ra5_2);
		xlistView_3 = (XListView) view.findViewById(R.id.order_ra5_3);
		xlistView_4 = (XListView) view.findViewById(R.id.order_ra5_4);

		order_ra1 = (CustomRadioButton) view.findViewById(R.id.order_ra1);
		order_ra2 = (CustomRadioButton) view.findViewById(R.id.order_ra2);
		order_ra3 = (CustomRadioButton) view.findViewById(R.id.order_ra3);
		order_ra4 = (CustomRadioButton) view.findViewById(R.id.order_ra4);

		order_count1 = (CustomButton) view.findViewById(R.id.order_count1);
		order_count2 = (CustomButton) view.findViewById(R.id.order_count2);
		order_count3 = (CustomButton) view.findViewById(R.id.order_count3);
		order_count4 = (CustomButton) view.findViewById(R.id.order_count4);

		order_ra1.setOnClickListener(this);
		order_ra2.setOnClickListener(this);
		order_ra3.setOnClickListener(this);
		order_ra4.setOnClickListener(this);
		// 初始化设置第一个列表
		order_ra1.setChecked(true);

		// The id from this bean is sent with every later request; the try swallows any failure, so
		// a missing bean or header view only leaves the header blank.
		infoBean = SysApplication.getInstance().getInfoBean();
		try {
			CustomTextView top_user_name = (CustomTextView) view.findViewById(R.id.top_user_name);
			top_user_name.setText(infoBean.getName());
			CustomTextView top_user_bianhao = (CustomTextView) view.findViewById(R.id.top_user_bianhao);
			top_user_bianhao.setText("水站编号: " + infoBean.getUserCode());
		} catch (Exception e) {
		}
	}

	/**
	 * 切换界面列表到新订单
	 */
	public void setShowNewOrder() {
		order_ra1.setChecked(true);
		// Type 0 is a first-page load; the empty page and pageSize strings leave paging to the
		// request defaults.
		getDataList(xlistView_1, action1, 0, infoBean.getId() + "", state1, "", "");
		xlistView_1.setVisibility(View.VISIBLE);
		xlistView_2.setVisibility(View.GONE);
		xlistView_3.setVisibility(View.GONE);
		xlistView_4.setVisibility(View.GONE);
	}

	// 控制界面的按钮点击切换
	@Override
	public void onClick(View v) {
		// Each branch requests the first page of its category and shows only that list view,
		// hiding the other three.
		switch (v.getId()) {
		case R.id.order_ra1:
			getDataList(xlistView_1, action1, 0, infoBean.getId() + "", state1, "", "");
			xlistView_1.setVisibility(View.VISIBLE);
			xlistView_2.setVisibility(View.GONE);
			xlistView_3.setVisibility(View.GONE);
			xlistView_4.setVisibility(View.GONE);
			break;
		case R.id.order_ra2:
			getDataList(xlistView_2, action2, 0, infoBean.getId() + "", state2, "", "");
			xlistView_2.setVisibility(View.VISIBLE);
			xlistView_1.setVisibility(View.GONE);
			xlistView_3.setVisibility(View.GONE);
			xlistView_4.setVisibility(View.GONE);
			break;
		case R.id.order_ra3:
			getDataList(xlistView_3, action3, 0, infoBean.getId() + "", state3, "", "");
			xlistView_3.setVisibility(View.VISIBLE);
			xlistView_2.setVisibility(View.GONE);
			xlistView_1.setVisibility(View.GONE);
			xlistView_4.setVisibility(View.GONE);
			break;
		case R.id.order_ra4:
			getDataList(xlistView_4, action4, 0, infoBean.getId() + "", state4, "", "");
			xlistView_4.setVisibility(View.VISIBLE);
			xlistView_2.setVisibility(View.GONE);
			xlistView_3.setVisibility(View.GONE);
			xlistView_1.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onResume() {
		// Because order_ra1 is checked in initViews, the first resume loads category one; later
		// resumes, such as returning from OrderDetailsActivity, reload whichever tab is checked.
		super.onResume();
		// 当前显示序列
		if (order_ra1.isChecked()) {
			getDataList(xlistView_1, action1, 0, infoBean.getId() + "", state1, "", "");
		} else if (order_ra2.isChecked()) {
			getDataList(xlistView_2, action2, 0, infoBean.getId() + "", state2, "", "");
		} else if (order_ra3.isChecked()) {
			getDataList(xlistView_3, action3, 0, infoBean.getId() + "", state3, "", "");
		} else if (order_ra4.isChecked()) {
			getDataList(xlistView_4, action4, 0, infoBean.getId() + "", state4, "", "");
		}
	}

	// 初始化数据
	private void initData() {

		adapter1 = new OrderAdapter(context, oneListBean);
		adapter2 = new OrderAdapter(context, twoListBean);
		adapter3 = new OrderAdapter(context, threeListBean);
		adapter4 = new OrderAdapter(context, fourListBean);

		xlistView_1.setAdapter(adapter1);
		xlistView_2.setAdapter(adapter2);
		xlistView_3.setAdapter(adapter3);
		xlistView_4.setAdapter(adapter4);

		// Pull-to-refresh stays off, since onXListViewRefresh does nothing; load-more starts off
		// and is switched on by onCallback only after a page of 10 or more items.
		xlistView_1.setPullRefreshEnable(false);
		xlistView_1.setPullLoadEnable(false);

		xlistView_2.setPullRefreshEnable(false);
		xlistView_2.setPullLoadEnable(false);

		xlistView_3.setPullRefreshEnable(false);
		xlistView_3.setPullLoadEnable(false);

		xlistView_4.setPullRefreshEnable(false);
		xlistView_4.setPullLoadEnable(false);

		xlistView_1.setOnXListViewListener(this);
		xlistView_2.setOnXListViewListener(this);
		xlistView_3.setOnXListViewListener(this);
		xlistView_4.setOnXListViewListener(this);

		xlistView_1.setOnItemClickListener(this);
		xlistView_2.setOnItemClickListener(this);
		xlistView_3.setOnItemClickListener(this);
		xlistView_4.setOnItemClickListener(this);
	}

	// 網絡加載訂單信息列表
	private void getDataList(View view, String method, int type, String merchantId, String currenrstate, String page,
			String pageSize) {
		// The list view and type handed to Controler arrive back in onCallback, where the view's
		// id routes the result and the type chooses replace or append.
		CacheParams param = new CacheParams(ApiUtils.GetMerchantOrders(merchantId, method, currenrstate, page, pageSize));
		new Controler(getActivity(), view, type, param, this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 加载数据完毕回调
	@Override
	public void onCallback(int type, View view, CacheParams params, String result) {
		// Type 1 is a load-more reply, so the list's load-more state is stopped first, even when
		// the reply turns out empty.
		if (type == 1) {
			((XListView) view).stopLoadMore();
		}
		// The host activity is cast to both IEnActivity and MainActivity, so this fragment only
		// works inside MainActivity.
		boolean safe = ActivityUtils.prehandleNetwokdata((IEnActivity) getActivity(), view, this, type, params, result);
		if (!safe) {
			((MainActivity) getActivity()).getShowProgress();
		}
		// A null or empty reply stops here, leaving lists, pages and counts unchanged.
		if (result == null || result.length() < 1) {
			return;
		}

		OrderListBean resutBean = null;
		// A parse failure leaves resutBean null, which takes the empty branch below.
		try {
			// 解析json
			Type beanType = new TypeToken<OrderListBean>() {
			}.getType();
			Gson gson = new Gson();
			resutBean = gson.fromJson(result, beanType);
		} catch (Exception e) {
		}

		if (resutBean == null || resutBean.getResult() == null || resutBean.getResult().size() <= 0) {
			// An empty load-more reply rolls back the increment made in onXListViewLoadMore; for
			// example page1 at 2 becomes 3 for the request and returns to 2, so the next load-more
			// asks for page 3 again.
			if (type == 1) {
				// 数据为空
				switch (view.getId()) {
				case R.id.order_ra5_1:
					page1--;
					break;
				case R.id.order_ra5_2:
					page2--;
					break;
				case R.id.order_ra5_3:
					page3--;
					break;
				case R.id.order_ra5_4:
					page4--;
					break;
				}
			}

			if (type == 0) {
				// An empty first-page reply empties the category's list so orders from an earlier
				// load are not left on screen.
				if (resutBean == null || resutBean.getResult() == null || resutBean.getResult().size() < 1) {
					switch (view.getId()) {
					case R.id.order_ra5_1:
						oneListBean.clear();
						adapter1.notifyDataSetChanged();
						break;
					case R.id.order_ra5_2:
						twoListBean.clear();
						adapter2.notifyDataSetChanged();
						break;
					case R.id.order_ra5_3:
						threeListBean.clear();
						adapter3.notifyDataSetChanged();
						break;
					case R.id.order_ra5_4:
						fourListBean.clear();
						adapter4.notifyDataSetChanged();
						break;
					}
				}
				// When the reply has no err_msg, getString throws, the exception is logged and
				// nowResult stays empty, so the second clearing below is skipped.
				String nowResult = "";
				try {
					JSONObject json = new JSONObject(result);
					nowResult = json.getString("err_msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (nowResult != null && nowResult.equalsIgnoreCase("数据集合为空")) {
					switch (view.getId()) {
					case R.id.order_ra5_1:
						oneListBean.clear();
						adapter1.notifyDataSetChanged();
						break;
					case R.id.order_ra5_2:
						twoListBean.clear();
						adapter2.notifyDataSetChanged();
						break;
					case R.id.order_ra5_3:
						threeListBean.clear();
						adapter3.notifyDataSetChanged();
						break;
					case R.id.order_ra5_4:
						fourListBean.clear();
						adapter4.notifyDataSetChanged();
						break;
					}
				}
			}
		} else {

			// 对应的列表，塞入对应类型的订单信息
			switch (view.getId()) {
			// A first-page reply (type 0) replaces the list while a load-more reply (type 1)
			// appends to it.
			case R.id.order_ra5_1:
				if (type == 0) {
					oneListBean.clear();
				}
				oneListBean.addAll(resutBean.getResult());

				// The page counter is taken from the first returned item, which exists because
				// this branch requires a non-empty result.
				page1 = resutBean.getResult().get(0).getPage();
				// A full page suggests more data: 10 returned items enable load-more, 7 disable
				// it.
				if (resutBean.getResult().size() >= 10) {
					xlistView_1.setPullLoadEnable(true);
				} else {
					xlistView_1.setPullLoadEnable(false);
				}
				adapter1.notifyDataSetChanged();
				break;
			case R.id.order_ra5_2:
				if (type == 0) {
					twoListBean.clear();
				}
				twoListBean.addAll(resutBean.getResult());

				if (resutBean.getResult().size() >= 10) {
					xlistView_2.setPullLoadEnable(true);
				} else {
					xlistView_2.setPullLoadEnable(false);
				}

				page2 = resutBean.getResult().get(0).getPage();
				adapter2.notifyDataSetChanged();
				break;
			case R.id.order_ra5_3:
				if (type == 0) {
					threeListBean.clear();
				}
				threeListBean.addAll(resutBean.getResult());

				if (resutBean.getResult().size() >= 10) {
					xlistView_3.setPullLoadEnable(true);
				} else {
					xlistView_3.setPullLoadEnable(false);
				}
				page3 = resutBean.getResult().get(0).getPage();
				adapter3.notifyDataSetChanged();
				break;
			case R.id.order_ra5_4:
				if (type == 0) {
					fourListBean.clear();
				}
				fourListBean.addAll(resutBean.getResult());

				if (resutBean.getResult().size() >= 10) {
					xlistView_4.setPullLoadEnable(true);
				} else {
					xlistView_4.setPullLoadEnable(false);
				}
				page4 = resutBean.getResult().get(0).getPage();
				adapter4.notifyDataSetChanged();
				break;
			}
		}

		// 需要对应的列表切换的按钮显示各个状态的订单的数量
		if (resutBean != null) {
			try {
				order_count1.setText(resutBean.getNewTotal());
				order_count2.setText(resutBean.getWayTotal());
				order_count3.setText(resutBean.getCompleteTotal());
				order_count4.setText(resutBean.getNoTotal());
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void onXListViewRefresh(View view) {

	}

	@Override
	public void onXListViewLoadMore(View view) {
		// The defaults here are only sent if the view id matches none of the four list views.
		String nowState = "";
		String action = "";
		int nowPage = 1;
		// 选择加载数据发出的请求（状态，页数，分类）
		switch (view.getId()) {
		case R.id.order_ra5_1:
			action = action1;
			// The counter is raised before the request; onCallback lowers it again if that page
			// comes back empty.
			page1++;
			nowPage = page1;
			nowState = state1;
			break;
		case R.id.order_ra5_2:
			action = action2;
			page2++;
			nowPage = page2;
			nowState = state2;
			break;
		case R.id.order_ra5_3:
			action = action3;
			page3++;
			nowPage = page3;
			nowState = state3;
			break;
		case R.id.order_ra5_4:
			action = action4;
			page4++;
			nowPage = page4;
			nowState = state4;
			break;
		}
		// Type 1 makes onCallback append the items and stop the list's load-more state.
		getDataList(view, action, 1, infoBean.getId() + "", nowState, nowPage + "", "");
	}

	// 点击项目事件将订单ID传入订单详情activity
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// The order at list position p is read at index p - 1, so position 1 is the first order of
		// the list; if the parent id matches no case, an empty id is passed on.
		String id = "";
		switch (parent.getId()) {
		case R.id.order_ra5_1:
			id = oneListBean.get(position - 1).getId() + "";
			break;
		case R.id.order_ra5_2:
			id = twoListBean.get(position - 1).getId() + "";
			break;
		case R.id.order_ra5_3:
			id = threeListBean.get(position - 1).getId() + "";
			break;
		case R.id.order_ra5_4:
			id = fourListBean.get(position - 1).getId() + "";
			break;
		}
		Intent intent = new Intent(context, OrderDetailsActivity.class);
		// OrderDetailsActivity reads the order id as a string under this key.
		intent.putExtra(Constants.BundleKey.OrderID, id);
		startActivity(intent);
	}
}
