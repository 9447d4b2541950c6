/*
 * Merchant login screen. onCreate registers the activity with SysApplication and reads the cached
 * reply of the last login; if that parses, initData prefills the code and password. initData also
 * puts the push registration id into Constants.UserData.Device_token, either at once or through a
 * broadcast receiver once push is enabled. login checks both fields and sends them together with
 * that token. onCallback parses the reply, copies the user's id, name and phone into
 * Constants.UserData, caches the raw reply and moves on to MainActivity.
 */
package com.garmetix.smoothwater.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.LoginMerchantBean;
import com.garmetix.smoothwater.bean.LoginMerchantItemBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.BaseApplication;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.frame.SysApplication;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomButton;
import com.garmetix.smoothwater.view.CustomEditText;
import com.garmetix.smoothwater.view.CustomTextView;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.lang.reflect.Type;

public class LoginActivity extends AbsEncActivity implements Callback.ICallback {
	private String TAG = "LoginActivity";
	private CustomTextView text;
	private CustomButton login;
	private Context context;
	private CustomEditText dianhua_inpunt;
	private CustomEditText mima_inpunt;
	/**
	 * Stays null unless push had to be enabled, and onDestroy relies on that to decide whether to
	 * unregister.
	 */
	private CallbackReceiver callbackReceiver = null;
	private LoginMerchantItemBean loginBean;
	private PushAgent mPushAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 保存到管理器中
		SysApplication.getInstance().addActivity(this);
		mPushAgent = PushAgent.getInstance(this);
		context = this;
		String cacheResult =Constants.UserData.getUserData(context);
		// An empty cache is skipped. A parse error, including a null bean, is swallowed and leaves
		// loginBean null, so no fields are prefilled.
		if (cacheResult!=null&&cacheResult.length()>0) {
			try {
				Type type = new TypeToken<LoginMerchantBean>() {}.getType();
				Gson gson = new Gson();
				LoginMerchantBean resutBean = gson.fromJson(cacheResult, type);
				loginBean = resutBean.getResult();
			} catch (Exception e) {}
		}
		// initViews must come first, because initData writes into the edit fields that it looks
		// up.
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		// 忘记密码
		if (v.getId() == R.id.main_text_2) {
			startActivity(new Intent(context, RetrievePasswordActivity.class));
		}
		// 申请入驻
		if (v.getId() == R.id.main_text_1) {
			startActivity(new Intent(context, InPlatformActivity.class));
		}
	}

	public void login(View view) {
		// 用户名
		if (dianhua_inpunt.getText().toString().length() < 1) {
			Toast.makeText(context, "请输入水站编号", Toast.LENGTH_LONG).show();
			return;
		}
		// 密码
		if (mima_inpunt.getText().length() < 1) {
			Toast.makeText(context, "请输入水站密码", Toast.LENGTH_LONG).show();
			return;
		}
		showloadDialog();
		// The token is read at press time, so a login sent before the push broadcast arrives
		// carries whatever Device_token holds then.
		CacheParams param = new CacheParams(
				ApiUtils.Login( dianhua_inpunt.getText().toString(), mima_inpunt.getText().toString(),
						Constants.UserData.Device_token));
		mControler = new Controler(context, login, 0, param, this);
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		// Logs only the reply length, with 0 standing for a null reply.
		Log.e("LogingActivity", (result == null ? 0 : result.length())+"||");
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result != null && result.length() >= 1) {
			LoginMerchantItemBean nowInfoBean = null;
			try {
				Type type = new TypeToken<LoginMerchantBean>() {}.getType();
				Gson gson = new Gson();
				LoginMerchantBean resutBean = gson.fromJson(result, type);

				nowInfoBean = resutBean.getResult();
			} catch (Exception e) {}
			// When parsing fails or the reply has no result, nothing happens here and the user
			// stays on this screen.
			if (nowInfoBean != null) {
				// 登陆成功，保存登录bean
				SysApplication.getInstance().addInfoBean(nowInfoBean);
				// The id is turned into a string by concatenating it with an empty string.
				Constants.UserData.UserID =nowInfoBean.getId()+"";
				Constants.UserData.UserName =nowInfoBean.getName();
				Constants.UserData.Phone =nowInfoBean.getMoblie();
				// Saves the raw reply, which the next onCreate reads back as cacheResult to
				// prefill the form.
				Constants.UserData.setUserData(context, result);
				startActivity(new Intent(context, MainActivity.class));
				// Finishing removes the login screen, so Back from MainActivity does not return to
				// it.
				finish();
			}
		}
	}

	@Override
	public void initViews() {
		CustomTextView top_title = (CustomTextView) findViewById(R.id.top_title);
		top_title.setText(this.getResources().getString(R.string.activity_title_1));
		this.findViewById(R.id.main_text_2).setOnClickListener(this);
		this.findViewById(R.id.main_text_1).setOnClickListener(this);
		this.findViewById(R.id.top_back).setVisibility(View.GONE);// 登录界面不设置返回按键
		login = (CustomButton) findViewById(R.id.main_btn_1);

		dianhua_inpunt = (CustomEditText) findViewById(R.id.dianhua_inpunt);
		mima_inpunt = (CustomEditText) findViewById(R.id.mima_inpunt);

	}

	@Override
	public void initData() {
		if (loginBean!=null) {
			// Only non-empty cached values are written, so blank ones leave the fields as the
			// layout set them.
			if (loginBean.getUserCode()!=null&&loginBean.getUserCode().length()>0) {
				dianhua_inpunt.setText(loginBean.getUserCode());
			}
			if (loginBean.getPassword()!=null&&loginBean.getPassword().length()>0) {
				mima_inpunt.setText(loginBean.getPassword());
			}
		}

		// 启动推送
		if (mPushAgent.isRegistered()) {
			Constants.UserData.Device_token = UmengRegistrar.getRegistrationId(this);
		} else {
			// When not yet registered, push is enabled and the receiver waits for
			// BaseApplication.CALLBACK_RECEIVER_ACTION to read the id.
			mPushAgent.enable(BaseApplication.mRegisterCallback);
			callbackReceiver = new CallbackReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BaseApplication.CALLBACK_RECEIVER_ACTION);
			registerReceiver(callbackReceiver, filter);
		}
	}

	class CallbackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BaseApplication.CALLBACK_RECEIVER_ACTION)) {
				// 获取推送注册ID
				Constants.UserData.Device_token = mPushAgent.getRegistrationId();
			}
		}

	}

	@Override
	protected void onDestroy() {
		if (this.callbackReceiver != null) {
			// The receiver is registered only in the not-registered branch of initData.
			// Unregistering one that was never registered would throw, so the null check guards
			// this.
			unregisterReceiver(this.callbackReceiver);
		}
		super.onDestroy();
	}
}
