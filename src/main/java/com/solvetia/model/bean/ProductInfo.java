/*
 * Product bean covering list, detail and order-line data in one class, so fields not filled for a
 * given use stay null or 0. Prices and discount are Strings that nothing here parses. The gift and
 * limited-time flags are text values rather than booleans, and the offer end date is split into
 * three ints.
 */
package com.solvetia.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * product (lists are filled by fastjson or by hand, details by hand)
 */
public class ProductInfo implements Serializable {
	private int positionId;// product id
	private String title;// name in lists
	private String productsName;// name
	private String image;// main image
	private String price;// current price
	private String priceHistory;// old price
	private String discount;// percent off
	/**
	 * These flags are Strings, so compare them with equals("OK"), not ==; null means neither value
	 * was set.
	 */
	private String isGift;// "OK" or "false"
	private String isLimitTime;// "OK" or "false"
	/**
	 * The three date ints default to 0, which no real day or month uses, so 0 in any of them means
	 * it was never set. The month is 1-based and needs 1 subtracted for java.util.Calendar: 7
	 * becomes Calendar.JULY, which is 6.
	 */
	private int dateDay;// offer end: day
	private int dateMonth;// offer end: month (1-based)
	private int dateYear;// offer end: year
	private int reviewCount;// number of reviews
	private int productsOrder;// times ordered
	private String youtubeLink;// video
	private ArrayList<String> otherImage;// detail images
	private String processingTime;
	private String shippingTime;
	private String contactUs;// return policy
	/**
	 * Quantity and size describe one order line, so the same product in two lines with different
	 * sizes needs two ProductInfo objects.
	 */
	private int number;// quantity in an order
	private String sizeInfo;// size in an order

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProductsName() {
		return productsName;
	}

	public void setProductsName(String productsName) {
		this.productsName = productsName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceHistory() {
		return priceHistory;
	}

	public void setPriceHistory(String priceHistory) {
		this.priceHistory = priceHistory;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getIsGift() {
		return isGift;
	}

	public void setIsGift(String isGift) {
		this.isGift = isGift;
	}

	public String getIsLimitTime() {
		return isLimitTime;
	}

	public void setIsLimitTime(String isLimitTime) {
		this.isLimitTime = isLimitTime;
	}

	public int getDateDay() {
		return dateDay;
	}

	public void setDateDay(int dateDay) {
		this.dateDay = dateDay;
	}

	public int getDateMonth() {
		return dateMonth;
	}

	public void setDateMonth(int dateMonth) {
		this.dateMonth = dateMonth;
	}

	public int getDateYear() {
		return dateYear;
	}

	public void setDateYear(int dateYear) {
		this.dateYear = dateYear;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public int getProductsOrder() {
		return productsOrder;
	}

	public void setProductsOrder(int productsOrder) {
		this.productsOrder = productsOrder;
	}

	public void setYoutubeLink(String youtubeLink) {
		this.youtubeLink = youtubeLink;
	}

	/**
	 * Creates and stores an empty list on the first call. There is no setter for this field, so
	 * detail images are added straight to the returned list.
	 */
	public ArrayList<String> getOtherImage() {
		if (otherImage == null) {
			otherImage = new ArrayList<String>();
		}
		return otherImage;
	}

	public void setProcessingTime(String processingTime) {
		this.processingTime = processingTime;
	}

	public void setShippingTime(String shippingTime) {
		this.shippingTime = shippingTime;
	}

	public void setContactUs(String contactUs) {
		this.contactUs = contactUs;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getSizeInfo() {
		return sizeInfo;
	}

	public void setSizeInfo(String sizeInfo) {
		this.sizeInfo = sizeInfo;
	}
}
