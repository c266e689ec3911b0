/*
 * Holds the combined filter's data as two levels. The response carries a list of left-hand groups,
 * and each group holds its right-hand options. The is_selected flags on both levels record the
 * current choice. TourisListZongLeftAdapter reads the group flag to colour each row, so whoever
 * changes the flags must refresh that adapter.
 */
package com.melneza.touris.bean;

import java.util.List;

/**
 * 旅游列表底部的综合筛选：左边是筛选组（目的地、行程天数、价格区间），右边是组里的选项。
 */
public class TourisListZongBean {

	private String status; // 状态
	private String msg; // 提示信息
	private List<TourisListZongLeft> leftList; // 筛选组

	public TourisListZongBean() {
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<TourisListZongLeft> getLeftList() {
		return leftList;
	}

	public void setLeftList(List<TourisListZongLeft> leftList) {
		this.leftList = leftList;
	}

	/**
	 * 一个筛选组。
	 */
	public static class TourisListZongLeft {

		private String name; // 组名
		/**
		 * A primitive, so it defaults to false; a fresh group starts unselected.
		 */
		private boolean is_selected; // 是否选中
		private List<TourisListZongRight> childList; // 选项

		public TourisListZongLeft() {
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * The getter is named isIs_selected because it is built from the field name is_selected.
		 */
		public boolean isIs_selected() {
			return is_selected;
		}

		public void setIs_selected(boolean is_selected) {
			this.is_selected = is_selected;
		}

		/**
		 * May be null for a group with no options.
		 */
		public List<TourisListZongRight> getChildList() {
			return childList;
		}

		public void setChildList(List<TourisListZongRight> childList) {
			this.childList = childList;
		}
	}

	/**
	 * 一个筛选选项：目的地、行程天数或价格区间；也用来记下当前选中的筛选。
	 */
	public static class TourisListZongRight {

		/**
		 * One class serves three kinds of option. A destination option uses the region fields, a
		 * day-range option uses dayNums and dayNumsId, and a price option uses prices and
		 * pricesId. Fields of the other kinds are left unset.
		 */
		private String region_id; // 目的地ID
		private String region_name; // 目的地名称
		private String region_type; // 地区类型
		private String prefix; // 拼音首字母
		private String dayNums; // 行程天数
		/**
		 * The int ids default to 0 when never set, so 0 cannot tell "first entry" apart from
		 * "unset" unless numbering starts at 1.
		 */
		private int dayNumsId; // 行程天数序号
		private String prices; // 价格区间
		private int pricesId; // 价格区间序号
		/**
		 * The same flag also marks the option kept as the current choice.
		 */
		private boolean is_selected; // 是否选中

		public TourisListZongRight() {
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

		public String getRegion_type() {
			return region_type;
		}

		public void setRegion_type(String region_type) {
			this.region_type = region_type;
		}

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public String getDayNums() {
			return dayNums;
		}

		public void setDayNums(String dayNums) {
			this.dayNums = dayNums;
		}

		public int getDayNumsId() {
			return dayNumsId;
		}

		public void setDayNumsId(int dayNumsId) {
			this.dayNumsId = dayNumsId;
		}

		public String getPrices() {
			return prices;
		}

		public void setPrices(String prices) {
			this.prices = prices;
		}

		public int getPricesId() {
			return pricesId;
		}

		public void setPricesId(int pricesId) {
			this.pricesId = pricesId;
		}

		public boolean isIs_selected() {
			return is_selected;
		}

		public void setIs_selected(boolean is_selected) {
			this.is_selected = is_selected;
		}
	}
}
