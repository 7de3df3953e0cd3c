/*
 * Fetches category levels, and the products of one category, through CategoriesManagerImpl, and
 * routes each reply by the action string that the request method set. The three category requests
 * each start a new classList; onsuccess fills it from the data array and calls the view method
 * that matches the request. getClassProductsList looks up a category in that classList by
 * position, so it depends on a prior category load. The position is passed back to the view
 * together with the product list.
 */
package com.solvetia.presenter;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.ClassInfo;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.network.CategoriesManager;
import com.solvetia.model.network.impl.CategoriesManagerImpl;
import com.solvetia.view.ClassListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoriesPresenter implements GetDateResultListener {
	private ClassListView categoriesView;
	private CategoriesManager categoriesManager;
	private ArrayList<ClassInfo> classList;
	private ArrayList<ProductInfo> productList;
	private ClassInfo classInfo;
	private String action = "";
	/**
	 * Index into classList of the category whose products were last requested, passed back in
	 * toResult.
	 */
	private int position;

	public CategoriesPresenter(ClassListView categoriesView, Context context) {
		this.categoriesView = categoriesView;
		categoriesManager = new CategoriesManagerImpl(context, this);
		classList = new ArrayList<>();
		classList.clear();
	}

	/**
	 * A new list per request, as for a level below, so repeated calls do not append to earlier
	 * results.
	 */
	public void getAllCategories() {
		classList = new ArrayList<>();
		action = "getAllCategories";
		categoriesManager.getAllCategories();
	}

	public void getCategories(int id) {
		classList = new ArrayList<>();
		action = "getCategories";
		categoriesManager.getCategories(id);
	}
	
	/**
	 * Sends the same request as getCategories; only the action differs, which makes onsuccess
	 * answer through setCategoryList instead of setCategoriesList.
	 */
	public void getCategory(int id) {
		classList = new ArrayList<>();
		action = "getCategory";
		categoriesManager.getCategories(id);
	}

	/**
	 * position must index the classList of the latest category load, otherwise classList.get
	 * throws IndexOutOfBoundsException before any request goes out.
	 */
	public void getClassProductsList(int position) {
		action = "getClass";
		this.position = position;
		productList = new ArrayList<>();
		classInfo = new ClassInfo();
		categoriesManager.getClassProductsList(classList.get(position).getClassId());
		classInfo.setClassId(classList.get(position).getClassId());
	}

	@Override
	public void onError(String errorMsg) {

	}

	@Override
	public void onsuccess(JSONObject jsonObject) throws JSONException {
			if ("getClass".equals(action)) {
				if (jsonObject.getString("status").equals("OK")) {
					getProductList(jsonObject.getJSONArray("data"));
					categoriesView.toResult(productList, this.position);
				} else {
					// A refused product request still answers the view, with an empty list, so the
					// view can react at that position.
					categoriesView.toResult(new ArrayList<>(), this.position);
				}
			}
			if ("getCategories".equals(action)) {
				// Only this branch catches parse failures, and the view then receives whatever
				// categories were read before the error; the two branches below let JSONException
				// leave onsuccess.
				try {
					getClassList(jsonObject.getJSONArray("data"));
				} catch (Exception err) {
					err.printStackTrace();
				}
				categoriesView.setCategoriesList(true, classList);
			}
			if ("getCategory".equals(action)) {
				getClassList(jsonObject.getJSONArray("data"));
				categoriesView.setCategoryList(true, classList);
			}
			if ("getAllCategories".equals(action)){
				getClassList(jsonObject.getJSONArray("data"));
				categoriesView.setAllCategoriesList(classList);
			}

	}

	/**
	 * Overwrites the classInfo field for each element, so after a load it refers to the last
	 * category read.
	 */
	private void getClassList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			classInfo = new ClassInfo();
			classInfo.setClassId(jsonArray.getJSONObject(i).getInt("classid"));
			classInfo.setImage(jsonArray.getJSONObject(i).getString("image"));
			classInfo.setName(jsonArray.getJSONObject(i).getString("name"));
			classInfo.setHasSub(jsonArray.getJSONObject(i).getBoolean("hasSub"));
			classList.add(classInfo);
		}
	}

	private void getProductList(JSONArray jsArray) throws JSONException {
		for (int i = 0; i < jsArray.length(); i++) {
			ProductInfo productInfo = new ProductInfo();
			productInfo.setIsGift(jsArray.getJSONObject(i).getString("isGift"));
			productInfo.setPositionId(jsArray.getJSONObject(i).getInt("positionID"));
			productInfo.setTitle(jsArray.getJSONObject(i).getString("Title"));
			productInfo.setImage(jsArray.getJSONObject(i).getString("Image"));
			productInfo.setPrice(jsArray.getJSONObject(i).getString("Price"));
			productInfo.setIsLimitTime(jsArray.getJSONObject(i).getString("isLimitTime"));
			// limitTime is read only when isLimitTime is "OK"; other items leave the date fields
			// unset.
			if (productInfo.getIsLimitTime().equals("OK")){
				productInfo.setDateDay(jsArray.getJSONObject(i).getJSONObject("limitTime").getInt("d"));
				productInfo.setDateMonth(jsArray.getJSONObject(i).getJSONObject("limitTime").getInt("m"));
				productInfo.setDateYear(jsArray.getJSONObject(i).getJSONObject("limitTime").getInt("y"));
			}
			productInfo.setPriceHistory(jsArray.getJSONObject(i).getString("PriceHistory"));
			productInfo.setReviewCount(jsArray.getJSONObject(i).getInt("reviewCount"));
			productInfo.setDiscount(jsArray.getJSONObject(i).getString("Discount"));
			productList.add(productInfo);
		}
	}

}
