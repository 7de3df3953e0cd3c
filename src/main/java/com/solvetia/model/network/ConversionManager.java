/*
 * Requests the currency list and sets the chosen currency.
 */
package com.solvetia.model.network;

/**
 * CONVERSION
 */
public interface ConversionManager {
    void getConversion();

    void setCurrency(String currency);
}
