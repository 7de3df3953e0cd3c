package com.solvetia.model.network;

import com.solvetia.model.bean.ReviewInfo;

/**
 * evaluate manager
 */
public interface ReviewManager {

	/**
	 * ADD NEW REVIEW
	 */
	void addReview(ReviewInfo reviewInfo, Integer productId);

	/**
	 * get review list
	 */
	void getReview(Integer productId);

}
