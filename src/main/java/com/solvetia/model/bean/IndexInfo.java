/*
 * Home tab bean: a name plus a nested ProList wrapper whose data list holds the tab's products,
 * matching the nested object shape the shop sends. LimitInfo reuses the same ProList type for its
 * products.
 */
package com.solvetia.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * home tab (filled by fastjson)
 */
public class IndexInfo implements Serializable {
	private String name;// tab name
	private ProList list;// products of the tab

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ProList getList() {
		return list;
	}

	public void setList(ProList list) {
		this.list = list;
	}

	/**
	 * product list as the shop sends it: {data:[...]}
	 */
	public static class ProList implements Serializable {
		private ArrayList<ProductInfo> data;// products

		public ArrayList<ProductInfo> getData() {
			return data;
		}

		public void setData(ArrayList<ProductInfo> data) {
			this.data = data;
		}
	}
}
