/*
 * ProductPresenter reports here: add-to-cart text, or setNull on a rejected add, then collection
 * messages and shares.
 */
package com.solvetia.view;

import com.solvetia.model.bean.ProductInfo;

public interface GoodsDetailsView {
	public void setProductInfo(ProductInfo info);
	public void setNull();
	public void setAddResult(String result);
	public void setCollection(String result);
	public void setIsShared();
}
