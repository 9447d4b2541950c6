/*
 * Serializable holder for a list of BrandItemBean entries, read and replaced through its result
 * accessors.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;
import java.util.List;

public class BrandBean implements Serializable {

	private List<BrandItemBean> result;

	public List<BrandItemBean> getResult() {
		return result;
	}

	public void setResult(List<BrandItemBean> result) {
		this.result = result;
	}

}
