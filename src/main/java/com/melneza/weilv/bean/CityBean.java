/*
 * Describes one city with id, name, initial and image, all as strings. It can be built empty or
 * with only a name.
 */
package com.melneza.weilv.bean;

/**
 * 城市：ID、名称、拼音首字母和图片。
 */
public class CityBean {

	private String region_id; // 城市ID
	private String region_name; // 城市名称
	private String prefix; // 拼音首字母
	private String image; // 图片地址

	public CityBean() {
	}

	/**
	 * Sets only the name, so region_id, prefix and image stay null until their setters run.
	 */
	public CityBean(String region_name) {
		this.region_name = region_name;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
