/*
 * Shipping option bean holding its id, display name, cost and the cart total with this option, all
 * as Strings that nothing here parses or sums. The total already includes this option's cost, so
 * adding shippingCost to it again counts the cost twice.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * shipping method
 */
public class ShippingInfo implements Serializable {
	private String total;// cart total with this shipping
	private String shippingCost;
	private String shippingVal;// shipping id
	private String shippingDiaplay;// shipping name

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getShippingCost() {
		return shippingCost;
	}

	public void setShippingCost(String shippingCost) {
		this.shippingCost = shippingCost;
	}

	public String getShippingVal() {
		return shippingVal;
	}

	public void setShippingVal(String shippingVal) {
		this.shippingVal = shippingVal;
	}

	public String getShippingDiaplay() {
		return shippingDiaplay;
	}

	public void setShippingDiaplay(String shippingDiaplay) {
		this.shippingDiaplay = shippingDiaplay;
	}
}
