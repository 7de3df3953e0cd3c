/*
 * Receives category lists, each with a flag marking whether it came from a search, the full
 * category list, and a product result list with a position to open.
 */
package com.solvetia.view;

import com.solvetia.model.bean.ClassInfo;
import com.solvetia.model.bean.ProductInfo;

import java.util.ArrayList;

public interface ClassListView {
	public void setCategoriesList(boolean isSearch,ArrayList<ClassInfo> categoriesList);
	public void setCategoryList(boolean isSearch,ArrayList<ClassInfo> categoriesList);
	public void setAllCategoriesList(ArrayList<ClassInfo> categoriesList);
	public void toResult(ArrayList<ProductInfo> resultList,int position);
}
