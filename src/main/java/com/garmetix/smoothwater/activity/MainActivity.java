/*
 * Hosts four tab fragments in one frame and switches tabs by hiding the shown fragment and showing
 * the chosen one, adding it to the frame first if needed. The order fragment is built in initData.
 * The other three are built the first time their tab is clicked and kept in the fragments map,
 * keyed by tab index 0 to 3. The index and currentTabIndex fields carry the tab state between
 * onClick and onResume. An "ExitMainApp" broadcast closes the screen, and the back key asks for
 * confirmation before it does.
 */
package com.garmetix.smoothwater.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncFragActivity;
import com.garmetix.smoothwater.frame.BaseApplication;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.view.CancelDialogBuilder;
import com.garmetix.smoothwater.view.CustomRadioButton;
import com.garmetix.smoothwater.view.CustomTextView;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AbsEncFragActivity implements Callback.ICallback {
	private CustomRadioButton main_dingdan;
	private CustomRadioButton main_shangpin;
	private CustomRadioButton main_kehu;
	private CustomRadioButton main_me;
	/**
	 * index is the tab just chosen and currentTabIndex the tab on screen. Both handlers set them
	 * equal once the transaction is committed.
	 */
	private int index = 0;
	private int currentTabIndex = 0;
	private CustomTextView text;
	/**
	 * Key 0 is filled in initData and keys 1 to 3 only on the first click of their tab, so a
	 * lookup for a tab is only valid after its put.
	 */
	private Map<Integer, Fragment> fragments;
	private Context context;
	private FrameLayout frame_content;
	private FragmentTransaction fragmentTransaction;

	private OrderFragment orderF;
	private GoodsFragment goodsF;
	private CustomerFragment customerF;
	private MyFragment myF;
	/**
	 * Finishes the activity on any broadcast that passes the filter registered in onCreate.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		context = this;
		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		// initViews must come first because initData checks main_dingdan, which is only looked up
		// there.
		initViews();
		initData();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ExitMainApp");
		// Paired with the unregisterReceiver call in onDestroy, so the receiver lives exactly as
		// long as the activity.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The application push flag is cleared before acting, so one push moves the screen back to
		// the order tab (index 0) only once.
		if (BaseApplication.getInstance().isPush()) {
			BaseApplication.getInstance().setPush(false);
			index = 0;
			if (currentTabIndex != index) {
				fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				if (fragments.get(index).isAdded()) {
					fragmentTransaction.hide(
							fragments.get(currentTabIndex)).show(
							fragments.get(index)).commit();
				} else {
					fragmentTransaction
							.add(R.id.main_frame_content,
									fragments.get(index))
							.hide(fragments.get(currentTabIndex))
							.show(fragments.get(index)).commit();
				}
			}
			currentTabIndex = index;
			main_dingdan.setChecked(true);
			// Tells the order fragment to show its new orders after the push has brought that tab
			// forward.
			if (orderF != null)
				orderF.setShowNewOrder();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Turns the clicked button into a tab index, creating that tab's fragment on its first
		// click and storing it under the same key.
		switch (v.getId()) {
		case R.id.main_dingdan:
			index = 0;
			break;
		case R.id.main_shangpin:
			index = 1;
			if (goodsF == null) {
				goodsF = new GoodsFragment();
				fragments.put(index, goodsF);
			}
			break;
		case R.id.main_kehu:
			index = 2;
			if (customerF == null) {
				customerF = new CustomerFragment();
				fragments.put(index, customerF);
			}
			break;
		case R.id.main_me:
			index = 3;
			if (myF == null) {
				myF = new MyFragment();
				fragments.put(index, myF);
			}
			break;

		// An unknown id leaves index unchanged, and since it already equals currentTabIndex, no
		// transaction follows.
		default:

			break;
		}
		// Example: with tab 0 shown, the customer tab click sets index 2; customerF is not added
		// yet, so the transaction adds it to main_frame_content, hides fragment 0 and shows
		// fragment 2. Later visits only hide and show.
		if (currentTabIndex != index) {
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (fragments.get(index).isAdded()) {
				fragmentTransaction.hide(fragments.get(currentTabIndex))
						.show(fragments.get(index)).commit();
			} else {
				fragmentTransaction
						.add(R.id.main_frame_content, fragments.get(index))
						.hide(fragments.get(currentTabIndex))
						.show(fragments.get(index)).commit();
			}
		}
		// Keeping this in step means the next switch hides the fragment that is really on screen.
		currentTabIndex = index;
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {

	}

	@Override
	public void initViews() {
		frame_content = (FrameLayout) findViewById(R.id.main_frame_content);
		main_dingdan = (CustomRadioButton) findViewById(R.id.main_dingdan);
		main_shangpin = (CustomRadioButton) findViewById(R.id.main_shangpin);
		main_kehu = (CustomRadioButton) findViewById(R.id.main_kehu);
		main_me = (CustomRadioButton) findViewById(R.id.main_me);
		main_dingdan.setOnClickListener(this);
		main_shangpin.setOnClickListener(this);
		main_kehu.setOnClickListener(this);
		main_me.setOnClickListener(this);
	}

	@Override
	public void initData() {
		orderF = new OrderFragment();
		fragments = new HashMap<Integer, Fragment>();
		// index is still 0 here, so the order fragment takes key 0, the tab onResume returns to.
		fragments.put(index, orderF);
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.main_frame_content, orderF).commit();
		main_dingdan.setChecked(true);
	}

	/**
	 * Public hook for child fragments, such as MyFragment after a failed request, to hide the
	 * activity's progress view.
	 */
	public void getShowProgress() {
		showProgress(mProgressView, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			dialogShowFinish();
			// Consuming the back key stops the default finish; the dialog decides instead.
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * The first button only closes the dialog; the second closes it and finishes the activity. A
	 * touch outside also closes it.
	 */
	public void dialogShowFinish() {
		final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				.getInstance(this);
		cancel_dialogBuilder.setTitleText("确定要退出？");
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
						finish();
					}
				}).show();
	}
}
