/*
 * Sends cart changes and queries as POSTs, with the action in the query string and item data in
 * the body. A size or option choice is sent with the option's form field name as the key and the
 * chosen value as its value, so the server reads it as a field of its own.
 */
package com.solvetia.model.network.impl;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.network.BaseManager;
import com.solvetia.model.network.CartManager;
import com.lidroid.xutils.http.RequestParams;

public class CartManagerImpl extends BaseManager implements CartManager {

	public CartManagerImpl(Context context, GetDateResultListener listener) {
		super(context, listener);
	}

	@Override
	public void addCart(String productId, String quantity, String selectOptionNameForForm, String selectOptionValue) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("products_id", productId);
		// quantity is already a String; appending "" only turns a null into "null".
		params.addBodyParameter("cart_quantity", quantity + "");
		params.addBodyParameter(selectOptionNameForForm, selectOptionValue);

		sendPost("root=getAppCart&action=app_add_product", params);
	}

	@Override
	public void deleteCart(String productId) {
		// Unlike addCart, the product id travels in the URL, under product_id.
		sendPost("root=getAppCart&action=app_remove_product&product_id=" + productId, null);

	}

	@Override
	public void getCart() {
		sendPost("root=getAppCart", null);
	}

	@Override
	public void updateCart(String productId, Integer quantity, String selectOptionValue, String selectOptionNameForForm) {
		RequestParams params = new RequestParams();
		// Array-style keys carry one item per call; a null quantity is sent as "null".
		params.addBodyParameter("cart_quantity[]", quantity + "");
		params.addBodyParameter("products_id[]", productId);
		// Any exception from adding the option field is printed, and the update is sent without
		// that field.
		try {
			params.addBodyParameter(selectOptionNameForForm, selectOptionValue);
		} catch (Exception e) {
			e.printStackTrace();
		}


		sendPost("root=getAppCart&action=app_update_product", params);
	}

	@Override
	public void shareGetDiscount() {
		sendPost("root=setShareStatus", null);
	}

	@Override
	public void addLikeProducts(String productId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", productId);
		sendPost("root=addLikeProducts", params);
	}

}
