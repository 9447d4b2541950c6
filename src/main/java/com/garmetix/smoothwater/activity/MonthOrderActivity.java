/*
 * Shows a paged list of completed orders for one date, taken from the HistoryItemBean passed in
 * the "monthBean" extra. initData sends the first request with id 0, and each load-more sends id 1
 * with the next page number. onCallback parses the JSON reply into OrderListBean, replaces the
 * list for id 0 or appends for id 1, and turns load-more on only while full pages keep arriving.
 * page is shared between the load-more handler and the callback.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.adapter.OrderAdapter;
import com.garmetix.smoothwater.bean.HistoryItemBean;
import com.garmetix.smoothwater.bean.OrderItemBean;
import com.garmetix.smoothwater.bean.OrderListBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomTextView;
import com.garmetix.smoothwater.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MonthOrderActivity extends AbsEncActivity implements
		Callback.ICallback, XListView.OnXListViewListener {
	private Context context;
	private XListView history_lsit;
	private List<OrderItemBean> orderList = new ArrayList<OrderItemBean>();
	private OrderAdapter adapter;
	private HistoryItemBean historyItemBean = null;
	private CustomTextView history_name;
	/**
	 * Page last loaded. It is raised before a load-more request and lowered again if that request
	 * brings back no rows.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_month_history);
		historyItemBean = (HistoryItemBean) getIntent().getSerializableExtra(
				"monthBean");
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		// The title is only set when the extra is present; otherwise the layout's own title stays.
		if (historyItemBean != null) {
			((CustomTextView) findViewById(R.id.top_title))
					.setText(historyItemBean.getOrderData());
		}
		history_lsit = (XListView) findViewById(R.id.history_month_lsit);
		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initData() {
		adapter = new OrderAdapter(context, orderList);
		history_lsit.setAdapter(adapter);
		history_lsit.setPullRefreshEnable(false);
		history_lsit.setPullLoadEnable(false);
		history_lsit.setOnXListViewListener(this);
		showloadDialog();
		// First load: id 0, with empty page and page-size strings, filtered by the bean's
		// getOrderDate value.
		if (historyItemBean != null)
			getDataList(history_lsit, 0, Constants.UserData.UserID, "", "",
					historyItemBean.getOrderDate());
	}

	/**
	 * id tells onCallback whether this is a first load (0) or a load-more (1).
	 */
	private void getDataList(View view, int id, String merchantId, String page,
			String pageSize, String complete) {
		CacheParams param = new CacheParams(
				ApiUtils.GetMerchantDateCompleteOrders(merchantId, page,
						pageSize, complete));
		mControler = new Controler(this, view, id, param, this);

	}

	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result) {
		// Only load-more requests have a footer loading state to stop.
		if (id == 1) {
			((XListView) view).stopLoadMore();
		}
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result == null || result.length() < 1) {
			return;
		}
		OrderListBean resutBean = null;
		// A parse failure is swallowed and leaves resutBean null, so it is handled like an empty
		// reply.
		try {
			Type type = new TypeToken<OrderListBean>() {
			}.getType();
			Gson gson = new Gson();
			resutBean = gson.fromJson(result, type);
		} catch (Exception e) {
		}
		if (resutBean != null && resutBean.getResult() != null
				&& resutBean.getResult().size() > 0) {
			// A first load replaces earlier rows; a load-more appends to them.
			if (id == 0) {
				orderList.clear();
			}
			orderList.addAll(resutBean.getResult());
			// Ten or more rows means another page may follow: 10 rows enable load-more, 7 disable
			// it.
			if (resutBean.getResult().size() >= 10) {
				history_lsit.setPullLoadEnable(true);
			} else {
				history_lsit.setPullLoadEnable(false);
			}
			// page is synced to the page value carried by the first returned row.
			page = resutBean.getResult().get(0).getPage();
			adapter.notifyDataSetChanged();
		} else if (id == 1) {
			// Undoes the increment from onXListViewLoadMore so the next pull asks for the same
			// page again.
			page--;
		}
	}

	@Override
	public void onXListViewRefresh(View view) {
	}

	@Override
	public void onXListViewLoadMore(View view) {
		// Example: after page 1, this requests page "2" with id 1.
		page++;
		getDataList(view, 1, Constants.UserData.UserID, page + "", "",
				historyItemBean.getOrderDate());
	}
}
