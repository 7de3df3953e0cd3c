/*
 * Loads one product's details and then its size options through a single HomeManager, and opens
 * the details screen with both. getProductInfo(int) creates the product and records its id. The
 * details answer fills the product and requests sizes for that id, and the sizes answer reaches
 * the view. The shared action field tells onsuccess which answer it is reading.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.SizeOptionInfo;
import com.solvetia.model.network.HomeManager;
import com.solvetia.model.network.impl.HomeManagerImpl;
import com.solvetia.view.ProductListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListPresenter implements GetDateResultListener {
    private ProductListView productListView;
    private HomeManager homeManager;
    /**
     * Holds productinfo or getsize: set before the details request, and switched to getsize after
     * the size request is sent.
     */
    private String action = "";
    private ProductInfo product;

    public ProductListPresenter(Context context, ProductListView productListView) {
        this.productListView = productListView;
        homeManager = new HomeManagerImpl(context, this);
    }

    /**
     * Failures are dropped, so the details screen is not opened and nothing is reported.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onsuccess(JSONObject object) throws JSONException {
        if("productinfo".equals(action)){
            getProductInfo(object.getJSONObject("data"));
            homeManager.getGoodSize(product.getPositionId());
            action = "getsize";
        } else if("getsize".equals(action)){
            // If reading the data array throws, the view is never called; an empty array passes
            // null as the size option.
            productListView.toProductDetails(product, getProductSize(object.getJSONArray("data")));
        }
    }

    public void getProductInfo(int id){
        // positionId is set before the request so that the size request after the details answer
        // can use it.
        product = new ProductInfo();
        product.setPositionId(id);
        action = "productinfo";
        homeManager.getGoodDetails(id);
    }

    /**
     * Unlike the home version, this reads neither isGift nor the video link. The contact text is
     * the first return entry followed by the second, if present.
     */
    private void getProductInfo(JSONObject data) throws JSONException {
        product.setPrice(data.getString("Price"));
        product.setPriceHistory(data.getString("PriceHistory"));
        product.setDiscount(data.getString("Discount"));
        product.setProductsOrder(data.getInt("products_ordered"));
        product.setImage(data.getString("Image"));
        JSONArray array = data.getJSONArray("otherImage");
        for (int i=0; i < array.length(); i++) {
            product.getOtherImage().add(array.getString(i));
        }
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
        product.setContactUs(data.getJSONObject("shippingReturn").getJSONObject("retrun")
                .getJSONArray("content").getString(0)
                + data.getJSONObject("shippingReturn").getJSONObject("retrun")
                .getJSONArray("content").optString(1));
    }

    private SizeOptionInfo getProductSize(JSONArray data) throws JSONException {
        // Returns only the last group, or null for an empty array. A group that fails partway is
        // printed and kept with what was read, so its names and values lists can differ in length.
        SizeOptionInfo sizeInfo = null;
        for (int i=0; i < data.length(); i++){
            sizeInfo = new SizeOptionInfo();
            try {
                sizeInfo.setSelectName(data.getJSONObject(i).getString("selectName"));
                for (int j=0; j < data.getJSONObject(i).getJSONArray("selectOption").length(); j++){
                    sizeInfo.getSelectOptionName().add(data.getJSONObject(i).getJSONArray("selectOption")
                            .getJSONObject(j).getString("selectOptionName"));
                    sizeInfo.getSelectOptionValues().add(data.getJSONObject(i).getJSONArray("selectOption")
                            .getJSONObject(j).getString("selectOptionValue"));
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        return sizeInfo;
    }
}
