/*
 * Serializable wrapper whose only state is a list of GoodsItemBean entries, exposed through a
 * getter and setter.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsListBean implements Serializable {

	private List<GoodsItemBean> result;

	public List<GoodsItemBean> getResult() {
		return result;
	}

	public void setResult(List<GoodsItemBean> result) {
		this.result = result;
	}
}
