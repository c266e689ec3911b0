/*
 * Holds one product recommended on the home page: ids, name, serial, prices, images, tags, route
 * type and a rebate value. All are strings except the tag list, and all use plain accessors with
 * no conversion.
 */
package com.melneza.touris.bean;

import java.util.List;

/**
 * 旅游首页推荐的产品。
 */
public class TourisHomeProduct {

	private String product_id; // 产品ID
	private String product_name; // 产品名称
	private String product_sn; // 产品编号
	private String city_id; // 城市ID
	/**
	 * Adult and child prices are text, so any arithmetic needs parsing into numbers first.
	 */
	private String adult_price; // 成人价
	private String child_price; // 儿童价
	/**
	 * thumb and picture are separate image addresses; a caller chooses which to show.
	 */
	private String thumb; // 缩略图
	private String picture; // 图片
	private String travel_tag; // 标签
	private String route_type; // 线路类型
	/**
	 * Independent of travel_tag; setting one does not fill the other.
	 */
	private List<String> travel_tags; // 标签（自定义和系统）
	private String gj_adult_rebate; // 管家成人返佣

	public TourisHomeProduct() {
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_sn() {
		return product_sn;
	}

	public void setProduct_sn(String product_sn) {
		this.product_sn = product_sn;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getAdult_price() {
		return adult_price;
	}

	public void setAdult_price(String adult_price) {
		this.adult_price = adult_price;
	}

	public String getChild_price() {
		return child_price;
	}

	public void setChild_price(String child_price) {
		this.child_price = child_price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTravel_tag() {
		return travel_tag;
	}

	public void setTravel_tag(String travel_tag) {
		this.travel_tag = travel_tag;
	}

	public String getRoute_type() {
		return route_type;
	}

	public void setRoute_type(String route_type) {
		this.route_type = route_type;
	}

	public List<String> getTravel_tags() {
		return travel_tags;
	}

	public void setTravel_tags(List<String> travel_tags) {
		this.travel_tags = travel_tags;
	}

	public String getGj_adult_rebate() {
		return gj_adult_rebate;
	}

	public void setGj_adult_rebate(String gj_adult_rebate) {
		this.gj_adult_rebate = gj_adult_rebate;
	}
}
