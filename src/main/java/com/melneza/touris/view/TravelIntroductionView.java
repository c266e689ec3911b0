/*
 * Builds a day-by-day itinerary. The constructor inflates an outer container, then inflates one
 * row per schedule entry, fills it, and appends it to that container and to viewList in list
 * order. Each row shows the day, title, room, three meal lines, plain-text activities and an
 * optional photo grid; tapping a photo opens an image pager at that photo. initView must run
 * before initData, because the rows are added to the container it looks up.
 */
package com.melneza.touris.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.touris.bean.TourisDetailsSchedules;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.ImagePagerActivity;
import com.melneza.weilv.adapter.NoScrollGridAdapter;
import com.melneza.weilv.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TravelIntroductionView {
	private View convertView;
	private Context mContext;
	private LinearLayout context_lv;
	private Handler mHandler;
	private List<TourisDetailsSchedules> mList;
	public List<Integer> pointYs ;
	public  List<View> viewList;

	public TravelIntroductionView(Context context,
			List<TourisDetailsSchedules> list, Handler handler) {
		mHandler = handler;
		mContext = context;
		mList = list;
		initView();
		initData();
	}
	public List<Integer> getPointYs(){
		return pointYs;
	}

	public View getTravelIntroductionView() {
		return convertView;
	}

	@SuppressLint("InflateParams")
	private void initData() {
		viewList = new ArrayList<View>();
		pointYs = new ArrayList<Integer>();
		
		for (int i = 0; i < mList.size(); i++) {
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.view_travelintroduction_item, null);
			TextView txt_day = (TextView) itemView.findViewById(R.id.txt_day);
			TextView txt_title = (TextView) itemView.findViewById(R.id.txt_title);
			TextView txt_hotelname = (TextView) itemView
					.findViewById(R.id.txt_hotelname);
			TextView txt_breakfast = (TextView) itemView
					.findViewById(R.id.txt_breakfast);
			TextView txt_lunch = (TextView) itemView.findViewById(R.id.txt_lunch);
			TextView txt_dinner = (TextView) itemView.findViewById(R.id.txt_dinner);
			TextView day_detial = (TextView) itemView.findViewById(R.id.day_detial);
			ImageView image = (ImageView) itemView
					.findViewById(R.id.touris_item_icon);
			View line0 = itemView.findViewById(R.id.touris_item_iconline0);
			View line1 = itemView.findViewById(R.id.touris_item_iconline1);
			View line2 = itemView.findViewById(R.id.touris_item_iconline2);
			NoScrollGridView gridview = (NoScrollGridView) itemView.findViewById(com.app.zxing.R.id.gridview);
			// The day field must be non-null. Day "1" gets the first icon with line0 showing;
			// every other day gets the second icon with line1 showing.
			if (mList.get(i).getDay().equals("1")) {
				image.setBackgroundResource(R.drawable.touris_detail_loction_0);
				line1.setVisibility(View.INVISIBLE);
				line0.setVisibility(View.VISIBLE);
			} else {
				image.setBackgroundResource(R.drawable.touris_detail_loction_1);
				line0.setVisibility(View.INVISIBLE);
				line1.setVisibility(View.VISIBLE);
			}
			// This runs after the day check, so it overrides it: the last row hides line0 and
			// line1 and shows only line2. With three entries where only the first is day "1", the
			// rows show line0, line1 and line2 in turn.
			if (i == mList.size() - 1) {
				line0.setVisibility(View.INVISIBLE);
				line1.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.VISIBLE);
			}
			// A single-entry list hides all three lines, overriding the last-row case that also
			// matched.
			if(mList.size()<=1){
				
				line0.setVisibility(View.INVISIBLE);
				line1.setVisibility(View.INVISIBLE);	
				line2.setVisibility(View.INVISIBLE);
			}
			txt_day.setText(mList.get(i).getDay());
			txt_title.setText(mList.get(i).getTitle());
			txt_hotelname.setText(mList.get(i).getRoom());
			// A meal counts as provided unless its value is null, empty, "0" or the literal
			// "null"; the same rule is repeated for lunch and dinner.
			if (mList.get(i).getBreakfast() != null
					&& !mList.get(i).getBreakfast().equals("null")
					&& !mList.get(i).getBreakfast().equals("")
					&& !mList.get(i).getBreakfast().equals("0")) {
				txt_breakfast.setText("早餐：提供");
			} else {
				txt_breakfast.setText("早餐：自理");
			}
			if (mList.get(i).getLunch() != null
					&& !mList.get(i).getLunch().equals("null")
					&& !mList.get(i).getLunch().equals("")
					&& !mList.get(i).getLunch().equals("0")) {
				txt_lunch.setText("午餐：提供");
			} else {
				txt_lunch.setText("午餐：自理");
			}
			if (mList.get(i).getDinner() != null
					&& !mList.get(i).getDinner().equals("null")
					&& !mList.get(i).getDinner().equals("")
					&& !mList.get(i).getDinner().equals("0")) {
				txt_dinner.setText("晚餐：提供");
			} else {
				txt_dinner.setText("晚餐：自理");
			}
			// The HTML activities text is reduced to plain text, dropping tags and outer
			// whitespace.
			day_detial.setText(Html.fromHtml(mList.get(i).getActivities())
					.toString().trim());
			if(mList.get(i).getAlbums()!=null&&mList.get(i).getAlbums().size()>0){
				// The cast requires getAlbums to return an ArrayList. Rows without albums leave
				// the grid as the layout defines it.
				ArrayList<String> imageUrls = (ArrayList<String>) mList.get(i).getAlbums();
				if (imageUrls == null || imageUrls.size() < 1) {
					gridview.setVisibility(View.GONE);
				}
				if(imageUrls!=null&&imageUrls.size()>=1){
					gridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls));
				}
				// The listener captures this row's own URL list, so each grid opens its own
				// photos.
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, imageUrls);
					}
					
				});
				
			}
			
			viewList.add(itemView);
			context_lv.addView(itemView);
		}

	}

	private void initView() {
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.view_travelintroduction, null);
		context_lv = (LinearLayout) convertView.findViewById(R.id.context);
	}
    /**
     * Hands the whole URL list and the tapped index to the pager activity under the "image_urls"
     * and "image_index" extras, so it can open on that photo.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}
}
