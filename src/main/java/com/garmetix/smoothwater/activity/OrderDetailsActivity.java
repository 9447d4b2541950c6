/*
 * Loads one order's details from the server when the screen opens, fills the views from the parsed
 * OrderItemBean, and then lets the merchant dial the customer or request a state change. initData
 * sends the detail request. onCallback routes each reply by the id of the view handed to the
 * Controler: details_view1 for the details, or the clicked button for a state change. The loaded
 * bean and the flags isNoselect and isChuKu, set by showData from the order state, decide which
 * state buttons may still send requests. A successful state change closes the screen.
 */
package com.garmetix.smoothwater.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.bean.OrderItemBean;
import com.garmetix.smoothwater.cache.CacheParams;
import com.garmetix.smoothwater.frame.AbsEncActivity;
import com.garmetix.smoothwater.frame.Callback;
import com.garmetix.smoothwater.frame.Constants;
import com.garmetix.smoothwater.frame.ConstantsTool;
import com.garmetix.smoothwater.frame.Controler;
import com.garmetix.smoothwater.network.ActivityUtils;
import com.garmetix.smoothwater.network.ApiUtils;
import com.garmetix.smoothwater.view.CustomButton;
import com.garmetix.smoothwater.view.CustomTextView;

import java.lang.reflect.Type;

/**
 * Shows one merchant order, loaded by the OrderID extra, and lets the merchant dial the customer
 * or move the order to state 1, 4 or 2 with three buttons.
 */
public class OrderDetailsActivity extends AbsEncActivity implements Callback.ICallback{

	/**
	 * Set in onCreate before initData runs, because the detail request is built with it.
	 */
	private Context context;
	
	private CustomTextView text;
	private ImageView details_view1;//品牌图片
	private CustomTextView details_view2;//品牌
	private CustomTextView details_view3;//型号
	private CustomTextView details_view4;//价格
	private CustomTextView details_view5;//配送日期
	private CustomTextView details_view6;//下单日期
	private CustomTextView details_view7;//联系人
	private CustomTextView details_view8;//配送地址
	
	private CustomTextView details_tixing;
	private CustomTextView details_count;//数量

	/**
	 * Order id read from the launching intent; the detail request and every state-change request
	 * are keyed by it.
	 */
	private String id;
	/**
	 * Stays null until a detail reply parses; the dial and state buttons check it, so clicks
	 * before loading do nothing.
	 */
	private OrderItemBean orderItemBean = null;
	
	private CustomButton details_btn_1; //拨打电话按钮
	private CustomButton details_btn_2;
	private CustomButton details_btn_3;
	private CustomButton details_btn_4;
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	
	
	 /**
	  * True when the loaded state is 4 or 2, or after a change to 4 or 2 succeeds; it blocks all
	  * three state buttons.
	  */
	 private boolean isNoselect=false;
	 /**
	  * True when the loaded state is neither 1, 2 nor 4; it blocks buttons 3 and 4, leaving only
	  * button 2 able to send.
	  */
	 private boolean isChuKu=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = OrderDetailsActivity.this;
		// The layout must be set before initViews looks up views, and initViews must run before
		// initData so the view fields are filled when showData runs on the reply.
		setContentView(R.layout.activity_order_details);
		
