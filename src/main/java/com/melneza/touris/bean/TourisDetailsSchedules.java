/*
 * Holds one day of a product itinerary: day number, title, meals, lodging, transport, activities
 * and pictures. Every value is a string, or a list of strings, stored as given with no checks or
 * conversion. Each field has a plain getter and setter, and the empty constructor leaves all
 * fields null until a setter runs.
 */
package com.melneza.touris.bean;

import java.util.List;

/**
 * 旅游产品行程中的一天。
 */
public class TourisDetailsSchedules {

	private String schedule_id; // 行程ID
	private String product_id; // 产品ID
	private String product_type; // 产品类型
	/**
	 * The day number is text, so ordering or arithmetic needs parsing first; compared as text,
	 * "10" sorts before "2".
	 */
	private String day; // 第几天
	private String title; // 标题
	/**
	 * schedule_images is a single string while albums is a list of addresses; nothing here derives
	 * one from the other.
	 */
	private String schedule_images; // 图片
	private String breakfast; // 早餐
	private String lunch; // 午餐
	private String dinner; // 晚餐
	private String room; // 住宿
	private String vehicle; // 交通
	private String activities; // 活动
	private String admin_type; // 供应商类型
	/**
	 * Times are kept as strings in whatever form they arrive; nothing here parses them.
	 */
	private String add_time; // 添加时间
	private String upd_time; // 更新时间
	/**
	 * May be null when never set; callers must check before iterating.
	 */
	private List<String> albums; // 当天图片地址

	public TourisDetailsSchedules() {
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

	public String getSchedule_images() {
		return schedule_images;
	}

	public void setSchedule_images(String schedule_images) {
		this.schedule_images = schedule_images;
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

	public String getVehicle() {
		return vehicle;
	}

	public void setVehicle(String vehicle) {
		this.vehicle = vehicle;
	}

	public String getActivities() {
		return activities;
	}

	public void setActivities(String activities) {
		this.activities = activities;
	}

	public String getAdmin_type() {
		return admin_type;
	}

	public void setAdmin_type(String admin_type) {
		this.admin_type = admin_type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpd_time() {
		return upd_time;
	}

	public void setUpd_time(String upd_time) {
		this.upd_time = upd_time;
	}

	public List<String> getAlbums() {
		return albums;
	}

	public void setAlbums(List<String> albums) {
		this.albums = albums;
	}
}
