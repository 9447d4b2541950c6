/*
 * Skeleton screen that sets the order-details layout and wires the shared lifecycle and network
 * callback. Its view, click and data hooks are left empty.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.network.ActivityUtils;

public class BaseActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_order_details);
		initViews();
		initData();
	}
	private void showData(){
		
	};
	@Override
	public void initViews() {
		
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		// Only the shared network check runs. A false result hides the progress view, and the
		// response is not read further.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
	}
}
