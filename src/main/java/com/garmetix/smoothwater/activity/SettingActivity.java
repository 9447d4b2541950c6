/*
 * Settings screen with three buttons and two phone views, all using one click handler. The buttons
 * open feedback, open about, or ask to log out. A tap on either phone view opens a dialog that can
 * start a direct call to a fixed number. Logging out clears the stored user data, sends an
 * "ExitMainApp" broadcast, opens LoginActivity and finishes. The screen makes no requests itself,
 * so onCallback only runs the shared pre-handling.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.view.CancelDialogBuilder;
import com.garmetix.smoothwater.view.CustomButton;
import com.garmetix.smoothwater.view.CustomTextView;

/**
 * 设置页面
 */
public class SettingActivity extends AbsEncActivity implements
		Callback.ICallback {
	private Context context;
	private CustomButton setting_view_1, setting_view_2, setting_view_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_setting);
		initViews();
		initData();
	}

	private void showData() {

	}

	@Override
	public void initViews() {
		// The two phone views share one case in onClick and open the same dialog.
		findViewById(R.id.tel_phone).setOnClickListener(this);
		findViewById(R.id.phone_txt).setOnClickListener(this);
		((CustomTextView) findViewById(R.id.top_title)).setText("设置");
		setting_view_1 = (CustomButton) findViewById(R.id.setting_view_1);
		setting_view_2 = (CustomButton) findViewById(R.id.setting_view_2);
		setting_view_3 = (CustomButton) findViewById(R.id.setting_view_3);
		setting_view_1.setOnClickListener(this);
		setting_view_2.setOnClickListener(this);
		setting_view_3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id; any id not listed here does nothing.
		switch (v.getId()) {
		case R.id.setting_view_1:
			startActivity(new Intent(context, FeedBackActivity.class));
			break;
		case R.id.setting_view_2:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		case R.id.setting_view_3:
			dialogShowFinish();
			break;
		case R.id.tel_phone:
		case R.id.phone_txt:
			// The number shown as the dialog title is the same one dialed by its second button.
			dialogShowTel("4001234567");
			break;
		default:
			break;
		}

	}

	/**
	 * Button 1 only closes the dialog. Button 2 sends ACTION_CALL with a "tel:" URI, which dials
	 * at once and on Android needs the CALL_PHONE permission, then closes the dialog.
	 */
	public void dialogShowTel(final String phone) {
		final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				.getInstance(this);
		cancel_dialogBuilder.setTitleText(phone);
		cancel_dialogBuilder.setDetermineText("呼叫");
		cancel_dialogBuilder.isCancelableOnTouchOutside(true)
				.setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + phone));
						// NEW_TASK starts the dialer as its own task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						cancel_dialogBuilder.dismiss();
					}
				}).show();
	}

	/**
	 * Button 1 cancels. Button 2 logs out, and tapping outside the dialog also closes it.
	 */
	public void dialogShowFinish() {
		final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				.getInstance(this);
		cancel_dialogBuilder.setTitleText("确定要退出账户吗？");
		cancel_dialogBuilder.isCancelableOnTouchOutside(true)
				.setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 退出账户并回到登录页
						Constants.UserData.clearUserData(context);
						Intent intentBroad = new Intent();
						intentBroad.setAction("ExitMainApp");
						// Any receiver registered for "ExitMainApp" gets this broadcast and can
						// close screens that are still open.
						context.sendBroadcast(intentBroad);
						startActivity(new Intent(context, LoginActivity.class));
						// Finishing keeps Back from returning to settings after logout.
						finish();
						cancel_dialogBuilder.dismiss();
					}
				}).show();
	}

	@Override
	public void initData() {

	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this,
				id, params, result);
		// This screen sends no requests, so only failed pre-handling has an effect: it hides the
		// progress view.
		if (!safe) {
			showProgress(mProgressView, false);
		}
	}
}
