/*
 * Product category bean with an int id, an image url, a display name and a sub-category flag.
 * ClassGVAdapter reads the image and name of each one to fill a grid cell.
 */
package com.solvetia.model.bean;

import java.io.Serializable;

/**
 * product category
 */
public class ClassInfo implements Serializable {
	/**
	 * A primitive int, so an unset id reads as 0 rather than null.
	 */
	private int classId;// category id
	private String image;// category image
	private String name;// category name
	private boolean hasSub;// has sub-categories

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setHasSub(boolean hasSub) {
		this.hasSub = hasSub;
	}
}
