/*
 * initViews decodes the cached login JSON into loginBean before the delayed Runnable is posted,
 * and the Runnable reads that field when it fires. When a bean is present, it registers the bean
 * with SysApplication and copies its id, name and phone into the static Constants.UserData fields.
 * Other screens read those fields, such as UserID in the goods and customer requests.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.LoginMerchantBean;
import com.garmetix.smoothwater.bean.LoginMerchantItemBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.ConstantsTool;
import com.garmetix.smoothwater.frame.SysApplication;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.view.CustomTextView;

import java.lang.reflect.Type;

/**
 * 广告页
 * Shows an optional image, then after 3 seconds or a tap on skip opens MainActivity if a cached
 * login parses, otherwise LoginActivity.
 */
public class AdvertisingActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;
	private ImageView show_adver;
	private CustomTextView skip_txt;
	// 张贴图片位置
	private String adverUrl = "";
	/**
	 * Stays null when there is no cache or the cache fails to parse, which sends the user to
	 * login.
	 */
	private LoginMerchantItemBean loginBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_advertising);
		initViews();
		initData();
		// Both the timer and the skip tap run this Runnable. Each path finishes this activity so
		// that back does not return to it.
		startIntent = new Runnable() {
			public void run() {
				// 判断登陆种类
				if (loginBean != null) {
					SysApplication.getInstance().addInfoBean(loginBean);
					// The id is turned into a string because the request builders take UserID as
					// text.
					Constants.UserData.UserID=loginBean.getId()+"";
					Constants.UserData.UserName=loginBean.getName();
					Constants.UserData.Phone=loginBean.getMoblie();
					startActivity(new Intent(context, MainActivity.class));
					finish();
				} else {
					startActivity(new Intent(context, LoginActivity.class));
					finish();
				}
			}
		};
		handler = new Handler();
		// 3000 ms delay; onClick and onDestroy remove this callback so only one screen is started.
		handler.postDelayed(startIntent, 3000);
	}

	private Runnable startIntent;
	private Handler handler;

	private void showData() {

	};

	@Override
	public void initViews() {
		show_adver = (ImageView) findViewById(R.id.show_adver);
		skip_txt = (CustomTextView) findViewById(R.id.skip_txt);
		skip_txt.setOnClickListener(this);
		// The cached login reply is read with the shape of LoginMerchantBean, whose result holds
		// the merchant.
		String cacheResult = Constants.UserData.getUserData(context);
		if (cacheResult != null && cacheResult.length() > 0) {
			try {
				Type type = new TypeToken<LoginMerchantBean>() {
				}.getType();
				Gson gson = new Gson();
				LoginMerchantBean resutBean = gson.fromJson(cacheResult, type);
				// Any parse failure throws and is caught, leaving loginBean null.
				loginBean = resutBean.getResult();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 跳过时取消延时跳转，避免重复启动
		if (handler != null) {
			handler.removeCallbacks(startIntent);
		}
		// Runs the routing at once instead of reposting it, after the timer has been removed.
		startIntent.run();
	}

	@Override
	protected void onDestroy() {
		// 离开时取消延时跳转
		handler.removeCallbacks(startIntent);
		super.onDestroy();
	}

	@Override
	public void initData() {
		// Without an advertising extra, the image view keeps whatever the layout gives it.
		adverUrl = getIntent().getStringExtra("advertising");
		if (adverUrl != null && adverUrl.length() > 0) {
			ImageLoader.getInstance().displayImage(adverUrl, show_adver,
					ConstantsTool.options,
					new ConstantsTool.AnimateFirstDisplayListener());
		}
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
	}
}
