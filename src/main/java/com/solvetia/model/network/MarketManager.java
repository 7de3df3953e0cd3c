/*
 * Declares three requests for the activity feature; the implementation decides what each sends.
 */
package com.solvetia.model.network;

/**
 * ACTIVITY INFOMATION
 */
public interface MarketManager {
    void getMoney(String id, String url);

    void getNumber();

    void putPaAff(String aff);


}
