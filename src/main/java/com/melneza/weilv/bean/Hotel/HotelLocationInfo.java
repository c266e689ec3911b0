/*
 * Models a tree of hotel location options: children take the parent's landmark when they are
 * attached, and come back ordered by descending numeric sort value through compareTo.
 */
package com.melneza.weilv.bean.Hotel;

import java.util.Collections;
import java.util.List;

public class HotelLocationInfo implements Comparable<HotelLocationInfo> {

	private String name;
	private boolean is_selected;
	private String lval;
	private List<HotelLocationInfo> children;
	private String landmark;
	private String sort;

	public boolean isIs_selected() {
		return is_selected;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLval() {
		return lval;
	}

	public void setLval(String lval) {
		this.lval = lval;
	}

	public String getLandmark() {
		return landmark;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	/**
	 * Sorts the stored list in place on every call, so the caller's own list is reordered; a child
	 * whose sort is null or non-numeric makes the sort throw.
	 */
	public List<HotelLocationInfo> getChildren() {
		if (children != null && children.size() > 0) {
			Collections.sort(children);
		}
		return children;
	}

	/**
	 * Copies this node's current landmark onto each child, so setLandmark must run first; a null
	 * list throws here.
	 */
	public void setChildren(List<HotelLocationInfo> children) {
		for (HotelLocationInfo info : children) {
			info.setLandmark(landmark);
		}
		this.children = children;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	// Higher sort values come first
	@Override
	public int compareTo(HotelLocationInfo another) {
		// Example: this sort is 5 and the other is 2, so 2 - 5 = -3 and this node sorts first.
		return another.getSort() - getSort();
	}

	public int getSort() {
		// Parses on each call and throws NumberFormatException if sort is null or not an integer.
		return Integer.parseInt(sort);
	}
}
