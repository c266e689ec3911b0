/*
 * Shows a study tour's departure city and a day-by-day schedule, read from the serialized
 * StudyTourBean in the "studytourDetail" argument. Each schedule entry becomes one MyAdapter row
 * with a day label, an HTML description, meal flags, optional lodging and up to two album pictures
 * in a grid. A schedule made of a single entry with an empty title is treated as no schedule, and
 * the list is hidden.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.ImagePagerActivity;
import com.melneza.weilv.adapter.NoScrollGridAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.AlbumBean;
import com.melneza.weilv.bean.StudyTourBean;
import com.melneza.weilv.bean.StudyTourScheduleBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.NoScrollGridView;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:游学详情 fragment
 */
public class FragmentStudyTourDetails extends BaseFragment {
	private Context context;
	private List<StudyTourScheduleBean> mList;
	private TextView time,descrip,place;
	private NoScrollListView mListView;
	private StudyTourBean studytour;
	// 旅游详情bean
	private TourismBean tourism;
	public MyAdapter adapter;

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView= inflater.inflate(R.layout.fragment_studytour_detail,null);
		mListView=(NoScrollListView)rootView.findViewById(R.id.fragment_studytour_detail_list);
		place=(TextView)rootView.findViewById(R.id.tv_point);;
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Uses the activity itself as context, and the adapter uses it to inflate rows.
		context=getActivity();
		Bundle bundle = getArguments();
		// The arguments must carry this key; the bean and its schedule list are used without null
		// checks.
		studytour = (StudyTourBean) bundle.getSerializable("studytourDetail");
		place.setText(studytour.getSetoff_city());
		// A lone entry with an empty title counts as a placeholder; in that case no adapter is
		// set, so adapter and mList stay null.
		if (studytour.getScheduleList().size()==1
				&& "".equals(studytour.getScheduleList().get(0).getTitle())) {
				mListView.setVisibility(View.GONE);
			} else {
				mList = studytour.getScheduleList();
				adapter = new MyAdapter(context, mList);
				mListView.setAdapter(adapter);
			}
	}

	@Override
	protected void setListener() {
		
	}
		/**
		 * Row adapter over the schedule list; getItemId returns the position itself.
		 */
		class MyAdapter extends BaseAdapter {
			private List<StudyTourScheduleBean> mList;
			private LayoutInflater layoutInflater;
			private Context mContext;

			public MyAdapter(Context context, List<StudyTourScheduleBean> list) {
				mContext = context;
				layoutInflater = LayoutInflater.from(mContext);
				mList = list;
			}

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// 查看convertView里有没有数据
				if (convertView == null) {
					holder = new ViewHolder();
					//  item Layout
					convertView = layoutInflater.inflate(
							R.layout.fragment_studytour_detail_item, null);
					holder.ll_studytour_route = (LinearLayout) convertView.findViewById(R.id.ll_studytour_route);
					holder.mDay = (TextView) convertView.findViewById(R.id.txt_day);
					holder.mRemark = (TextView) convertView.findViewById(R.id.txt_remark);
					holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
					holder.mBreakfast = (TextView) convertView.findViewById(R.id.txt_breakfast);
					holder.mLunch = (TextView) convertView.findViewById(R.id.txt_lunch);
					holder.mDinner = (TextView) convertView.findViewById(R.id.txt_dinner);
					holder.mStay = (TextView) convertView.findViewById(R.id.txt_stay);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				StudyTourScheduleBean bean = mList.get(position);
				// Day numbers come from the row position, so position 0 with title "A" reads 第1天 |
				// A.
				holder.mDay.setText("第" + (position + 1) + "天 | "+ bean.getTitle());
				String description=mList.get(position).getDescription().trim();
				// The description is trimmed and parsed as HTML, so markup in the text renders as
				// styled text.
				holder.mRemark.setText(Html.fromHtml(description));
				// 用餐安排
				if (!Utility.isEmpty(bean.getBreakfast())&& !(bean.getBreakfast().equals("0"))) {
					holder.mBreakfast.setText("早餐 ："+"提供");
				} else {
					holder.mBreakfast.setText("早餐 ："+"敬请自理");
				}
				if (!Utility.isEmpty(bean.getLunch()) && !(bean.getLunch().equals("0"))) {
					holder.mLunch.setText("午餐 ："+"提供");
				} else {
					holder.mLunch.setText("午餐 ："+"敬请自理");
				}
				if (!Utility.isEmpty(bean.getDinner()) && !(bean.getDinner().equals("0"))) {
					holder.mDinner.setText("晚餐 ："+"提供");
				} else {
					holder.mDinner.setText("晚餐 ："+"敬请自理");
				}
				// The lodging line is hidden when room is empty and made visible otherwise, since
				// a recycled row may have hidden it.
				if (!Utility.isEmpty(bean.getRoom())) {
					holder.mStay.setVisibility(View.VISIBLE);
					holder.mStay.setText("住宿 ："+bean.getRoom());
				} else {
					holder.mStay.setVisibility(View.GONE);
				}
				 // 最多显示2张图片
				List<AlbumBean> ablist = bean.getAlbumList();
				final ArrayList<String> imageUrls = new ArrayList<String>();
				if (ablist != null && ablist.size()>0) {
					// The counter reaches 3 on the third album entry and breaks, so at most the
					// first two pictures are added; with one album entry the list holds one URL.
					int i = 0;
					for (AlbumBean abb : ablist) {
						i++;
						if (i > 2) {
							break;
						}
						 imageUrls.add(abb.getPicture());
					}
					if (imageUrls != null && imageUrls.size()>=1) {
					holder.gridview.setVisibility(View.VISIBLE);
					holder.gridview.setAdapter( new NoScrollGridAdapter(mContext, imageUrls));
					}else{
					holder.gridview.setVisibility(View.GONE);
					}
				} else {
					holder.gridview.setVisibility(View.GONE);
				}
				// 点击事件
				holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
				return convertView;
			}

			 /**
			  * Caches the row's child views so getView avoids repeated findViewById calls on
			  * recycled rows.
			  */
			 class ViewHolder {
				private NoScrollGridView gridview;
				// 路线
				private LinearLayout ll_studytour_route;
				// 天数名字
				private TextView mDay;
				private TextView mRemark;
				private TextView mBreakfast;
				private TextView mLunch;
				private TextView mDinner;
				private TextView mStay;
			}

			/**
			 * Opens ImagePagerActivity with the URL list and the start index as the "image_urls"
			 * and "image_index" extras.
			 */
			protected void imageBrower(int position, ArrayList<String> urls2) {
				Intent intent = new Intent(mContext, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls2);
				intent.putExtra("image_index", position);
				mContext.startActivity(intent);
			}

		}
}
