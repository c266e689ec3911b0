/*
 * Holds one grid item's int id, name and image address, all set by the only constructor. There is
 * no empty constructor, and setters can change each value later.
 */
package com.melneza.weilv.bean;

/**
 * 圆形图标网格中的一项：ID、名称和图片地址。
 */
public class RoundImageBean {

	private int id; // ID
	private String name; // 名称
	private String image; // 图片地址

	public RoundImageBean(int id, String name, String image) {
		this.id = id;
		this.name = name;
		this.image = image;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
