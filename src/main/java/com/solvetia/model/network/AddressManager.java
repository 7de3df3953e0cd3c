/*
 * Address-book operations, plus a shipping list lookup and order creation for a chosen address and
 * shipping method.
 */
package com.solvetia.model.network;

import com.solvetia.model.bean.AddressInfo;

/**
 * ADDRESS
 */
public interface AddressManager {
    void getUserAddress();

    void addUserAddress(AddressInfo info);

    void editUserAddress(AddressInfo info);

    void delUserAddress(String id);

    void getShippingList(String addressId);

    void createOrder(String addressId, String shippingId);
}
