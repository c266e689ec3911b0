/*
 * Lists a store's dishes from a fastjson JSONArray for GoodsFragemnt. Each row shows the first
 * image as a rounded thumbnail, the description, and a shelf-state label with a matching slide
 * switch. The operation icon and the switch pass the row's position, id, status and shop id to the
 * fragment's operItem and editOne, which act on them. delOne and editOne on this adapter change
 * the array in place and redraw the list.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.stores.GoodsFragemnt;
import com.melneza.weilv.application.SysConstant;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.widget.SlideSwitch;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	private JSONArray dataList = new JSONArray();
	private GoodsFragemnt context;

	public GoodsAdapter(GoodsFragemnt context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The null check is a guard; setData itself always stores a non-null array.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return dataList.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int location = position;
		final Holder holder = new Holder();
		// Each call inflates a new row without reusing convertView, so every row gets fresh views
		// and listeners that capture only its own values.
		convertView = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_driveeat_caipin, null);
		holder.leftImageView = (ImageView) convertView.findViewById(R.id.imgview);
		holder.leftTextView1 = (TextView) convertView.findViewById(R.id.caipin_textview);
		holder.centerImageView1 = (ImageView) convertView.findViewById(R.id.oper_imgview);
		holder.centerTextView = (TextView) convertView.findViewById(R.id.txt_state);
		holder.switchBtn = (SlideSwitch) convertView.findViewById(R.id.switchbtn);
		convertView.setTag(holder);

		JSONObject obj = dataList.getJSONObject(position);
		final String id = obj.getString("id");
		final String status = obj.getString("status");// 1上架 0下架
		String describe = obj.getString("describe");
		final String shopId = obj.getString("features_eat_partner_id");
		// Options are rebuilt per row: a default image for the stub, empty and failure cases, both
		// caches on, and corners rounded with radius 20.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image_s)
				.showImageForEmptyUri(R.drawable.default_image_s).showImageOnFail(R.drawable.default_image_s)
				.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).build();
		String imagesStr = obj.getString("images");

		List<String> images = null;
		// The images field holds a JSON array of strings as text. If it is null, the text "null"
		// or empty, the row falls back to the default image. For a value like ["a.jpg","b.jpg"],
		// only "a.jpg" goes through SysConstant.getSmallImg.
		if (imagesStr != null && !imagesStr.equals("null") && !imagesStr.equals("")) {
			images = JSON.parseArray(imagesStr, String.class);
		}
		if (images != null && images.size() > 0) {
			WeilvApplication.imLoader.displayImage("https://www.travelapp.example/" +
					SysConstant.getSmallImg(images.get(0)), holder.leftImageView, options);
		} else {
			holder.leftImageView.setImageResource(R.drawable.default_image_s);
		}

		holder.leftTextView1.setText(describe);
		// Status must be numeric or parseInt throws. Only 0 shows off-shelf, and any other number
		// shows on-shelf.
		if(Integer.parseInt(status) == 0){
			holder.centerTextView.setText("已下架");
			holder.switchBtn.setState(false);
		} else{
			holder.centerTextView.setText("已上架");
			holder.switchBtn.setState(true);
		}

		holder.centerImageView1.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				// It passes the status captured when the row was drawn, not one read at tap time.
				context.operItem(location,id,status);
			}
		});

		// The listener is attached after setState on a freshly inflated switch, so the initial
		// state is set before any listener exists.
		holder.switchBtn.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void open() {
				// Sliding to the state the item already has makes no call; only a real change goes
				// to the fragment.
				if(Integer.parseInt(status) != 1){
					context.editOne(location,shopId,id,1);
				}

			}

			@Override
			public void close() {
				if(Integer.parseInt(status) != 0){
					context.editOne(location,shopId,id,0);
				}

			}
		});

		return convertView;
	}

	class Holder {
		ImageView leftImageView;
		TextView leftTextView1;

		TextView centerTextView;

		ImageView centerImageView1;
		
		SlideSwitch switchBtn;
	}

	public void delOne(int position) {
		// A position at or past the end is ignored.
		if (dataList.size() > position) {
			dataList.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Null becomes an empty array; any other array is kept by reference, so later edits change the
	 * caller's data.
	 */
	public void setData(JSONArray list) {
		if (list == null)
			dataList = new JSONArray();
		else
			dataList = list;
		notifyDataSetChanged();
	}

	public void editOne(int position, int status) {
		if (dataList.size() > position) {
			JSONObject obj = dataList.getJSONObject(position);
			// Status is stored as text, the form that getView reads with getString. For example,
			// editOne(2, 0) stores "0" and row 2 redraws as off-shelf.
			obj.put("status", status + "");
			notifyDataSetChanged();
		}
	}

}
