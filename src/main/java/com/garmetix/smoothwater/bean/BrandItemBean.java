/*
 * Read-only pair of a brand's numeric id and its name, Serializable so it fits an Intent extra.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

/**
 * A brand of bottled water.
 */
public class BrandItemBean implements Serializable {

	private int id;
	private String proName;

	public int getId() {
		return id;
	}

	public String getProName() {
		return proName;
	}
}
