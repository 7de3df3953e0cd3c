/*
 * Lists the available currencies and sets one by POST; the chosen value goes in the body as
 * currency, and the server's answer reaches the listener as parsed JSON.
 */
package com.solvetia.model.network.impl;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.network.BaseManager;
import com.solvetia.model.network.ConversionManager;
import com.lidroid.xutils.http.RequestParams;

public class ConversionManagerImpl extends BaseManager implements ConversionManager {

	public ConversionManagerImpl(Context context, GetDateResultListener listener) {
		super(context, listener);
	}

	@Override
	public void getConversion() {
		sendPost("root=getCurrencies", null);
	}

	@Override
	public void setCurrency(String currency) {
		RequestParams params=new RequestParams();
		params.addBodyParameter("currency", currency);
		// Only this request carries a body field; getConversion sends just zenid.
		sendPost("root=setCurrency",params);
	}

}
