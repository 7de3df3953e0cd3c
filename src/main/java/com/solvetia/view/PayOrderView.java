/*
 * Receives an order to display, and an order to carry to the payment result.
 */
package com.solvetia.view;

import com.solvetia.model.bean.OrderInfo;

public interface PayOrderView {
	public void setOrderInfo(OrderInfo info);
	public void toPayResult(OrderInfo info);
}