		initViews();
		initData();
	}
	
	/**
	 * Called only after a detail reply parses into a non-null bean; it fills every field and greys
	 * buttons according to the state.
	 */
	private void showData(){
		
		ImageLoader.getInstance().displayImage(orderItemBean.getBrandLogo(), details_view1,ConstantsTool.optionsCircle, animateFirstListener);
		details_view2.setText(orderItemBean.getBrandName()+"-"+orderItemBean.getTypeName());
		details_view3.setText(orderItemBean.getModelName());
		details_count.setText(orderItemBean.getOrderSum()+"");
		//计算价格
		int num=orderItemBean.getOrderSum();
		// The price may carry cents. Example: 3 units at "15" shows 45, at "15.5" 46.5.
		details_view4.setText(ConstantsTool.total(orderItemBean.getPrice(), num+""));
		//判断是配送时间还是立即配送
		String[] data=orderItemBean.getSendDate().split(" ");
		// A send date made only of spaces splits into an empty array and leaves the delivery field
		// unchanged. Otherwise a fixed label is shown when the first space-separated token equals
		// the marker string, and the whole send date is formatted when it does not.
		if(data.length>0){
			if(data[0].equals("及时配送")){
				details_view5.setText("立即配送");
			}else{
				details_view5.setText(ConstantsTool.strToDateLongYear(orderItemBean.getSendDate())+"");
			}
		}
		
		details_view6.setText(ConstantsTool.strToDateLongYear(orderItemBean.getOrderDate()));
		details_view7.setText(orderItemBean.getOrderUser());
		details_view8.setText(orderItemBean.getOrderLocation());
		
		
		//订单状态 state  1   2    3   4 
		if(orderItemBean.getState().equals("1")){
			// In state 1 only button 2 is greyed and disabled, so buttons 3 and 4 stay active.
			details_btn_2.setBackgroundResource(R.drawable.no_select);
			details_btn_2.setEnabled(false);
		
		}else if(orderItemBean.getState().equals("4")||orderItemBean.getState().equals("2")){
			//不可选择  已经完成  或者已经拒绝
			details_btn_3.setBackgroundResource(R.drawable.no_select);
			details_btn_2.setBackgroundResource(R.drawable.no_select);
			details_btn_4.setBackgroundResource(R.drawable.no_select);
			
			// States 4 and 2 grey buttons 2 to 4 without disabling them, so this flag is what
			// stops their clicks.
			isNoselect=true;
		}else{
			// Any other state, for example 3, leaves only button 2 usable.
			isChuKu=true;
			details_btn_3.setBackgroundResource(R.drawable.no_select);
			details_btn_4.setBackgroundResource(R.drawable.no_select);
		}
		
		//如果是已经完成的状态
		if(orderItemBean.getState().equals("4")){
			// The reminder text stays visible in every state except 4.
			details_tixing.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void initViews() {
		text = (CustomTextView) findViewById(R.id.top_title);
		text.setText(getResources().getString(R.string.activity_title_5));
		details_view1 = (ImageView) findViewById(R.id.details_view1);
		details_view2 = (CustomTextView) findViewById(R.id.details_view2);
		details_view3 = (CustomTextView) findViewById(R.id.details_view3);
		details_view4 = (CustomTextView) findViewById(R.id.details_view4);
		details_view5 = (CustomTextView) findViewById(R.id.details_view5);
		details_view6 = (CustomTextView) findViewById(R.id.details_view6);
		details_view7 = (CustomTextView) findViewById(R.id.details_view7);
		details_view8 = (CustomTextView) findViewById(R.id.details_view8);
		details_tixing = (CustomTextView) findViewById(R.id.details_tixing);
		details_count = (CustomTextView) findViewById(R.id.details_count);
		details_btn_1 = (CustomButton) findViewById(R.id.details_btn_1);
		details_btn_2 = (CustomButton) findViewById(R.id.details_btn_2);
		details_btn_3 = (CustomButton) findViewById(R.id.details_btn_3);
		details_btn_4 = (CustomButton) findViewById(R.id.details_btn_4);
		
		// The activity is the single click listener for all four buttons; onClick tells them apart
		// by view id.
		details_btn_1.setOnClickListener(this);
		details_btn_2.setOnClickListener(this);
		details_btn_3.setOnClickListener(this);
		details_btn_4.setOnClickListener(this);
	} 

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.details_btn_1:
			
			// Dialing needs a loaded order with a non-empty mobile number; otherwise the click is
			// ignored.
			if(orderItemBean!=null&&orderItemBean.getOrderMobile()!=null&&orderItemBean.getOrderMobile().length()>0){
				  // ACTION_DIAL opens the dialer with the number filled in; the user still places
				  // the call.
				  Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+orderItemBean.getOrderMobile()));
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(intent);
	        }
			
			break;
		case R.id.details_btn_2:
			
			// Only isNoselect stops button 2 here; in state 1 the button is disabled in showData
			// instead.
			if(isNoselect||orderItemBean==null){
				return;
			}
			showloadDialog("提交中");
			// Nothing is sent until the details have loaded. Button 2 sends state "1", button 3
			// sends "4" and button 4 sends "2".
			CacheParams param1 = new CacheParams(ApiUtils.ChangeState(id,"1",orderItemBean.getOrderCode(),orderItemBean.getUserId()+""));
			// Passing the button as the view makes onCallback handle the reply in that button's
			// case.
			mControler = new Controler(context, details_btn_2, 0,  param1, this);
			
			break;
		case R.id.details_btn_3:
			// Buttons 3 and 4 can send only for an order in state 1, where both flags stay false.
			if(isChuKu||isNoselect||orderItemBean==null){
				return;
			}
			showloadDialog("提交中");
			CacheParams param3 = new CacheParams(ApiUtils.ChangeState(id,"4",orderItemBean.getOrderCode(),orderItemBean.getUserId()+""));
			mControler = new Controler(context, details_btn_3, 0,  param3, this);
			
			break;
		case R.id.details_btn_4:
			if(isChuKu||isNoselect||orderItemBean==null){
				return;
			}
			showloadDialog("提交中");
			CacheParams param4 = new CacheParams(ApiUtils.ChangeState(id,"2",orderItemBean.getOrderCode(),orderItemBean.getUserId()+""));
			mControler = new Controler(context, details_btn_4, 0,  param4, this);
			
			break;

		default:
			break;
		}
		
	}
	
	

	@Override
	public void initData() {
		showloadDialog();
		// Stored here so the state-change requests built in onClick reuse the same order id.
		id = getIntent().getStringExtra(Constants.BundleKey.OrderID);
		CacheParams param = new CacheParams(ApiUtils.GetMerchantOrdersDetail(id));
		// details_view1 tags this request, so its reply lands in the detail-parsing case of
		// onCallback.
		mControler = new Controler(context, details_view1, 0,  param, this);
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result) {
	
		// The loading dialog is closed for every reply, including empty or failed ones.
		closeloadDialog();
		
		// Inside this method the int parameter id hides the order id field.
		boolean netok = ActivityUtils.prehandleNetwokdata(OrderDetailsActivity.this,view, this, id, params, result);
	

		if (!netok) {
			showProgress(mProgressView, false);
		}
		
		// An empty reply stops here, so no case runs and the screen keeps its current state.
		if(result == null || result.length() < 1) {
			return;
		}
		
		switch (view.getId()) {
		case R.id.details_view1:
			
			//解析订单详情
			try {
				String nowResult = ConstantsTool.parsingJson(result);
				Type type = new TypeToken<OrderItemBean>(){}.getType();
				 Gson gson = new Gson();
				 orderItemBean = gson.fromJson(nowResult, type);

			} catch (Exception e) {

			}
			 
			 // If parsing throws, the bean keeps its earlier value, which is null on the first
			 // load, so nothing is shown and the state buttons stay inert.
			 if(orderItemBean!=null){

				 showData();
			 }
			
			break;
			
		case R.id.details_btn_2:
			
			//修改订单状态为1 
			String nowResult2 = ConstantsTool.parsingJson(result);

			if(nowResult2!=null&&nowResult2.length()>0){
				// Success is recognised only by an exact match with the fixed server message; any
				// other non-empty text is shown as a long toast.
				if(nowResult2.equals("订单状态修改成功")){
					//修改成功
					details_btn_2.setBackgroundResource(R.drawable.no_select);
					details_btn_3.setBackgroundResource(R.drawable.btn_bg);
					details_btn_4.setBackgroundResource(R.drawable.btn_bg);
					
					isChuKu=false;
					// After a successful change the screen closes and returns to the screen that
					// opened it.
					finish();

				}else{
					Toast.makeText(context, nowResult2, Toast.LENGTH_LONG).show();
				}
				
				
			}
			break;
		case R.id.details_btn_3:

			//修改订单状态为4 
			String nowResult3 = ConstantsTool.parsingJson(result);

			// Handled like button 2's reply, but success also sets isNoselect, so no further
			// change can be sent before the screen closes.
			if(nowResult3!=null&&nowResult3.length()>0){
				if(nowResult3.equals("订单状态修改成功")){
					//修改成功
					isNoselect=true;
					details_btn_3.setBackgroundResource(R.drawable.no_select);
					details_btn_2.setBackgroundResource(R.drawable.no_select);
					details_btn_4.setBackgroundResource(R.drawable.no_select);
					finish();

				}else{
					Toast.makeText(context, nowResult3, Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.details_btn_4:

			//修改订单状态为2  拒绝
			String nowResult4 = ConstantsTool.parsingJson(result);

			// The reply to the state-2 request follows the same path as button 3's reply.
			if(nowResult4!=null&&nowResult4.length()>0){
				if(nowResult4.equals("订单状态修改成功")){
					//修改成功
					isNoselect=true;
					details_btn_4.setBackgroundResource(R.drawable.no_select);
					details_btn_2.setBackgroundResource(R.drawable.no_select);
					details_btn_3.setBackgroundResource(R.drawable.no_select);
					finish();

				}else{
					Toast.makeText(context, nowResult4, Toast.LENGTH_LONG).show();
				}
			}
			
			break;

		// Replies tagged by any other view are ignored.
		default:
			break;
		}
		
	}
	

}
