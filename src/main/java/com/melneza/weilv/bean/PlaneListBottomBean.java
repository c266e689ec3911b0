/*
 * Holds one selectable entry with a main text, a second text, a selected flag and a sort string,
 * all set by the constructor and changed through setters.
 */
package com.melneza.weilv.bean;

public class PlaneListBottomBean {
	private String setContent;
	private String setMcontent;
	/**
	 * Plain boolean, so it is false by default and never null, unlike the three String fields.
	 */
	private boolean is_selected;
	private String sort;
	
	
	
	public PlaneListBottomBean(String setContent, String setMcontent,
			boolean is_selected, String sort) {
		super();
		this.setContent = setContent;
		this.setMcontent = setMcontent;
		this.is_selected = is_selected;
		this.sort = sort;
	}
	
	
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getSetContent() {
		return setContent;
	}
	public void setSetContent(String setContent) {
		this.setContent = setContent;
	}
	public String getSetMcontent() {
		return setMcontent;
	}
	public void setSetMcontent(String setMcontent) {
		this.setMcontent = setMcontent;
	}
	public boolean isIs_selected() {
		return is_selected;
	}
	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}
	
	
}
