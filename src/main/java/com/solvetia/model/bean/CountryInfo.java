/*
 * Country bean with id, display name and flag image url, all Strings that stay null until set.
 * CountryAdapter shows the name and loads the flag url into each row.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * country of an address
 */
public class CountryInfo implements Serializable {
	private String countryId;
	private String countryName;
	private String imageUrl;// flag image

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
