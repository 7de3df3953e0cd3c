/*
 * Holds a shopping cart's totals and its list of items, and is serializable so it can be passed
 * whole. Several getters replace a null field with a default and store it, so after the first call
 * the field is no longer null; getCartDis also turns its stored ratio into a percentage string on
 * every read.
 */
package com.solvetia.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * shopping cart information
 */
public class CartInfo implements Serializable {
	private Integer cartTotalNum;// total quantity
	private String cartTotal;// total cost
	private String cartSubTotal;// total price
	private String cartDiscount;// total discount
	private String cartDis;//!null
	private List<CartItem> cartList;// item information

	/**
	 * Returns 0 rather than null when no total quantity was set, and keeps that 0 in the field.
	 */
	public Integer getCartTotalNum() {
		if (cartTotalNum == null) {
			cartTotalNum = 0;
		}
		return cartTotalNum;
	}

	public void setCartTotalNum(Integer cartTotalNum) {
		this.cartTotalNum = cartTotalNum;
	}

	/**
	 * Defaults a missing total to an empty string and keeps it, so callers can display it without
	 * a null check.
	 */
	public String getCartTotal() {
		if (cartTotal==null) {
			cartTotal = "";
		}
		return cartTotal;
	}

	public void setCartTotal(String cartTotal) {
		this.cartTotal = cartTotal;
	}

	public String getCartSubTotal() {
		return cartSubTotal;
	}

	public void setCartSubTotal(String cartSubTotal) {
		this.cartSubTotal = cartSubTotal;
	}

	/**
	 * Treats the stored value as a ratio and returns it times one hundred as text: a missing value
	 * becomes "1", giving "100.0", and "0.5" gives "50.0". Because the result comes from a double
	 * it always has a decimal part, and a non-numeric stored value makes new Double throw
	 * NumberFormatException.
	 */
	public String getCartDis() {
		if(cartDis==null){
			cartDis = "1";
		}
		Double temp = new Double(cartDis);
		return (temp * 100)+"";
	}

	public void setCartDis(String cartDis) {
		this.cartDis = cartDis;
	}

	public String getCartDiscount() {
		return cartDiscount;
	}

	public void setCartDiscount(String cartDiscount) {
		this.cartDiscount = cartDiscount;
	}

	/**
	 * Creates and stores an empty list on the first call, so the returned list is live and items
	 * added to it stay in the cart.
	 */
	public List<CartItem> getCartList() {
		if (cartList == null) {
			cartList = new ArrayList<CartItem>();
		}
		return cartList;
	}

	public void setCartList(List<CartItem> cartList) {
		this.cartList = cartList;
	}

	/**
	 * One cart line; as an inner class each item holds a reference to its enclosing CartInfo,
	 * which is serialized along with it.
	 */
	public class CartItem implements Serializable {

		private String productId;
		private String productName;
		private String productImg;
		private String productPrice;
		private Integer qty;
		private String selectOptionValue;//!null
		private String selectOptionDisplay;
		private String selectOptionNameForForm;

		public String getSelectOptionValue() {
			return selectOptionValue;
		}

		public void setSelectOptionValue(String selectOptionValue) {
			this.selectOptionValue = selectOptionValue;
		}

		public String getSelectOptionDisplay() {
			return selectOptionDisplay;
		}

		public void setSelectOptionDisplay(String selectOptionDisplay) {
			this.selectOptionDisplay = selectOptionDisplay;
		}

		public String getSelectOptionNameForForm() {
			return selectOptionNameForForm;
		}

		public void setSelectOptionNameForForm(String selectOptionNameForForm) {
			this.selectOptionNameForForm = selectOptionNameForForm;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductImg() {
			return productImg;
		}

		public void setProductImg(String productImg) {
			this.productImg = productImg;
		}

		public String getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(String productPrice) {
			this.productPrice = productPrice;
		}

		public Integer getQty() {
			return qty;
		}

		public void setQty(Integer qty) {
			this.qty = qty;
		}

	}
}
