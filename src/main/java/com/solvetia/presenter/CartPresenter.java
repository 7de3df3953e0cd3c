/*
 * Turns a cart reply from CartManagerImpl into a CartInfo, stores it in MyApplication.cart and
 * gives it to the view. updateCart and deleteCart only forward to the manager. Whatever reply
 * arrives comes back through onsuccess, which rebuilds the cart from scratch each time, so no
 * request kind is tracked here.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.MyApplication;
import com.solvetia.model.bean.CartInfo;
import com.solvetia.model.network.CartManager;
import com.solvetia.model.network.impl.CartManagerImpl;
import com.solvetia.view.CartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPresenter implements GetDateResultListener {
	private CartView cartView;
	private CartManager manager;
	private CartInfo cart;

	public CartPresenter(Context context, CartView cartView) {
		this.cartView = cartView;
		manager = new CartManagerImpl(context, this);
	}

	@Override
	public void onError(String errorMsg) {

	}

	@Override
	public void onsuccess(JSONObject jsonObject) throws JSONException {
		// A fresh CartInfo per reply; when status is not "OK" this empty object is still published
		// to MyApplication.cart and to the view.
		cart = new CartInfo();
		if (jsonObject.getString("status").equals("OK")){
			cart.setCartSubTotal(jsonObject.getJSONObject("data").getString("cartSubTotal"));
			cart.setCartTotalNum(jsonObject.getJSONObject("data").getInt("cartTotalNum"));
			cart.setCartTotal(jsonObject.getJSONObject("data").getString("cartTotal"));
			cart.setCartDis(jsonObject.getJSONObject("data").getString("cartDis"));
			cart.setCartDiscount(jsonObject.getJSONObject("data").getString("shareDiscount"));
            getCartList(jsonObject.getJSONObject("data").getJSONArray("cartInfo"));
		}
		MyApplication.cart = cart;
            cartView.setCart(cart); 
	}
	
	public void updateCart(int qty,String productId,String selectOptionValue,String selectOpotionNameForFrom){
		// The arguments are reordered here, because the manager takes productId first and qty
		// second.
		manager.updateCart(productId, qty, selectOptionValue, selectOpotionNameForFrom);
	}
	
	public void deleteCart(String productId){
		manager.deleteCart(productId);
	}

	private void getCartList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			// CartItem is an inner class and needs an enclosing CartInfo instance, so a throwaway
			// one is made for that, while the item itself is added to cart.
			CartInfo.CartItem cartItem = (new CartInfo()).new CartItem();
			cartItem.setProductId(jsonArray.getJSONObject(i).getString("productID"));
			cartItem.setProductImg(jsonArray.getJSONObject(i).getString("productImage"));
			cartItem.setProductName(jsonArray.getJSONObject(i).getString("productName"));
			cartItem.setProductPrice(jsonArray.getJSONObject(i).getString("productPrice"));
			cartItem.setQty(jsonArray.getJSONObject(i).getInt("qty"));
			// Option fields are read from the entry keyed "1" inside sizeInfo. If that path is
			// absent, the exception is printed and the item is still added with only its basic
			// fields.
			try {
				cartItem.setSelectOptionDisplay(jsonArray.getJSONObject(i).getJSONObject("sizeInfo").getJSONObject("1").getString("selectOptionDisplay"));
				cartItem.setSelectOptionValue(jsonArray.getJSONObject(i).getJSONObject("sizeInfo").getJSONObject("1").getString("selectOptionValue"));
				cartItem.setSelectOptionNameForForm(jsonArray.getJSONObject(i).getJSONObject("sizeInfo").getJSONObject("1").getString("selectOptionNameForForm"));
			} catch (Exception e) {
				e.printStackTrace();
			}
            cart.getCartList().add(cartItem);
		}

	}
}
