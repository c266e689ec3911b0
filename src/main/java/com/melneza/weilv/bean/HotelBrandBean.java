/*
 * Describes one hotel brand read from local storage, with an int id, a name and a hotel type
 * string.
 */
package com.melneza.weilv.bean;

/**
 * 本地库中的一个酒店品牌。
 */
public class HotelBrandBean {

	/**
	 * id is an int and defaults to 0 until setId runs.
	 */
	private int id; // 品牌ID
	private String name; // 品牌名称
	private String type; // 酒店类型

	public HotelBrandBean() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
