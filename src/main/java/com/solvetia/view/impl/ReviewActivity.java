/*
 * Shows the reviews for one product and links to adding a new one. The product id comes from the
 * intent extra "productId", with a default of 0. That id is used both for the ReviewPresenter
 * request and for the add-review screen. The presenter answers through setReviewList or
 * setReviewNull, and both close the progress dialog opened in onCreate.
 */
package com.solvetia.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.solvetia.R;
import com.solvetia.model.bean.ReviewInfo;
import com.solvetia.presenter.ReviewPresenter;
import com.solvetia.util.DialogUtils;
import com.solvetia.view.ReviewView;
import com.solvetia.view.adapter.ReviewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

@ContentView(R.layout.layout_review)
public class ReviewActivity extends Activity implements ReviewView,View.OnClickListener{
	
	private ReviewPresenter reviewPresenter;
	@ViewInject(R.id.review_back)private LinearLayout llBack;
	@ViewInject(R.id.review_lv)private ListView lvReview;
	@ViewInject(R.id.layout_review_add)private ImageView imgAdd;
	private ReviewAdapter reviewAdapter;
	private Integer productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		productId = getIntent().getIntExtra("productId", 0);
		
		reviewPresenter = new ReviewPresenter(this, this);
		reviewPresenter.getReview(productId);
		DialogUtils.getInstance().showProgressDialog(this, "wait...", false);
		// The adapter starts with no list; setReviewList supplies one when the presenter answers.
		reviewAdapter = new ReviewAdapter(this, null);
		lvReview.setAdapter(reviewAdapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	public void setReviewList(List<ReviewInfo> reviewList) {
		if( reviewList == null ){
			DialogUtils.getInstance().dismissDialog();
		}
		// A null list is still handed to the adapter, and the dialog is dismissed after it either
		// way.
		reviewAdapter.setReviewList(reviewList);
		DialogUtils.getInstance().dismissDialog();
	}

	@Override
	@OnClick({R.id.layout_review_add,R.id.review_back})public void onClick(View v) {
		switch(v.getId()){
		case R.id.review_back:
			finish();
			break;
		case R.id.layout_review_add:
			Intent in = new Intent(this, AddReviewActivity.class);
			// Passes the same id this screen loaded, so a new review is for the same product.
			in.putExtra("productId", productId);
			startActivity(in);
			break;
		default:break;
		}
		
	}
	@Override
	public void setReviewNull() {
		// Called when the product has no reviews, and the long toast leaves time to read the
		// message.
		Toast.makeText(this, "There no reviews in this product", Toast.LENGTH_LONG).show();
		DialogUtils.getInstance().dismissDialog();
	}
	
}
