/*
 * Handles order requests. Order creation, listing and deletion POST to BaseManager's endpoint,
 * while payment posts card fields through sendUrlPost to a full URL the caller supplies. Every
 * request, including the payment, carries zenid, and all answers reach the one listener as parsed
 * JSON or an error.
 */
package com.solvetia.model.network.impl;

import android.content.Context;
import android.os.Build;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.network.BaseManager;
import com.solvetia.model.network.OrderManager;
import com.lidroid.xutils.http.RequestParams;

public class OrderManagerImpl extends BaseManager implements OrderManager {


    public OrderManagerImpl(Context context,
                            GetDateResultListener listener) {
        super(context, listener);
    }

    @Override
    public void createOrder(String addressId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("address_book_id", addressId);
        // The device model and the SDK level string from android.os.Build go along with the
        // address.
        params.addBodyParameter("phonetype", Build.MODEL);
        params.addBodyParameter("versionname", Build.VERSION.SDK);
        sendPost("root=createOrder", params);
    }

    @Override
    public void submitOrder(String url, String orderId, String year,
                            String month, String cardNo, String cvv) {
        RequestParams params = new RequestParams();

        // Expiry, card number and cvv go in the body beside act=pay; the url decides where they
        // are posted.
        params.addBodyParameter("expirationYear", year);
        params.addBodyParameter("expirationMonth", month);
        params.addBodyParameter("cardNo", cardNo);
        params.addBodyParameter("cvv", cvv);
        params.addBodyParameter("act", "pay");
        sendUrlPost(url, params);

    }

    @Override
    public void getNoPaidOrder() {
        // The two list calls differ only in type: getNoPaid or getPaidSuccess.
        sendPost("root=getMyOrder&type=getNoPaid", null);
    }

    @Override
    public void getOrderComplete() {
        sendPost("root=getMyOrder&type=getPaidSuccess", null);
    }

    @Override
    public void deleteOrder(String orderId) {
        RequestParams requestParams = new RequestParams();
        // deleteOrder sends the id as orderID and getMyOrder sends it as orderid; getMyOrder uses
        // the same root as the list calls.
        requestParams.addBodyParameter("orderID", orderId);
        sendPost("root=delOrder", requestParams);

    }

    @Override
    public void getMyOrder(String orderId) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("orderid", orderId);
        sendPost("root=getMyOrder", requestParams);

    }
}
