/*
 * Loads and posts product reviews for one of two screens: each constructor binds one view and
 * leaves the other null, and each request stores its kind in action so onsuccess knows how to read
 * the review manager's reply. A successful load turns the data array into ReviewInfo objects and
 * hands the whole list to the review screen; a successful post closes the add-review page.
 */
package com.solvetia.presenter;

import android.content.Context;
import android.util.Log;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.ReviewInfo;
import com.solvetia.model.network.ReviewManager;
import com.solvetia.model.network.impl.ReviewManagerImpl;
import com.solvetia.view.AddReviewView;
import com.solvetia.view.ReviewView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewPresenter implements GetDateResultListener{

	private ReviewManager reviewManager;
	private AddReviewView addReviewView;
	private ReviewView reviewView;
	private String action = "";
	private List<ReviewInfo> reviewList;
	public ReviewPresenter(AddReviewView addReviewView,Context context){
		this.addReviewView = addReviewView;
		reviewManager = new ReviewManagerImpl(context, this);
	}
	
	/**
	 * Only this constructor sets reviewView, which receives load results and non-OK replies.
	 */
	public ReviewPresenter(ReviewView reviewView, Context context) {
		this.reviewView = reviewView;
		reviewManager = new ReviewManagerImpl(context, this);
	}
	
	public void getReview(Integer productID) {
		action = "getReview";
		reviewManager.getReview(productID);
	}
	
	public void addReview(Integer productID) {
		action = "addReview";
		reviewManager.addReview(addReviewView.addReviewInfo(), productID);
	}
	
	@Override
	public void onError(String error) {
	}
	
	@Override
	public void onsuccess(JSONObject object) throws JSONException {
		Log.i("aaa",object+"");
		if(object.getString("status").equals("OK")){
			if("getReview".equals(action)){
				// A new list per reply, so repeated loads replace rather than append.
				reviewList = new ArrayList<ReviewInfo>();
				getReview(object.getJSONArray("data"));
				reviewView.setReviewList(reviewList);
			}else if("addReview".equals(action)){
				addReviewView.closePage();
			}
		}else if(reviewView != null){
			reviewView.setReviewNull();
		}
	}
	
	private void getReview(JSONArray jsonArray) throws JSONException{
		for(int i=0;i<jsonArray.length();i++){
			ReviewInfo info = new ReviewInfo();
			JSONArray reviewsImages = jsonArray.getJSONObject(i).getJSONArray("reviews_images");
			// Up to three image names are read in order; with two images, for example, name1 and
			// name2 are set, index 2 throws and is caught, and name3 stays unset.
			try {
				info.setName1(reviewsImages.getString(0));
				info.setName2(reviewsImages.getString(1));
				info.setName3(reviewsImages.getString(2));
			} catch (Exception e) {
				e.printStackTrace();
			}
			info.setReviewsText(jsonArray.getJSONObject(i).getString("reviews_text"));
			info.setReviewsId(jsonArray.getJSONObject(i).getString("reviews_id"));
			info.setCustomersName(jsonArray.getJSONObject(i).getString("customers_name"));
			info.setDateAdded(jsonArray.getJSONObject(i).getString("date_added"));
			info.setReviewsRating(jsonArray.getJSONObject(i).getString("reviews_rating"));
			reviewList.add(info);
		}
	}
}
