/*
 * Shows a cruise's itinerary, read from the serialized bean stored under the "cruisetravel"
 * argument. initData feeds the bean's rooms into RoomListLVAdapter, which also receives store_id,
 * and sorts the schedule by day number for the inner MyAdapter. MyAdapter renders one row per day,
 * covering sailing and arrival times, meals, and the port. For rows of type "2" it nests a
 * LandToursAdapter listing that day's shore excursions. Tapping the detail row opens
 * LandTourDetailActivity with the whole bean, and onResume re-attaches the schedule adapter once
 * it exists.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.LandTourDetailActivity;
import com.melneza.weilv.adapter.RoomListLVAdapter;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.RoomBean;
import com.melneza.weilv.bean.ScenesList;
import com.melneza.weilv.bean.ScheduleBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 邮轮行程fragment
 */
public class CruiseTravelFragment extends BaseFragment {
	/**
	 * The first list shows cabin rooms and the second shows the day-by-day schedule. Both are
	 * NoScrollListView, so they sit inside the page's own scrolling.
	 */
	private NoScrollListView fragment_cruisetravel;
	private NoScrollListView fragment_cruisetravel_list;
	private LinearLayout ll_curisedetail;
	private List<RoomBean> mRoomList;
	private RoomListLVAdapter adapter;
	private CruiseBean cruiseBean;
	private List<ScenesList> mScenesList;
	private MyAdapter adapter1;
	private List<ScheduleBean> mScheduleList;
	/**
	 * Overwritten from the "store_id" argument in initData and handed to the room adapter; it
	 * stays "" only until then.
	 */
	private String store_id="";
	LinearLayout ll_listview1;
	@Override
	protected View initView(LayoutInflater inflater) {

		rootView = inflater.inflate(R.layout.activity_cruisetravel, null);
		ll_curisedetail = (LinearLayout) rootView
				.findViewById(R.id.ll_curisedetail);
		fragment_cruisetravel = (NoScrollListView) rootView
				.findViewById(R.id.fragment_cruisetravel);
		fragment_cruisetravel_list = (NoScrollListView) rootView
				.findViewById(R.id.fragment_cruisetravel_list);
		ll_listview1=(LinearLayout) rootView.findViewById(R.id.ll_listview1);


		return rootView;
	}
	
	/**
	 * The null check matters because the adapter is created in initData. Calling setAdapter again
	 * makes the schedule list rebuild its rows when the fragment comes back into view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adapter1!=null) {
		fragment_cruisetravel_list.setAdapter(adapter1);
		}
		
	}
	

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both the bean and store_id must be present in the arguments; a missing bean makes the
		// following calls throw.
		cruiseBean = (CruiseBean) getArguments().getSerializable("cruisetravel"); // 拿到对象
		store_id = getArguments().getString("store_id");
		adapter = new RoomListLVAdapter(getActivity(), cruiseBean,store_id);
		mRoomList = cruiseBean.getRoomList();
		adapter.update(mRoomList);
		fragment_cruisetravel.setAdapter(adapter);
		
	
		adapter1 = new MyAdapter(getActivity());
		mScheduleList = cruiseBean.getScheduleList();
		// Sorts by numeric day rather than by string, so "2" comes before "10", although plain
		// text order would put "10" first.
		Collections.sort(mScheduleList, new Comparator<ScheduleBean>() {

			@Override
			public int compare(ScheduleBean t1, ScheduleBean t2) {
				// Any day value that is not an integer makes parseInt throw, which aborts
				// initData.
				int day1 = Integer.parseInt(t1.getDay());
				int day2 = Integer.parseInt(t2.getDay());
				return day1 < day2 ? -1 : (day1 == day2 ? 0 : 1);
			}

		});
		adapter1.updateDate(mScheduleList);
		fragment_cruisetravel_list.setAdapter(adapter1);
	}

	@Override
	protected void setListener() {
		ll_curisedetail.setOnClickListener(this);

	}

	/**
	 * Receives clicks because setListener registers this fragment on ll_curisedetail. The detail
	 * screen gets the same bean under the same "cruisetravel" key it was read from.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_curisedetail:
			Intent it = new Intent(getActivity(), LandTourDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("cruisetravel", cruiseBean);
			it.putExtras(mBundle);
			startActivity(it);
			break;
		default:
			break;
		}
	}
	
	 /**
	  * Builds one row per schedule entry, in the order the list holds after initData's sort. Views
	  * are reused through a ViewHolder stored as the row's tag.
	  */
	 private class MyAdapter extends BaseAdapter {

