/*
 * ReviewPresenter delivers each loaded review list here, or setReviewNull on a non-OK reply.
 */
package com.solvetia.view;

import com.solvetia.model.bean.ReviewInfo;

import java.util.List;

public interface ReviewView {
	public void setReviewList(List<ReviewInfo> reviewList);
	public void setReviewNull();
}
