/*
 * Describes one study tour day, with its meals, description, lodging and transport as strings. The
 * day's images come in two forms: an images string and a list of AlbumBean entries. The empty
 * constructor leaves every field null, and setters fill them.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游学行程的一天及当天的图片。
 */
public class StudyTourScheduleBean implements Serializable {

	/**
	 * Fixed serialization ID, so serialized days still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String schedule_id; // 行程ID
	/**
	 * Links the day to its study tour by ID, while schedule_id identifies the day itself.
	 */
	private String yoosure_id; // 游学ID
	private String title; // 标题
	/**
	 * Day number kept as text, so ordering days numerically requires parsing first.
	 */
	private String day; // 第几天
	private String breakfast; // 早餐
	private String lunch; // 午餐
	private String dinner; // 晚餐
	private String description; // 行程介绍
	/**
	 * Separate from albumList. Setting one does not update the other, so the two can disagree.
	 */
	private String images; // 图片
	private String room; // 住宿
	private String trafic; // 交通
	/**
	 * update_time and add_time are stored as given text, with no date parsing.
	 */
	private String update_time; // 更新时间
	private String add_time; // 添加时间
	/**
	 * Stored by reference and null until set.
	 */
	private List<AlbumBean> albumList; // 当天图片

	public StudyTourScheduleBean() {
	}

	public String getSchedule_id() {
		return schedule_id;
	}

	public void setSchedule_id(String schedule_id) {
		this.schedule_id = schedule_id;
	}

	public String getYoosure_id() {
		return yoosure_id;
	}

	public void setYoosure_id(String yoosure_id) {
		this.yoosure_id = yoosure_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getTrafic() {
		return trafic;
	}

	public void setTrafic(String trafic) {
		this.trafic = trafic;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public List<AlbumBean> getAlbumList() {
		return albumList;
	}

	public void setAlbumList(List<AlbumBean> albumList) {
		this.albumList = albumList;
	}
}
