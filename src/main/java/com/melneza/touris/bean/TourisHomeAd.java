/*
 * Holds one carousel picture: id, title, description, image address, link, size and an optional
 * click target. All fields are set and read through plain accessors.
 */
package com.melneza.touris.bean;

/**
 * 旅游首页或产品详情轮播图中的一张：图片、标题、链接，
 * 首页的还带点击去向（child）。
 */
public class TourisHomeAd {

	private String album_id; // 图片ID
	private String title; // 标题
	private String description; // 描述
	private String src; // 图片地址
	private String link; // 链接
	/**
	 * Width and height are strings. ImageCycleView reads only getSrc and crops each picture to
	 * fill its page, so these values do not affect that view.
	 */
	private String width; // 宽
	private String height; // 高
	/**
	 * May be null; nothing here checks it.
	 */
	private TourisHomeAdChild child; // 点击去向

	public TourisHomeAd() {
	}

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public TourisHomeAdChild getChild() {
		return child;
	}

	public void setChild(TourisHomeAdChild child) {
		this.child = child;
	}
}
