/*
 * Sends a new or edited address from a NewAddressView through one AddressManager and closes the
 * page with a message once the server answers. The action field records which of the two requests
 * was sent last and picks that message.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.network.AddressManager;
import com.solvetia.model.network.impl.AddressManagerImpl;
import com.solvetia.view.NewAddressView;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAddressPresenter implements GetDateResultListener {
    private AddressManager addressManager;
    private NewAddressView addressView;
    private String action = "";

    public NewAddressPresenter(NewAddressView addressView, Context context) {
        this.addressView = addressView;
        addressManager = new AddressManagerImpl(context, this);
    }

    /**
     * Both requests read the form through newAddressInfo at call time; they differ only in action
     * and endpoint.
     */
    public void addUserAddress(){
        action = "addUserAddress";
        addressManager.addUserAddress(addressView.newAddressInfo());
    }

    public void editUserAddress(){
        action = "editUserAddress";
        addressManager.editUserAddress(addressView.newAddressInfo());
    }

    /**
     * Failures are ignored, so the page stays open with no message.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onsuccess(JSONObject object) throws JSONException {
        String status = object.getString("status");
        // An OK status closes the page with a success message, any other status with an error
        // message, for the add or the edit that was sent.
        if(status.equals("OK")){
            if("addUserAddress".equals(action)){
                addressView.closePage("add successful");
            }
            if("editUserAddress".equals(action)){
                addressView.closePage("edit successful");
            }
        } else {
            addressView.closePage("editUserAddress".equals(action) ? "edit error" : "add error");
        }
    }
}
