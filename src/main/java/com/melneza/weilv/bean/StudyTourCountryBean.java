/*
 * Pairs a destination ID and name with a sort key and orders instances by that key alone, so a
 * list of them can be sorted with Collections.sort.
 */
package com.melneza.weilv.bean;

public class StudyTourCountryBean implements Comparable<StudyTourCountryBean> {

	private String d_id ;// ID
	private String d_name;// 名称
	private String nameSort;// 首字母
	
	public StudyTourCountryBean(String id, String countryName, String nameSort) {
		super();
		this.d_id = id;
		this.d_name = countryName;
		this.nameSort = nameSort;
	}
	
	public String getId() {
		return d_id;
	}

	public void setId(String id) {
		this.d_id  = id;
	}

	public String getCountryName() {
		return d_name;
	}

	public void setCountryName(String countryName) {
		this.d_name = countryName;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
	
	

	 @Override
	public int compareTo (StudyTourCountryBean another) {
		 
		// Uses plain String.compareTo, which is case-sensitive and orders by character code. It
		// throws NullPointerException if either nameSort is null.
		return this.getNameSort ().compareTo( another.getNameSort ());
	}

}
