/*
 * Constant strings for the request builders: service folder names, the method names joined after
 * them, and query keys. ApiUtils implements this interface so it can use them unqualified. A
 * service and a method join as service/method under the host; for example, ORDER_INTERFACE with
 * CHANGESTATE gives order_interface/changeState. Renaming a constant leaves requests unchanged,
 * but changing its string value changes what is sent.
 */
package com.garmetix.smoothwater.network;

public interface UrlAttr {

	/**
	 * Nested, so the name is reached as Action.GetProductType.
	 */
	public interface Action {
		public static final String GetProductType = "GetProductType";

	}

	public static final String SCHEME = "http";

	/********************** Interface *********************/

	public static final String MERCHAT_INTERFACE  = "merchant_interface";
	public static final String ORDER_INTERFACE = "order_interface";
	public static final String PRO_INTERFACE = "pro_interface";
	public static final String USER_INTERFSCE = "user_interface";
	public static final String CODE_INTERFACE = "code_interface";
	public static final String FEED_INTERFACE = "feedback_interface";

	/********************** Merchant Interface  *********************/

	public static final String LOGIN = "loginMerchant";
	public static final String CREATEVERIFYMERCHANT = "createVerifyMerchant";
	public static final String GETMERCHANTPASSWORD = "getMerchantPassword";
	public static final String EDITAPPMERCHANT = "editAppMerchant";

	/********************** Order Interface  *********************/

	public static final String GETMERCHANTORDERS = "getMerchantOrders";
	public static final String GETMERCHANTORDERDETAIL = "getMerchantOrdersDetail";
	public static final String CHANGESTATE = "changeState";
	public static final String GETMERCHANTUSER = "getMerchantUser";
	public static final String GETMERCHANTUSERORDERS = "getMerchantUserOrders";

	/********************** Pro Interface  *********************/

	public static final String GETPROINFOLIST = "getProInfoList";
	public static final String GETAPPBRANDLIST = "getAppBrandList";
	public static final String GETAPPTYPELIST = "getAppTypeList";
	public static final String GETAPPMODELLIST = "getAppModelList";
	public static final String ADDPROINFO = "addProInfo";
	public static final String EDITPROINFO = "editProInfo";

	/********************** User Interface  *********************/

	public static final String ADDUSER = "addUser";
    public static final String EDITUSERSTATE = "editUserState";
	
    
    
    
    
    /********************** Code Interface  *********************/

	public static final String GETIDENTIFYCODE = "getIdentifyCode";
	
	
	
	/********************** Feedback Interface  *********************/

	public static final String ADDFEEDBACK = "addFeedback";
    
	
	/********************** UrlAttr  *********************/

	public static final String DEVICETOKEN = "deviceToken";
	public static final String DEVICETYPE = "deviceType";
	public static final String USERCODE = "userCode";
	public static final String USERID = "userId";
	public static final String PASSWORD = "password";
	public static final String MERCHANTID = "merchantId";
	public static final String STATE = "state";
	public static final String PAGE = "page";
	public static final String ROWS = "rows";
	/**
	 * Used by ApiUtils when a page size is null or empty, so such a listing asks for 10 rows.
	 */
	public static final String defaultPageSize = "10";
	/**
	 * Sent when no page is given, so an unpaged listing fetches page 1.
	 */
	public static final String defaultPage = "1";
	public static final String ID = "id";
	public static final String ORDERCODE = "orderCode";
	public static final String BRANDID = "brandId";
	public static final String MODEID = "modelId";
	public static final String TYPEID = "typeId";
	public static final String PRICE = "price";
	public static final String USERNAME = "username";
	/**
	 * Sent as written as the mobile-number key by CreateVerifyMerchant, getMerchantPassword and
	 * EditAppMerchant.
	 */
	public static final String MOBLIE = "moblie";
	public static final String NAME = "name";
	public static final String LOCATION = "location";
	public static final String COMPLETEDATE = "completeDate";
	/**
	 * These three keys are sent only by EditAppMerchant.
	 */
	public static final String MERCHANTX ="merchantX";  
	public static final String MERCHANTY ="merchantY";
	public static final String LOGOURL ="logoUrl";
	
}
