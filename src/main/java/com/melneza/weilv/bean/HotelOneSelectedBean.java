/*
 * One top-level option in a two-level hotel filter, holding display text, a value, a selected flag
 * and its list of child options.
 */
package com.melneza.weilv.bean;

import java.util.List;

public class HotelOneSelectedBean {
	private String value;
	private String content;
	private boolean is_selected;
	private List<HotelNextSelectedBean> two_bean;
	/**
	 * The first two parameters come in the order content then value, the reverse of the field
	 * order; both are Strings, so swapped arguments still compile.
	 */
	public HotelOneSelectedBean(String content,String value,boolean is_selected,List<HotelNextSelectedBean> two_bean) {
		this.content = content;
		this.value = value;
		this.is_selected = is_selected;
		this.two_bean = two_bean;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isIs_selected() {
		return is_selected;
	}
	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
	/**
	 * The child list is returned by reference, so changes made by callers show up here.
	 */
	public List<HotelNextSelectedBean> getTwo_bean() {
		return two_bean;
	}
	public void setTwo_bean(List<HotelNextSelectedBean> two_bean) {
		this.two_bean = two_bean;
	}
}
