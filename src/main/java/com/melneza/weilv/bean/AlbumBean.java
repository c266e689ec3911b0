/*
 * Describes one picture in a product album, tied to its product through product_id. It is
 * Serializable, so it can be passed through Java serialization along with the rest of an object
 * graph.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;

/**
 * 产品相册中的一张图片。
 */
public class AlbumBean implements Serializable {

	/**
	 * A fixed version id keeps earlier serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String album_id; // 图片ID
	private String product_id; // 产品ID
	private String picture; // 图片地址
	/**
	 * The upload time is stored exactly as received, and no date parsing happens here.
	 */
	private String created_time; // 上传时间

	public AlbumBean() {
	}

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
}
