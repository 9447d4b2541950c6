/*
 * Read-only customer row: Gson writes JSON straight into the private fields, and the object
 * reaches the details screen as a Serializable Intent extra.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

/**
 * A customer who ordered from the merchant. times is the order count as text, state "1" normal
 * and "0" frozen.
 */
public class ClientItemBean implements Serializable {

	private int page;
	private String userId;
	private String userName;
	/**
	 * Under Gson's default naming, the JSON key must be spelled userMoblie as well.
	 */
	private String userMoblie;
	private String userLocation;
	private String times;
	private String orderDate;
	private String state;

	public int getPage() {
		return page;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserMoblie() {
		return userMoblie;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public String getTimes() {
		return times;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getState() {
		return state;
	}
}
