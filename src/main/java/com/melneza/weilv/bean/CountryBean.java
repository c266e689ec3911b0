/*
 * Describes one visa destination country with an int id, a name, an initial and an image.
 * Instances sort by that initial, so a country list can be ordered alphabetically.
 */
package com.melneza.weilv.bean;

/**
 * 签证国家，按拼音首字母排序。
 */
public class CountryBean implements Comparable<CountryBean> {

	/**
	 * Unlike AreaBean's string id, this id is an int, and it is set only through the constructor
	 * or setId.
	 */
	private int id; // 国家ID
	private String countryName; // 名称
	private String nameSort; // 拼音首字母
	private String image; // 图片地址

	public CountryBean(int id, String countryName, String nameSort, String image) {
		this.id = id;
		this.countryName = countryName;
		this.nameSort = nameSort;
		this.image = image;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Orders only by nameSort using String.compareTo, so "A" < "B" < "a". A null nameSort on
	 * either side throws a NullPointerException during sorting.
	 */
	@Override
	public int compareTo(CountryBean another) {
		return this.getNameSort().compareTo(another.getNameSort());
	}
}
