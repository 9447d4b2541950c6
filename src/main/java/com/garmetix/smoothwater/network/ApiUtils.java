/*
 * Builds the request descriptions the app sends. Each public method joins a service and method
 * name under the host, adds its arguments as query parameters, and wraps the result in a Netpath.
 * getUri reads the host from a string resource, so BaseApplication.applicationContext must be set
 * before any builder runs. Paging builders pass page and rows through checkPage and checkPageSize,
 * which fill in 1 and 10 when the value is blank. Only Login sends a form body; every other method
 * carries its data in the query string.
 */
package com.garmetix.smoothwater.network;

import android.net.Uri;
import android.util.Log;

import com.garmetix.smoothwater.R;
import com.garmetix.smoothwater.frame.BaseApplication;
import com.loopj.android.http.RequestParams;

public class ApiUtils implements UrlAttr {
	/**
	 * Tag for the Log call in GetMerchantUser.
	 */
	private static String TAG = "ApiUtils";

	private static Uri getUri(String url) {
		StringBuilder stringBuilder = null;
		String domainName = null;
		String urlHead = "http://";

		// The host lives in resources, so without the context no URL can be built and an
		// IllegalAccessError is thrown instead.
		if (BaseApplication.applicationContext == null) {
			throw new IllegalAccessError();
		}

		stringBuilder = new StringBuilder();
		domainName = BaseApplication.applicationContext
				.getString(R.string.network_protext);

		if (!domainName.startsWith(urlHead) && !domainName.startsWith("https://")) {
			stringBuilder.append(urlHead);
		}
		stringBuilder.append(domainName);
		if (!domainName.endsWith("/")) {
			stringBuilder.append("/");
		}

		// url is appended as it is, so every caller here passes a relative path with no leading
		// slash.
		stringBuilder.append(url);
		// Uri.parse does not validate the string; the builders then add query parameters through
		// buildUpon, which encodes each value.
		return Uri.parse(stringBuilder.toString());
	}

	private static String checkPageSize(String PageSize) {
		// Blank means null or empty. A non-empty value such as abc passes through unchanged,
		// because no number check is made.
		if (PageSize == null || PageSize.length() < 1) {
			return defaultPageSize;
		} else {
			return PageSize;
		}
	}

	private static String checkPage(String Page) {
		// Same rule as checkPageSize, but the default is page 1.
		if (Page == null || Page.length() < 1) {
			return defaultPage;
		} else {
			return Page;
		}
	}

	public static NetworkPath Login(String userCode, String passWord,
			String deviceToken) {
		NetworkPath path;
		Uri uri = getUri(MERCHAT_INTERFACE + "/" + LOGIN);
		uri = uri.buildUpon().appendQueryParameter(USERCODE, userCode)
				.appendQueryParameter(DEVICETOKEN, deviceToken).build();
		// 密码放在表单里提交，不进网址
		RequestParams params = new RequestParams();
		params.put(PASSWORD, passWord);
		// Uses API_POLICY_SUBMIT with one hour of validity and the form values. Every other
		// builder here uses the two-argument constructor and attaches no form.
		path = new Netpath(uri.toString(), Netpath.API_POLICY_SUBMIT, Netpath.API_CACHE_VALID_HOUR, params);
		return path;
	}

