/*
 * Read-only apart from the logo: the merchant's identity, contact and position fields, with the
 * coordinates merchantX and merchantY kept as text.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

/**
 * The logged-in merchant (water station), as loginMerchant returns it under result.
 */
public class LoginMerchantItemBean implements Serializable {

	private int id;
	private String userCode;
	private String password;
	private String name;
	private String username;
	private String moblie;
	private String location;
	private String merchantX;
	private String merchantY;
	private String logoUrl;

	public int getId() {
		return id;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getPassword() {
		return password;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getMoblie() {
		return moblie;
	}

	public String getLocation() {
		return location;
	}

	public String getMerchantX() {
		return merchantX;
	}

	public String getMerchantY() {
		return merchantY;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	/**
	 * The only setter. When this is the instance SysApplication holds, every screen that reads it
	 * sees the new url.
	 */
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
}
