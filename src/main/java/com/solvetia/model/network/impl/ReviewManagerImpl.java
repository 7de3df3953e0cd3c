/*
 * Posts a new product review with a rating, a name, text and up to three optional image streams,
 * and requests a product's review list; both requests identify the product by products_id. Image
 * streams are added with the length that available() reports at call time.
 */
package com.solvetia.model.network.impl;

import android.content.Context;

import com.solvetia.GetDateResultListener;
import com.solvetia.model.bean.ReviewInfo;
import com.solvetia.model.network.BaseManager;
import com.solvetia.model.network.ReviewManager;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;

public class ReviewManagerImpl extends BaseManager implements ReviewManager {

    public ReviewManagerImpl(Context context, GetDateResultListener listener) {
        super(context, listener);
    }

    @Override
    public void addReview(ReviewInfo reviewInfo, Integer productId) {
        RequestParams params = new RequestParams();
        // productId + "" turns the Integer into text; a null id is sent as "null".
        params.addBodyParameter("products_id", productId + "");
        params.addBodyParameter("reviews_rating", reviewInfo.getReviewsRating());
        params.addBodyParameter("customers_name", reviewInfo.getCustomersName());
        params.addBodyParameter("reviews_text", reviewInfo.getReviewsText());
        // Each image is optional: a null stream is skipped, and if available() throws IOException
        // only that image is dropped while the review still goes out.
        if (reviewInfo.getIs1() != null) {
            try {
                // All images use the reviews_images[] key, added in the order getIs1, getIs2,
                // getIs3.
                params.addBodyParameter("reviews_images[]", reviewInfo.getIs1(), reviewInfo.getIs1().available());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (reviewInfo.getIs2() != null) {
            try {
                params.addBodyParameter("reviews_images[]", reviewInfo.getIs2(), reviewInfo.getIs2().available());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (reviewInfo.getIs3() != null) {
            try {
                params.addBodyParameter("reviews_images[]", reviewInfo.getIs3(), reviewInfo.getIs3().available());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sendPost("root=addProductReviews", params);

    }

    @Override
    public void getReview(Integer productId) {
        RequestParams params = new RequestParams();
        // Only the product id is sent, and sendPost adds zenid.
        params.addBodyParameter("products_id", productId + "");
        sendPost("root=getProductReviewList", params);
    }


}
