/*
 * Drives the checkout, order list and payment screens. Each constructor binds one view type and
 * creates the managers it needs, and each public method records an action name before sending a
 * request. Every response comes back to onsuccess, which parses the JSON by action into shared
 * fields (addresses, shipping, order lists, order) and calls the bound view. Loading all orders
 * chains two requests, unpaid and then complete, and the view receives both lists only after the
 * second answer. Only the CheckoutView constructor creates addressManager, so address and shipping
 * requests need it.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.AddressInfo;
import com.solvetia.model.bean.OrderInfo;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.ShippingInfo;
import com.solvetia.model.network.AddressManager;
import com.solvetia.model.network.OrderManager;
import com.solvetia.model.network.impl.AddressManagerImpl;
import com.solvetia.model.network.impl.OrderManagerImpl;
import com.solvetia.util.L;
import com.solvetia.view.CheckoutView;
import com.solvetia.view.OrderView;
import com.solvetia.view.PayOrderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPresenter implements GetDateResultListener {
    private OrderManager orderManager;
    private AddressManager addressManager;
    private CheckoutView checkOutView;
    /**
     * addressInfo holds the last address parsed, and getShipping asks for that address's shipping
     * methods.
     */
    private List<AddressInfo> addressList;
    private List<ShippingInfo> shippingList;
    private AddressInfo addressInfo;
    private OrderView orderView;
    private PayOrderView payOrderView;
    private List<OrderInfo> unpaidList;
    private List<OrderInfo> completeList;
    /**
     * Names the request whose answer onsuccess expects. Each request method overwrites it, and
     * getOrderList also reads it to choose a target list.
     */
    private String action = "";
    /**
     * List position of the order being deleted, handed back to the view with the result.
     */
    private Integer position;
    /**
     * Last order built from a response; getOrderList overwrites it for each entry it parses.
     */
    private OrderInfo order;

    /**
     * Checkout constructor, the only one that creates addressManager; orderView and payOrderView
     * stay null.
     */
    public OrderPresenter(Context context, CheckoutView checkoutView) {
        checkOutView = checkoutView;
        orderManager = new OrderManagerImpl(context, this);
        addressManager = new AddressManagerImpl(context, this);
    }

    /**
     * Order list constructor: checkOutView and addressManager stay null, so only order requests
     * fit it.
     */
    public OrderPresenter(Context context, OrderView orderView) {
        this.orderView = orderView;
        orderManager = new OrderManagerImpl(context, this);
    }

    /**
     * Payment constructor: only the getMyOrder and paySubmitOrder answers are sent to this view.
     */
    public OrderPresenter(Context context, PayOrderView payOrderView) {
        this.payOrderView = payOrderView;
        orderManager = new OrderManagerImpl(context, this);
    }

    @Override
    public void onsuccess(JSONObject object) throws JSONException {
        String status = object.getString("status");
        // addressList is reset on every response, not only on address answers.
        addressList = new ArrayList<>();
        if ("getaddress".equals(action)){
            // A status of false hides the address block. Otherwise the first address in the reply
            // is shown, or none if the reply lists no address.
            if ("false".equals(status)){
                checkOutView.setAddresVisi(false, null);
            } else {
                getAddressList(object.getJSONArray("data"));
                if (addressList != null && addressList.size() > 0){
                    checkOutView.setAddresVisi(true, addressList.get(0));
                } else {
                    checkOutView.setAddresVisi(false, null);
                }

            }
        }
        if ("getShipping".equals(action)){
            if ("OK".equals(status)){
                shippingList = new ArrayList<>();
                getShippingList(object.getJSONArray("data"));
                checkOutView.setShippingList(shippingList);
            }
        }
        if ("createShipping".equals(action)){
            order = new OrderInfo();
            // createShipping and createorder answers are handled the same way: data.orderID and
            // data.payUrl go into a new order for toSecuredPay.
            order.setOrderId(object.getJSONObject("data").getString("orderID"));
            order.setPayAddress(object.getJSONObject("data").getString("payUrl"));
            checkOutView.toSecuredPay(order);
        }
        if ("getMyOrder".equals(action)){
            // For this action getOrderList adds to neither list but leaves order set to the last
            // entry parsed, and that is what payOrderView receives. With two entries the second is
            // shown; with an empty array the previous order is passed.
            getOrderList(object.getJSONArray("data"));
            payOrderView.setOrderInfo(order);
        }
        if ("nopaidorder".equals(action)){
            // The unpaid list is filled unless status is false. Then action switches to
            // completeorder before completed orders are requested, so that answer takes the
            // else-if branch; the else stops the new action from being handled in this same call.
            unpaidList = new ArrayList<>();
            if (!"false".equals(status)){
                getOrderList(object.getJSONArray("data"));
            }
            action = "completeorder";
            orderManager.getOrderComplete();
        } else if ("completeorder".equals(action)){
            completeList = new ArrayList<>();
            if (!"false".equals(status)){
                getOrderList(object.getJSONArray("data"));
            }
            // The view gets both lists together, and only after the second answer.
            orderView.setOrderList(unpaidList, completeList);
        }
        if ("paysubmitorder".equals(action)){
            order = new OrderInfo();
            // data must hold orderNo, amount, qty, payStatus and currency; any missing key throws
            // before toPayResult.
            order.setOrderNo(object.getJSONObject("data").getString("orderNo"));
            order.setAmount(object.getJSONObject("data").getString("amount"));
            order.setQty(object.getJSONObject("data").getInt("qty"));
            order.setPayStatus(object.getJSONObject("data").getBoolean("payStatus"));
            order.setCurrency(object.getJSONObject("data").getString("currency"));
            payOrderView.toPayResult(order);
        }
        if ("createorder".equals(action)){
            order = new OrderInfo();
            order.setOrderId(object.getJSONObject("data").getString("orderID"));
            order.setPayAddress(object.getJSONObject("data").getString("payUrl"));
            checkOutView.toSecuredPay(order);
        }
        if ("deleteorder".equals(action)){
            // Any status other than OK reports the delete as failed at the stored position.
            if ("OK".equals(status)){
                orderView.removeResult(true, position);
            } else {
                orderView.removeResult(false, position);
            }
        }
    }

    public void getShipping(){
        action = "getShipping";
        // Needs addressInfo from an earlier successful getAllAddress with at least one address.
        // That is the last entry of the reply, while the checkout view shows the first.
        addressManager.getShippingList(addressInfo.getAddressBookId());
    }

    public void createShipping(String addressId, String shippingId){
        action = "createShipping";
        // Order creation through the address manager is answered under createShipping.
        addressManager.createOrder(addressId, shippingId);
    }

    public void createOrder(String addressId){
        action = "createorder";
        orderManager.createOrder(addressId);
    }

    public void getAllAddress(){
        action = "getaddress";
        addressManager.getUserAddress();
    }

    /**
     * Set shipping methods
     */
    private void getShippingList(JSONArray jsonArray) throws JSONException {
        // All four keys are required. shippingList must already exist; onsuccess creates it before
        // calling here.
        for (int i=0; i<jsonArray.length(); i++){
            ShippingInfo shipping = new ShippingInfo();
            shipping.setTotal(jsonArray.getJSONObject(i).getString("total"));
            shipping.setShippingCost(jsonArray.getJSONObject(i).getString("shippingCost"));
            shipping.setShippingVal(jsonArray.getJSONObject(i).getString("shippingVal"));
            shipping.setShippingDiaplay(jsonArray.getJSONObject(i).getString("shippingDisplay"));
            shippingList.add(shipping);
        }
    }

    /**
     * set order info
     */
    private void getOrderList(JSONArray dataArray) throws JSONException {

        for (int i=0; i<dataArray.length(); i++){
            // Each entry replaces order, so after the loop order holds the last entry. Every
            // scalar key here is required, and delivery_street_address is stored as payAddress.
            order = new OrderInfo();
            order.setOrderNum(dataArray.getJSONObject(i).getString("orderID"));
            order.setOrderTime(dataArray.getJSONObject(i).getString("orderTime"));
            order.setTotalNum(dataArray.getJSONObject(i).getInt("totalNum"));
            order.setOrder_total(dataArray.getJSONObject(i).getString("order_total"));
            order.setDelivery_postcode(dataArray.getJSONObject(i).getString("delivery_postcode"));
            order.setDelivery_name(dataArray.getJSONObject(i).getString("delivery_name"));
            order.setDelivery_city(dataArray.getJSONObject(i).getString("delivery_city"));
            order.setDelivery_state(dataArray.getJSONObject(i).getString("delivery_state"));
            order.setCustomers_telephone(dataArray.getJSONObject(i).getString("customers_telephone"));
            order.setPayAddress(dataArray.getJSONObject(i).getString("delivery_street_address"));
            order.setDelivery_country(dataArray.getJSONObject(i).getString("delivery_country"));
            order.setPayUrl(dataArray.getJSONObject(i).getString("payUrl"));
            L.i(dataArray.getJSONObject(i).toString());
            JSONArray productArray;
            // Without a products array the order gets one empty ProductInfo, so it holds a
            // placeholder entry instead of none.
            try {
                productArray = dataArray.getJSONObject(i).getJSONArray("products");
            } catch (Exception e){
                productArray = new JSONArray();
                ProductInfo productInfo = new ProductInfo();
                order.getProductList().add(productInfo);
            }
            for (int j=0; j<productArray.length(); j++){
                ProductInfo productInfo = new ProductInfo();
                // The opt getters default to 0 or an empty string, so missing product fields do
                // not stop parsing.
                productInfo.setPositionId(productArray.getJSONObject(j).optInt("products_id"));
                productInfo.setNumber(productArray.getJSONObject(j).optInt("products_quantity"));
                productInfo.setProductsName(productArray.getJSONObject(j).optString("products_name"));
                productInfo.setPrice(productArray.getJSONObject(j).optString("final_price"));
                productInfo.setImage(productArray.getJSONObject(j).optString("products_image"));
                try {
                    // Each size overwrites the previous one, so sizes S then M leave M. A missing
                    // size array is printed and the product is still added.
                    for (int k=0; k<productArray.getJSONObject(j).getJSONArray("size").length(); k++){
                        productInfo.setSizeInfo(productArray.getJSONObject(j).getJSONArray("size").getJSONObject(k).getString("sizename"));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                order.getProductList().add(productInfo);
            }
            // The target list is chosen by action; a getMyOrder answer is parsed but stored in
            // neither list.
            if ("nopaidorder".equals(action)){
                unpaidList.add(order);
            }
            if ("completeorder".equals(action)){
                completeList.add(order);
            }
        }
    }

    /**
     * Card details are passed unchanged to submitOrder, and the answer is read as paysubmitorder.
     */
    public void paySubmitOrder(String url, String orderId, String year, String month, String cardNo, String cvv){
        action = "paysubmitorder";
        orderManager.submitOrder(url, orderId, year, month, cardNo, cvv);
    }

    public void getMyOrder(String orderNum){
        action = "getMyOrder";
        orderManager.getMyOrder(orderNum);
    }

    /**
     * set address
     */
    private void getAddressList(JSONArray data) throws JSONException {

        for (int i=0; i<data.length(); i++){
            addressInfo = new AddressInfo();
            addressInfo.setEntryFirstname(data.getJSONObject(i).getString("entry_firstname"));
            addressInfo.setEntryLastname(data.getJSONObject(i).getString("entry_lastname"));
            addressInfo.setEntryPhone(data.getJSONObject(i).getString("entry_phone"));
            addressInfo.setEntryStreetAddress(data.getJSONObject(i).getString("entry_street_address"));
            addressInfo.setEntryCity(data.getJSONObject(i).getString("entry_city"));
            addressInfo.setEntryState(data.getJSONObject(i).getString("entry_state"));
            addressInfo.setEntryCountryId(data.getJSONObject(i).getString("entry_country_id"));
            addressInfo.setEntryPostcode(data.getJSONObject(i).getString("entry_postcode"));
            addressInfo.setAddressBookId(data.getJSONObject(i).getString("address_book_id"));
            addressInfo.setEntryCountryName(data.getJSONObject(i).getString("entry_country_name"));
            addressList.add(addressInfo);
        }
    }

    @Override
    public void onError(String error) {
        // Failures reach no view; the message only goes to L.i.
        L.i("错误" + error);
    }

    public void deleteOrder(String orderID, Integer position){
        // position is kept only to be handed back with the delete result.
        this.position = position;
        action = "deleteorder";
        orderManager.deleteOrder(orderID);
    }

    public void getAllOrder(){
        // Starts the two-step load; the nopaidorder branch in onsuccess sends the second request.
        action = "nopaidorder";
        orderManager.getNoPaidOrder();
    }

}
