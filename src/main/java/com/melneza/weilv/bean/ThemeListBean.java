/*
 * Passes its three constructor arguments straight to HotCountryBean and adds no fields or methods
 * of its own.
 */
package com.melneza.weilv.bean;

/**
 * 游学首页的热门主题（字段同热门国家：名称、图片、链接）。
 */
public class ThemeListBean extends HotCountryBean {

	public ThemeListBean(String title, String picture, String link) {
		super(title, picture, link);
	}
}
