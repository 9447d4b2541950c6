/*
 * Lists the merchant's goods in a paged XListView. It opens AddGoodsActivity to add goods (the add
 * button) or edit them (tapping a row), and deletes an item after a long-press confirmation
 * dialog. List requests and delete requests share onCallback, which tells them apart by the view
 * they were sent with. goods_listview carries list requests (id 0 replaces page 1, id 1 appends
 * the next page), and goods_add carries delete requests. nowIndex, set on long-press, remembers
 * which dataList entry to drop once the server confirms the deletion. Coming back from
 * AddGoodsActivity with any result data reloads page 1.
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
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.adapter.GoodsAdapter;
import com.garmetix.smoothwater.bean.GoodsItemBean;
import com.garmetix.smoothwater.bean.GoodsListBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.ConstantsTool;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.frame.IEnActivity;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CancelDialogBuilder;
import com.garmetix.smoothwater.view.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends Fragment implements Callback.ICallback,
		XListView.OnXListViewListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Context context;
	private LayoutInflater inflater;
	private int page = 1;
	private XListView goods_listview;
	private GoodsAdapter adapter;
	private List<GoodsItemBean> dataList = new ArrayList<GoodsItemBean>();
	private RelativeLayout goods_add;
	/**
	 * Index into dataList of the last long-pressed row, or -1 until a row has been long-pressed.
	 */
	private int nowIndex=-1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_goods, null);
		initViews(view);
		initData();
		return view;
	}

	private void initViews(View view) {
		goods_listview = (XListView) view.findViewById(R.id.goods_listview);
		goods_listview.setOnItemClickListener(this);
		goods_add = (RelativeLayout) view.findViewById(R.id.goods_add);
		goods_listview.setPullRefreshEnable(false);
		goods_listview.setPullLoadEnable(false);
		goods_listview.setOnXListViewListener(this);
		goods_listview.setOnItemLongClickListener(this);
		goods_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddGoodsActivity.class);
				// Request 1000. onActivityResult reloads the list when this returns with data.
				startActivityForResult(intent, 1000);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Neither the request code nor the result code is checked, so any return that carries data
		// reloads page 1.
		if (data != null) {
			getGoodsList(0, "1", "");
		}
	}

	private void initData() {
		adapter = new GoodsAdapter(context, dataList);
		goods_listview.setAdapter(adapter);
		// The first load happens here, on view creation. onResume does not reload the list.
		getGoodsList(0, "1", "");
	}

	private void getGoodsList(int id, String page, String pageSize) {
		CacheParams param = new CacheParams(ApiUtils.GetProInfoList(
				Constants.UserData.UserID, page, pageSize));
		new Controler(getActivity(), goods_listview, id, param, this);
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		goods_add.setFocusable(true); 
		goods_add.setFocusableInTouchMode(true);
		goods_add.requestFocus();
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		if (id == 1) {
			((XListView) view).stopLoadMore();
		}
		boolean safe = ActivityUtils.prehandleNetwokdata(
				(IEnActivity) getActivity(), view, this, id, params, result);
		if (!safe)
			((MainActivity)getActivity()).getShowProgress();
		if (result == null || result.length() < 1) {
			return;
		}
		// The view the request was sent with decides how the reply is read: the list view means a
		// page of goods, and the add button means a delete.
		if (view.getId() == R.id.goods_listview) {
			GoodsListBean resutBean = null;
			Type type = new TypeToken<GoodsListBean>() {
			}.getType();
			try {
				Gson gson = new Gson();
				resutBean = gson.fromJson(result, type);
			} catch (Exception e) {

			}
			if (resutBean == null || resutBean.getResult() == null
					|| resutBean.getResult().size() <= 0) {
				if (id == 1) {
					// An empty load-more puts page back to its previous value and turns load-more
					// off. For example, page 2 asks for page 3, gets nothing back, and returns to
					// 2.
					page--;
					goods_listview.setPullLoadEnable(false);
				}
				return;
			}
			switch (view.getId()) {
			case R.id.goods_listview:
				if (id == 0)
					dataList.clear();
				dataList.addAll(resutBean.getResult());
				// page follows the first item's page number, and a reply of fewer than 10 items
				// switches load-more off.
				page = resutBean.getResult().get(0).getPage();

				if (resutBean.getResult().size() >= 10)
					goods_listview.setPullLoadEnable(true);
				else
					goods_listview.setPullLoadEnable(false);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		} else if (view.getId() == R.id.goods_add) {
			String nowResult = ConstantsTool.parsingJson(result);
			// The row is removed locally only when the parsed reply equals the delete-success
			// text. Any other reply leaves the list unchanged.
			if(nowResult!=null&&nowResult.equals("删除商品成功")){
				// The guard skips removal if no row has been long-pressed yet.
				if(nowIndex>-1){
					dataList.remove(nowIndex);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	@Override
	public void onXListViewRefresh(View view) {
	}

	@Override
	public void onXListViewLoadMore(View view) {
		page++;

		getGoodsList(1, page + "", "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, AddGoodsActivity.class);
		// The goods id is passed as a string under the OrderID key, alongside the whole bean.
		intent.putExtra(Constants.BundleKey.OrderID, dataList.get(position - 1).getId() + "");
		intent.putExtra("bean", dataList.get(position - 1));
		startActivityForResult(intent, 1000);
	}
	public void dialogShowFinish(final int position) {
		final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				.getInstance(context);
		cancel_dialogBuilder.setTitleText("确定要删除这件商品？");
		cancel_dialogBuilder.setDetermineText("确定");
		cancel_dialogBuilder.isCancelableOnTouchOutside(true)
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
						// The dialog receives the raw list position, so it subtracts one here.
						// That gives the same dataList index stored in nowIndex.
						deletGoods(position-1);
					}
				}).show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The index is recorded before the dialog opens, so the delete reply knows which row to
		// remove. Returning true consumes the long press.
		nowIndex=position-1;
		dialogShowFinish(position);
		return true;
	}
	private void deletGoods(int position) {
		CacheParams param = new CacheParams(ApiUtils.DelProInfo(dataList.get(position).getId()+""));
		// Request id 0 is sent with goods_add as its view, which sends the reply to the delete
		// branch of onCallback rather than the list branch.
		new Controler(getActivity(), goods_add, 0, param, this);
	}
}
