/*
 * Serializable container holding a list of HistoryItemBean entries, four count values kept as
 * strings, and a separate result list of OrderItemBean entries.
 */
package com.garmetix.smoothwater.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {

	private List<HistoryItemBean> last;
	
	/**
	 * The four totals are plain strings with no parsing or checks here, so callers must convert
	 * them before comparing or adding.
	 */
	private String newTotal;
	private String wayTotal;
	private String completeTotal;
	private String noTotal;
	public List<HistoryItemBean> getLast() {
		return last;
	}

	public void setLast(List<HistoryItemBean> last) {
		this.last = last;
	}

	public String getNewTotal() {
		return newTotal;
	}

	public void setNewTotal(String newTotal) {
		this.newTotal = newTotal;
	}

	public String getWayTotal() {
		return wayTotal;
	}

	public void setWayTotal(String wayTotal) {
		this.wayTotal = wayTotal;
	}

	public String getCompleteTotal() {
		return completeTotal;
	}

	public void setCompleteTotal(String completeTotal) {
		this.completeTotal = completeTotal;
	}

	public String getNoTotal() {
		return noTotal;
	}

	public void setNoTotal(String noTotal) {
		this.noTotal = noTotal;
	}

	/**
	 * result is declared after the count accessors but is independent of them, and last and result
	 * are separate lists.
	 */
	private List<OrderItemBean> result;

	public List<OrderItemBean> getResult() {
		return result;
	}

	public void setResult(List<OrderItemBean> result) {
		this.result = result;
	}
 
}
