/*
 * Read-only order row with getters only.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

/**
 * One delivery order. price is decimal text; page is the page the row came from.
 */
public class OrderItemBean implements Serializable {

	private int id;
	private int page;
	private String orderCode;
	private String userId;
	private String brandLogo;
	private String brandName;
	private String typeName;
	private String modelName;
	/**
	 * A whole count, while price is text, so ConstantsTool.total(price, String.valueOf(orderSum))
	 * gives the line total; for example, "15.5" and 3 give "46.5".
	 */
	private int orderSum;
	private String price;
	/**
	 * Dates are kept as text; ConstantsTool's date helpers can reshape text that is in the
	 * yyyy-MM-dd HH:mm:ss form.
	 */
	private String sendDate;
	private String orderDate;
	private String orderUser;
	private String orderMobile;
	private String orderLocation;
	private String state;

	public int getId() {
		return id;
	}

	public int getPage() {
		return page;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getUserId() {
		return userId;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getModelName() {
		return modelName;
	}

	public int getOrderSum() {
		return orderSum;
	}

	public String getPrice() {
		return price;
	}

	public String getSendDate() {
		return sendDate;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderUser() {
		return orderUser;
	}

	public String getOrderMobile() {
		return orderMobile;
	}

	public String getOrderLocation() {
		return orderLocation;
	}

	public String getState() {
		return state;
	}
}
