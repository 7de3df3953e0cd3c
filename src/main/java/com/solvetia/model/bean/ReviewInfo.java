/*
 * Product review bean used both ways. The text fields and up to three photo urls describe a review
 * read from the shop, while three transient InputStreams carry photos for a review being sent.
 * AddReviewActivity fills the rating, name, text and streams.
 */
package com.solvetia.model.bean;

import java.io.InputStream;
import java.io.Serializable;

/**
 * product review
 */
public class ReviewInfo implements Serializable {
	private String reviewsId;
	private String customersName;
	private String reviewsText;
	/**
	 * A String such as "4"; AddReviewActivity writes the whole-star part of the rating bar value
	 * here.
	 */
	private String reviewsRating;// stars
	private String dateAdded;
	private String name1;// photo urls
	private String name2;
	private String name3;
	/**
	 * These are transient, so Java serialization skips them: a copy written out and read back has
	 * all three streams null. The streams must be set on the very object that is uploaded.
	 */
	private transient InputStream is1;// photos to upload
	private transient InputStream is2;
	private transient InputStream is3;

	public void setReviewsId(String reviewsId) {
		this.reviewsId = reviewsId;
	}

	public String getCustomersName() {
		return customersName;
	}

	public void setCustomersName(String customersName) {
		this.customersName = customersName;
	}

	public String getReviewsText() {
		return reviewsText;
	}

	public void setReviewsText(String reviewsText) {
		this.reviewsText = reviewsText;
	}

	public String getReviewsRating() {
		return reviewsRating;
	}

	public void setReviewsRating(String reviewsRating) {
		this.reviewsRating = reviewsRating;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getName3() {
		return name3;
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}

	public InputStream getIs1() {
		return is1;
	}

	public void setIs1(InputStream is1) {
		this.is1 = is1;
	}

	public InputStream getIs2() {
		return is2;
	}

	public void setIs2(InputStream is2) {
		this.is2 = is2;
	}

	public InputStream getIs3() {
		return is3;
	}

	public void setIs3(InputStream is3) {
		this.is3 = is3;
	}
}
