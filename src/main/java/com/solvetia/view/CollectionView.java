/*
 * Receives the collected products, or an empty signal, and opens product details for a chosen
 * product with its size option.
 */
package com.solvetia.view;

import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.SizeOptionInfo;

import java.util.List;

public interface CollectionView {
	public void setCollectionList(List<ProductInfo> collectionList);
	public void toProductDetails(ProductInfo info,SizeOptionInfo option);
	public void setNull();
}
