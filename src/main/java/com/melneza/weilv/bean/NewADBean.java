/*
 * Describes an advertisement like ADBean, plus a description and a list of click targets. It can
 * be built empty and filled by setters, or filled all at once by the seven-argument constructor.
 */
package com.melneza.weilv.bean;

import java.util.List;

/**
 * 首页等处的广告：图片、标题、链接、尺寸，以及点击去向（gofor，取第一个）。
 */
public class NewADBean {

	private String title; // 标题
	private String src; // 图片地址
	private String description; // 描述
	private String link; // 链接
	/**
	 * Width and height are text and must be parsed before they are used as sizes.
	 */
	private String width; // 宽
	private String height; // 高
	/**
	 * Stores the list as passed and stays null with the no-argument constructor. A caller that
	 * takes the first entry must check for null and for an empty list first.
	 */
	private List<GoForBean> gofor; // 点击去向

	public NewADBean() {
	}

	/**
	 * Sets every field in the order title, src, description, link, width, height, gofor. The six
	 * Strings can be swapped without a compile error.
	 */
	public NewADBean(String title, String src, String description, String link, String width,
			String height, List<GoForBean> gofor) {
		this.title = title;
		this.src = src;
		this.description = description;
		this.link = link;
		this.width = width;
		this.height = height;
		this.gofor = gofor;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public List<GoForBean> getGofor() {
		return gofor;
	}

	public void setGofor(List<GoForBean> gofor) {
		this.gofor = gofor;
	}
}