	public static NetworkPath GetMerchantOrders(String merchantId, String action,
			String state, String page, String pageSize) {
		NetworkPath path;
		// The method name comes from the caller's action, such as GETMERCHANTORDERS, instead of a
		// fixed UrlAttr name as in the other builders.
		Uri uri = getUri(ORDER_INTERFACE + "/" + action);

		// Keys appear in append order: merchantId, state, page, rows. page and rows fall back to 1
		// and 10.
		uri = uri.buildUpon().appendQueryParameter(MERCHANTID, merchantId)
				.appendQueryParameter(STATE, state)
				.appendQueryParameter(PAGE, checkPage(page))
				.appendQueryParameter(ROWS, checkPageSize(pageSize)).build();
		// In the two-argument constructor the second argument is the cache policy, validity
		// defaults to one hour, and no form values are attached.
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	public static NetworkPath GetProInfoList(String userId,String page,String pageSize) {
		NetworkPath path;
		Uri uri = getUri(PRO_INTERFACE + "/" + GETPROINFOLIST);
		// The user id is sent under the key id here, not userId.
		uri = uri.buildUpon().appendQueryParameter(ID, userId)
				.appendQueryParameter(PAGE, checkPage(page))
                .appendQueryParameter(ROWS, checkPageSize(pageSize)).build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	
	public static NetworkPath GetMerchantUser(String merchantId,String page,String pageSize) {
		NetworkPath path;
		Uri uri = getUri(ORDER_INTERFACE + "/" + GETMERCHANTUSER);
		uri = uri.buildUpon().appendQueryParameter(MERCHANTID, merchantId)
				.appendQueryParameter(PAGE, checkPage(page))
                .appendQueryParameter(ROWS, checkPageSize(pageSize)).build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		// Logs the full path through toString at error level on every call.
		Log.e(TAG, "path-->"+path);
		return path;
	}
	
	

	public static NetworkPath GetMerchantOrdersDetail(String id) {
		NetworkPath path;
		Uri uri = getUri(ORDER_INTERFACE + "/" + GETMERCHANTORDERDETAIL);
		uri = uri.buildUpon().appendQueryParameter(ID, id).build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath ChangeState(String id,String state,String orderCode,String userId) {
		NetworkPath path;
		Uri uri = getUri(ORDER_INTERFACE + "/"+ CHANGESTATE);
		uri = uri.buildUpon().appendQueryParameter(ID, id)
				.appendQueryParameter(STATE, state)
				.appendQueryParameter(ORDERCODE, orderCode)
				.appendQueryParameter(USERID,userId).build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	public static NetworkPath getAppBrandList(String page,String pageSize) {
		NetworkPath path;
		Uri uri = getUri(PRO_INTERFACE + "/"+ GETAPPBRANDLIST);
		// The three catalogue lists (brands, types and models) differ only in method name and take
		// nothing but paging.
		uri = uri.buildUpon().appendQueryParameter(PAGE, checkPage(page))
                .appendQueryParameter(ROWS, checkPageSize(pageSize)).build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	public static NetworkPath getAppTypeList(String page,String pageSize) {
		NetworkPath path;
		Uri uri = getUri(PRO_INTERFACE + "/"+ GETAPPTYPELIST);
		uri = uri.buildUpon().appendQueryParameter(PAGE, checkPage(page))
                .appendQueryParameter(ROWS, checkPageSize(pageSize)).build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	public static NetworkPath getAppModelList(String page,String pageSize) {
		NetworkPath path;
		Uri uri = getUri(PRO_INTERFACE + "/"+ GETAPPMODELLIST);
		uri = uri.buildUpon().appendQueryParameter(PAGE, checkPage(page))
                .appendQueryParameter(ROWS, checkPageSize(pageSize)).build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath addProInfo(String brandId,String modelId,String typeId,String price,String userId) {
		NetworkPath path;
		Uri uri = getUri(PRO_INTERFACE + "/"+ ADDPROINFO);
		// The model id goes under MODEID, whose value is modelId. price is sent as the caller's
		// string, with no number check.
		uri = uri.buildUpon().appendQueryParameter(BRANDID, brandId)
				             .appendQueryParameter(MODEID, modelId)
				             .appendQueryParameter(TYPEID, typeId)
				             .appendQueryParameter(PRICE, price)
		                     .appendQueryParameter(USERID, userId)
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath EditProInfo(String brandId,String modelId,String typeId,String price,String id) {
		NetworkPath path;
		Uri uri = getUri(PRO_INTERFACE + "/"+ EDITPROINFO);
		// Same keys as addProInfo, except that id takes the place of userId.
		uri = uri.buildUpon().appendQueryParameter(BRANDID, brandId)
				             .appendQueryParameter(MODEID, modelId)
				             .appendQueryParameter(TYPEID, typeId)
				             .appendQueryParameter(PRICE, price)
		                     .appendQueryParameter(ID, id)
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath GetMerchantUserOrders(String userId,String page,String pageSize,String merchantId) {
		NetworkPath path;
		Uri uri = getUri(ORDER_INTERFACE + "/"+ GETMERCHANTUSERORDERS);
		// Paging sits between userId and merchantId here, because key order follows the append
		// calls.
		uri = uri.buildUpon().appendQueryParameter(USERID, userId)
				             .appendQueryParameter(PAGE, checkPage(page))
				             .appendQueryParameter(ROWS, checkPageSize(pageSize))
		                     .appendQueryParameter(MERCHANTID, merchantId)
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	
	
	public static NetworkPath CreateVerifyMerchant(String username,String moblie,String name,String location,String code) {
		NetworkPath path;
		Uri uri = getUri(MERCHAT_INTERFACE + "/"+ CREATEVERIFYMERCHANT);
		// Keys come from UrlAttr except code, which is written literally here.
		uri = uri.buildUpon().appendQueryParameter(USERNAME,username)	
				             .appendQueryParameter(MOBLIE, moblie)
				             .appendQueryParameter(NAME, name)
				             .appendQueryParameter(LOCATION, location)
				             .appendQueryParameter("code", code)
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}

	
	
	public static NetworkPath GetIdentifyCode(String moblie) {
		NetworkPath path;
		Uri uri = getUri(CODE_INTERFACE + "/"+ GETIDENTIFYCODE);
		// Uses the literal key mobile, while the merchant builders use MOBLIE.
		uri = uri.buildUpon().appendQueryParameter("mobile", moblie)
                .build();
                
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	
	
	public static NetworkPath getMerchantPassword(String userCode ,String moblie,String code) {
		NetworkPath path;
		Uri uri = getUri(MERCHAT_INTERFACE + "/"+ GETMERCHANTPASSWORD);
		// Same literal code key as CreateVerifyMerchant, paired here with the user code and the
		// mobile number.
		uri = uri.buildUpon().appendQueryParameter(USERCODE,userCode)
				             .appendQueryParameter(MOBLIE, moblie)
				             .appendQueryParameter("code", code)
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath EditUserState(String id,String state) {
		NetworkPath path;
		Uri uri = getUri(USER_INTERFSCE + "/"+ EDITUSERSTATE);
		uri = uri.buildUpon().appendQueryParameter(ID,id)
				             .appendQueryParameter(STATE, state)
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath AddFeedback(String content,String userType,String userCode) {
		NetworkPath path;
		Uri uri = getUri(FEED_INTERFACE + "/"+ ADDFEEDBACK);
		// content and userType are literal keys; only the user code comes from UrlAttr.
		uri = uri.buildUpon().appendQueryParameter("content",content)
				             .appendQueryParameter("userType", userType)
				             .appendQueryParameter(USERCODE, userCode)
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath EditAppMerchant(String id,String userName,String mobile,String location,String merchantX , String merchantY,String logoUrl) {
		NetworkPath path;
		Uri uri = getUri(MERCHAT_INTERFACE + "/"+ EDITAPPMERCHANT);
		// Puts seven keys in one query string; merchantX and merchantY are passed as the caller's
		// strings.
		uri = uri.buildUpon().appendQueryParameter(ID,id)
				             .appendQueryParameter(USERNAME, userName)
                             .appendQueryParameter(MOBLIE, mobile)
                             .appendQueryParameter(LOCATION, location)
                             .appendQueryParameter(MERCHANTX, merchantX)
                             .appendQueryParameter(MERCHANTY, merchantY)
                             .appendQueryParameter(LOGOURL, logoUrl)
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	
	public static NetworkPath Intruduction_interface() {
		NetworkPath path;
		// Takes no arguments and uses a literal path instead of UrlAttr constants, so the URL is
		// the same on every call.
		Uri uri = getUri("intruduction_interface/getIntruduction");
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath Img_interface() {
		NetworkPath path;
		Uri uri = getUri("img_interface/getImg");
		// The id is fixed at 2, so every call yields the same URL.
		uri = uri.buildUpon().appendQueryParameter(ID,"2").build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	
	
	public static NetworkPath GetMerchantDateCompleteOrders(String merchantId,String  page,String pageSize,String completeDate) {
		NetworkPath path;
		// The method name is written inline. completeDate is sent as given, and page and rows are
		// defaulted when blank.
		Uri uri = getUri(ORDER_INTERFACE + "/"+ "getMerchantDateCompleteOrders");
		uri = uri.buildUpon().appendQueryParameter(MERCHANTID,merchantId)	
				             .appendQueryParameter(COMPLETEDATE, completeDate)
				             .appendQueryParameter(PAGE, checkPage(page))
				             .appendQueryParameter(ROWS, checkPageSize(pageSize))
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
	public static NetworkPath DelProInfo(String id) {
		NetworkPath path;
		// Sends the id alone, as a plain query like the other builders, through the same
		// two-argument constructor.
		Uri uri = getUri(PRO_INTERFACE + "/"+"delProInfo");
		uri = uri.buildUpon().appendQueryParameter(ID,id)	
                             .build();
		path = new Netpath(uri.toString(), Netpath.TYPE_BINARY);
		return path;
	}
	
	
}
