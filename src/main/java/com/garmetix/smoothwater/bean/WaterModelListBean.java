/*
 * Serializable wrapper whose only state is a list of WaterModelBean entries, exposed through a
 * getter and setter.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;
import java.util.List;

public class WaterModelListBean implements Serializable {

	private List<WaterModelBean> result;

	public List<WaterModelBean> getResult() {
		return result;
	}

	public void setResult(List<WaterModelBean> result) {
		this.result = result;
	}

}
