/*
 * Sends the address that the view supplies through editAddressInfo to AddressManagerImpl, and
 * closes the page once the server replies "OK" to that edit; any other status leaves the page
 * open.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.network.AddressManager;
import com.solvetia.model.network.impl.AddressManagerImpl;
import com.solvetia.view.EditAddressView;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressPresenter implements GetDateResultListener{
	private EditAddressView addressView;
	private AddressManager addressManager;
	/**
	 * Empty until editUserAddress runs, so a reply arriving before any edit closes nothing.
	 */
	private String action = "";
	public EditAddressPresenter(EditAddressView addressView, Context context){
		this.addressView = addressView;
		addressManager = new AddressManagerImpl(context, this);
	}
	
	public void editUserAddress(){
		action = "editUserAddress";
		addressManager.editUserAddress(addressView.editAddressInfo());
	}
	
	
	
	@Override
	public void onError(String errorMsg) {

	}

	@Override
	public void onsuccess(JSONObject jsonObject) throws JSONException {
		if (jsonObject.getString("status").equals("OK") && "editUserAddress".equals(action)) {
			addressView.closePage();
		} 
	}
}
