/*
 * Sends the text typed in add_content_show to the server as feedback and closes once the server
 * confirms it. The feedback is tagged with the user's name and phone from Constants.UserData. A
 * loading dialog opens when the request is sent and closes first thing in onCallback. The activity
 * finishes only when the reply's "result" text exactly matches the expected acknowledgement, and
 * that text is shown as a toast.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomEditText;
import com.garmetix.smoothwater.view.CustomTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AbsEncActivity implements Callback.ICallback{
	private Context context;
	private CustomEditText add_content_show;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_feed_back);
		initViews();
		initData();
	}

	private void showData(){
		
	}
	@Override
	public void initViews() {
		((CustomTextView)findViewById(R.id.top_title)).setText("意见反馈");
		add_content_show=(CustomEditText) findViewById(R.id.add_content_show);
		findViewById(R.id.add_content).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty text box does nothing and shows no message.
				if(add_content_show.getText().toString().length()>0){
					showloadDialog();
					String userFeed;
					// The tag is name_phone when a name is set, for example "A" and "5" give
					// "A_5". Otherwise it is an anonymous label joined to the phone, or the
					// anonymous label alone when there is no phone.
					if (Constants.UserData.UserName !=null&&Constants.UserData.UserName .length()>0) {
						
						userFeed=Constants.UserData.UserName+"_"+Constants.UserData.Phone;
					}else if(Constants.UserData.Phone!=null&&Constants.UserData.Phone.length()>0){
						userFeed="匿名_"+Constants.UserData.Phone;
					}else
						userFeed="匿名";
					CacheParams param = new CacheParams(ApiUtils.AddFeedback(add_content_show.getText().toString(),"2",userFeed));
					mControler = new Controler(context, add_content_show, 0, param, FeedBackActivity.this);
				}	
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initData() {
	
	}
	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
		// The dialog is closed before any other handling, so it closes on every reply, including
		// empty ones.
		closeloadDialog();
		boolean safe = ActivityUtils.prehandleNetwokdata(this,
				view, this, id, params, result);
		
		if (!safe) 
			showProgress(mProgressView, false);
		if(result==null||result.length()<1)
			return;
		try {
			String nowResult=new JSONObject(result).getString("result");
			// Only this exact text counts as success. Any other reply leaves the activity open
			// without a message.
			if(nowResult!=null&&nowResult.equals("回馈问题已收到,谢谢你的意见")){
				Toast.makeText(context, nowResult, Toast.LENGTH_LONG).show();
				finish();
			}				
		} catch (JSONException e) {
			// Malformed JSON or a missing "result" key is only logged, and the activity stays
			// open.
			e.printStackTrace();
		}
	}
}
