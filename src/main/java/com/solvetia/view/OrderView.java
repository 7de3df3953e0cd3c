/*
 * Receives the full order list along with the newly loaded orders, and whether removing the order
 * at a position worked.
 */
package com.solvetia.view;

import com.solvetia.model.bean.OrderInfo;

import java.util.List;

/**
 * 订单view层
 *
 */
public interface OrderView {
	public void setOrderList(List<OrderInfo> allOrderList,List<OrderInfo> moreOrderList);
	public void removeResult(boolean isSuccess,Integer position);
}
