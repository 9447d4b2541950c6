/*
 * Serializable pair of strings, orderData and orderDate, each with its own getter and setter;
 * OrderListBean keeps these in its last list.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

public class HistoryItemBean implements Serializable {

	/**
	 * orderData and orderDate differ by one letter, so check which accessor is meant.
	 */
	private String orderData;
	private String orderDate;

	public String getOrderData() {
		return orderData;
	}

	public void setOrderData(String orderData) {
		this.orderData = orderData;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
}
