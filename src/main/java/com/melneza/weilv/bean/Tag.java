/*
 * Holds a tag's ID, name, type, phone and state, and toString renders these five values as one
 * JSON object string.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag implements Serializable{
	private int TagId;
	private String TagName ;
	private int TagType;
	private String phone;
	private int state;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getTagName() {
		return TagName;
	}
	/**
	 * The fields start with a capital letter, so the lower-case parameter does not shadow them and
	 * the setters can assign without using this.
	 */
	public void setTagName(String tagName) {
		TagName = tagName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getTagId() {
		return TagId;
	}
	public void setTagId(int tagId) {
		TagId = tagId;
	}
	
	public int getTagType() {
		return TagType;
	}
	public void setTagType(int tagType) {
		TagType = tagType;
	}
	@Override
	public String toString() {
		// Returned unchanged if building the JSON throws, so a caller then gets this initial value
		// instead of an exception.
		String restring="";
		JSONObject json;
		try {
			json = new JSONObject();
			// In org.json, putting a null value removes that key, so a null TagName or phone is
			// simply missing from the output rather than written as null.
			json.put("TagName", TagName);
			json.put("phone", phone);
			json.put("TagId", TagId);
			json.put("TagType", TagType);
			json.put("state",state);
			restring = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return restring;
	}
	
}