			private Context mContext;
			
			private List<ScheduleBean> mList;

			public MyAdapter(Context context) {
				this.mContext = context;
				mList = new ArrayList<ScheduleBean>();
			}
			
			/**
			 * Replaces the list reference without refreshing. initData calls it before setAdapter,
			 * so the first layout already sees the data.
			 */
			private void updateDate(List<ScheduleBean> list) {
				this.mList = list;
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
					// Lookups run only when a new row is inflated; recycled rows get their holder
					// back from the tag.
					if(convertView==null){
						holder=new ViewHolder();	
					convertView = LayoutInflater.from(mContext).inflate(R.layout.cruise_xingcheng_item, null);
					holder.mDay = (TextView) convertView.findViewById(R.id.txt_day);
					holder.mDetail= (TextView) convertView.findViewById(R.id.txt_detail);
					holder.mBreakfast= (TextView) convertView.findViewById(R.id.txt_breakfast);
					holder.mLunch = (TextView) convertView.findViewById(R.id.txt_lunch);
					holder.mDinner = (TextView) convertView.findViewById(R.id.txt_dinner);
					holder.cruise_xingcheng_item_gangkou = (TextView) convertView.findViewById(R.id.cruise_xingcheng_item_gangkou);
					holder.cruise_xingcheng_item_time = (TextView) convertView.findViewById(R.id.cruise_xingcheng_item_time);
					holder.cruise_xingcheng_item_arrtime = (TextView) convertView.findViewById(R.id.cruise_xingcheng_item_arrtime);
					holder.cruise_xingcheng_item_listview=(NoScrollListView) convertView.findViewById(R.id.cruise_xingcheng_item_listview);
					holder.cruise_xingcheng_item_anshang=convertView.findViewById(R.id.cruise_xingcheng_item_anshang);
					convertView.setTag(holder);
				
					}else {
						holder=(ViewHolder) convertView.getTag();
					}
				
				ScheduleBean bean=mList.get(position);
				
				// The icon and its connector lines are not kept in the holder, so each call finds
				// them again.
				ImageView image=(ImageView)convertView.findViewById(R.id.cruise_xingcheng_item_icon);
				View line0 = convertView.findViewById(R.id.cruise_xingcheng_item_iconline0);
				View line1 = convertView.findViewById(R.id.cruise_xingcheng_item_iconline1);
				// The first day gets the loction_0 icon and shows line0. Every later day gets
				// loction_1 and shows line1, so the start of the timeline looks different.
				if(position == 0){
					image.setBackgroundResource(R.drawable.touris_detail_loction_0);
					line1.setVisibility(View.GONE);
					line0.setVisibility(View.VISIBLE);
				}else{
					image.setBackgroundResource(R.drawable.touris_detail_loction_1);
					line0.setVisibility(View.GONE);
					line1.setVisibility(View.VISIBLE);
				}				
				// Each time label hides itself when its value is empty, so a day with only an
				// arrival time shows just that label.
				if (GeneralUtil.strNotNull(bean.getSail_time())) {
					holder.cruise_xingcheng_item_time.setText(bean.getSail_time()+"启航  ");
					holder.cruise_xingcheng_item_time.setVisibility(View.VISIBLE);
				}else {
					holder.cruise_xingcheng_item_time.setVisibility(View.GONE);				
				}
				if (!Utility.isEmpty(bean.getArrival_time())) {
					holder.cruise_xingcheng_item_arrtime.setText("航程时间："+bean.getArrival_time()+"抵港  ");
					holder.cruise_xingcheng_item_arrtime.setVisibility(View.VISIBLE);
				}else {
					holder.cruise_xingcheng_item_arrtime.setVisibility(View.GONE);
				}
				// When both times are empty, the container holding them is hidden as well, so an
				// empty band does not remain.
				if (!GeneralUtil.strNotNull(bean.getSail_time())&&!GeneralUtil.strNotNull(bean.getArrival_time())) {
					((View)holder.cruise_xingcheng_item_time.getParent()).setVisibility(View.GONE);//根布局隐藏
				}else {
					((View)holder.cruise_xingcheng_item_time.getParent()).setVisibility(View.VISIBLE);//根布局显示
				}
				// A meal counts as included only when its field is non-empty and not "0". For
				// example, "1" gives 含邮轮餐, while "0" or "" gives 敬请自理. Lunch and dinner follow the
				// same rule.
				if (!Utility.isEmpty(bean.getBreakfast())&&!bean.getBreakfast().equals("0")) {
					holder.mBreakfast.setText("早餐:含邮轮餐");
				}else {
					holder.mBreakfast.setText("早餐:敬请自理");
				}
				if(!Utility.isEmpty(bean.getLunch()) && !bean.getLunch().equals("0")) {
					holder.mLunch.setText("午餐:含邮轮餐");		
				} else {
					holder.mLunch.setText("午餐:敬请自理");	
				}
				if(!Utility.isEmpty(bean.getDinner())&& !bean.getDinner().equals("0")) {
					holder.mDinner.setText("晚餐:含邮轮餐");
				} else {
					holder.mDinner.setText("晚餐 :敬请自理");
				}
				holder.cruise_xingcheng_item_gangkou.setText(bean.getTitle()+"");
				// Type "1" is a sea day with the shore section hidden. Type "2" shows the shore
				// section and attaches a new LandToursAdapter over that day's landTours list on
				// every bind.
				if ("1".equals(bean.getType())) {
					holder.cruise_xingcheng_item_anshang.setVisibility(View.GONE);
					holder.mDay.setText("第"+bean.getDay()+"天");
				}else if ("2".equals(bean.getType())) {
					holder.cruise_xingcheng_item_anshang.setVisibility(View.VISIBLE);
					holder.mDay.setText("第"+bean.getDay()+"天");
			        holder.cruise_xingcheng_item_listview.setAdapter(new LandToursAdapter(bean.landTours));
				}
				return convertView;
			}
			
