/*
 * Resets a merchant password in two server steps. Checking the send-code button with a phone
 * number typed starts a 60-second countdown and requests a verification code for that number; the
 * submit button, once station number, phone and code are filled in and the code request has
 * answered, sends all three. Both replies reach onCallback, which tells them apart by the view
 * given to Controler: retrieve_et_2 for the code request, main_btn_1 for submit. When the
 * countdown ends it unchecks the button, which restores its label through onCheckedChanged.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomButton;
import com.garmetix.smoothwater.view.CustomEditText;
import com.garmetix.smoothwater.view.CustomRadioButton;
import com.garmetix.smoothwater.view.CustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordActivity extends AbsEncActivity implements Callback.ICallback,
		CompoundButton.OnCheckedChangeListener {
	// 说明
	private CustomTextView text;
	// 输入框
	private CustomEditText retrieve_et_1;
	private CustomEditText retrieve_et_2;
	private CustomEditText retrieve_et_3;
	// 获取验证码按钮和计时器
	private CustomRadioButton retrieve_button_1;
	private CustomTextView time_count;
	/**
	 * Created once in initData, restarted on every check of the send-code button and cancelled in
	 * onDestroy.
	 */
	private TimeCount timesend;
	//提交按钮
	private CustomButton main_btn_1;

	private Context context;

	/**
	 * Holds the "result" field of the code-request reply; submit only requires it to be non-empty
	 * and never compares it with the typed code.
	 */
	private String resultCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_password);
		context = this;

		initViews();
		initData();
	}

	@Override
	public void initViews() {
		main_btn_1 = (CustomButton) findViewById(R.id.main_btn_1);
		retrieve_et_1 = (CustomEditText) findViewById(R.id.retrieve_et_1);
		retrieve_et_2 = (CustomEditText) findViewById(R.id.retrieve_et_2);
		retrieve_et_3 = (CustomEditText) findViewById(R.id.retrieve_et_3);
		// 设置顶部名称
		CustomTextView top_title = (CustomTextView) findViewById(R.id.top_title);
		top_title.setText(getResources().getString(R.string.activity_title_2));

		retrieve_button_1 = (CustomRadioButton) findViewById(R.id.retrieve_button_1);
		// The send-code button has both a click and a checked-change listener: with an empty phone
		// field the checked branch does nothing, and onClick unchecks it, which runs the unchecked
		// branch to reset the label.
		retrieve_button_1.setOnClickListener(this);
		main_btn_1.setOnClickListener(this);

		time_count = (CustomTextView) findViewById(R.id.time_count);
		retrieve_button_1.setOnCheckedChangeListener(this);
	}

	@Override
	public void initData() {
		// 60000 ms in total with a tick each 1000 ms; onTick shows whole seconds left, so 45500 ms
		// left shows as 45秒.
		timesend = new TimeCount(60000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retrieve_button_1:
			// 未输入手机号且未在倒计时中，取消选中
			if (retrieve_et_2.getText().toString().length() < 1 && time_count.getVisibility() != View.VISIBLE) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
				retrieve_button_1.setChecked(false);
			}
			break;
		case R.id.main_btn_1:
			// Fields are checked in the order station number, phone, code, and only the first
			// empty one is reported.
			String bianhao = "",mobile = "",code = "";
			// 判断输入情况
			if (retrieve_et_1.getText().toString().length() >= 1) {
				bianhao = retrieve_et_1.getText().toString();
				if (retrieve_et_2.getText().toString().length() >= 1) {
					mobile = retrieve_et_2.getText().toString();
					if (retrieve_et_3.getText().toString().length() >= 1) {
						code = retrieve_et_3.getText().toString();
						// 验证码由服务器按手机号核对
						if (resultCode != null && resultCode.length() > 0) {
							showloadDialog();
							CacheParams param = new CacheParams(ApiUtils.getMerchantPassword(bianhao, mobile, code));
							// Passing main_btn_1 lets onCallback recognise this reply as the
							// submit result.
							mControler = new Controler(context, main_btn_1, 0, param, this);
						} else {
							Toast.makeText(context, "请获取验证码", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, "请输入水站编号", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		if (checked) {
			if (retrieve_et_2.getText().toString().length() >= 1) {
				retrieve_button_1.setText("");
				timesend.start();
				time_count.setVisibility(View.VISIBLE);
				retrieve_button_1.setTextColor(context.getResources().getColor(R.color.send_code));
				// 网络，获取验证码
				CacheParams param = new CacheParams(ApiUtils.GetIdentifyCode(retrieve_et_2.getText().toString()));
				// Passing retrieve_et_2 lets onCallback recognise this reply as the code request.
				mControler = new Controler(context, retrieve_et_2, 0, param, this);
			}
		} else {
			retrieve_button_1.setText("发送验证码");
			retrieve_button_1.setTextColor(context.getResources().getColor(R.color.adpter_money));
		}
	}

	@Override
	public void onCallback(int type, View view, CacheParams params, String result) {
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, type, params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result == null || result.length() < 1) {
			return;
		}

		try {
			if (view.getId() == R.id.main_btn_1) {
				JSONObject json = new JSONObject(result);
				String nowR = json.getString("result");
				// A result of "1" means success and closes the screen; any other result text is
				// shown as the toast.
				if (nowR != null && nowR.equals("1")) {
					Toast.makeText(context, "新密码将以短信的方式发送到您的手机上", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(context, nowR, Toast.LENGTH_LONG).show();
				}
			}
			if (view.getId() == R.id.retrieve_et_2) {
				JSONObject json = new JSONObject(result);
				// If the reply has no "result" field, getString throws and resultCode keeps its
				// previous value.
				resultCode = json.getString("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating views of the destroyed activity.
		timesend.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Unchecking runs the unchecked branch of onCheckedChanged, which restores the
			// send-code label and colour.
			retrieve_button_1.setChecked(false);
			time_count.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			time_count.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
