/*
 * Cart operations: add, remove, list and update items, plus the share discount and adding a
 * product to the liked list.
 */
package com.solvetia.model.network;

/**
 * shopping cart
 */
public interface CartManager {

	void addCart(String productId, String quantity, String selectOptionNameForForm, String selectOptionValue);

	void deleteCart(String productId);

	void getCart();

	void updateCart(String productId, Integer quantity, String selectOptionValue, String selectOptionNameForForm);

	void shareGetDiscount();//GET DISCOUNT
	
	void addLikeProducts(String productId);//COLLECTION
}
