package com.roomorama.caldroid;

import java.io.Serializable;

import hirondelle.date4j.DateTime;

/**
 * Part of the stand-in for the app's own changed copy of the Caldroid calendar, which no registry
 * serves: one bookable day of a calendar, with its price (as shown), child price and the number
 * of places (0: no limit). Sorted by date.
 */
public class CaldroidBean implements Comparable<CaldroidBean>, Serializable {

	private static final long serialVersionUID = 1L;

	private final DateTime datetime;
	private final String price;
	private final String childprice;
	private final int members;

	public CaldroidBean(DateTime datetime, String price) {
		this(datetime, price, null, 0);
	}

	/** 只有成人价：儿童价为 null */
	public CaldroidBean(DateTime datetime, String price, int members) {
		this(datetime, price, null, members);
	}

	public CaldroidBean(DateTime datetime, String price, String childprice, int members) {
		this.datetime = datetime;
		this.price = price;
		this.childprice = childprice;
		this.members = members;
	}

	public DateTime getDatetime() {
		return datetime;
	}

	public String getPrice() {
		return price;
	}

	public String getChildprice() {
		return childprice;
	}

	/** 名额，0 表示不限 */
	public int getMembers() {
		return members;
	}

	/** 按日期先后；没有日期的排在最后 */
	@Override
	public int compareTo(CaldroidBean other) {
		if (datetime == null || other.datetime == null) {
			return datetime == null ? (other.datetime == null ? 0 : 1) : -1;
		}
		return datetime.compareTo(other.datetime);
	}
}
