/*
 * Describes one area or city with an id, a display name and a sort key. Instances order themselves
 * by that sort key, so a list of them can be sorted alphabetically by initial.
 */
package com.melneza.weilv.bean;

/**
 * 地区（城市）条目，按拼音首字母排序。
 */
public class AreaBean implements Comparable<AreaBean> {

	private String id; // 地区ID
	private String areaName; // 名称
	private String nameSort; // 拼音首字母

	public AreaBean(String id, String areaName, String nameSort) {
		this.id = id;
		this.areaName = areaName;
		this.nameSort = nameSort;
	}

	/**
	 * This two-argument form leaves id null.
	 */
	public AreaBean(String areaName, String nameSort) {
		this.areaName = areaName;
		this.nameSort = nameSort;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}

	/**
	 * Compares only nameSort with String.compareTo, so the order follows character codes: "A" <
	 * "B" < "a". If nameSort is null on either side, a NullPointerException is thrown.
	 */
	@Override
	public int compareTo(AreaBean another) {
		return this.getNameSort().compareTo(another.getNameSort());
	}
}
