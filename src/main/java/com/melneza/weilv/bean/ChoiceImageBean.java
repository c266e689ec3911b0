/*
 * Adds nothing to RoundImageBean. Its constructor passes id, name and image straight to the
 * parent.
 */
package com.melneza.weilv.bean;

/**
 * 首页“精选目的地”中的一项，字段同 RoundImageBean。
 */
public class ChoiceImageBean extends RoundImageBean {

	public ChoiceImageBean(int id, String name, String image) {
		super(id, name, image);
	}
}
