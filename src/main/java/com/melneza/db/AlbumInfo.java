/*
 * Holds one album as plain fields with getters and setters: the album name, the cover photo's
 * media id and two forms of its path, and the list of photos in it.
 */
package com.melneza.db;

import java.util.List;

/**
 * 一个相册：封面照片和相册里的照片。
 */
public class AlbumInfo {

	private int image_id; // 封面的媒体库ID
	private String path_file; // 封面 file:// 地址
	private String path_absolute; // 封面绝对路径
	private String name_album; // 相册名称
	/**
	 * Null until set; the setter keeps the caller's list object itself, so later changes to that
	 * list show through here.
	 */
	private List<PhotoInfo> list; // 照片

	public AlbumInfo() {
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

	public String getName_album() {
		return name_album;
	}

	public void setName_album(String name_album) {
		this.name_album = name_album;
	}

	public List<PhotoInfo> getList() {
		return list;
	}

	public void setList(List<PhotoInfo> list) {
		this.list = list;
	}
}
