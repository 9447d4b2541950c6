/*
 * Shared constants that activities inherit through IEnActivity. UserData keeps user fields in
 * static memory and stores raw strings in two private preference files, UserData and Advertising.
 */
package com.garmetix.smoothwater.frame;

import android.content.Context;
import android.content.SharedPreferences;

public interface Constants {
	public static final boolean DEBUG = true;
	public static final boolean LOGD = true;

	/** 定义全局使用到的BundleKey **/
	public static interface BundleKey {
		public static final String OrderID = "OrderID";
		public static final String NewsTypeID = "NewsTypeID";
		public static final String BrandID = "BrandID";
		public static final int BrandName = 1000;
		public static final int BrandType = 1100;
		public static final int BrandModel = 1200;
	}

	public static final String DEFAULT_VERSION_CODE = "1.0";
	public static final String DEFAULT_USERINFO_VERSION = "0";

	public static final String UNKNOW_DEVICE_ID = "UNKNOW";

	public static final String PACKAGE_NAME = "xdf";

	public static final String LOG_TAG = "xdf";
	public static final String EXTRA_TAG = "tag";
	public static final String EXTRA_INTENT = "intent";

	// Dialog ID
	public static final int DLG_NETWORK = 4000;
	public static final int DLG_ERROR_NONETWORK = 4001;
	public static final int DLG_ERROR_NETWORK_ERROR = 4002;
	public static final int DLG_ERROR_NETWORK_MISSING_PARAM = 4003;

	public static class UserData {

		// 用户属性
		public static String UserID = null;
		public static String UserName = null;
		public static String Image = null;
		public static String NickName = null;
		public static String TrueName = null;
		public static String Phone = null;
		public static String Address = null;
		public static String Device_token = null;

		/**
		 * Resets every field to null except Device_token, which keeps its value.
		 */
		public static void InitUserData() {
			UserID = null;
			UserName = null;
			Image = null;
			NickName = null;
			TrueName = null;
			Phone = null;
			Address = null;

		}

		/**
		 * Writes info under WaterResult; commit writes synchronously before it returns.
		 */
		public static void setUserData(Context context, String info) {
			SharedPreferences settings = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("WaterResult", info);
			edit.commit();

		}

		public static String getUserData(Context context) {

			SharedPreferences settings = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
			// Returns an empty string if nothing was saved.
			return settings.getString("WaterResult", "");
		}

		/**
		 * Clears every key in the UserData file and then the in-memory fields; the Advertising
		 * file is left as it is.
		 */
		public static void clearUserData(Context context) {

			SharedPreferences settings = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.clear();
			edit.commit();
			InitUserData();
		}

		/**
		 * Kept in a separate file, so clearing user data leaves it in place.
		 */
		public static void setAdvertising(Context context, String info) {
			SharedPreferences settings = context.getSharedPreferences("Advertising", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putString("advertising", info);
			edit.commit();
		}

		public static String geAdvertising(Context context) {
			SharedPreferences settings = context.getSharedPreferences("Advertising", Context.MODE_PRIVATE);
			return settings.getString("advertising", "");
		}
	}

}
