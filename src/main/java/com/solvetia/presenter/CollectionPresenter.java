/*
 * Shows the user's saved collection and opens a product's details, through CollectionManagerImpl.
 * getCollection is a single request. getProductInfo starts a two-step chain: onsuccess reads the
 * details reply into product, requests the size options and switches action to "getsize", and the
 * size reply then calls toProductDetails with both. product is shared between the two steps, so a
 * new getProductInfo during the chain replaces it.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.SizeOptionInfo;
import com.solvetia.model.network.CollectionManager;
import com.solvetia.model.network.impl.CollectionManagerImpl;
import com.solvetia.view.CollectionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionPresenter implements GetDateResultListener {
	private CollectionView collectionView;
	private CollectionManager manager;
	private List<ProductInfo> productList;
	/**
	 * Starts as null, and onsuccess compares with the literal first, so a reply before any request
	 * matches no branch.
	 */
	private String action;
	private ProductInfo product;

	public CollectionPresenter(Context context, CollectionView collectionView) {
		this.collectionView = collectionView;
		manager = new CollectionManagerImpl(context, this);
	}

	public void getCollection() {
		action = "getCollection";
		manager.getCollection();
	}

	public void getProductInfo(int id) {
		product = new ProductInfo();
		product.setPositionId(id);
		action = "productinfo";
		manager.getGoodDetails(id);

	}

	@Override
	public void onError(String errorMsg) {

	}

	@Override
	public void onsuccess(JSONObject jsonObject) throws JSONException {
		String status = jsonObject.getString("status");
		if ("getCollection".equals(action)) {
			if (status.equals("OK")) {
				productList = new ArrayList<ProductInfo>();
				getCollectionList(jsonObject.getJSONArray("data"));
				collectionView.setCollectionList(productList);
			} else {
				collectionView.setNull();
			}
		}
		
		// Because of the else-if, a details reply cannot fall into the size branch in the same
		// call; a non-"OK" status at either step leaves action as it is and the view is not told.
		if ("productinfo".equals(action) && status.equals("OK")) {
			getProductInfo(jsonObject.getJSONObject("data"));
			manager.getGoodSize(product.getPositionId());
			action = "getsize";
		} else if ("getsize".equals(action)&& status.equals("OK")) {
			collectionView.toProductDetails(product, getProductSize(jsonObject.getJSONArray("data")));
		}

	}

	private void getCollectionList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			ProductInfo product = new ProductInfo();
			product.setImage(jsonArray.getJSONObject(i).getString("Image"));
			product.setProductsName(jsonArray.getJSONObject(i).getString("Title"));
			product.setPrice(jsonArray.getJSONObject(i).getString("Price"));
			product.setPositionId(jsonArray.getJSONObject(i).getInt("positionID"));
			productList.add(product);
		}
	}

	private void getProductInfo(JSONObject jsData) throws JSONException {
		product.setPrice(jsData.getString("Price"));
		product.setPriceHistory(jsData.getString("PriceHistory"));
		product.setDiscount(jsData.getString("Discount"));
		product.setProductsOrder(jsData.getInt("products_ordered"));
		product.setImage(jsData.getString("Image"));
		JSONArray otherImgs = jsData.getJSONArray("otherImage");

		// otherImage entries are appended to product's existing list, and product is new for each
		// getProductInfo.
		for (int i = 0; i < otherImgs.length(); i++) {
			product.getOtherImage().add(otherImgs.getString(i));
		}
		product.setProductsName(jsData.getString("products_name"));
		product.setReviewCount(jsData.getInt("reviews_count"));
		product.setIsLimitTime(jsData.getString("isLimitTime"));
		if (product.getIsLimitTime().equals("OK")) {
			product.setDateDay(jsData.getJSONObject("limitTime").getInt("d"));
			product.setDateMonth(jsData.getJSONObject("limitTime").getInt("m"));
			product.setDateYear(jsData.getJSONObject("limitTime").getInt("y"));
		}
		product.setProcessingTime(jsData.getJSONObject("shippingReturn").getJSONObject("processingTime").getString("content"));
		product.setShippingTime(jsData.getJSONObject("shippingReturn").getJSONObject("deliveryTime").getString("content"));
		// The first content string is required and the second is added if present: optString gives
		// "" for a missing index, so ["A","B"] yields "AB" and ["A"] yields "A".
		product.setContactUs(jsData.getJSONObject("shippingReturn").getJSONObject("retrun").getJSONArray("content")
				.getString(0)
				+ jsData.getJSONObject("shippingReturn").getJSONObject("retrun").getJSONArray("content").optString(1));

	}

	private SizeOptionInfo getProductSize(JSONArray jsonArray) throws JSONException {
		SizeOptionInfo sizeOptionInfo = null;
		// Each element replaces sizeOptionInfo, so the result holds only the last group's
		// selectName and options; an empty array returns null.
		for (int i = 0; i < jsonArray.length(); i++) {
			sizeOptionInfo = new SizeOptionInfo();
			sizeOptionInfo.setSelectName(jsonArray.getJSONObject(i).getString("selectName"));
			// Names and values are added in pairs, which keeps the two lists index-aligned.
			for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("selectOption").length(); j++){
				sizeOptionInfo.getSelectOptionName().add(jsonArray.getJSONObject(i).getJSONArray("selectOption").getJSONObject(j).getString("selectOptionName"));
				sizeOptionInfo.getSelectOptionValues().add(jsonArray.getJSONObject(i).getJSONArray("selectOption").getJSONObject(j).getString("selectOptionValue"));
			}
		}
		return sizeOptionInfo;
	}

}
