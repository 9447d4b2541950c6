/*
 * Serializable wrapper whose only state is a list of WaterTypeBean entries, exposed through a
 * getter and setter.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;
import java.util.List;

public class WaterTypeListBean implements Serializable {

	private List<WaterTypeBean> result;

	public List<WaterTypeBean> getResult() {
		return result;
	}

	public void setResult(List<WaterTypeBean> result) {
		this.result = result;
	}

}
