/*
 * Holds one steward school section as eight strings, with a no-argument constructor and a setter
 * for each field. StewardSchool2Bean extends it. pid links a section to its parent by ID, so
 * sections can form a tree.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * 管家学堂的一个栏目。
 */
public class StewardSchoolBean implements Serializable {

	/**
	 * Fixed serialization ID, so serialized sections still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 栏目ID
	/**
	 * Stored as a string ID. Nothing here resolves it to a parent object or checks for cycles.
	 */
	private String pid; // 上级栏目ID
	private String uid; // 创建人
	private String name; // 名称
	private String detail; // 说明
	/**
	 * Sort order kept as text, so numeric ordering needs parsing; compared as strings, "10" sorts
	 * before "2".
	 */
	private String sort; // 排序
	private String is_delete; // 是否删除
	private String tc_create_time; // 创建时间

	public StewardSchoolBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getTc_create_time() {
		return tc_create_time;
	}

	public void setTc_create_time(String tc_create_time) {
		this.tc_create_time = tc_create_time;
	}
}
