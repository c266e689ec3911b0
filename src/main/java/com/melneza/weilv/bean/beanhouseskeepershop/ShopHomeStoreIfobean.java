/*
 * Holds the profile of one housekeeper's store: ids, name, avatar and background image references,
 * description, two status flags and the creation time, all strings filled by setters. The flags
 * are not booleans and nothing here normalizes them, so callers compare them against whatever
 * literal values the data uses.
 */
package com.melneza.weilv.bean.beanhouseskeepershop;

/**
 * 管家店铺（部落）的资料。
 */
public class ShopHomeStoreIfobean {

	private String id; // 店铺ID
	private String user_id; // 管家ID
	private String store_name; // 店铺名称
	private String store_avatar; // 店铺头像
	private String store_background; // 店铺背景
	private String store_description; // 店铺简介
	/**
	 * A string flag: Boolean.parseBoolean would read "1" as false, so compare it with the expected
	 * literal instead.
	 */
	private String is_assistant; // 是否管家
	private String is_delete; // 是否删除
	/**
	 * Stored exactly as received, with no parsing or unit conversion.
	 */
	private String create_time; // 创建时间

	/**
	 * Leaves every field null until its setter runs.
	 */
	public ShopHomeStoreIfobean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getStore_avatar() {
		return store_avatar;
	}

	public void setStore_avatar(String store_avatar) {
		this.store_avatar = store_avatar;
	}

	public String getStore_background() {
		return store_background;
	}

	public void setStore_background(String store_background) {
		this.store_background = store_background;
	}

	public String getStore_description() {
		return store_description;
	}

	public void setStore_description(String store_description) {
		this.store_description = store_description;
	}

	public String getIs_assistant() {
		return is_assistant;
	}

	public void setIs_assistant(String is_assistant) {
		this.is_assistant = is_assistant;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
