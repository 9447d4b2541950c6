/*
 * Splash screen that waits 1.5 seconds and then picks the next screen. onCreate reads the cached
 * login JSON into loginBean, while initData asks a Controler for the ad data. onCallback takes
 * "logoUrl" from the reply into nowResult and loads that image; the loader sets isload when it
 * finishes. When the timer ends, a loaded image opens AdvertisingActivity with the URL. Otherwise
 * a cached user is copied into SysApplication and Constants.UserData before MainActivity opens,
 * and with no cached user LoginActivity opens. The animation listener and the image loader share
 * isload and nowResult, so the screen shown depends on which finishes first.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.LoginMerchantBean;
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
import com.umeng.message.PushAgent;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页面
 */
public class SplashActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;
	private PushAgent mPushAgent;
	private ImageView show_advertising;
	/**
	 * Stays null unless the cached JSON parses; null sends the user to LoginActivity.
	 */
	private LoginMerchantItemBean loginBean = null;
	/**
	 * Set only by the image loader's completion callback and read when the animation ends.
	 */
	private boolean isload = false;
	/**
	 * Starts empty; holds the ad image URL sent to AdvertisingActivity as the "advertising" extra.
	 */
	private String nowResult = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The root view is inflated by hand so the timer animation can be started on it.
		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);
		mPushAgent = PushAgent.getInstance(this);
		initViews();
		initData();
		String cacheResult = Constants.UserData.getUserData(context);
		if (cacheResult != null&&cacheResult.length()>0) {
			try {
				Type type = new TypeToken<LoginMerchantBean>() {
				}.getType();
				Gson gson = new Gson();
				LoginMerchantBean resutBean = gson.fromJson(cacheResult, type);
				// A parse exception is swallowed and leaves loginBean null, the same as having no
				// cache.
				loginBean = resutBean.getResult();
			} catch (Exception e) {
			}
		}
		// Alpha from 1.0 to 1.0 shows no change; the animation only acts as a 1.5 s timer that
		// triggers navigation when it ends, and gives the ad image that long to load.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
		animation.setDuration(1500);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// If the image has not finished loading within 1.5 s, the login branch runs
				// instead, even if the image arrives later.
				if (isload) { // 广告图已加载完成
					if (nowResult != null&&nowResult.length()>0) {
						Intent intent = new Intent(context,
								AdvertisingActivity.class);
						intent.putExtra("advertising", nowResult);
						startActivity(intent);
						finish();
					}
				} else {
					if (loginBean != null) {
						// Session state goes into these static fields before MainActivity starts,
						// so it can read them.
						SysApplication.getInstance().addInfoBean(loginBean);
						Constants.UserData.UserID = loginBean.getId() + "";
						Constants.UserData.UserName = loginBean.getName();
						Constants.UserData.Phone = loginBean.getMoblie();
						startActivity(new Intent(context, MainActivity.class));
						finish();
					} else {
						startActivity(new Intent(context, LoginActivity.class));
						finish();
					}
				}
			}
		});
	}

	private void showData() {

	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		show_advertising = (ImageView) findViewById(R.id.show_advertising);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		
		// Id 0 and the ad ImageView go with the request, and the reply arrives in onCallback.
		CacheParams param = new CacheParams(
				ApiUtils.Img_interface());
		mControler = new Controler(context, show_advertising, 0,
				param, this);
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this,
				id, params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result != null && result.length() >= 1) {
			try {
				// If "logoUrl" is missing, getString throws; the catch below leaves nowResult as
				// it was.
				nowResult = new JSONObject(result).getString("logoUrl");
				if (nowResult != null&&nowResult.length()>0) {
					ImageLoader.getInstance().displayImage(
							nowResult,show_advertising,ConstantsTool.options,new SimpleImageLoadingListener(){
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									// isload is set from the loader's completion callback, which
									// can run before or after the timer ends.
									isload = true;
									super.onLoadingComplete(imageUri, view, loadedImage);
								}
							});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
