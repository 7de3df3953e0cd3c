/*
 * Order bean used both for a freshly placed order and for entries of order lists, so some fields
 * mean different things depending on the source. Prices and amounts are Strings that nothing here
 * parses. Counts are ints that read 0 until set.
 */
package com.solvetia.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * order
 */
public class OrderInfo implements Serializable {
	/**
	 * orderId, orderNum and orderNo are three separate fields, never copied into one another, so
	 * reading one gives null for an order whose source filled another.
	 */
	private String orderId;// id of a new order
	private String orderNum;// order id in order lists
	private String orderNo;// order paid
	private String orderTime;
	private int totalNum;// number of items
	private String order_total;// total price
	private String amount;// amount paid
	private int qty;// quantity paid
	/**
	 * Reads false until set, so an order with no status looks unpaid.
	 */
	private boolean payStatus;// paid or not
	private String currency;
	private String delivery_name;
	private String delivery_postcode;
	private String delivery_city;
	private String delivery_state;
	private String delivery_country;
	private String customers_telephone;
	/**
	 * MyApplication.payAddress is a separate static value; setting this field does not change it.
	 */
	private String payAddress;// pay url of a new order; street address in order lists
	private String payUrl;// pay url in order lists
	private List<ProductInfo> productList;// products of the order

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public String getOrder_total() {
		return order_total;
	}

	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public boolean isPayStatus() {
		return payStatus;
	}

	public void setPayStatus(boolean payStatus) {
		this.payStatus = payStatus;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getDelivery_name() {
		return delivery_name;
	}

	public void setDelivery_name(String delivery_name) {
		this.delivery_name = delivery_name;
	}

	public void setDelivery_postcode(String delivery_postcode) {
		this.delivery_postcode = delivery_postcode;
	}

	public void setDelivery_city(String delivery_city) {
		this.delivery_city = delivery_city;
	}

	public void setDelivery_state(String delivery_state) {
		this.delivery_state = delivery_state;
	}

	public void setDelivery_country(String delivery_country) {
		this.delivery_country = delivery_country;
	}

	public void setCustomers_telephone(String customers_telephone) {
		this.customers_telephone = customers_telephone;
	}

	public String getPayAddress() {
		return payAddress;
	}

	public void setPayAddress(String payAddress) {
		this.payAddress = payAddress;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	/**
	 * Creates and stores an empty list on the first call when none was set, so callers can iterate
	 * or add without a null check. The stored list itself is returned, so adding to it changes
	 * this order.
	 */
	public List<ProductInfo> getProductList() {
		if (productList == null) {
			productList = new ArrayList<ProductInfo>();
		}
		return productList;
	}
}
