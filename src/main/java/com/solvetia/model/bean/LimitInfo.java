/*
 * Limited-time offer bean holding a name, a link to the full offer list, the end day and a ProList
 * wrapper, shared with IndexInfo, for the home page products. LimitTime keeps day, month and year
 * as Strings, so whoever builds a date must parse each one.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * limited-time offer on the home page (filled by fastjson)
 */
public class LimitInfo implements Serializable {
	private String name;// offer name
	private String apiLink;// url of the whole offer list
	private LimitTime limitTime;// end day
	private IndexInfo.ProList list;// products shown on the home page

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApiLink() {
		return apiLink;
	}

	public void setApiLink(String apiLink) {
		this.apiLink = apiLink;
	}

	public LimitTime getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(LimitTime limitTime) {
		this.limitTime = limitTime;
	}

	public IndexInfo.ProList getList() {
		return list;
	}

	public void setList(IndexInfo.ProList list) {
		this.list = list;
	}

	/**
	 * end day of the offer (m is 1-based)
	 */
	public static class LimitTime implements Serializable {
		private String d;// day
		/**
		 * Because this is 1-based, subtract 1 for java.util.Calendar: "3" means March, which is 2
		 * there.
		 */
		private String m;// month
		private String y;// year

		public String getD() {
			return d;
		}

		public void setD(String d) {
			this.d = d;
		}

		public String getM() {
			return m;
		}

		public void setM(String m) {
			this.m = m;
		}

		public String getY() {
			return y;
		}

		public void setY(String y) {
			this.y = y;
		}
	}
}
