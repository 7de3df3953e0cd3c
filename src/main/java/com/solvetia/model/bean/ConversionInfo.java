/*
 * Serializable holder for a single currency conversion name, read and written through one getter
 * and setter pair.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * Conversion Information
 */
public class ConversionInfo implements Serializable {
    private String conversionName;

    public String getConversionName() {
        return conversionName;
    }

    public void setConversionName(String conversionName) {
        this.conversionName = conversionName;
    }
}
