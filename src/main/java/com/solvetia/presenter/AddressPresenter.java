/*
 * Loads and deletes a user's saved addresses through AddressManagerImpl, and gets every reply in
 * onsuccess as its own GetDateResultListener. Each request method first records its name in
 * action, and onsuccess uses that field to decide how to read the reply. A load parses the data
 * array into AddressInfo objects and hands the list to the view. A delete removes addressInfo from
 * the cached list and shows the rest. Because action is one field, only the kind of the latest
 * request is remembered.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.AddressInfo;
import com.solvetia.model.network.AddressManager;
import com.solvetia.model.network.impl.AddressManagerImpl;
import com.solvetia.view.AddressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressPresenter implements GetDateResultListener {
	private AddressView addressView;
	private AddressManager addressManager;

	/**
	 * The addresses of the last list load; each load starts a fresh list.
	 */
	private List<AddressInfo> addressList;
	/**
	 * Set only by getAddressList, so after a load it holds the last address parsed; delUserAddress
	 * sends that object's id, and the delete branch removes that same object.
	 */
	private AddressInfo addressInfo;
	private String action = "";

	public AddressPresenter(AddressView addressView, Context context) {
		this.addressView = addressView;
		addressManager = new AddressManagerImpl(context,this);
		addressList = new ArrayList<AddressInfo>();
	}
	
	public void getUserAddress(){
		action = "getUserAddress";
		addressManager.getUserAddress();
	}
	
	/**
	 * Needs a completed list load first, because until then addressInfo is still null.
	 */
	public void delUserAddress(){
		action = "delUserAddress";
		addressManager.delUserAddress(addressInfo.getAddressBookId());
		
	}

	@Override
	public void onError(String errorMsg) {

	}

	@Override
	public void onsuccess(JSONObject jsonObject) throws JSONException {
		String status = jsonObject.getString("status");
		if ("getUserAddress".equals(action)){
			if (status.equals("OK")) {
				addressList = new ArrayList<AddressInfo>();
				getAddressList(jsonObject.getJSONArray("data"));
				addressView.setAddressList(addressList);
			} else {
				// A refused load closes the view's dialog and leaves addressList untouched.
				addressView.closeDialog();
			}
		} else if ("delUserAddress".equals(action)){
			// After a delete, the view gets the list without the deleted address; a refused delete
			// leaves it as it is.
			if (status.equals("OK")) {
				addressList.remove(addressInfo);
			}
			addressView.setAddressList(addressList);
		}
		

	}

	private void getAddressList(JSONArray jsonArray) throws JSONException {
		// Each element becomes a new AddressInfo appended to the list that onsuccess has just
		// replaced; a missing key throws JSONException out of onsuccess.
		for (int i = 0; i < jsonArray.length(); i++) {
			addressInfo = new AddressInfo();
			addressInfo.setAddressBookId(jsonArray.getJSONObject(i).getString("address_book_id"));
			addressInfo.setEntryFirstname(jsonArray.getJSONObject(i).getString("entry_firstname"));
			addressInfo.setEntryLastname(jsonArray.getJSONObject(i).getString("entry_lastname"));
			addressInfo.setEntryPhone(jsonArray.getJSONObject(i).getString("entry_phone"));
			addressInfo.setEntryStreetAddress(jsonArray.getJSONObject(i).getString("entry_street_address"));
			addressInfo.setEntryCity(jsonArray.getJSONObject(i).getString("entry_city"));
			addressInfo.setEntryState(jsonArray.getJSONObject(i).getString("entry_state"));
			addressInfo.setEntryCountryId(jsonArray.getJSONObject(i).getString("entry_country_id"));
			addressInfo.setEntryPostcode(jsonArray.getJSONObject(i).getString("entry_postcode"));
			addressInfo.setAddressBookId(jsonArray.getJSONObject(i).getString("address_book_id"));
			addressList.add(addressInfo);
		}
	}

}
