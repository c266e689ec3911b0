/*
 * Describes a leaf option of the hotel location filter: a display name, an id and a selected flag.
 */
package com.melneza.weilv.bean;

/**
 * 酒店位置筛选的第三级选项。
 */
public class HotelThreeSelectedBean {

	private String value; // 选项ID
	private String content; // 名称
	private boolean is_selected; // 是否选中

	/**
	 * Takes content first and value second. Both are Strings, so passing them the other way round
	 * still compiles and exchanges the name and the id.
	 */
	public HotelThreeSelectedBean(String content, String value, boolean is_selected) {
		this.content = content;
		this.value = value;
		this.is_selected = is_selected;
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
}
