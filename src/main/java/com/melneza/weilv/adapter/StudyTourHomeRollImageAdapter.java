/*
 * Supplies the images of a rolling banner from one of three sources chosen by the constructor:
 * three built-in drawables, a list of ADBean ads, or a list of StudyTourAlbumBean pictures.
 * getCount reports Integer.MAX_VALUE, and getView maps each position back into the source by
 * taking it modulo the source's size, so scrolling keeps cycling through the same items. When skip
 * is true, tapping a banner opens WebActivity with the matching ad's link and title.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.WebActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.ADBean;
import com.melneza.weilv.bean.StudyTourAlbumBean;

import java.util.List;

/**
 * 自定义滚动广告条的适配器
 * 
 * 
 */
public class StudyTourHomeRollImageAdapter extends BaseAdapter {
	/**
	 * These are the fallback images used when neither list was given; position 4 shows index 4 % 3
	 * = 1.
	 */
	private static final int[] ids = { R.drawable.a, R.drawable.b,
			R.drawable.c };

	private LayoutInflater mInflater;
	private Context mContext;

	DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();

	private List<StudyTourAlbumBean> images;
	private List<ADBean> adbeans;

	private Boolean skip = false;

	public StudyTourHomeRollImageAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public StudyTourHomeRollImageAdapter(Context context2,
			List<StudyTourAlbumBean> images) {
		this.mContext = context2;
		this.mInflater = (LayoutInflater) context2
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.images = images;
	}

	public StudyTourHomeRollImageAdapter(Context context2,
			List<ADBean> adbeans, Boolean skip) {
		this.mContext = context2;
		this.mInflater = (LayoutInflater) context2
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.adbeans = adbeans;
		this.skip = skip;
	}

	@Override
	public int getCount() {
		// The huge count lets the host keep scrolling without reaching an end, and the modulo in
		// getView folds each position back into the real items.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_image_home_roll,
					null);

		// The branch order gives the ad list priority, so the album list is used only when no ads
		// were set.
		if (images == null && adbeans == null) {

			ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
			iv.setImageResource(ids[position % ids.length]);
		} else if (adbeans != null) {

			WeilvApplication.imLoader.displayImage(adbeans.get(position
					% adbeans.size()).getSrc(), (ImageView) convertView
					.findViewById(R.id.imgView), WeilvApplication.options);
		} else {
			if (images != null) {
				// An empty album list loads nothing, so the row keeps whatever image it showed
				// before.
				if (images.size() > 0) {
					WeilvApplication.imLoader.displayImage(images.get(
							position % images.size()).getPicture(),
							(ImageView) convertView.findViewById(R.id.imgView),
							WeilvApplication.options);
				}
			}

		}

		// The listener is added only when skip is true. The ad index is recomputed from the final
		// position with the same modulo, so position 10 with 4 ads opens ad 2.
		if (skip) {
			convertView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									StudyTourHomeRollImageAdapter.this.mContext,
									WebActivity.class);
							// FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity,
							// because starting an activity from any other context type requires
							// it.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bundle = new Bundle();
							intent.putExtra(
									"url",
									StudyTourHomeRollImageAdapter.this.adbeans
											.get(position
													% StudyTourHomeRollImageAdapter.this.adbeans
															.size()).getLink());
							intent.putExtra(
									"title",
									StudyTourHomeRollImageAdapter.this.adbeans
											.get(position
													% StudyTourHomeRollImageAdapter.this.adbeans
															.size()).getTitle());
							intent.putExtra("back", true);
							intent.putExtras(bundle);
							StudyTourHomeRollImageAdapter.this.mContext
									.startActivity(intent);
						}
					});
		}
		return convertView;
	}

}
