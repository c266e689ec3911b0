/*
 * Holds one product category offered as a filter choice: an int icon, a name, a category id and a
 * mutable selected flag. Being Serializable, it can travel in an Intent or Bundle as an extra.
 */
package com.melneza.weilv.bean.beanhouseskeepershop;

import java.io.Serializable;

/**
 * 管家店铺的一类产品：图标、名称、产品分类ID，以及在筛选中是否选中。
 */
public class ProductTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int img; // 图标
	private String name; // 名称
	private String type; // 产品分类ID
	/**
	 * Toggling it changes only this object, so single-choice behavior must be enforced by the
	 * caller clearing the other entries.
	 */
	private boolean selected; // 是否选中

	public ProductTypeBean(int img, String name, String type, boolean selected) {
		this.img = img;
		this.name = name;
		this.type = type;
		this.selected = selected;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
