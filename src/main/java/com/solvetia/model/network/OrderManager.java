/*
 * Order requests: create an order for an address, pay it with card details, list unpaid or
 * completed orders, delete one and fetch one.
 */
package com.solvetia.model.network;

/**
 * ORDER MANAGER
 */
public interface OrderManager {
    void createOrder(String addressId);

    void submitOrder(String url, String orderId, String expirationYear,
                     String expirationMonth, String cardNo, String cvv);

    void getNoPaidOrder();

    void getOrderComplete();

    void deleteOrder(String orderId);

    void getMyOrder(String orderId);
}
