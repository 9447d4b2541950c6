/*
 * Lets the merchant edit their contact name, phone and address, and saves the changes to the
 * server. Coordinates come from LocationActivity (request 2000), or from the stored profile when
 * the address text is left unchanged. The submit button checks each field, opens a loading dialog
 * and sends EditAppMerchant as request 0. When that request succeeds, onCallback logs in again as
 * request 1 using the user code and password in infoBean. It then stores the returned profile in
 * SysApplication and Constants.UserData, hands the new values back with result code 3000, and
 * finishes. infoBean is loaded in onCreate and supplies both the prefilled fields and the login
 * credentials.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.LoginMerchantBean;
import com.garmetix.smoothwater.bean.LoginMerchantItemBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.frame.SysApplication;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomEditText;
import com.garmetix.smoothwater.view.CustomTextView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserActivity extends AbsEncActivity implements Callback.ICallback {
	private CustomEditText edit_user_name, edit_user_phone, eidt_user_address;
	private Context context;
	private String userName, userPhone, userlocation;
	/**
	 * Start empty. Submission is refused while lat is null or empty, so a location must be picked
	 * or the stored one reused.
	 */
	private String lat = "", lon = "";
	private LoginMerchantItemBean infoBean = null;
	private boolean isChage=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_edit_user);
		// This has to run before initViews, because prefilling the fields reads infoBean.
		infoBean=SysApplication.getInstance().getInfoBean();
		initViews();
		initData();
	}

	private void showData() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and the presence of data are checked, not resultCode. A missing
		// extra yields null, and the lat check on submit then stops the save.
		if (requestCode == 2000 && data != null) {
			lat = data.getStringExtra("sendLat");
			lon = data.getStringExtra("sendLon");
			userlocation=data.getStringExtra("loName");
			eidt_user_address.setText(userlocation);
		}
	}
	
	@Override
	public void initViews() {
		((CustomTextView) findViewById(R.id.top_title)).setText("修改信息");
		edit_user_name = (CustomEditText) findViewById(R.id.edit_user_name);
		edit_user_phone = (CustomEditText) findViewById(R.id.edit_user_phone);
		eidt_user_address = (CustomEditText) findViewById(R.id.eidt_user_address);
		if (infoBean != null) {
			if (infoBean.getUsername() != null
					&& infoBean.getUsername().length() > 0) 
				edit_user_name.setText(infoBean.getUsername());
			if (infoBean.getMoblie() != null
					&& infoBean.getMoblie().length() > 0) {
				edit_user_phone.setText(infoBean.getMoblie());
			}
			if (infoBean.getLocation() != null
					&& infoBean.getLocation().length() > 0) {
				eidt_user_address.setText(infoBean.getLocation());
			}
		}
		// Returning true consumes every touch on this view. LocationActivity is opened only when
		// the finger is lifted (ACTION_UP).
		findViewById(R.id.edit_getloction).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							Intent intent=new Intent(context, LocationActivity.class);
							startActivityForResult(intent, 2000);
						}
						return true;
					}
				});
		findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each field must be non-empty, checked in the order name, phone, address. The
				// first empty one shows its prompt and stops the submit.
				if(edit_user_name.getText().toString().length()<1){
					Toast.makeText(context, "请输入联系人姓名", Toast.LENGTH_LONG).show();
					return;
				}else
					userName=edit_user_name.getText().toString();
				if(edit_user_phone.getText().toString().length()<1){
					Toast.makeText(context, "请输入电话号码", Toast.LENGTH_LONG).show();
					return;
				}else
				userPhone=edit_user_phone.getText().toString();
				if(eidt_user_address.getText().toString().length()<1){
					Toast.makeText(context, "请输入地址", Toast.LENGTH_LONG).show();
					return;
				}else
					userlocation=eidt_user_address.getText().toString();
				// An unchanged address reuses the stored coordinates, with MerchantX going to lon
				// and MerchantY to lat. Any coordinates just picked are overwritten by these.
				if(infoBean.getLocation()!=null&&infoBean.getLocation().equals(userlocation)){
					lon=infoBean.getMerchantX()+"";
					lat=infoBean.getMerchantY()+"";
				}
				if(lat==null||lat.length()<1){
					Toast.makeText(context, "请获取坐标", Toast.LENGTH_LONG).show();
					return;
				}
				showloadDialog();
				CacheParams param = new CacheParams(ApiUtils.EditAppMerchant(Constants.UserData.UserID, userName
						, userPhone, userlocation, lon, lat, "1"));
				// Request id 0 marks the edit reply in onCallback. Request id 1 is kept for the
				// login that follows.
				mControler = new Controler(context, eidt_user_address, 0, param, EditUserActivity.this);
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
		// The dialog opened in onClick is closed after the re-login reply, on an empty result, or
		// when the edit is not saved.
		if (id == 1) {
			closeloadDialog();
		}
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id,
				params, result);

		if ((result == null || result.length() < 1))
			closeloadDialog();

		if (!safe) {
			showProgress(mProgressView, false);
		}
		try {
			// A result of 1 means the edit was saved. Logging in again with the stored code and
			// password fetches the updated profile as request id 1. Any other reply closes the
			// dialog, with the server's message when it gives one.
			if (id==0&&result!=null&&new JSONObject(result).optInt("result") == 1) {
				// Logging in again needs the user code and password held in infoBean since
				// onCreate.
				CacheParams param = new CacheParams(ApiUtils.Login(infoBean.getUserCode(),infoBean.getPassword(),Constants.UserData.Device_token));
				mControler = new Controler(context, eidt_user_address, 1, param, this);
			} else if (id==0&&result!=null) {
				closeloadDialog();
				// The server's "result" value is shown as the message. A reply without that key
				// throws, and the catch below handles it.
				Toast.makeText(context, new JSONObject(result).getString("result"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// Reached on malformed JSON or a missing "result" key. A generic network error message
			// is shown instead.
			closeloadDialog();
			Toast.makeText(context, R.string.errmsg_network_error, Toast.LENGTH_LONG).show();

			e.printStackTrace();
		}
		// A login reply that cannot be parsed leaves nowInfoBean null, so the activity stays open
		// and nothing is saved.
		if(id==1){
			LoginMerchantItemBean nowInfoBean=null;
			 try {
		            Type type = new TypeToken<LoginMerchantBean>() {
		            }.getType();
					Gson gson = new Gson();
		            LoginMerchantBean resutBean = gson.fromJson(result, type);
		            nowInfoBean=resutBean.getResult();
		        } catch (Exception e) {
		          
		        }
			if(nowInfoBean!=null){
				SysApplication.getInstance().addInfoBean(nowInfoBean);
				// The old saved user data is cleared, then replaced with the raw login reply, and
				// UserID is updated from the new profile's id.
				Constants.UserData.clearUserData(context);
				Constants.UserData.setUserData(context, result);
				Constants.UserData.UserID=nowInfoBean.getId()+"";
				Intent intent=new Intent();
				intent.putExtra("username", nowInfoBean.getUsername());
				intent.putExtra("userPhone", nowInfoBean.getMoblie());
				intent.putExtra("userlocation", nowInfoBean.getLocation());
				// The caller receives code 3000 with the new name, phone and address as extras.
				setResult(3000, intent);
				finish();
			}
		}
	}
}
