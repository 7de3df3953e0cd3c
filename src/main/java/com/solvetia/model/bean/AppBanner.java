/*
 * Home page banner held as a Serializable bean of three Strings with getters and setters. The
 * image url is what gets shown, val decides what a tap opens, and cname goes with that category.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * home banner (filled by fastjson)
 */
public class AppBanner implements Serializable {
	private String imageUrl;// banner image
	private String val;// category id, or "false": opens nothing
	private String cname;// category name

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}
}
