/*
 * Checkout screen callbacks: the shipping options, whether an address exists together with the
 * address to show, and the order handed on for payment.
 */
package com.solvetia.view;

import com.solvetia.model.bean.AddressInfo;
import com.solvetia.model.bean.OrderInfo;
import com.solvetia.model.bean.ShippingInfo;

import java.util.List;

public interface CheckoutView {
	public void setShippingList(List<ShippingInfo> shippingList);
	public void setAddresVisi(boolean hasAddress,AddressInfo info);
	public void toSecuredPay(OrderInfo info);
}
