/*
 * Profile tab that fills its fields from the merchant info bean held by SysApplication and opens
 * settings, order history, user editing and a location picker. Results from the editor (request
 * 3000) and the picker (request 2000) update only the shown text. Network callbacks are passed to
 * ActivityUtils, and on failure the fragment asks the host MainActivity to hide its progress view,
 * so it must be hosted by MainActivity.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.LoginMerchantItemBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.ConstantsTool;
import com.garmetix.smoothwater.frame.IEnActivity;
import com.garmetix.smoothwater.frame.SysApplication;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.view.CustomTextView;

public class MyFragment extends Fragment implements Callback.ICallback, View.OnClickListener {
	private LayoutInflater inflater;
	private Context context;
	private LoginMerchantItemBean infoBean = null;
	private CustomTextView user_name, user_phone, user_address, user_water,
			user_history, user_code_show, user_edit_name;
	private RelativeLayout my_im, my_setting;
	private ImageView my_user_head;
	/**
	 * Passed to every displayImage call for the avatar.
	 */
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity serves as context for inflating views and building intents.
		context = getActivity();
		// Inflated with a null parent, so layout params on the layout's root are not applied
		// against the container.
		View view = LayoutInflater.from(context).inflate(
				R.layout.fragment_my, null);
		initViews(view);
		initData();
		return view;
	}

	private void initViews(View view) {
		user_history = (CustomTextView) view.findViewById(R.id.user_history);
		user_water = (CustomTextView) view.findViewById(R.id.user_water);
		user_code_show = (CustomTextView) view.findViewById(R.id.user_code_show);
		user_name = (CustomTextView) view.findViewById(R.id.user_name);
		user_edit_name = (CustomTextView) view.findViewById(R.id.user_edit_name);
		user_phone = (CustomTextView) view.findViewById(R.id.user_phone);
		user_address = (CustomTextView) view.findViewById(R.id.user_address);
		my_setting = (RelativeLayout) view.findViewById(R.id.my_setting);
		my_user_head = (ImageView) view.findViewById(R.id.my_user_head);
		my_setting.setOnClickListener(this);
		user_history.setOnClickListener(this);
		user_edit_name.setOnClickListener(this);
		// Opens the picker on finger lift only; returning true consumes every touch event, so this
		// view gets no click handling.
		view.findViewById(R.id.getloction).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(context,
							LocationActivity.class);
					startActivityForResult(intent, 2000);
				}
				return true;
			}
		});
	}

	private void initData() {
		// When no bean is stored, the fields keep their layout defaults.
		infoBean = SysApplication.getInstance().getInfoBean();
		if (infoBean != null) {
			showData();
		}
	}

	private void showData() {
		user_water.setText(infoBean.getName());
		user_code_show.setText(infoBean.getUserCode());
		user_name.setText(infoBean.getUsername());
		user_phone.setText(infoBean.getMoblie());
		user_address.setText(infoBean.getLocation());
		// A null or empty logo URL is replaced with "1" and written back to infoBean before
		// loading.
		if (infoBean.getLogoUrl() == null || infoBean.getLogoUrl().length() < 1)
			infoBean.setLogoUrl("1");
		ImageLoader.getInstance().displayImage(infoBean.getLogoUrl(),
				my_user_head, ConstantsTool.stationCircle, animateFirstListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, as from a back press, returns early; resultCode is not checked, so any
		// result with data updates the address.
		if (requestCode == 2000) {
			if (data == null) {
				return;
			}
			user_address.setText(data.getStringExtra("loName"));
		}
		// The edited name, phone and location come back as the "username", "userPhone" and
		// "userlocation" extras.
		if (requestCode == 3000) {
			if (data == null) {
				return;
			}
			user_name.setText(data.getStringExtra("username"));
			user_phone.setText(data.getStringExtra("userPhone"));
			user_address.setText(data.getStringExtra("userlocation"));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result) {
		// Both casts require the host activity to be a MainActivity, which also satisfies
		// IEnActivity.
		boolean safe = ActivityUtils.prehandleNetwokdata(
				(IEnActivity) getActivity(), view, this, id, params, result);
		if (!safe) {
			((MainActivity) getActivity()).getShowProgress();
		}

	}

	@Override
	public void onClick(View view) {
		// Settings and history open without a result; only the user editor expects one, under
		// request 3000.
		if (view.getId() == R.id.my_setting) {
			startActivity(new Intent(context, SettingActivity.class));
		} else if (view.getId() == R.id.user_edit_name) {
			Intent intent = new Intent(context, EditUserActivity.class);
			startActivityForResult(intent, 3000);
		} else if (view.getId() == R.id.user_history) {

			startActivity(new Intent(context, HistoryOrderActivity.class));
		}
	}
}
