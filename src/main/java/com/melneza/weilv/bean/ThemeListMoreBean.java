/*
 * Carries one theme entry as three strings, all given to the constructor. The setters can replace
 * any of them later, and no value is checked, so nulls pass through unchanged.
 */
package com.melneza.weilv.bean;

/**
 * 游学主题列表中的一个主题。
 */
public class ThemeListMoreBean {

	private String type_id; // 主题ID
	private String name; // 名称
	private String picture; // 图片

	public ThemeListMoreBean(String type_id, String name, String picture) {
		this.type_id = type_id;
		this.name = name;
		this.picture = picture;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
