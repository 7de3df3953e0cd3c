/*
 * Turns address-book calls into POST requests on BaseManager's endpoint. Each request is named by
 * its root query value and carries its fields as body parameters. Every result, from any of these
 * methods, arrives at the one listener passed to the constructor as parsed JSON or an error, so a
 * caller issuing several requests on one instance must tell the answers apart by their content.
 */
package com.solvetia.model.network.impl;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.AddressInfo;
import com.solvetia.model.network.AddressManager;
import com.solvetia.model.network.BaseManager;
import com.lidroid.xutils.http.RequestParams;

public class AddressManagerImpl extends BaseManager implements AddressManager {

    public AddressManagerImpl(Context context, GetDateResultListener listener) {
        super(context, listener);
    }

    @Override
    public void getUserAddress() {
        // Sends no parameters beyond the zenid that sendPost adds; passing null params is allowed
        // there.
        sendPost("root=getUserAddress", null);
    }

    @Override
    public void addUserAddress(AddressInfo addressInfo) {
        // Keys must match the server's entry_* names exactly; editUserAddress sends the same nine
        // fields.
        RequestParams params = new RequestParams();
        params.addBodyParameter("entry_gender", addressInfo.getEntryGender());
        params.addBodyParameter("entry_firstname", addressInfo.getEntryFirstname());
        params.addBodyParameter("entry_lastname", addressInfo.getEntryLastname());
        params.addBodyParameter("entry_street_address", addressInfo.getEntryStreetAddress());
        params.addBodyParameter("entry_postcode", addressInfo.getEntryPostcode());
        params.addBodyParameter("entry_city", addressInfo.getEntryCity());
        params.addBodyParameter("entry_state", addressInfo.getEntryState());
        params.addBodyParameter("entry_country_id", addressInfo.getEntryCountryId());
        params.addBodyParameter("entry_phone", addressInfo.getEntryPhone());
        sendPost("root=addUserAddress", params);
    }

    @Override
    public void editUserAddress(AddressInfo addressInfo) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("entry_gender", addressInfo.getEntryGender());
        params.addBodyParameter("entry_firstname", addressInfo.getEntryFirstname());
        params.addBodyParameter("entry_lastname", addressInfo.getEntryLastname());
        params.addBodyParameter("entry_street_address", addressInfo.getEntryStreetAddress());
        params.addBodyParameter("entry_postcode", addressInfo.getEntryPostcode());
        params.addBodyParameter("entry_city", addressInfo.getEntryCity());
        params.addBodyParameter("entry_state", addressInfo.getEntryState());
        params.addBodyParameter("entry_country_id", addressInfo.getEntryCountryId());
        params.addBodyParameter("entry_phone", addressInfo.getEntryPhone());
        // This is the only field that differs from addUserAddress: address_book_id tells the
        // server which stored address the edit applies to.
        params.addBodyParameter("address_book_id", addressInfo.getAddressBookId());

        sendPost("root=editUserAddress", params);
    }

    @Override
    public void delUserAddress(String id) {
        // Deletion, the shipping lookup and createOrder all identify the address by
        // address_book_id.
        RequestParams params = new RequestParams();
        params.addBodyParameter("address_book_id", id);
        sendPost("root=delUserAddress", params);
    }

    @Override
    public void getShippingList(String addressId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("address_book_id", addressId);
        sendPost("root=getShippingList", params);
    }

    /**
     * Shares root=createOrder with OrderManagerImpl.createOrder, but sends shippingID and not the
     * device fields that one adds.
     */
    @Override
    public void createOrder(String addressId, String shippingId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("address_book_id", addressId);
        params.addBodyParameter("shippingID", shippingId);
        sendPost("root=createOrder", params);
    }


}
