/*
 * Read-only pair of a model's numeric id and its name text, Serializable so it can go in an Intent
 * extra.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

/**
 * A model (bottle or barrel size).
 */
public class WaterModelBean implements Serializable {

	private int id;
	private String proModel;

	public int getId() {
		return id;
	}

	public String getProModel() {
		return proModel;
	}
}
