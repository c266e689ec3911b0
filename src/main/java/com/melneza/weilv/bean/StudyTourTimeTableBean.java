/*
 * Describes one departure date of a study tour. It carries the quota, the signup deadline, the
 * amounts and rates returned to leaders and campers, and a selection flag. Every data field is a
 * String stored without parsing; selected is the only non-String field. The class itself compares
 * and computes nothing.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

public class StudyTourTimeTableBean  implements Serializable{
	
	/**
	 * earnest is not a constructor parameter, so it is null after either constructor until
	 * setEarnest is called.
	 */
	private String earnest; // 定金
	
	/**
	 * A primitive boolean, so it can never be null. It is false unless the long constructor's last
	 * argument or setSelected makes it true.
	 */
	private boolean selected;//是否选中
	
	private String timetable_id; // 时间id
	
	public String getEarnest() {
		return earnest;
	}

	public void setEarnest(String earnest) {
		this.earnest =  earnest ;
	}
	
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected =  selected ;
	}

	public String getTimetable_id() {
		return timetable_id;
	}

	public void setTimetable_id(String timetable_id) {
		this.timetable_id = timetable_id;
	}

	private String yoosure_id; // 产品 ID

	private String teacher_price; // 领队返款

	private String camper_price; // 营员返款

	private String teacher_rebate;// 领队返点

	private String camper_rebate; // 营员返点

	private String quota; // 名额

	private String setoff_date;// 出发日期

	private String deadline; // 报名截止日期

	private String admin_id;// 操作人

	/**
	 * Kept as text, so a check on it has to compare against the strings "0" and "1". Any other
	 * value is stored unchanged.
	 */
	private String status;// 状态：0：删除 1：正常

	private String update_time;

	private String add_time;

	public String getYoosure_id() {
		return yoosure_id;
	}

	public void setYoosure_id(String yoosure_id) {
		this.yoosure_id = yoosure_id;
	}

	public String getTeacher_price() {
		return teacher_price;
	}

	public void setTeacher_price(String teacher_price) {
		this.teacher_price = teacher_price;
	}

	public String getCamper_price() {
		return camper_price;
	}

	public void setCamper_price(String camper_price) {
		this.camper_price = camper_price;
	}

	public String getTeacher_rebate() {
		return teacher_rebate;
	}

	public void setTeacher_rebate(String teacher_rebate) {
		this.teacher_rebate = teacher_rebate;
	}

	public String getCamper_rebate() {
		return camper_rebate;
	}

	public void setCamper_rebate(String camper_rebate) {
		this.camper_rebate = camper_rebate;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getSetoff_date() {
		return setoff_date;
	}

	public void setSetoff_date(String setoff_date) {
		this.setoff_date = setoff_date;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	


	/**
	 * update_time comes before add_time, and selected is last. All the other arguments are
	 * Strings, so a swapped pair compiles and is stored in the wrong field without any error.
	 */
	public StudyTourTimeTableBean(String timetable_id, String yoosure_id,
			String teacher_price, String camper_price, String teacher_rebate,
			String camper_rebate, String quota, String setoff_date,
			String deadline, String admin_id, String status,
			String update_time, String add_time,boolean selected) {
		super();
		this.timetable_id = timetable_id;
		this.yoosure_id = yoosure_id;
		this.teacher_price = teacher_price;
		this.camper_price = camper_price;
		this.teacher_rebate = teacher_rebate;
		this.camper_rebate = camper_rebate;
		this.quota = quota;
		this.setoff_date = setoff_date;
		this.deadline = deadline;
		this.admin_id = admin_id;
		this.status = status;
		this.update_time = update_time;
		this.add_time = add_time;
		this.selected = selected;
	}

	/**
	 * Leaves every String field null and selected false.
	 */
	public StudyTourTimeTableBean() {
		super();
	}
	

}
