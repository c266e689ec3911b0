/*
 * Holds one scenic spot's name, description and image list, all passed to the only constructor.
 * The list is kept by reference, so later changes to the caller's list appear here, and a null
 * list stays null.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门票景区中的一个景点（玩点）。
 */
public class ScenicSpotBean implements Serializable {

	/**
	 * Fixed serialization ID, so serialized spots still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String name; // 景点名称
	private String info; // 景点描述
	private List<String> images; // 景点图片

	public ScenicSpotBean(String name, String info, List<String> images) {
		this.name = name;
		this.info = info;
		this.images = images;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
