/*
 * Shows a static notice screen whose top title comes from the activity_title_3 string resource; it
 * loads no data and ignores network callbacks.
 */
package com.garmetix.smoothwater.activity;

import android.os.Bundle;
import android.view.View;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.view.CustomTextView;

public class NeedingAttentionActivity extends AbsEncActivity implements
		Callback.ICallback {
	private CustomTextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_att);
		initViews();
		initData();
	}

	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result) {

	}

	@Override
	public void initViews() {
		((CustomTextView)findViewById(R.id.top_title)).setText(getResources().getString(R.string.activity_title_3));

	}

	/**
	 * Left empty because the screen has nothing to fetch.
	 */
	@Override
	public void initData() {
	}

}
