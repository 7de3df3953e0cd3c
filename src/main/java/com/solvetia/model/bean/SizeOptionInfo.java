/*
 * Lists a product's size choices as values and display names in two lists, with the form field
 * name the chosen value is sent under.
 */
package com.solvetia.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * size options of a product (selectName: the cart form field of the chosen value)
 */
public class SizeOptionInfo implements Serializable {
    private String selectName;
    private List<String> selectOptionValues;
    private List<String> selectOptionName;

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    /**
     * Both list getters create an empty list on the first call and return the live list, so
     * entries added by callers stay in this object.
     */
    public List<String> getSelectOptionValues() {
        if (selectOptionValues == null) {
            selectOptionValues = new ArrayList<String>();
        }
        return selectOptionValues;
    }

    public List<String> getSelectOptionName() {
        if (selectOptionName == null) {
            selectOptionName = new ArrayList<String>();
        }
        return selectOptionName;
    }
}
