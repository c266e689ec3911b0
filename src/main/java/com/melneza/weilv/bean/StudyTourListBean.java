/*
 * Holds a short summary of one study tour as six Strings: ID, name, thumbnail, departure date and
 * two money values, with getters and setters and no logic.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Any change to
 * fields or methods stops previously serialized instances from being read back.
 */
public class StudyTourListBean  implements Serializable{

	private String id ;
	private String name ;
	private String thumb ;
	private String setoff_date ;// 出发日期
	private String camper_price;//佣金
	private String camper_rebate;//主显差价
	public StudyTourListBean() {
		super();
	}
	
	/**
	 * Arguments map in order. All six are Strings, so swapping camper_price and camper_rebate
	 * still compiles but stores each value in the other's field.
	 */
	public StudyTourListBean(String id, String name, String thumb,
			String setoff_date, String camper_price,String camper_rebate) {
		super();
		this.id = id;
		this.name = name;
		this.thumb = thumb;
		this.setoff_date = setoff_date;
		this.camper_price = camper_price;
		this.camper_rebate = camper_rebate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getSetoff_date() {
		return setoff_date;
	}
	public void setSetoff_date(String setoff_date) {
		this.setoff_date = setoff_date;
	}
	public String getCamper_price() {
		return camper_price;
	}
	public void setCamper_price(String camper_price) {
		this.camper_price = camper_price;
	}
	public String getCamper_rebate() {
		return camper_rebate;
	}
	public void setCamper_rebate(String camper_rebate) {
		this.camper_rebate = camper_rebate;
	}

}
