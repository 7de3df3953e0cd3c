/*
 * Receives the cart's items as a list, and the CartInfo holding them.
 */
package com.solvetia.view;

import com.solvetia.model.bean.CartInfo;

import java.util.List;

public interface CartView {
	public void setCartList(List<CartInfo.CartItem> cartList);
	public void setCart(CartInfo info);
}
