/*
 * Adds a goods entry, or edits the one whose bean was passed in. The user picks a brand, water
 * type and model in three picker activities and types a price. Picks come back through
 * onActivityResult, which stores both the picked bean and its id string. The submit button builds
 * an add or edit request and sends it through a Controler. onCallback then closes the loading
 * dialog and checks the server's plain result text. On either of the two success messages it
 * finishes with result code 1000.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.BrandItemBean;
import com.garmetix.smoothwater.bean.GoodsItemBean;
import com.garmetix.smoothwater.bean.WaterModelBean;
import com.garmetix.smoothwater.bean.WaterTypeBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomButton;
import com.garmetix.smoothwater.view.CustomEditText;
import com.garmetix.smoothwater.view.CustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑商品界面
 * Works in add mode or, when an OrderID extra is given, in edit mode for that goods id.
 */
public class AddGoodsActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;
	private CustomButton add_goods_1, add_goods_2, add_goods_3, add_goods_btn;
	private CustomEditText add_goods_4;
	/**
	 * The add request reads ids from these picked beans. In edit mode they stay null until the
	 * user picks again.
	 */
	private BrandItemBean brandItemBean = null;
	private WaterTypeBean waterTypeBean = null;
	private WaterModelBean waterModelBean = null;
	/**
	 * These id strings are sent with an edit request. initData fills them from the passed bean and
	 * each new pick replaces one, so an edit can mix old and new values. price is used only to
	 * prefill the price field.
	 */
	private String brandId, typeId, modelId, price;
	//传过来的商品id
	private String editId = "";
	//传进了edit对象
	private GoodsItemBean goodItemBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_edit_goods);
		initViews();
		initData();
	}

	private void showData() {

	};

	@Override
	public void initViews() {
		add_goods_1 = (CustomButton) findViewById(R.id.add_goods_1);
		add_goods_2 = (CustomButton) findViewById(R.id.add_goods_2);
		add_goods_3 = (CustomButton) findViewById(R.id.add_goods_3);
		add_goods_4 = (CustomEditText) findViewById(R.id.add_goods_4);
		add_goods_btn = (CustomButton) findViewById(R.id.add_goods_btn);
		add_goods_btn.setOnClickListener(this);
		add_goods_1.setOnClickListener(this);
		add_goods_2.setOnClickListener(this);
		add_goods_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each request code here is the same constant that onActivityResult expects as the
		// picker's result code.
		switch (v.getId()) {
		case R.id.add_goods_1:
			intent = new Intent(context, SelectBrandActivity.class);
			startActivityForResult(intent, Constants.BundleKey.BrandName);
			break;
		case R.id.add_goods_2:
			intent = new Intent(context, SelectWaterTypeActivity.class);
			startActivityForResult(intent, Constants.BundleKey.BrandType);
			break;
		case R.id.add_goods_3:
			intent = new Intent(context, SelectWaterModelActivity.class);
			startActivityForResult(intent, Constants.BundleKey.BrandModel);
			break;
		case R.id.add_goods_btn:
			try {
				// Edit mode skips the completeness check because initData prefills every field
				// from the bean; only a cleared price goes through it.
				if (editId != null && editId.length() >= 1 && add_goods_4.getText().toString().length() >= 1) {
					// 编辑信息
					showloadDialog("提交中");
					// The edit request sends the stored id strings rather than the beans, so any
					// field left unpicked keeps the value from the passed bean.
					CacheParams param = new CacheParams(ApiUtils
							.EditProInfo(brandId, modelId, typeId,
									add_goods_4.getText().toString(), editId));
					mControler = new Controler(context, add_goods_btn, 0,
							param, this);
				} else {
					// Each picker label and the price must be non-empty. Otherwise a toast asks
					// for complete choices and nothing is sent.
					if (add_goods_1.getText().toString().length() < 1
							|| add_goods_2.getText().toString().length() < 1
							|| add_goods_3.getText().toString().length() < 1
							|| add_goods_4.getText().toString().length() < 1) {
						Toast.makeText(context, "请选择完全", Toast.LENGTH_LONG).show();

					} else {
						showloadDialog("提交中");
						// Add mode takes the ids from the three picked beans and ties the new
						// goods to the logged-in merchant through UserData.UserID.
						CacheParams param = new CacheParams(
								ApiUtils.addProInfo(brandItemBean.getId() + "",
										waterModelBean.getId() + "",
										waterTypeBean.getId() + "",
										add_goods_4.getText().toString(),
										Constants.UserData.UserID));
						mControler = new Controler(context, add_goods_btn, 0,
								param, this);
					}
				}
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The switch is on resultCode, so each picker must finish with BrandName, BrandType or
	 * BrandModel; all three return their bean under the BrandID extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null data leaves every label and id as it was.
		if (data != null) {
			switch (resultCode) {
			case Constants.BundleKey.BrandName:
				brandItemBean = (BrandItemBean) data
						.getSerializableExtra(Constants.BundleKey.BrandID);
				// A null bean also leaves the label and id unchanged.
				if (brandItemBean != null) {
					add_goods_1.setText(brandItemBean.getProName());
					brandId = brandItemBean.getId() + "";
				}
				break;
			case Constants.BundleKey.BrandType:
				waterTypeBean = (WaterTypeBean) data
						.getSerializableExtra(Constants.BundleKey.BrandID);
				if (waterTypeBean != null) {
					add_goods_2.setText(waterTypeBean.getProType());
					typeId = waterTypeBean.getId() + "";
				}
				break;
			case Constants.BundleKey.BrandModel:
				waterModelBean = (WaterModelBean) data
						.getSerializableExtra(Constants.BundleKey.BrandID);
				if (waterModelBean != null) {
					add_goods_3.setText(waterModelBean.getProModel());
					modelId = waterModelBean.getId() + "";
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void initData() {
		// OrderID carries the goods id; a missing or empty value means add mode.
		editId = getIntent().getStringExtra(Constants.BundleKey.OrderID);
		if (editId != null && editId.length() >= 1) {
			((CustomTextView) findViewById(R.id.top_title)).setText(getResources().getString(R.string.activity_title_9));
			add_goods_btn.setText("修改");
			// Edit mode expects the full bean under the "bean" extra alongside OrderID. Its ids
			// and names prefill the id strings and all four fields, so submitting without changes
			// resends the same values.
			goodItemBean=(GoodsItemBean) getIntent().getSerializableExtra("bean");
			brandId=goodItemBean.getBrandId()+"";
			modelId=goodItemBean.getModelId()+"";
			typeId=goodItemBean.getTypeId()+"";
			price=goodItemBean.getPrice()+"";
			// For example, brand 3, model 5, type 2 and price 18 log as 3||5||2]18.
			Log.e("itembean", brandId+"||"+modelId+"||"+typeId+"]"+price);
			add_goods_1.setText(goodItemBean.getBrandName());
			add_goods_2.setText(goodItemBean.getTypeName());
			add_goods_3.setText(goodItemBean.getModelName());
			add_goods_4.setText(price);
		} else {
			((CustomTextView) findViewById(R.id.top_title)).setText(getResources().getString(R.string.activity_title_6));
			add_goods_btn.setText("增加");
			// In add mode the fields start empty and show only hints.
			add_goods_1.setHint("请选择");
			add_goods_2.setHint("请选择");
			add_goods_3.setHint("请选择");
			add_goods_4.setHint("请输入");
		}
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		// The dialog opened in onClick is closed first, so it goes away on every reply, failures
		// included.
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result != null && result.length() >= 1) {
			try {
				// Here result is a plain string, unlike the nested object the about screen reads.
				// Any other message leaves the screen open with no toast.
				String nowResult = new JSONObject(result)
						.getString("result");
				if (nowResult != null && nowResult.length() > 0) {
					if (nowResult.equals("添加商品成功") || nowResult.equals("修改商品成功")) {
						Toast.makeText(context, nowResult, Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						// Result code 1000 with an empty intent is all the caller receives; no
						// goods data is returned.
						setResult(1000, intent);
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}
}
