/*
 * Holds one advertisement entry as five strings. They are filled either all at once by the
 * five-argument constructor or one by one through setters after the no-argument constructor.
 */
package com.melneza.weilv.bean;

/**
 * 广告条目：标题、图片地址、链接和尺寸。
 */
public class ADBean {

	private String title; // 标题
	private String src; // 图片地址
	private String link; // 链接
	/**
	 * Width and height are kept as text with no check, so a caller must parse them before using
	 * them as sizes.
	 */
	private String width; // 宽
	private String height; // 高

	public ADBean() {
	}

	public ADBean(String title, String src, String link, String width, String height) {
		this.title = title;
		this.src = src;
		this.link = link;
		this.width = width;
		this.height = height;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
}
