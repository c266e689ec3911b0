/*
 * Adds nothing to RoundImageBean. Its constructor passes id, name and image straight to the
 * parent.
 */
package com.melneza.weilv.bean;

/**
 * 首页“周边景点”中的一项，字段同 RoundImageBean。
 */
public class AroundImageBean extends RoundImageBean {

	public AroundImageBean(int id, String name, String image) {
		super(id, name, image);
	}
}
