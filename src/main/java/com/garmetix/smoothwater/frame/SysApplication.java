/*
 * One process-wide instance, created lazily by the first getInstance call. Callers share the
 * merchant reference it holds, so a change to that object is seen by every reader.
 */
package com.garmetix.smoothwater.frame;

import android.app.Activity;

import com.garmetix.smoothwater.bean.LoginMerchantItemBean;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the logged-in merchant that the tabs and the editor read, and the activities that register
 * themselves.
 */
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Null until addInfoBean is first called; each later call replaces it.
	 */
	private LoginMerchantItemBean infoBean;

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void addInfoBean(LoginMerchantItemBean infoBean) {
		this.infoBean = infoBean;
	}

	public LoginMerchantItemBean getInfoBean() {
		return infoBean;
	}
}
