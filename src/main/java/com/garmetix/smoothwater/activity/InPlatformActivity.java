/*
 * Application form for a merchant asking to join, with fields for name, shop name, address, phone
 * and verification code. Checking the radio button while a phone number is entered starts a
 * 60-second countdown and requests a code. The reply to that request, tagged with inplate_et_5 as
 * its view, is stored in resultCode. Submitting checks each field in turn and sends the
 * application only once resultCode is non-empty, and its reply, tagged with main_btn_1, is shown
 * as a toast. onCallback tells the two replies apart only by the view that was handed to each
 * Controler.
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

public class InPlatformActivity extends AbsEncActivity implements Callback.ICallback,CompoundButton.OnCheckedChangeListener{
	private CustomTextView text;
	private CustomEditText inplate_et_1;
	private CustomEditText inplate_et_2;
	private CustomEditText inplate_et_3;
	private CustomEditText inplate_et_4;
	private CustomEditText inplate_et_5;
	private TimeCount timesend;
	private CustomRadioButton inplate_button_1;
	private Context context;
	private CustomButton main_btn_1;
	private CustomTextView time_count;
	/**
	 * Starts empty, so submitting is refused with a prompt until a code request has had a reply.
	 */
	private String resultCode ="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inplate_form);
		context=this;
		initViews();
		initData();
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result!=null&&result.length()>=1) {
			// The id of the view handed to the Controler tells which request this reply belongs
			// to.
			if (view.getId() == R.id.main_btn_1) {
				try {
					String nowResult = new JSONObject(result).getString("result");
					// Only this exact result text closes the form. Any other result text is shown
					// to the user as it came.
					if (nowResult.equals("申请成功")) {
						Toast.makeText(context, "申请成功,请等待工作人员与您联系", Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(context, nowResult, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (view.getId() == R.id.inplate_et_5) {
				try {
					JSONObject json =new JSONObject(result);
					// Whatever string the server returns is kept. Its content is never compared
					// here; only whether it is non-empty matters at submit.
					resultCode =json.getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void initViews() {
		CustomTextView top_title=(CustomTextView) findViewById(R.id.top_title);
		top_title.setText(this.getResources().getString(R.string.activity_title_3));
		inplate_et_1 =(CustomEditText) findViewById(R.id.inplate_et_1);
		inplate_et_2 =(CustomEditText) findViewById(R.id.inplate_et_2);
		inplate_et_3 =(CustomEditText) findViewById(R.id.inplate_et_3);
		inplate_et_4 =(CustomEditText) findViewById(R.id.inplate_et_4);
		inplate_et_5 =(CustomEditText) findViewById(R.id.inplate_et_5);
		inplate_button_1 =(CustomRadioButton) findViewById(R.id.inplate_button_1);
		inplate_button_1.setOnCheckedChangeListener(this);
		// A click first toggles the button, which fires onCheckedChanged, and then calls onClick.
		// So with an empty phone the button becomes checked, nothing is sent, and onClick unchecks
		// it again.
		inplate_button_1.setOnClickListener(this);
		main_btn_1=(CustomButton)findViewById(R.id.main_btn_1);
		main_btn_1.setOnClickListener(this);
		time_count=(CustomTextView)findViewById(R.id.time_count);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inplate_button_1:
			// A visible time_count means a countdown is running, and in that case the check is
			// left alone even with an empty phone field.
			if (inplate_et_5.getText().toString().length()<1&&time_count.getVisibility()!=View.VISIBLE) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
				inplate_button_1.setChecked(false);
			}
			break;
		case R.id.main_btn_1:
			// Fields are checked in the order name, shop, address, phone, then code. The first
			// empty one shows its toast and stops the submit.
			if (inplate_et_1.getText().toString().length() < 1) {
				Toast.makeText(context, "请输入姓名", Toast.LENGTH_LONG).show();
				return;
			}
			String userName = inplate_et_1.getText().toString();
			if (inplate_et_2.getText().toString().length() < 1) {
				Toast.makeText(context, "请输入店名", Toast.LENGTH_LONG).show();
				return;
			}
			String outlets = inplate_et_2.getText().toString();
			if (inplate_et_3.getText().toString().length() < 1) {
				Toast.makeText(context, "请输入详细地址", Toast.LENGTH_LONG).show();
				return;
			}
			String location = inplate_et_3.getText().toString();
			if (inplate_et_5.getText().toString().length() < 1) {
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
				return;
			}
			String moblie = inplate_et_5.getText().toString();
			if (inplate_et_4.getText().toString().length() < 1) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
				return;
			}
			String code = inplate_et_4.getText().toString();
			// 验证码由服务器按手机号核对
			if (resultCode != null && resultCode.length() > 0) {
				showloadDialog();
				CacheParams param = new CacheParams(
						ApiUtils.CreateVerifyMerchant(userName, moblie, outlets, location, code));
				// Passing main_btn_1 as the view marks the reply as the submit result in
				// onCallback.
				mControler = new Controler(context, main_btn_1, 0, param, this);
			} else {
				Toast.makeText(context, "请获取验证码", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		// Counts down 60000 ms in 1000 ms ticks. The timer is created here, so initData must run
		// before the button can be checked.
		timesend = new TimeCount(60000, 1000);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
	           boolean isChecked) {
		if (isChecked) {
			// With an empty phone field this branch sends nothing and starts no timer, leaving
			// onClick to undo the check.
			if (inplate_et_5.getText().toString().length()>=1) {
				inplate_button_1.setText("");
				timesend.start();
				time_count.setVisibility(View.VISIBLE);
				inplate_button_1.setTextColor(context.getResources().getColor(R.color.send_code));
				CacheParams param = new CacheParams(ApiUtils.GetIdentifyCode(inplate_et_5.getText().toString()));
				// Passing inplate_et_5 as the view marks this reply as the code reply, which sets
				// resultCode.
				mControler = new Controler(context, inplate_et_5, 0, param, this);
			}
		}else{
			// Reached both from onClick undoing a check and from TimeCount.onFinish, and it
			// restores the send label and its color.
			inplate_button_1.setText("发送验证码");
			inplate_button_1.setTextColor(context.getResources().getColor(R.color.adpter_money));
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks and onFinish from touching the views of a destroyed
		// activity.
		timesend.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// Unchecking runs onCheckedChanged, which restores the label. Hiding time_count lets
			// onClick's empty-phone check apply again.
			inplate_button_1.setChecked(false);
			time_count.setVisibility(View.GONE);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Integer division drops the remainder, so 45300 ms left shows as 45.
			time_count.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
