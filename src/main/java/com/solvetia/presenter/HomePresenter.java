/*
 * Loads home-screen data and product details through HomeManager requests and hands the parsed
 * results to a HomeView. Each public request method records an action name and resets the list or
 * bean that the response will fill. manager() binds that name to its request, and onsuccess
 * branches on it to parse the JSON into the shared fields before calling the view. A product
 * detail view needs two responses in order, details and then sizes, and only the second reaches
 * the view. Failures go only to onError, so the view gets no call for them.
 */
package com.solvetia.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.AppBanner;
import com.solvetia.model.bean.ClassInfo;
import com.solvetia.model.bean.IndexInfo;
import com.solvetia.model.bean.LimitInfo;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.RecommendInfo;
import com.solvetia.model.bean.SizeOptionInfo;
import com.solvetia.model.network.HomeManager;
import com.solvetia.model.network.impl.HomeManagerImpl;
import com.solvetia.util.L;
import com.solvetia.view.HomeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the home screen. Each request is sent by its own HomeManagerImpl, whose listener
 * sets `action` to that request's name before onsuccess reads the response, so a response is
 * handled as the request that asked for it, even while another request is pending.
 */
public class HomePresenter implements GetDateResultListener {
    private Context context;
    private HomeView homeView;
    private List<AppBanner> bannerList;
    private List<IndexInfo> indexList;
    private LimitInfo limitInfo;
    private List<RecommendInfo> recommendList;
    private List<ClassInfo> classList;
    private SizeOptionInfo sizeInfo;
    private ProductInfo product;
    /**
     * Names the request whose response is being read. Each request method sets it, and manager()'s
     * listener sets it again just before a response is handled; getProductList reads it as well.
     */
    private String action = "";
    /**
     * limitList and classesList are created anew by their request methods, and getProductList
     * appends to whichever one matches action.
     */
    private ArrayList<ProductInfo> limitList;
    private ArrayList<ProductInfo> classesList;
    /**
     * Title given with getClassListById and handed back to the view together with that class's
     * product list.
     */
    private String name;
    private ArrayList<ProductInfo> recommendsList;


    /**
     * bannerList and sizeInfo stay null until their first response arrives.
     */
    public HomePresenter(HomeView homeView, Context context) {
        this.homeView = homeView;
        this.context = context;
        indexList = new ArrayList<>();
        limitInfo = new LimitInfo();
        recommendList = new ArrayList<>();
    }

    /**
     * Its response still sets action to putToken through the listener, but no branch of onsuccess
     * matches it, so only the status read and the log line run.
     */
    public void putToken(String token){
        manager("putToken").putToken(token);
    }

    /**
     * No branch in onsuccess matches this action either, so its response is never passed to the
     * view.
     */
    public void getOnSaleMore(){
        action = "getOnSaleMore";
        manager(action).getOnSaleMore();
    }

    public void getAppHome() {
        action = "getAppHome";
        manager(action).getAppHome();
    }

    /**
     * classesList is reset here and again when an OK response arrives.
     */
    public void getClassListById(String classesId,String name) {
        action = "getClassListById";
        this.name = name;
        classesList = new ArrayList<>();
        manager(action).getClassListById(classesId);
    }

    public void getLimitTimeList(String type){
        action = "getLimitTimeList";
        limitList = new ArrayList<>();
        manager(action).getLimitTimeList(type);
    }

    /**
     * Only i == 1 sends a request; any other value just resets product and action. The id is
     * stored as positionId so that the size request made in onsuccess asks for the same product.
     */
    public void getProductInfo(int i,int id){
        action = "productinfo";
        product = new ProductInfo();
        switch (i){
            case 1:
                manager(action).getGoodDetails(id);
                product.setPositionId(id);
                break;
        }
    }


