/*
 * Issues the home screen's requests, nearly all as POSTs to BaseManager's endpoint with a root
 * value naming the request. Search terms and the push token travel in the body, while ids are
 * appended to the query string. getLimitTimeList is the exception: a GET to a full URL the caller
 * supplies.
 */
package com.solvetia.model.network.impl;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.network.BaseManager;
import com.solvetia.model.network.HomeManager;
import com.lidroid.xutils.http.RequestParams;

public class HomeManagerImpl extends BaseManager implements HomeManager {


    public HomeManagerImpl(Context context,
                           GetDateResultListener listener) {
        super(context, listener);
    }

    @Override
    public void searchProductByKeyWord(String keyWord) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("searchkeyword", keyWord);
        // The keyword goes in the body as searchkeyword, so it is not part of the URL.
        sendPost("root=getProductsList&type=getSearchResult", requestParams);
    }

    @Override
    public void putToken(String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("token", token);
        sendPost("root=putToken", requestParams);
    }

    @Override
    public void getGoodDetails(int productId) {
        sendPost("root=getProductInfo&productsID=" + productId, null);
    }

    @Override
    public void getGoodSize(int productId) {
        sendPost("root=getProductSize&productsID=" + productId, null);
    }

    @Override
    public void getLimitTimeList(String url) {
        // Uses sendGet, which ignores BASEURL, so url must be complete; zenid is still added to
        // the params.
        sendGet(url);

    }

    @Override
    public void getClassListById(String classId) {
        // The class id is a String appended as is, so a null becomes "classid=null".
        sendPost("root=getProductsList&type=classProductsList&classid=" + classId, null);
    }

    @Override
    public void getAllCategory() {
        sendPost("root=getClassList", null);
    }

    @Override
    public void getVersionInfo() {
        sendPost("root=getAndroidVersion", null);
    }

    @Override
    public void getFeaturedClassList() {
        sendPost("root=getFeaturedClassList", null);
    }

    @Override
    public void getClassProductList(int classId) {
        // Differs from getClassListById in its type (anotherPro) and its key (cid).
        sendPost("root=getProductsList&type=anotherPro&cid=" + classId, null);
    }

    @Override
    public void getOnSaleMore() {
        // The category is fixed in the query, so this always asks for the same list.
        sendPost("root=getProductsList&type=anotherProList&cid=13", null);
    }

    @Override
    public void getAppHome() {
        sendPost("root=getAppHome", null);
    }
}
