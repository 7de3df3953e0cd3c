/*
 * Fetches the liked product list and a product's details or sizes, each as a POST whose query
 * string names the request and, for products, carries the id as productsID.
 */
package com.solvetia.model.network.impl;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.network.BaseManager;
import com.solvetia.model.network.CollectionManager;

public class CollectionManagerImpl extends BaseManager implements CollectionManager {

	public CollectionManagerImpl(Context context, GetDateResultListener listener) {
		super(context, listener);
	}

	@Override
	public void getCollection() {
		sendPost("root=getProductsList&type=likeProductsList", null);
	}

	@Override
	public void getGoodDetails(int productId) {
		// Sends exactly what HomeManagerImpl.getGoodDetails sends.
		sendPost("root=getProductInfo&productsID=" + productId, null);
	}

	@Override
	public void getGoodSize(int productId) {
		sendPost("root=getProductSize&productsID=" + productId, null);

	}

}
