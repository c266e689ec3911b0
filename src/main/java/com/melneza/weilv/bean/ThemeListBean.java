package com.melneza.weilv.bean;

/**
 * 游学首页的热门主题。
 */
public class ThemeListBean {

	private String title; // 名称
	private String picture; // 图片
	private String link; // 链接

	public ThemeListBean(String title, String picture, String link) {
		this.title = title;
		this.picture = picture;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
