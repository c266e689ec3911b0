package com.melneza.weilv.widget.swipemenuListView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 左滑菜单里的一项：标题、标题字号和颜色、背景、宽度（像素）。
 */
public class SwipeMenuItem {

	private Context mContext;
	private String title;
	private int titleSize = 16; // sp
	private int titleColor = Color.WHITE;
	private Drawable background;
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleSize() {
		return titleSize;
	}

	/**
	 * @param titleSize 标题字号，单位 sp
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * @param width 菜单项宽度，单位像素
	 */
	public void setWidth(int width) {
		this.width = width;
	}
}
