/*
 * Feeds a list of AlbumInfo entries into an AdapterView, one row per album. Each row shows a
 * thumbnail, the album name, the number of entries in the album's list, and a mark on the one
 * selected row. setData replaces the list and the selection, and select moves the mark. Both call
 * notifyDataSetChanged, so the view rebinds its rows through getView.
 */
package com.melneza.db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.anim.RotateImageViewAware;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount returns 0 until setData supplies a list.
	 */
	private List<AlbumInfo> dataList = new LinkedList<AlbumInfo>();
	private Holder holder;
	/**
	 * Position of the row that shows the mark. It is not checked against the list size, so an
	 * index outside 0..size-1 leaves every mark hidden.
	 */
	private int selectIndex = 0;
	
	public AlbumAdapter(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		holder = new Holder();
		// A new row is inflated and its child views are cached in its tag. A recycled convertView
		// hands back that cached Holder instead.
		if (convertView ==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_album_layout, null);
			holder.leftImg = (ImageView) convertView.findViewById(R.id.imgView);
			holder.centerTextView1 = (TextView) convertView.findViewById(R.id.centerTextView1);
			holder.centerTextView2 = (TextView) convertView.findViewById(R.id.centerTextView2);
			holder.rightImg = (ImageView) convertView.findViewById(R.id.selectImg);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		AlbumInfo albumInfo = dataList.get(position);
		// Thumbnail loading is handed to the application helper, with a key built from the image
		// id and file path, a view wrapper that also carries the absolute path, and a default
		// drawable.
		WeilvApplication.disPlay(
				ThumbnailsUtil.MapgetHashValue(albumInfo.getImage_id(), albumInfo.getPath_file()), 
				new RotateImageViewAware(holder.leftImg, albumInfo.getPath_absolute()), 
				R.drawable.default_image_s);
		
		holder.centerTextView1.setText(albumInfo.getName_album());
		// Shows the entry count in parentheses; an album whose list holds 12 items gives "(12张)".
		holder.centerTextView2.setText("(" + albumInfo.getList().size() +"张)");
		// Both branches are needed because rows are recycled: without the GONE case, a reused row
		// would keep a mark set for another position.
		if (position == selectIndex) {
			holder.rightImg.setVisibility(View.VISIBLE);;
		}else {
			holder.rightImg.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Rebinds only when the index actually changes, so choosing the already-selected row causes no
	 * refresh.
	 */
	public void select(int index){
		if(selectIndex !=index){
			selectIndex = index;
			notifyDataSetChanged();
		}
		
	}
	
	
	/**
	 * A null list becomes an empty ArrayList. Any other list is kept by reference, so later
	 * changes the caller makes to it appear at the next refresh.
	 */
	public void setData(LinkedList<AlbumInfo> imageList,int defaultselect) {
		if (imageList == null) {
			dataList = new ArrayList<AlbumInfo>();
		} else {
			dataList = imageList;
		}
		selectIndex = defaultselect;
		notifyDataSetChanged();
	}
	
	class Holder{
		ImageView leftImg;
		TextView centerTextView1,centerTextView2;
		ImageView rightImg;
	}

}
