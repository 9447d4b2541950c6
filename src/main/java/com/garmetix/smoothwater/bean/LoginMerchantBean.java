/*
 * Serializable wrapper holding a single LoginMerchantItemBean as its result, not a list.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

public class LoginMerchantBean implements Serializable {

	private LoginMerchantItemBean result;

	public LoginMerchantItemBean getResult() {
		return result;
	}

	public void setResult(LoginMerchantItemBean result) {
		this.result = result;
	}

}
