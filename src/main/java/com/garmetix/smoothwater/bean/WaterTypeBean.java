/*
 * Read-only pair of a water type's numeric id and its name, Serializable so it can go in an
 * Intent.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

/**
 * A type of water.
 */
public class WaterTypeBean implements Serializable {

	private int id;
	private String proType;

	public int getId() {
		return id;
	}

	public String getProType() {
		return proType;
	}
}
