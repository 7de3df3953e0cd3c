/*
 * Home-screen requests: search, push token upload, product details and sizes, class and category
 * lists, version check and home data.
 */
package com.solvetia.model.network;

/**
 * HOME MANAGER
 */
public interface HomeManager {
    void searchProductByKeyWord(String key);

    void putToken(String token);

    void getGoodDetails(int productId);

    void getGoodSize(int productId);

    void getLimitTimeList(String url);//get limite time list

    void getClassListById(String classId);

    void getAllCategory();

    void getVersionInfo();//check an new Version

    void getFeaturedClassList();

    void getClassProductList(int classId);

    void getOnSaleMore();

    void getAppHome();//get home info
}
