/*
 * Describes one product row in a list. It holds prices and rebates as strings, the name, a
 * thumbnail, the route type, a single travel_tag string, a list of timetables, payment fields and
 * two separate tag lists. The setters store values and list references as given, so lists are
 * shared with the caller and unset fields read as null. Nothing merges wl_tags, zdy_tags and
 * travel_tag, so a view wanting all tags must combine them itself.
 */
package com.melneza.touris.bean;

import java.util.List;

public class TourisListChildBean {	 
	
	/**
	 * Amounts are text such as "1280", so parse them before adding adult and child values, since
	 * "1280" + "640" concatenates to "1280640".
	 */
	private String adult_price, child_price, adult_rebate, child_rebate;
	private String product_id, product_name, sell_price, thumb, rebate, route_type;
	private String travel_tag; //标签
	/**
	 * Each timetable entry is a plain string, unlike the TourisDetailsTimetables objects that
	 * TourisDetailsBean holds.
	 */
	private List<String> timetables;// 时间表
	private String pay_way; // 支付方式
	private String parent_pay_way; // 家长支付方式
	private String gj_adult_rebate; // 助理君 返佣
	private List<String> wl_tags; // 平台标签
	private List<String> zdy_tags; // 自定义标签
	

	public List<String> getWl_tags() {
		return wl_tags;
	}
	public void setWl_tags(List<String> wl_tags) {
		this.wl_tags = wl_tags;
	}
	public List<String> getZdy_tags() {
		return zdy_tags;
	}
	public void setZdy_tags(List<String> zdy_tags) {
		this.zdy_tags = zdy_tags;
	}
	public String getPay_way() {
		return pay_way;
	}
	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}
	public String getParent_pay_way() {
		return parent_pay_way;
	}
	public void setParent_pay_way(String parent_pay_way) {
		this.parent_pay_way = parent_pay_way;
	}
	public String getGj_adult_rebate() {
		return gj_adult_rebate;
	}
	public void setGj_adult_rebate(String gj_adult_rebate) {
		this.gj_adult_rebate = gj_adult_rebate;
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
	public String getAdult_rebate() {
		return adult_rebate;
	}
	public void setAdult_rebate(String adult_rebate) {
		this.adult_rebate = adult_rebate;
	}
	public String getChild_rebate() {
		return child_rebate;
	}
	public void setChild_rebate(String child_rebate) {
		this.child_rebate = child_rebate;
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
	public String getSell_price() {
		return sell_price;
	}
	public void setSell_price(String sell_price) {
		this.sell_price = sell_price;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getRoute_type() {
		return route_type;
	}
	public void setRoute_type(String route_type) {
		this.route_type = route_type;
	}
	public String getTravel_tag() {
		return travel_tag;
	}
	public void setTravel_tag(String travel_tag) {
		this.travel_tag = travel_tag;
	}
	/**
	 * Returns the stored list itself, so a null check is needed before iterating.
	 */
	public List<String> getTimetables() {
		return timetables;
	}
	public void setTimetables(List<String> timetables) {
		this.timetables = timetables;
	}
	
	}
