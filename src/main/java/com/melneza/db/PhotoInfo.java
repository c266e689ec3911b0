/*
 * Describes one photo by its media id, its file-URL and absolute path, and its modification time.
 * It is Serializable, so instances can be put into a Bundle or an Intent.
 */
package com.melneza.db;

import java.io.Serializable;

/**
 * 相册中的一张照片：媒体库ID、file:// 地址和绝对路径。
 */
public class PhotoInfo implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int image_id; // 媒体库ID
	private String path_file; // file:// 地址
	private String path_absolute; // 绝对路径
	/**
	 * Kept as text; nothing here parses or sorts by it.
	 */
	private String date_modified; // 修改时间

	public PhotoInfo() {
	}

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public String getPath_file() {
		return path_file;
	}

	public void setPath_file(String path_file) {
		this.path_file = path_file;
	}

	public String getPath_absolute() {
		return path_absolute;
	}

	public void setPath_absolute(String path_absolute) {
		this.path_absolute = path_absolute;
	}

	public String getDate_modified() {
		return date_modified;
	}

	public void setDate_modified(String date_modified) {
		this.date_modified = date_modified;
	}
}
