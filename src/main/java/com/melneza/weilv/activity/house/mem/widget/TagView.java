/*
 * A selectable tag view that inflates a layout holding a text view and a corner mark image, and
 * switches the text colour, background and mark between two looks kept in a TagHolder.
 * setSelectConfig swaps in a caller's holder and applies its select flag. select redraws the view
 * and records the new flag in whichever holder is current, and setText also copies the text into
 * that holder. getMesureWidth and setTextWidth let a caller size each tag from its text.
 */
package com.melneza.weilv.activity.house.mem.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.util.GeneralUtil;

public class TagView extends RelativeLayout{
	/**
	 * Default holder, so select and setText work even if setSelectConfig is never called.
	 */
	private TagHolder holder = new TagHolder();
	public TagView(Context context) {
		super(context);
		initContentView(context);
	}
	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContentView(context);
	}
	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContentView(context);
	}
	public void initContentView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_select_view, this, true);
	}
	public void setSelectConfig(TagHolder holder) {
		// The caller's object is kept, not copied, so later select and setText calls write their
		// state into it.
		this.holder = holder;
		this.select(holder.select);
	}
	public void select(boolean isselect) {
		if(isselect) {
			switchToSelectState();
		} else {
			switchToUnSelectState();
		}
		// The flag is stored after the redraw, so getTagHolder().select always matches the look
		// just applied.
		holder.select = isselect;
	}
	private void switchToSelectState() {
		TextView tv = (TextView) findViewById(R.id.textview);
		tv.setTextColor(holder.selecttextColor);
		this.setBackgroundResource(holder.select_bg);
		ImageView img = (ImageView) findViewById(R.id.right_bottom_img);
		// The mark shows only for a positive resource id with show_mark on; show_mark defaults to
		// false, so by default the image is GONE in both states.
		if(holder.select_mark_res > 0 && holder.show_mark) {
			img.setVisibility(VISIBLE);
			img.setImageResource(holder.select_mark_res);
		} else {
			img.setVisibility(GONE);
		}
	}
	private void switchToUnSelectState() {
		TextView tv = (TextView) findViewById(R.id.textview);
		tv.setTextColor(holder.unselecttextColor);
		this.setBackgroundResource(holder.unselect_bg);
		ImageView img = (ImageView) findViewById(R.id.right_bottom_img);
		if(holder.unselect_mark_res > 0 && holder.show_mark) {
			img.setVisibility(VISIBLE);
			img.setImageResource(holder.unselect_mark_res);
		} else {
			img.setVisibility(GONE);
		}
	}
	public TagHolder getTagHolder() {
		return holder;
	}
	public void setText(String text) {
		TextView tv = (TextView) findViewById(R.id.textview);
		tv.setText(text);
		holder.text = text;
	}
	
	/**
	 * Measures with the text view's current paint, so the text size must already be set. Adds 24dp
	 * converted by GeneralUtil.dip2px; if that gives 48 px, a text 100 px wide yields 148.
	 */
	public int getMesureWidth(String text) {
		TextView tv = (TextView) findViewById(R.id.textview);
		TextPaint paint = tv.getPaint();
		int textW = (int) paint.measureText(text);
		return GeneralUtil.dip2px(getContext(), 24.0F) + textW;
	}
	public void setTextWidth(int itemW) {
		TextView tv = (TextView) findViewById(R.id.textview);
		// Changes the existing layout params object in place and also calls setWidth on the text
		// view.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		params.width = itemW;
		tv.setWidth(itemW);
	}
	
	/**
	 * An inner, non-static class, so code outside TagView needs an instance to build one, as
	 * tagView.new TagHolder().
	 */
	public class TagHolder {
		public boolean select = false;
		public int select_bg = R.drawable.bg_orange_outline;
		public int unselect_bg = R.drawable.bg_gray_outline;
		public int selecttextColor = Color.parseColor("#ffa45a");
		public int unselecttextColor = Color.parseColor("#b1b7bb");
		public boolean show_mark = false;
		public int select_mark_res = R.drawable.right;
		public int unselect_mark_res = R.drawable.wrong;
		public String text = "";
	}
}
