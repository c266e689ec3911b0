/*
 * Describes one day of a travel product's itinerary, tied to its product by product_id and
 * product_type. All descriptive values are plain strings, and the day's pictures come as a list of
 * image addresses. It is Serializable, so it can travel with the rest of a product's data.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游产品行程中的一天：标题、三餐、住宿、交通、活动和当天的图片。
 */
public class AlbumListBean implements Serializable {

	/**
	 * A fixed version id keeps serialized instances compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String schedule_id; // 行程ID
	private String product_id; // 产品ID
	private String product_type; // 产品类型
	/**
	 * The day number is text, so a caller that orders days must parse it first: compared as
	 * strings, "10" comes before "2".
	 */
	private String day; // 第几天
	private String title; // 标题
	private String breakfast; // 早餐
	private String lunch; // 午餐
	private String dinner; // 晚餐
	private String room; // 住宿
	private String activities; // 活动
	private String vehicle; // 交通
	/**
	 * Null until setPicList runs. The setter stores the caller's list reference itself, so later
	 * changes to that list show up here too.
	 */
	private List<String> picList; // 当天图片

	public AlbumListBean() {
	}

	public String getSchedule_id() {
		return schedule_id;
	}

	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public String getLunch() {
		return lunch;
	}

	public void setLunch(String lunch) {
		this.lunch = lunch;
	}

	public String getDinner() {
		return dinner;
	}

	public void setDinner(String dinner) {
		this.dinner = dinner;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getActivities() {
		return activities;
	}

	public void setActivities(String activities) {
		this.activities = activities;
	}

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public List<String> getPicList() {
		return picList;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}
}
