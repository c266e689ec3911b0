/*
 * Groups a route type's display name, an int icon value and a string type id, all given to the
 * constructor and replaceable through setters; nothing is validated or converted.
 */
package com.melneza.weilv.bean;

/**
 * 旅游首页的一种线路类型：名称、图标和类型ID。
 */
public class TourismTypeBean {

	private String name; // 名称
	private int imageId; // 图标
	private String typeid; // 线路类型ID

	public TourismTypeBean(String name, int imageId, String typeid) {
		this.name = name;
		this.imageId = imageId;
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
