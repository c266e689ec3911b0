/*
 * Shows favourite products, each row laid out in a horizontal scroll view. The content area is
 * sized to the screen width, and a delete action panel sits to its right. Swiping is snapped on
 * release to either closed or fully open. The delete button stores the row position in the static
 * MyColectedActivity.pos and posts message 1000 to the supplied handler, so the list is not
 * changed here. Tapping the content opens TouristDetailActivity for that product. Rows are
 * recycled through ViewHolder, so per-row tag views are rebuilt on every bind.
 */
package com.melneza.touris.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.touris.activity.MyColectedActivity;
import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.touris.bean.TourisListChildBean;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.widget.RoundImageView;

import java.util.List;

/**
 * 
 * 功能: 收藏列表适配器
 * 
 */
public class MyColectedListAdapter extends BaseAdapter {

	private Context mContext;

	private List<TourisListChildBean> mList;

	/**
	 * Screen width in pixels, applied to each row's content area.
	 */
	private int mScreentWidth;

	/**
	 * Receives message 1000 when a row's delete button is tapped.
	 */
	private Handler handler;

	public MyColectedListAdapter(Context context,
			List<TourisListChildBean> list, int screentWidth, Handler handler) {
		this.mContext = context;
		this.mList = list;
		this.mScreentWidth = screentWidth;
		this.handler = handler;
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
		// The id comes from the bean's hashCode, so it is only as stable as that hashCode.
		return mList.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_colected_list, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.goTime = (TextView) convertView.findViewById(R.id.time);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.image = (RoundImageView) convertView
					.findViewById(R.id.image);
			holder.pay_way = (TextView) convertView.findViewById(R.id.pay_way);
			holder.tags_lay = (LinearLayout)convertView.findViewById(R.id.tags_lay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows still hold the previous item's tag views. Without clearing them, tags
		// would pile up across binds.
		if (holder.tags_lay.getChildCount() > 0) {
			holder.tags_lay.removeAllViews();
		}
		// Asks for at most 3 tags. The loop also caps at index 3 and skips entries that fail
		// strNotNull.
		List<String> tags = GeneralUtil.getTips(mList.get(position).getZdy_tags(), mList.get(position).getWl_tags(), 3);
		if (tags != null && tags.size() > 0) {
			holder.tags_lay.setVisibility(View.VISIBLE);
			for(int i = 0; i < tags.size(); i++) {
				if (i < 3 && GeneralUtil.strNotNull(tags.get(i))) {
					TextView tv = new TextView(mContext);
					tv.setText(tags.get(i));
					tv.setTextColor(Color.parseColor("#FF9600"));
					tv.setTextSize(12);
					tv.setBackgroundResource(R.drawable.tag_icon);
					tv.setPadding(10, 5, 10, 5);
					// Only the second and later tags get a 10 px left margin, so the first sits
					// flush with the row edge.
					if (i != 0) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(10, 0, 0, 0);
						tv.setLayoutParams(lp);
					}
					holder.tags_lay.addView(tv);
				}
			}
		} else {
			// INVISIBLE keeps the tag row's height, so rows without tags stay the same size.
			holder.tags_lay.setVisibility(View.INVISIBLE);
		}

		// A pay way of "2" on either the product or its parent shows pay-after-confirmation;
		// anything else, including null, shows direct payment.
		if ("2".equals(mList.get(position).getPay_way()) || "2".equals(mList.get(position).getParent_pay_way())) {
			holder.pay_way.setText("确认后支付");
		} else {
			holder.pay_way.setText("直接支付");
		}
		holder.title.setText(mList.get(position).getProduct_name());
		
		// These views are found on every bind rather than cached in the holder.
		final HorizontalScrollView hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
		final View action = convertView.findViewById(R.id.ll_action);
		Button del_btn = (Button) convertView.findViewById(R.id.del_btn);
		del_btn.setTag(position);
		final View content = convertView.findViewById(R.id.ll_content);
		// 内容区宽度设为屏幕宽度，删除按钮在其右侧滑出
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		// Setting the content width to the screen width fills the visible row, leaving the action
		// panel off-screen to the right until scrolled.
		lp.width = mScreentWidth;
		
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean touching = false;
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						// 决定滑动的位置在左边还是右边。
						// 向左滑动距离未过一半时，回弹到最初状态；超过一半时向左平滑滑动
						int scrollX = hSView.getScrollX();
						int actionW = action.getWidth();
						if (scrollX < (actionW / 2))
						{
							hSView.smoothScrollTo(0, 0);
						} else
						{
							hSView.smoothScrollTo(actionW, 0);
						}
						// Only ACTION_UP reports the event as consumed. Every other action returns
						// false.
						touching = true;
						break;
					default:
						break;
				}

				return touching;

			}

		});
		del_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The static position is written before the message is sent, so it is in place
				// when message 1000 is posted.
				MyColectedActivity.pos = position;
				// Closes the row so the recycled view does not stay swiped open.
				hSView.smoothScrollTo(0, 0);
				handler.sendEmptyMessage(1000);
			}

		});
		content.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				String pid = mList.get(position).getProduct_id();
				Intent it = new Intent(mContext, TouristDetailActivity.class);
				// Sets the intent's MIME type field to "order" and passes the product id as the
				// "pid" extra.
				it.setType("order");
				it.putExtra("pid", pid);
				mContext.startActivity(it);
			}

		});

		// Each timetable entry has its first five characters dropped by substring(5). One entry
		// shows that remainder plus 出发. Two or more show the first two joined by 、, followed by
		// ...出发. None shows 暂无班期.
		if (mList.get(position).getTimetables().size() == 1) {
			holder.goTime.setText(mList.get(position).getTimetables().get(0)
					.substring(5, mList.get(position).getTimetables().get(0).length())
					+ "出发");
		} else if (mList.get(position).getTimetables().size() > 1) {
			String goTimeStr = mList.get(position).getTimetables().get(0)
					.substring(5, mList.get(position).getTimetables().get(0).length())
					+ "、"
					+ mList.get(position).getTimetables().get(1)
							.substring(5, mList.get(position).getTimetables().get(1).length());

			holder.goTime.setText(goTimeStr + "..." + "出发");
		} else {
			holder.goTime.setText("暂无班期");
		}

		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Corner radius of 10 for the thumbnail, drawn through the app-wide image loader.
		holder.image.setRectAdius(10);
		WeilvApplication.imLoader.displayImage(mList.get(position).getThumb(),
				holder.image);

		// strIntPrice falls back to "0". The 起 suffix marks the price as a starting price.
		holder.price.setText("¥" + GeneralUtil.strIntPrice(mList.get(position).getAdult_price(), "0") + "起");

		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView goTime;
		private TextView price;
		private RoundImageView image;
		private TextView pay_way;
		private LinearLayout tags_lay;
	}
}
