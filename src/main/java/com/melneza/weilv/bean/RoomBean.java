/*
 * Holds one room option with its cabin, photo, size, floor, three price levels and stock. It also
 * has public counters for adults, children, rooms and people per price level, which callers read
 * and write directly. The thumb and price getters adjust values on read: relative photo paths get
 * a fixed site prefix, and missing prices read as "0.0".
 */
package com.melneza.weilv.bean;

import android.text.TextUtils;

import com.melneza.weilv.util.GeneralUtil;

import java.io.Serializable;

/**
 * 房间 数据
 */
public class RoomBean implements Serializable {
	private String room_id;
	private String thumb;
	private String cabin_id;
	private String cabin_name;
	private String num;
	private String size;
	private String floor;
	/**
	 * The three prices are strings; each getter returns "0.0" when GeneralUtil.strNotNull rejects
	 * the stored value.
	 */
	private String first_price;
	private String second_price;
	private String third_price;
	private String butler_s;
	private int type_id;
	private String occupancy_num;
	
	/**
	 * totalPrice and stock are stored and returned as given, with no default.
	 */
	private String totalPrice;
	private String stock;

	/**
	 * Public mutable flag, false until a caller changes it.
	 */
	public boolean readingDetail = false;

	/**
	 * Public counts that default to 0; this class does not check them against stock or
	 * occupancy_num.
	 */
	public int adultCount;
	public int roomCount;
	public int childCount;
	public int firstPeople;
	public int secondPeople;
	public int thirdPeople;

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getCabin_id() {
		return cabin_id;
	}

	public void setCabin_id(String cabin_id) {
		this.cabin_id = cabin_id;
	}

	/**
	 * Null or empty values come back unchanged. So do values starting with "http", which covers
	 * "https" too. Any other value, such as "img/a.jpg", comes back with the site prefix in front.
	 */
	public String getThumb() {

		// relative paths are resolved against the site root
		if (!TextUtils.isEmpty(thumb) && !thumb.startsWith("http")) {
			return "https://www.travel-site.example/" + thumb;
		}
		return thumb;
	}

	/**
	 * Stores the raw path; the prefix is added only in getThumb, so the field and its serialized
	 * form keep the value as given.
	 */
	public void setThumb(String thumb) {

		this.thumb = thumb;
	}

	public String getCabin_name() {
		return cabin_name;
	}

	public void setCabin_name(String cabin_name) {
		this.cabin_name = cabin_name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	/**
	 * Callers that parse the result get 0.0 rather than a parse error when no price was set.
	 */
	public String getFirst_price() {
		if (!GeneralUtil.strNotNull(first_price)) {
			return "0.0";
		}
		return first_price;
	}

	public void setFirst_price(String first_price) {
		this.first_price = first_price;
	}

	/**
	 * Same fallback as getFirst_price.
	 */
	public String getSecond_price() {
		if (!GeneralUtil.strNotNull(second_price)) {
			return "0.0";
		}
		return second_price;
	}

	public void setSecond_price(String second_price) {
		this.second_price = second_price;
	}

	/**
	 * Same fallback as getFirst_price.
	 */
	public String getThird_price() {
		if (!GeneralUtil.strNotNull(third_price)) {
			return "0.0";
		}
		return third_price;
	}

	public void setThird_price(String third_price) {
		this.third_price = third_price;
	}

	public String getButler_s() {
		return butler_s;
	}

	public void setButler_s(String butler_s) {
		this.butler_s = butler_s;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public String getOccupancy_num() {
		return occupancy_num;
	}

	public void setOccupancy_num(String occupancy_num) {
		this.occupancy_num = occupancy_num;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

}
