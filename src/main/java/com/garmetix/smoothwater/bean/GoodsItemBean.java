/*
 * Read-only item that pairs each numeric id with its display name, brandId with brandName and so
 * on; price stays decimal text, which is the form ConstantsTool.total multiplies exactly.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;

/**
 * One of the merchant's goods: a brand, water type and model at a price.
 */
public class GoodsItemBean implements Serializable {

	private int id;
	private int page;
	private int brandId;
	private int typeId;
	private int modelId;
	private String brandName;
	private String typeName;
	private String modelName;
	/**
	 * Kept as text rather than a floating type, so a price like 15.5 is never rounded.
	 */
	private String price;
	private String brandLogo;

	public int getId() {
		return id;
	}

	public int getPage() {
		return page;
	}

	public int getBrandId() {
		return brandId;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getModelId() {
		return modelId;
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

	public String getPrice() {
		return price;
	}

	public String getBrandLogo() {
		return brandLogo;
	}
}
