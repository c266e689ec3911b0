/*
 * Serializable holder pairing a PhotoInfo with a description text and a src image address.
 */
package com.melneza.weilv.activity.activitydriveeat.stores;

import com.melneza.db.PhotoInfo;

import java.io.Serializable;

public class StoreIngreBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public PhotoInfo info;
	public String describe;
	/** 已发布商品的主材料原有的图片地址 */
	public String src;
}
