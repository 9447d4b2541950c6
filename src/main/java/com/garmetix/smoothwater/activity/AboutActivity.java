/*
 * Fetches the introduction text with one request when the screen opens and shows it in the
 * show_content view. initViews builds the request and hands it to a Controler. The reply comes
 * back to onCallback, which runs the shared network check and then reads result.content from the
 * JSON.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 * Shows the introduction text fetched from the server in show_content.
 */
public class AboutActivity extends AbsEncActivity implements Callback.ICallback {
	private Context context;
	private CustomTextView textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_about);
		initViews();
		initData();
	}
	private void showData(){
		
	};
	@Override
	public void initViews() {
		textview=(CustomTextView) findViewById(R.id.show_content);
		((CustomTextView)findViewById(R.id.top_title)).setText("关于我们");
		
		CacheParams param=new CacheParams(ApiUtils.Intruduction_interface());
		// The reply returns to onCallback with id 0 and this textview as its view. No other call
		// is made here to start the request.
		mControler=new Controler(context,textview,0,param,this);
	}
	@Override
	public void onClick(View v) {
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		// When the shared check returns false, the progress view is hidden. Any non-empty result
		// is still parsed below.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,params, result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result != null&&result.length()>=1) {
			try {
				// Expects a reply shaped like {"result":{"content":"..."}}. A missing key throws
				// JSONException, which is logged and leaves the text as it was. An empty content
				// string also leaves it unchanged.
				String nowResult=new JSONObject(result).getJSONObject("result").getString("content");
				if (nowResult!=null&&nowResult.length()>0) {
					textview.setText(nowResult);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
