/*
 * Supplies the review that ReviewPresenter posts, and closes once that post succeeds.
 */
package com.solvetia.view;

import com.solvetia.model.bean.ReviewInfo;

public interface AddReviewView{
	public ReviewInfo addReviewInfo();
	public void closePage();
}
