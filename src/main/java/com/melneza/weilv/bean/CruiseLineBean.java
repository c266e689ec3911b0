/*
 * Describes one cruise route. The three-argument constructor covers a plain route entry and leaves
 * profile, min_price, count and cruiselist null. The seven-argument constructor covers a
 * recommended route together with the cruise products listed under it.
 */
package com.melneza.weilv.bean;

import java.util.List;

/**
 * 邮轮航线，推荐航线还带着它的邮轮产品。
 */
public class CruiseLineBean {

	private int id; // 航线ID
	private String line_name; // 航线名称
	private String thumb; // 航线图片
	private String profile; // 航线简介
	/**
	 * The lowest price and the product count are strings, so they must be parsed before any
	 * comparison or arithmetic.
	 */
	private String min_price; // 最低价
	private String count; // 产品数
	/**
	 * Holds the list reference exactly as passed. It stays null when the three-argument
	 * constructor is used.
	 */
	private List<CruiseBean> cruiselist; // 航线下的邮轮

	public CruiseLineBean(int id, String line_name, String thumb) {
		this.id = id;
		this.line_name = line_name;
		this.thumb = thumb;
	}

	/**
	 * Sets every field. Because several arguments share the String type, passing them in the wrong
	 * order still compiles and silently swaps their values.
	 */
	public CruiseLineBean(int id, String line_name, String thumb, String profile, String min_price,
			String count, List<CruiseBean> cruiselist) {
		this.id = id;
		this.line_name = line_name;
		this.thumb = thumb;
		this.profile = profile;
		this.min_price = min_price;
		this.count = count;
		this.cruiselist = cruiselist;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLine_name() {
		return line_name;
	}

	public void setLine_name(String line_name) {
		this.line_name = line_name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<CruiseBean> getCruiselist() {
		return cruiselist;
	}

	public void setCruiselist(List<CruiseBean> cruiselist) {
		this.cruiselist = cruiselist;
	}
}
