package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the map SDK's marker image, which no registry serves: a bitmap, or a drawable
 * resource that is decoded the first time a map draws it (the app makes these in field
 * initialisers, before it has a context).
 */
public class BitmapDescriptor {

	private final int resId;
	private Bitmap bitmap;
	private boolean recycled;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	BitmapDescriptor(Bitmap bitmap) {
		this.resId = 0;
		this.bitmap = bitmap;
	}

	/** @return the image, or null once recycled or when the resource can't be decoded */
	Bitmap getBitmap(Context context) {
		if (recycled) {
			return null;
		}
		if (bitmap == null && resId != 0 && context != null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		}
		return bitmap;
	}

	/** 释放图片；之后不再绘制 */
	public void recycle() {
		recycled = true;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
