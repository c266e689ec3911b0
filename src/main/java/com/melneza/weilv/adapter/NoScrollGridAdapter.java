/*
 * Shows a grid of images from a list of URL strings, one per cell, each loaded through the shared
 * image loader.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;

import java.util.ArrayList;

/**
 * 行程中每天的图片网格（放在不滚动的GridView中），每格一张图片
 */
public class NoScrollGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> imageUrls;

	public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls != null ? imageUrls : new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies the layout's size
			// parameters without adding the cell to the grid here.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview, parent, false);
		}
		// No holder is kept, so the image view is looked up again on every bind.
		imageView = (ImageView) convertView.findViewById(R.id.iv_image);
		WeilvApplication.imLoader.displayImage(imageUrls.get(position), imageView,
				WeilvApplication.options);
		return convertView;
	}
}
