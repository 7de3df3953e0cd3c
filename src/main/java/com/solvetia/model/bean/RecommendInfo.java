/*
 * Home page recommendation bean of three Strings with getters and setters: a display name, one
 * image url in the field named images, and apiLink, the url of its product list.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * home recommendation (filled by fastjson)
 */
public class RecommendInfo implements Serializable {
	private String name;
	private String images;// image url
	private String apiLink;// url of its product list

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getApiLink() {
		return apiLink;
	}

	public void setApiLink(String apiLink) {
		this.apiLink = apiLink;
	}
}
