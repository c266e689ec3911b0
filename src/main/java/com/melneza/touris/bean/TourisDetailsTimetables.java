/*
 * One dated row of a product's timetable, with date_time, stock, adult, child, members,
 * order_members and week all kept as strings. It is Serializable, so instances can pass through
 * Java serialization, for example inside an Android Bundle.
 */
package com.melneza.touris.bean;

import java.io.Serializable;

public class TourisDetailsTimetables implements Serializable {
	
	/**
	 * Changing this fixed value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 111111111111111L;
	private String date_time, stock, adult, child, members, order_members, week;
	
	public String getDate_time() {
		return date_time;
	}
	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getAdult() {
		return adult;
	}
	public void setAdult(String adult) {
		this.adult = adult;
	}
	public String getChild() {
		return child;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getMembers() {
		return members;
	}
	public void setMembers(String members) {
		this.members = members;
	}
	public String getOrder_members() {
		return order_members;
	}
	public void setOrder_members(String order_members) {
		this.order_members = order_members;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	
}