			private class ViewHolder{
				private TextView mDay;				
				private TextView mDetail;
				private TextView mBreakfast;
				private TextView mLunch;
				private TextView mDinner;
				private TextView cruise_xingcheng_item_gangkou;
				private TextView cruise_xingcheng_item_time;
				private TextView cruise_xingcheng_item_arrtime;
				private NoScrollListView cruise_xingcheng_item_listview;
				private View cruise_xingcheng_item_anshang;
			}
		}
	 /**
	  * Lists the shore excursions of one type "2" schedule day inside its row. It reads the bean's
	  * landTours list directly, so a null list makes getCount throw.
	  */
	 private class LandToursAdapter extends BaseAdapter {
			private ArrayList<ScheduleBean> landTours;

			public LandToursAdapter(ArrayList<ScheduleBean> landTours) {
				this.landTours = landTours;
			}

			@Override
			public int getCount() {
				return landTours.size();
			}

			@Override
			public Object getItem(int position) {
				return landTours.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates through getActivity(), so rows can only be built while the fragment is
				// attached.
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.landtours_item, null);
					holder.landtours_item_name=(TextView)convertView.findViewById(R.id.landtours_item_name);
					holder.landtours_item_fee=(TextView)convertView.findViewById(R.id.landtours_item_fee);
					holder.landtours_item_detail=(TextView)convertView.findViewById(R.id.landtours_item_detail);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				ScheduleBean landTour=landTours.get(position);
				// fee_status 0 means the excursion is charged, and the price is formatted through
				// strPrice with the "0.00" pattern. Any other status shows 免费.
				if (landTour.getFee_status()==0) {
					holder.landtours_item_fee.setText("￥"+GeneralUtil.strPrice(landTour.getTour_price(),"0.00"));
				}else {
					holder.landtours_item_fee.setText("免费");
				}
				holder.landtours_item_name.setText(landTour.getTitle()+"");
				// The detail arrives as HTML. It is converted to plain text and trimmed, so
				// surrounding blank lines from the markup do not widen the row.
				holder.landtours_item_detail.setText(Html.fromHtml(landTour.getDetail()).toString().trim());
				// The divider under the last excursion is hidden so the list does not end with a
				// stray line.
				if (position==landTours.size()-1) {
					convertView.findViewById(R.id.landtours_item_line).setVisibility(View.GONE);
				}
				return convertView;
			}
			
			private class ViewHolder{
				private TextView landtours_item_name;
				private TextView landtours_item_fee;
				private TextView landtours_item_detail;
			}
		}
}
