/*
 * Shows one customer's details from a ClientItemBean extra, lists that customer's orders in a
 * paged XListView, and freezes or unfreezes the customer with a toggle. Every request goes through
 * a Controler with an id that onCallback uses to tell them apart. Id 0 is the first order page, 1
 * a further page, 3 freeze and 4 unfreeze. The view passed along separates list replies from
 * toggle replies. The page field is raised before a load-more and lowered again when that load
 * brings nothing.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.adapter.CustomerDetailsAdapter;
import com.garmetix.smoothwater.bean.ClientItemBean;
import com.garmetix.smoothwater.bean.CustomerGoodsBean;
import com.garmetix.smoothwater.bean.LoginMerchantItemBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.ConstantsTool;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.frame.SysApplication;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomTextView;
import com.garmetix.smoothwater.view.XListView;
import com.zcw.togglebutton.ToggleButton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomerDetails extends AbsEncActivity implements Callback.ICallback,
		XListView.OnXListViewListener {
	private XListView lv_customer;
	private CustomTextView tv_customer_name, tv_customer_phone,
			tv_customer_address, tv_customer_ordercount, tv_customer_freeze;
	/**
	 * Holds only the latest parsed page; the adapter keeps the full list.
	 */
	private List<CustomerGoodsBean> customerGoodsList = new ArrayList<CustomerGoodsBean>();
	private String TAG = "CustomerDetails";
	private Context mContext;
	private ClientItemBean clientItemBean;
	private LoginMerchantItemBean infoBean = null;
	/**
	 * Number of the last requested page. The first request sends an empty page string instead of
	 * 1.
	 */
	private int page = 1;
	private ToggleButton freeze;
	private CustomerDetailsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_details);
		act = this;
		mContext = this;
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		((CustomTextView) findViewById(R.id.top_title)).setText("客户详情");
		lv_customer = (XListView) findViewById(R.id.lv_customer);
		// The customer fields live in a list header, so they scroll with the orders and are looked
		// up in the inflated view, not the activity.
		View view = View.inflate(mContext, R.layout.head_list_customerdetails,
				null);
		lv_customer.addHeaderView(view);
		// Pull-to-refresh stays off. Load-more is turned on only once a page of ten or more orders
		// arrives.
		lv_customer.setPullRefreshEnable(false);
		lv_customer.setPullLoadEnable(false);
		lv_customer.setOnXListViewListener(this);
		tv_customer_name = (CustomTextView) view
				.findViewById(R.id.tv_customer_name);
		tv_customer_address = (CustomTextView) view
				.findViewById(R.id.tv_customer_address);
		tv_customer_phone = (CustomTextView) view
				.findViewById(R.id.tv_customer_phone);
		tv_customer_ordercount = (CustomTextView) view
				.findViewById(R.id.tv_customer_ordercount);
		tv_customer_freeze = (CustomTextView) view
				.findViewById(R.id.tv_customer_freeze);

		freeze = (ToggleButton) findViewById(R.id.freeze);
		freeze.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				// State "0" is sent to freeze and "1" to unfreeze, matching how initData reads
				// getState.
				showloadDialog();
				if (on) {
					setFreeze(3, clientItemBean.getUserId(), "0");
				} else {
					setFreeze(4, clientItemBean.getUserId(), "1");
				}
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			clientItemBean = (ClientItemBean) intent
					.getSerializableExtra("ClientItemBean");
			Log.e(TAG, "clientItemBean---" + clientItemBean);
		}
		infoBean = SysApplication.getInstance().getInfoBean();
		if (clientItemBean != null) {
			tv_customer_name.setText(clientItemBean.getUserName());
			tv_customer_address.setText(clientItemBean.getUserLocation());
			tv_customer_phone.setText(clientItemBean.getUserMoblie());
			tv_customer_ordercount.setText(clientItemBean.getTimes());
			// Any state other than "1" or "0" leaves both the label and the switch untouched.
			if (clientItemBean.getState() != null) {
				if (clientItemBean.getState().equals("1")) {
					tv_customer_freeze.setText("正常");
				} else if (clientItemBean.getState().equals("0")) {
					tv_customer_freeze.setText("冻结");
					freeze.setToggleOn();
				}
			}
		}
		if (clientItemBean != null) {
			//用户:获取客户下单记录
			getDataList(0, clientItemBean.getUserId(), "", "");
		}

	}

	private void getDataList(int id, String useId, String page, String pageSize) {
		//商家:通过商家Id获取商家对应的用户Order(客户订单)
		//GetMerchantUserOrders
		CacheParams param = new CacheParams(ApiUtils.GetMerchantUserOrders(
				useId, page, pageSize,Constants.UserData.UserID));
		// The list view is passed as the view so that onCallback can route the reply by its id.
		mControler = new Controler(mContext, lv_customer, id, param, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		closeloadDialog();
		// The load-more footer is stopped before the shared check, so it is reset even when the
		// reply fails.
		if (id == 1) {
			((XListView) view).stopLoadMore();
		}
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result != null && result.length() >= 1) {
			if (view.getId() == R.id.lv_customer) {
				try {
					// Gson reads the text from parsingJson as a list of CustomerGoodsBean.
					String nowResult = ConstantsTool.parsingJson(result);
					Type type = new TypeToken<List<CustomerGoodsBean>>() {
					}.getType();
					Gson gson = new Gson();
					customerGoodsList = gson.fromJson(nowResult, type);
					if (customerGoodsList != null
							&& customerGoodsList.size() > 0) {
						// Id 0 replaces the list, creating the adapter on first use. Id 1 appends
						// to it.
						if (id == 0) {
							if (adapter == null) {
								adapter = new CustomerDetailsAdapter(mContext,customerGoodsList);
								lv_customer.setAdapter(adapter);
							} else {
								adapter.clearData();
								adapter.addData(customerGoodsList);
								adapter.notifyDataSetChanged();
							}
						} else {
							adapter.addData(customerGoodsList);
							// After an append, the counter is reset from the first item's page
							// field. For example, a reply whose first item says "3" sets page to
							// 3.
							page= Integer.parseInt(customerGoodsList.get(0).page);
							adapter.notifyDataSetChanged();
						}
						// Seven items, for example, turn load-more off; ten or more turn it on.
						if (customerGoodsList.size() >= 10) {
							lv_customer.setPullLoadEnable(true);
						} else {
							lv_customer.setPullLoadEnable(false);
						}
					} else {
						if (id == 1) {
							page--;
						}
					}
				} catch (Exception e) {
					// An unreadable page is not counted either.
					if (id == 1) {
						page--;
					}
				}
			}
			// Toggle replies arrive with the freeze switch as the view and carry a plain result
			// string.
			if (view.getId() == R.id.freeze) {
				try {
					String nowResult = new JSONObject(result)
							.getString("result");
					if (nowResult != null
							&& nowResult.equals("冻结或者解锁用户成功")) {
						// The label changes only after the server confirms the change.
						if (id == 3) {
							tv_customer_freeze.setText("冻结");
						}
						if (id == 4) {
							tv_customer_freeze.setText("正常");
						}
					} else {
						// The switch goes back to the state the customer still has.
						if (id == 3) {
							Toast.makeText(mContext, "冻结失败", Toast.LENGTH_LONG).show();
							freeze.setToggleOff();
						}
						if (id == 4) {
							Toast.makeText(mContext, "解冻失败", Toast.LENGTH_LONG).show();
							freeze.setToggleOn();
						}
					}
				} catch (Exception e) {
				}
			}
		} else if (id == 1) {
			// A failed load-more is not counted, so the next one asks for the same page.
			page--;
		}

	}

	@Override
	public void onXListViewRefresh(View view) {
	}

	@Override
	public void onXListViewLoadMore(View view) {
		// Incremented before the request and rolled back in onCallback if the page comes back
		// empty or does not come.
		page++;
		getDataList(1, clientItemBean.getUserId(), page + "", "");
	}

	/**
	 * id goes back to onCallback as 3 or 4, so the reply can set the label, or reset the switch on
	 * failure.
	 */
	private void setFreeze(int id, String custId, String state) {
		//EditUserState
		CacheParams param = new CacheParams(ApiUtils.EditUserState(custId,
				state));
		mControler = new Controler(mContext, freeze, id, param, this);
	}
}
