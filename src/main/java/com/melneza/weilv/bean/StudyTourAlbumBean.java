/*
 * Wraps a single image address string for a study tour carousel; it is null until set.
 */
package com.melneza.weilv.bean;

/**
 * 游学轮播图中的一张图片。
 */
public class StudyTourAlbumBean {

	private String picture; // 图片地址

	public StudyTourAlbumBean() {
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
