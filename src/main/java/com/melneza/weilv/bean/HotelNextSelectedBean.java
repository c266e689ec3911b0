/*
 * Describes a second-level location filter option together with the third-level options under it.
 * Each level keeps its own selected flag, so a choice made at one level does not change the flags
 * at the other.
 */
package com.melneza.weilv.bean;

import java.util.List;

/**
 * 酒店位置筛选的第二级选项及其第三级选项。
 */
public class HotelNextSelectedBean {

	private String value; // 选项ID
	private String content; // 名称
	/**
	 * The flag for this option alone; selecting a child option does not set it.
	 */
	private boolean is_selected; // 是否选中
	/**
	 * Holds the list as passed, which may be null or empty when there is no deeper level.
	 */
	private List<HotelThreeSelectedBean> three_bean; // 下一级选项

	/**
	 * Takes content before value, which is the reverse of the field order. Swapping the two
	 * strings compiles and silently exchanges the name and the id.
	 */
	public HotelNextSelectedBean(String content, String value, boolean is_selected,
			List<HotelThreeSelectedBean> three_bean) {
		this.content = content;
		this.value = value;
		this.is_selected = is_selected;
		this.three_bean = three_bean;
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

	public List<HotelThreeSelectedBean> getThree_bean() {
		return three_bean;
	}

	public void setThree_bean(List<HotelThreeSelectedBean> three_bean) {
		this.three_bean = three_bean;
	}
}
