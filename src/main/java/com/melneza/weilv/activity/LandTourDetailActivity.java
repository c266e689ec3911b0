/*
 * Shows a cruise itinerary, passed in the intent, as a scrolling stack of day views with their
 * shore-excursion rows nested inside, and a vertical RadioGroup of day buttons beside it. After
 * each day view is laid out, it posts its measured height to the handler. The handler adds an
 * entry to layoutList with that height and a top offset equal to the sum of the heights recorded
 * before it. Tapping a day button scrolls to the top offset of that day. Scrolling works the other
 * way: it compares scrollY with the recorded offsets to update the floating title bar and the
 * highlighted button. Both directions read layoutList, so they only work once layout has filled
 * it.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.NoScrollGridAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.ScheduleBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.MyScrollView;
import com.melneza.weilv.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Listens for clicks on the cancel view and for scroll changes from MyScrollView.
 */
public class LandTourDetailActivity extends BaseActivity implements
		View.OnClickListener, MyScrollView.OnScrollListener {

	private LinearLayout ll_canel, ll_context, ll_title;
	private RadioGroup rg_days;
	/**
	 * Day buttons in the same order as the sorted scheduleList, kept so that every button except
	 * the selected one can be turned grey.
	 */
	private List<RadioButton> rbList;
	private CruiseBean cruiseBean;
	private MyScrollView scrollview;
	private List<ScheduleBean> scheduleList;
	/**
	 * One entry per day, added by the handler as height messages arrive, so the index order is the
	 * order in which the days were measured.
	 */
	private List<DayLayoutHeight> layoutList;
	private TextView title_day, title_to;
	/**
	 * Day currently shown in the floating title bar, set by a button click or by scrolling.
	 */
	private ScheduleBean selectBean;
	/**
	 * Set true by every scroll callback and reset to false inside getDaysTitle when a day matches;
	 * the button click handler scrolls only while it is false.
	 */
	private boolean touch = false;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.land_detail_activity);
		initView();
		initData();
		initListeners();
		// Re-checks the id that is already checked, which is the first day's button after
		// initData.
		rg_days.check(rg_days.getCheckedRadioButtonId());
	}

	private void initView() {
		ll_context = (LinearLayout) findViewById(R.id.ll_context);
		rg_days = (RadioGroup) findViewById(R.id.rg_days);
		scrollview = (MyScrollView) findViewById(R.id.scrollview);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		title_day = (TextView) findViewById(R.id.title_day);
		title_to = (TextView) findViewById(R.id.title_to);
		ll_canel = (LinearLayout) findViewById(R.id.ll_canel);
	}

	private void initData() {
		// The "cruisetravel" extra is required here, since its schedule list is read on the next
		// line.
		cruiseBean = (CruiseBean) getIntent().getSerializableExtra(
				"cruisetravel");
		scheduleList = cruiseBean.getScheduleList();
		layoutList = new ArrayList<DayLayoutHeight>();
		rbList = new ArrayList<RadioButton>();

		// Sorts the list in place by the numeric value of day, so "10" comes after "9"; a day
		// string that is not an integer throws NumberFormatException.
		Collections.sort(scheduleList, new Comparator<ScheduleBean>() {
			public int compare(ScheduleBean arg0, ScheduleBean arg1) {
				int day0 = Integer.parseInt(arg0.getDay());
				int day1 = Integer.parseInt(arg1.getDay());
				return day0 < day1 ? -1 : (day0 == day1 ? 0 : 1);
			}
		});

		// For each sorted day: build its view, add its excursion rows, append it to the content
		// column, then create its button.
		for (int j = 0; j < scheduleList.size(); j++) {
			View dayLayout = getDayLayout(scheduleList.get(j));
			if (scheduleList.get(j).landTours != null
					&& scheduleList.get(j).landTours.size() > 0) {
				for (ScheduleBean sBean : scheduleList.get(j).landTours) {
					getLandTourDetailLayout(dayLayout, sBean);
				}
			}
			ll_context.addView(dayLayout);
			RadioButton btn = setRadioButtonToLayout(scheduleList.get(j));
			rbList.add(btn);
			if (j == 0) {
				rg_days.check(btn.getId());
			}
		}
	}

	/**
	 * 为RadioGroup添加数据
	 */
	private RadioButton setRadioButtonToLayout(ScheduleBean bean) {
		// Inflated with a null parent, so the layout params set below decide its size in the
		// group.
		RadioButton btn = (RadioButton) LayoutInflater.from(this).inflate(
				R.layout.land_radiobutton, null);
		btn.setText("D" + bean.getDay() + "  ");
		// The button id is the day number, which is how the click and scroll handlers map a button
		// back to its day; day numbers must therefore be unique.
		btn.setId(Integer.parseInt(bean.getDay()));
		// The first button is made while rbList is still empty, so it starts white and the rest
		// start grey.
		if (rbList.size() > 0) {
			btn.setTextColor(Color.parseColor("#B3BEC7"));
		} else
			btn.setTextColor(Color.WHITE);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RadioButton radioButton = (RadioButton) v;
				title_day.setText("第" + radioButton.getId() + "天");
				// Indexing with id - 1 assumes that day n's entry sits at index n - 1, meaning
				// days are numbered from 1 without gaps and measured in order.
				selectBean = layoutList.get(radioButton.getId() - 1)
						.getScheduleBean();
				if (!Utility.isEmpty(selectBean.getTitle())) {
					title_to.setText(selectBean.getTitle());
				} else {
					title_to.setText("行程目的地未知");
				}
				radioButton.setTextColor(Color.WHITE);
				for (int i = 0; i < rbList.size(); i++) {
					if (radioButton.getId() != rbList.get(i).getId()) {
						rbList.get(i).setTextColor(Color.parseColor("#B3BEC7"));
					}
				}
				if (!touch) {
					touch = false;
					if (radioButton.getId() != 1) {
						int temp = 0;
						// The target offset is the sum of the heights of all earlier days; for
						// example, heights 300 and 450 for days 1 and 2 give 750 for day 3.
						for (int j = 0; j < radioButton.getId() - 1; j++) {
							temp += layoutList.get(j).getLayoutHeight();
						}
						scrollview.smoothScrollTo(0, temp);
					} else {
						scrollview.smoothScrollTo(0, 0);
					}
				}
			}
		});
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		btn.setTextSize(16);
		// A 40 px bottom margin separates the day buttons.
		lp.setMargins(0, 0, 0, 40);
		rg_days.addView(btn, lp);
		return btn;
	}

	private void initListeners() {
		scrollview.setOnScrollListener(this);
		ll_canel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_canel:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 将岸上观光项目添加到当天的布局中
	 */
	private void getLandTourDetailLayout(View dayLayout, ScheduleBean bean) {
		// Each excursion row is appended to the ll_land_detail container inside the given day
		// view.
		LinearLayout landTourDetailLayout = (LinearLayout) dayLayout
				.findViewById(R.id.ll_land_detail);
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.cruise_landtourdetail_item_land, null);
		TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		TextView txt_price = (TextView) convertView
				.findViewById(R.id.txt_price);
		TextView txt_breakfast = (TextView) convertView
				.findViewById(R.id.txt_breakfast);
		TextView txt_lunch = (TextView) convertView
				.findViewById(R.id.txt_lunch);
		TextView txt_dinner = (TextView) convertView
				.findViewById(R.id.txt_dinner);
		TextView day_detial = (TextView) convertView
				.findViewById(R.id.day_detial);
		NoScrollGridView gridview = (NoScrollGridView) convertView
				.findViewById(R.id.gridview);

		if (!Utility.isEmpty(bean.getTitle())) {
			// A fee_status of 0 shows the price formatted by strPrice with the "0.00" pattern; any
			// other value shows the free label.
			if (bean.getFee_status() == 0) {
				txt_name.setText(bean.getTitle() + "   ￥"
						+ GeneralUtil.strPrice(bean.getTour_price(), "0.00"));
			} else {
				txt_name.setText(bean.getTitle() + "   免费");
			}
		} else {
			if (bean.getFee_status() == 0) {
				txt_name.setText("未知行程   ￥"
						+ GeneralUtil.strPrice(bean.getTour_price(), "0.00"));
			} else {
				txt_name.setText("未知行程   免费");
			}
		}

		if (!Utility.isEmpty(bean.getDetail())) {
			// The HTML detail is reduced to plain text and trimmed before it is displayed.
			day_detial.setText(Html.fromHtml(bean.getDetail()).toString()
					.trim());
		} else {
			day_detial.setText("未知行程详情");
		}

		// A meal counts as not included when its flag is empty or "0"; any other value counts as
		// included.
		if (Utility.isEmpty(bean.getBreakfast())
				|| bean.getBreakfast().equals("0")) {
			txt_breakfast.setText("早餐:敬请自理");
		} else {
			txt_breakfast.setText("早餐:含邮轮餐");
		}

		if (Utility.isEmpty(bean.getLunch()) || bean.getLunch().equals("0")) {
			txt_lunch.setText("午餐:敬请自理");
		} else {
			txt_lunch.setText("午餐:含邮轮餐");
		}

		if (Utility.isEmpty(bean.getDinner()) || bean.getDinner().equals("0")) {
			txt_dinner.setText("晚餐:敬请自理");
		} else {
			txt_dinner.setText("晚餐:含邮轮餐");
		}

		// Only the album of the first scene is used, so getScenes() must hold at least one element
		// here.
		if (bean.getScenes().get(0).getScenes_album() != null
				&& bean.getScenes().get(0).getScenes_album().size() > 0) {
			final ArrayList<String> imageUrls = (ArrayList<String>) bean
					.getScenes().get(0).getScenes_album();

			if (imageUrls == null || imageUrls.size() < 1) {
				gridview.setVisibility(View.GONE);
			} else {
				gridview.setVisibility(View.VISIBLE);
				gridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls));
			}

			// Tapping an image opens the pager at the tapped position.
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, imageUrls);
				}
			});
		}
		landTourDetailLayout.addView(convertView);
	}

	/**
	 * 获取行程的每一天
	 */
	private View getDayLayout(final ScheduleBean bean) {
		// Builds one day's view: the timeline icon, day label, times, destination, scene details,
		// meals and album. It also registers a one-shot layout listener that reports the view's
		// height.
		final View convertView = LayoutInflater.from(this).inflate(
				R.layout.cruise_landtourdetail_item, null);
		TextView day = (TextView) convertView.findViewById(R.id.txt_day);
		TextView destination = (TextView) convertView
				.findViewById(R.id.cruise_xingcheng_item_gangkou);
		TextView goTime = (TextView) convertView
				.findViewById(R.id.cruise_xingcheng_item_time);
		TextView arrTime = (TextView) convertView
				.findViewById(R.id.cruise_xingcheng_item_arrtime);
		TextView breakfast = (TextView) convertView
				.findViewById(R.id.txt_breakfast);
		TextView lunch = (TextView) convertView.findViewById(R.id.txt_lunch);
		TextView dinner = (TextView) convertView.findViewById(R.id.txt_dinner);
		TextView day_detial = (TextView) convertView
				.findViewById(R.id.day_detial);
		NoScrollGridView gridview = (NoScrollGridView) convertView
				.findViewById(R.id.gridview);
		LinearLayout ll_time = (LinearLayout) convertView
				.findViewById(R.id.ll_time);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.cruise_xingcheng_item_icon);
		View line0 = convertView
				.findViewById(R.id.cruise_xingcheng_item_iconline0);
		View line1 = convertView
				.findViewById(R.id.cruise_xingcheng_item_iconline1);

		// Day 1 gets the cruise_dingwei_0 icon with line0; every other day gets cruise_dingwei_1
		// with line1.
		if (Integer.parseInt(bean.getDay()) == 1) {
			image.setBackgroundResource(R.drawable.cruise_dingwei_0);
			line1.setVisibility(View.GONE);
			line0.setVisibility(View.VISIBLE);
		} else {
			image.setBackgroundResource(R.drawable.cruise_dingwei_1);
			line0.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
		}

		if (!Utility.isEmpty(bean.getDay())) {
			day.setText("第" + bean.getDay() + "天");
		} else {
			day.setText("未知天数");
		}

		if (!Utility.isEmpty(bean.getArrival_time())) {
			arrTime.setText("航海时间：" + bean.getArrival_time().trim() + "抵港");
			arrTime.setVisibility(View.VISIBLE);
		} else {
			arrTime.setVisibility(View.GONE);
		}

		if (!Utility.isEmpty(bean.getSail_time())) {
			goTime.setText(bean.getSail_time().trim() + "启航");
			goTime.setVisibility(View.VISIBLE);
		} else {
			goTime.setVisibility(View.GONE);
		}
		// The time row is hidden only when both the arrival time and the sail time are empty.
		if (Utility.isEmpty(bean.getArrival_time())
				&& Utility.isEmpty(bean.getSail_time())) {
			ll_time.setVisibility(View.GONE);
		} else {
			ll_time.setVisibility(View.VISIBLE);
		}

		if (!Utility.isEmpty(bean.getTitle())) {
			destination.setText(bean.getTitle());
		} else {
			destination.setText("行程目的地未知");
		}

		// The text comes from the details of the first scene, not from the day's own detail field.
		if (bean.getScenes() != null
				&& !Utility.isEmpty(bean.getScenes().get(0).getDetails())) {
			day_detial.setText(Html.fromHtml(
					bean.getScenes().get(0).getDetails()).toString().trim());
		} else {
			day_detial.setText("暂无岸上观光详情介绍");
		}

		if (Utility.isEmpty(bean.getBreakfast())
				|| bean.getBreakfast().equals("0")) {
			breakfast.setText("早餐:敬请自理");
		} else {
			breakfast.setText("早餐:含邮轮餐");
		}

		if (Utility.isEmpty(bean.getLunch()) || bean.getLunch().equals("0")) {
			lunch.setText("午餐:敬请自理");
		} else {
			lunch.setText("午餐:含邮轮餐");
		}

		if (Utility.isEmpty(bean.getDinner()) || bean.getDinner().equals("0")) {
			dinner.setText("晚餐:敬请自理");
		} else {
			dinner.setText("晚餐:含邮轮餐");
		}

		if (bean.getScenes() != null
				&& bean.getScenes().get(0).getScenes_album().size() > 0) {
			final ArrayList<String> imageUrls = (ArrayList<String>) bean
					.getScenes().get(0).getScenes_album();

			if (imageUrls == null || imageUrls.size() < 1) {
				gridview.setVisibility(View.GONE);
			} else {
				gridview.setVisibility(View.VISIBLE);
				gridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls));
			}

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					imageBrower(position, imageUrls);
				}
			});
		}

		// 布局完成后把当天布局的高度交给handler记录
		convertView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The height is read on the first layout pass, and the listener then
						// removes itself so that later relayouts do not add duplicate entries to
						// layoutList.
						int heigh = convertView.getHeight();
						convertView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						Bundle b = new Bundle();
						b.putInt("height", heigh);
						b.putSerializable("bean", bean);
						Message msg = Message.obtain();
						msg.setData(b);
						msg.what = 0;
						// The message goes through the handler with what = 0, where the height and
						// the bean become a DayLayoutHeight entry.
						handler.sendMessage(msg);
					}
				});
		return convertView;
	}

	/**
	 * Opens ImagePagerActivity with the full URL list and the index of the tapped image to start
	 * from.
	 */
	protected void imageBrower(int position, ArrayList<String> imageUrls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	@Override
	public void onScroll(int scrollY) {
		touch = true;
		getDaysTitle(scrollY);
	}

	private void getDaysTitle(int scrollY) {
		// Within the top 100 px the title bar is hidden (message 1); otherwise, while the scroll
		// is still above the first day's top, it is shown (message 2).
		if (scrollY <= 100) {
			handler.sendEmptyMessage(1);
		} else if (layoutList.get(0).getLayoutToTopHeight() >= scrollY) {
			handler.sendEmptyMessage(2);
		}
		// Every day whose top offset is at or above scrollY matches, and because offsets grow with
		// the index, the last match wins; for example, tops 0, 300 and 750 with scrollY 500 select
		// day 2.
		for (int i = 0; i < layoutList.size(); i++) {
			if (layoutList.get(i).getLayoutToTopHeight() <= scrollY) {
				selectBean = layoutList.get(i).getScheduleBean();
				ll_title.setVisibility(View.VISIBLE);
				title_day.setText("第" + selectBean.getDay() + "天");
				// Checking by id works because each button's id is its day number.
				rg_days.check(Integer.parseInt(selectBean.getDay()));
				if (!Utility.isEmpty(selectBean.getTitle())) {
					title_to.setText(selectBean.getTitle());
				} else {
					title_to.setText("行程目的地未知");
				}
				touch = false;
			}
		}
		// Only the button for selectBean's day stays white; all the others turn grey.
		for (int j = 0; j < rbList.size(); j++) {
			if (Integer.parseInt(selectBean.getDay()) != rbList.get(j).getId()) {
				rbList.get(j).setTextColor(Color.parseColor("#B3BEC7"));
			} else {
				rbList.get(j).setTextColor(Color.WHITE);
			}
		}
	}

	/**
	 * Created on the main thread during construction, so its messages run on the UI thread, where
	 * the views and layoutList can be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The new entry's top offset is the sum of the heights already recorded; for example,
			// after heights 300 and 450 the third day starts at 750, and the first day starts at
			// 0.
			case 0:
				int height = msg.getData().getInt("height");
				ScheduleBean bean = (ScheduleBean) msg.getData()
						.getSerializable("bean");
				DayLayoutHeight dayLayoutHeight = new DayLayoutHeight();
				int toTop = 0;
				if (layoutList.size() > 0) {
					for (int i = 0; i < layoutList.size(); i++) {
						toTop += layoutList.get(i).getLayoutHeight();
					}
					dayLayoutHeight.setLayoutToTopHeight(toTop);
				} else {
					dayLayoutHeight.setLayoutToTopHeight(toTop);
				}
				// 设置布局对象，与其高度
				dayLayoutHeight.setLayoutHeight(height);
				dayLayoutHeight.setScheduleBean(bean);
				// 将对象放入数组中
				layoutList.add(dayLayoutHeight);
				break;

			// Message 1 hides the floating title bar when near the top.
			case 1:
				ll_title.setVisibility(View.GONE);
				break;
			// Message 2 shows the floating title bar.
			case 2:
				ll_title.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 行程天数跟高度对应的实体类
	 */
	class DayLayoutHeight {
		// 布局对象到顶部的高度
		private int layoutToTopHeight;
		// 每一天的行程实体类
		private ScheduleBean scheduleBean;
		// 本身layout的高度
		private int layoutHeight;

		public int getLayoutToTopHeight() {
			return layoutToTopHeight;
		}

		public void setLayoutToTopHeight(int layoutToTopHeight) {
			this.layoutToTopHeight = layoutToTopHeight;
		}

		public ScheduleBean getScheduleBean() {
			return scheduleBean;
		}

		public void setScheduleBean(ScheduleBean scheduleBean) {
			this.scheduleBean = scheduleBean;
		}

		public int getLayoutHeight() {
			return layoutHeight;
		}

		public void setLayoutHeight(int layoutHeight) {
			this.layoutHeight = layoutHeight;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending height or title messages so that none are handled after destroy, then
		// detaches the scroll listener.
		handler.removeCallbacksAndMessages(null);
		scrollview.RemoveScrollListener();
	}
}
