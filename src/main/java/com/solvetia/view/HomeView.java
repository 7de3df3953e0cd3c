/*
 * Home screen callbacks: a presenter pushes banners, index sections, the limited-time offer with
 * its products, and recommendations. It also opens search results, a product with its size option,
 * a gift list, or an empty result under a name. It reads the search keyword from this view through
 * getKeyWord and can close a dialog.
 */
package com.solvetia.view;

import com.solvetia.model.bean.AppBanner;
import com.solvetia.model.bean.IndexInfo;
import com.solvetia.model.bean.LimitInfo;
import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.RecommendInfo;
import com.solvetia.model.bean.SizeOptionInfo;

import java.util.ArrayList;
import java.util.List;

public interface HomeView {
	public void setBanner(List<AppBanner> bannerList);
	public void setIndexProList(List<IndexInfo> infoList);
	public void setLimitInfo(LimitInfo limitInfo);
	public void setLimitTimeList(ArrayList<ProductInfo> infoList);
	public void setRecommendList(List<RecommendInfo> infoList);
	public void toSearchResult(ArrayList<ProductInfo> infoList);
	public void toProductInfo(ProductInfo productInfo,SizeOptionInfo sizeOption);
	public void toNull(String name);
	public void toGift(ArrayList<ProductInfo> infoList,String name);
	public String getKeyWord();
	public void closeDialog();
}