    /**
     * A manager for one request: its responses are read as the given action.
     */
    private HomeManager manager(final String action) {
        return new HomeManagerImpl(context, new GetDateResultListener() {
            @Override
            public void onsuccess(JSONObject json) throws JSONException {
                // The field is written before delegating because the helpers, not only onsuccess's
                // branches, read action to decide where parsed items go.
                HomePresenter.this.action = action;
                HomePresenter.this.onsuccess(json);
            }

            @Override
            public void onError(String msg) {
                // Errors skip the action field, since onError does not branch on it.
                HomePresenter.this.onError(msg);
            }
        });
    }

    @Override
    public void onError(String error) {
        L.i(error);
    }

    @Override
    public void onsuccess(JSONObject object) throws JSONException {
        Log.i("aaa",object+"");
        // status is read for every action, so a response without it throws JSONException before
        // any branch runs.
        String status = object.getString("status");
        if ("getAppHome".equals(action)) {
            // Banner, index and recommend data are required keys; if any is missing the exception
            // stops the three list setters below, though setLimitInfo may already have run.
            bannerList = JSON.parseArray(object.getJSONObject("data").getJSONObject("appBanner")
                    .getJSONObject("data").getJSONArray("AppBanner").toString(), AppBanner.class);
            indexList = JSON.parseArray(object.getJSONObject("data").getJSONObject("indexList")
                    .getJSONArray("data").toString(), IndexInfo.class);
            // The limit block is optional. A failure is printed and skipped, leaving limitInfo at
            // its previous value (the empty LimitInfo from the constructor at first), and the
            // other sections still load.
            try {
                limitInfo = JSON.parseObject(object.getJSONObject("data").getJSONObject("limit")
                        .getJSONObject("data").toString(), LimitInfo.class);
                homeView.setLimitInfo(limitInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            recommendList = JSON.parseArray(object.getJSONObject("data").getJSONObject("recommend")
                    .getJSONArray("data").toString(), RecommendInfo.class);
            homeView.setRecommendList(recommendList);
            homeView.setBanner(bannerList);
            homeView.setIndexProList(indexList);
        }

        // Product details take two requests. This response fills `product`, then sizes are
        // requested for its positionId, and that response is read in the else-if branch below.
        if("productinfo".equals(action)){
            getProductInfo(object.getJSONObject("data"));
            manager("getsize").getGoodSize(product.getPositionId());
            // The listener from manager("getsize") also sets action to getsize when the size
            // response arrives, so the else-if below handles it.
            action = "getsize";
        } else if("getsize".equals(action)){
            // Starting from an empty SizeOptionInfo means a parse failure still opens the product
            // with no sizes; an empty data array instead yields null from getProductSize.
            sizeInfo = new SizeOptionInfo();
            try {
                sizeInfo = getProductSize(object.getJSONArray("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            homeView.toProductInfo(product, sizeInfo);
        }
        if("getClassListById".equals(action)){
            if(status.equals("OK")){
                // A fresh list means only this response's products reach toGift. Any status other
                // than OK shows the empty state instead.
                classesList = new ArrayList<>();
                getProductList(object.getJSONArray("data"));
                homeView.toGift(classesList, name);
            } else {
                homeView.toNull("");
            }
        }
        if("getLimitTimeList".equals(action)){
            if(status.equals("OK")){
                // limitList is the one made by getLimitTimeList and is not reset here; a non-OK
                // status sends nothing to the view.
                getProductList(object.getJSONArray("data"));
                homeView.setLimitTimeList(limitList);
            }
        }
    }

    /**
     * 获取产品列表
     */
    private void getProductList(JSONArray array) throws JSONException {

        // Each key except limitTime is required through getString or getInt. One missing key
        // throws and stops the loop, and the view call in onsuccess is then skipped.
        for (int i=0; i<array.length(); i++){
            ProductInfo product = new ProductInfo();
            product.setIsGift(array.getJSONObject(i).getString("isGift"));
            product.setPositionId(array.getJSONObject(i).getInt("positionID"));
            product.setTitle(array.getJSONObject(i).getString("Title"));
            product.setImage(array.getJSONObject(i).getString("Image"));
            product.setPrice(array.getJSONObject(i).getString("Price"));
            product.setIsLimitTime(array.getJSONObject(i).getString("isLimitTime"));
            // d, m and y are read only when isLimitTime is exactly OK; any other value leaves the
            // date fields unset.
            if(product.getIsLimitTime().equals("OK")){
                product.setDateDay(array.getJSONObject(i).getJSONObject("limitTime")
                        .getInt("d"));
                product.setDateMonth(array.getJSONObject(i).getJSONObject("limitTime")
                        .getInt("m"));
                product.setDateYear(array.getJSONObject(i).getJSONObject("limitTime")
                        .getInt("y"));
            }
            product.setPriceHistory(array.getJSONObject(i).getString("PriceHistory"));
            product.setReviewCount(array.getJSONObject(i).getInt("reviewCount"));
            product.setDiscount(array.getJSONObject(i).getString("Discount"));
            product.setProductsOrder(array.getJSONObject(i).getInt("productsOrdered"));
            // The product goes to the list that matches the current action; for any other action
            // it is built and dropped.
            if ("getLimitTimeList".equals(action)) {
                limitList.add(product);
            }
            if ("getClassListById".equals(action)){
                classesList.add(product);
            }
        }
    }

    /**
     * 获取产品详情
     */
    private void getProductInfo(JSONObject data) throws JSONException {
        // Fills the product created by getProductInfo(int,int), keeping the positionId set there.
        product.setPrice(data.getString("Price"));
        product.setPriceHistory(data.getString("PriceHistory"));
        product.setProductsOrder(data.getInt("products_ordered"));
        product.setDiscount(data.getString("Discount"));
        product.setImage(data.getString("Image"));
        product.setYoutubeLink(data.getString("products_youtube_link"));
        JSONArray array = data.getJSONArray("otherImage");
        for (int i=0; i < array.length(); i++) {
            // Extra images are appended to the list the product already holds, in response order.
            product.getOtherImage().add(array.getString(i));
        }
        product.setIsGift(data.getString("isGift"));
        product.setProductsName(data.getString("products_name"));
        product.setReviewCount(data.getInt("reviews_count"));
        product.setIsLimitTime(data.getString("isLimitTime"));
        if (product.getIsLimitTime().equals("OK")){
            product.setDateDay(data.getJSONObject("limitTime").getInt("d"));
            product.setDateMonth(data.getJSONObject("limitTime").getInt("m"));
            product.setDateYear(data.getJSONObject("limitTime").getInt("y"));
        }
        product.setProcessingTime(data.getJSONObject("shippingReturn").getJSONObject("processingTime")
                .getString("content"));
        product.setShippingTime(data.getJSONObject("shippingReturn").getJSONObject("deliveryTime")
                .getString("content"));
        // The contact text joins the first and second return entries: content ["A","B"] gives
        // "AB", and ["A"] gives "A" because optString adds nothing for a missing index. An empty
        // array throws.
        product.setContactUs(data.getJSONObject("shippingReturn").getJSONObject("retrun")
                .getJSONArray("content").getString(0)
                + data.getJSONObject("shippingReturn").getJSONObject("retrun")
                .getJSONArray("content").optString(1));
    }

    /**
     * 获取产品大小
     */
    private SizeOptionInfo getProductSize(JSONArray data) throws JSONException {
        // Each group replaces optionInfo, so only the last one is returned: groups Size then Color
        // give Color's names and values. An empty array returns null.
        SizeOptionInfo optionInfo = null;
        for (int i=0; i<data.length();i++){
            optionInfo = new SizeOptionInfo();
            optionInfo.setSelectName(data.getJSONObject(i).getString("selectName"));
            // Names and values are appended in pairs, so index j in one list matches index j in
            // the other.
            for (int j = 0; j<data.getJSONObject(i).getJSONArray("selectOption").length(); j++){
                optionInfo.getSelectOptionName().add(data.getJSONObject(i).getJSONArray("selectOption")
                        .getJSONObject(j).getString("selectOptionName"));
                optionInfo.getSelectOptionValues().add(data.getJSONObject(i).getJSONArray("selectOption")
                        .getJSONObject(j).getString("selectOptionValue"));
            }
        }
        return optionInfo;
    }

}
