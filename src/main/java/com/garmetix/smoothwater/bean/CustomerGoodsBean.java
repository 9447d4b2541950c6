/*
 * Plain data object with public string fields for one ordered goods entry plus paging values;
 * unlike the list wrappers it is not Serializable.
 */
package com.garmetix.smoothwater.bean;

public class CustomerGoodsBean {
	public String brandLogo;
	public String id;
	public String infoName;
	public String merchantName;
	public String orderDate;     //订购日期
	public String page;
	public String pageSize;
	/**
	 * Numeric values such as price, orderSum, page and pageSize are kept as strings, so callers
	 * must parse them before doing arithmetic.
	 */
	public String price;
	public String sendDate;   //配送日期
	public String brandName;    //品牌名称
	public String modelName;    //型号
	public String sendDateOTher;   //配送日期
	public String state;           //配送状态
	public String orderSum;        //订购数量
	
	
	@Override
	public String toString() {
		// Builds a one-line debug text of all fourteen fields, in an order that differs from the
		// declarations, with brandName second and modelName after sendDate.
		return "CustomerGoodsBean [brandLogo=" + brandLogo + ", brandName="
				+ brandName + ", id=" + id + ", infoName=" + infoName
				+ ", merchantName=" + merchantName + ", orderDate=" + orderDate
				+ ", orderSum=" + orderSum + ", page=" + page + ", pageSize="
				+ pageSize + ", price=" + price + ", sendDate=" + sendDate
				+ ", modelName=" + modelName + ", sendDateOTher="
				+ sendDateOTher + ", state=" + state + "]";
	}
	
}
