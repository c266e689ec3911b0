/*
 * Models one itinerary day, and the same class is reused for the shore excursions within that day,
 * so a day can hold a list of further ScheduleBean objects. Meals, destination and times are
 * filled for days. tour_id, tour_price, fee_status and detail are filled for excursions. The empty
 * constructor leaves every field null or 0.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮轮行程的一天。type 1 为普通一天，2 为有岸上游的一天，其岸上游在 landTours 中；
 * 岸上游本身也用这个类，带 tour_id、价格、是否收费。
 */
public class ScheduleBean implements Serializable {

	/**
	 * Fixed serialization ID, so serialized itineraries still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String day; // 第几天
	private String title; // 标题
	private String breakfast; // 早餐
	private String lunch; // 午餐
	private String dinner; // 晚餐
	private String destination; // 目的地
	private String arrival_time; // 抵达时间
	private String sail_time; // 启航时间
	/**
	 * Stored as text, so the day kinds named in the class comment are string values here, not
	 * ints.
	 */
	private String type; // 行程类型
	/**
	 * Each ScenesList entry carries its own description and images. The list is null until set.
	 */
	private List<ScenesList> scenes; // 介绍和图片
	private String tour_id; // 岸上游ID
	private String schedule_id; // 行程ID
	private String tour_price; // 岸上游价格
	/**
	 * Int flag that defaults to 0, so an excursion built without it reads as the 0 state.
	 */
	private int fee_status; // 岸上游是否收费
	private String detail; // 岸上游介绍
	/**
	 * Public field with no getter or setter, so it is read and written directly. It is null until
	 * assigned, and callers must check for null before iterating.
	 */
	public ArrayList<ScheduleBean> landTours; // 当天的岸上游

	public ScheduleBean() {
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

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getArrival_time() {
		return arrival_time;
	}

	public void setArrival_time(String arrival_time) {
		this.arrival_time = arrival_time;
	}

	public String getSail_time() {
		return sail_time;
	}

	public void setSail_time(String sail_time) {
		this.sail_time = sail_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ScenesList> getScenes() {
		return scenes;
	}

	public void setScenes(List<ScenesList> scenes) {
		this.scenes = scenes;
	}

	public String getTour_id() {
		return tour_id;
	}

	public void setTour_id(String tour_id) {
		this.tour_id = tour_id;
	}

	public String getSchedule_id() {
		return schedule_id;
	}

	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}

	public String getTour_price() {
		return tour_price;
	}

	public void setTour_price(String tour_price) {
		this.tour_price = tour_price;
	}

	public int getFee_status() {
		return fee_status;
	}

	public void setFee_status(int fee_status) {
		this.fee_status = fee_status;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
