/*
 * Serializable wrapper whose only state is a list of ClientItemBean entries, exposed through a
 * getter and setter.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;
import java.util.List;

public class ClientListBean implements Serializable {

	private List<ClientItemBean> result;

	public List<ClientItemBean> getResult() {
		return result;
	}

	public void setResult(List<ClientItemBean> result) {
		this.result = result;
	}

}
