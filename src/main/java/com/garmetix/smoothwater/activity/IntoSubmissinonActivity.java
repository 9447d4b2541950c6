/*
 * Screen that only inflates its layout and sets its title from activity_title_4; its network
 * callback and initData do nothing.
 */
package com.garmetix.smoothwater.activity;

import android.os.Bundle;
import android.view.View;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.view.CustomTextView;

public class IntoSubmissinonActivity extends AbsEncActivity implements Callback.ICallback{
	private CustomTextView text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_into_submission);
		initViews();
		initData();
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
	}

	@Override
	public void initViews() {
		CustomTextView top_title=(CustomTextView) findViewById(R.id.top_title);
		// The title comes from a string resource rather than a literal in the code.
		top_title.setText(this.getResources().getString(R.string.activity_title_4));
	}

	@Override
	public void initData() {
		
	}
}
