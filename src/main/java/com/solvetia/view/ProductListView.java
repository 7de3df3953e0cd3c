/*
 * Opens product details for a product and its selected size option.
 */
package com.solvetia.view;

import com.solvetia.model.bean.ProductInfo;
import com.solvetia.model.bean.SizeOptionInfo;

public interface ProductListView {
	public void toProductDetails(ProductInfo info,SizeOptionInfo option);
}
