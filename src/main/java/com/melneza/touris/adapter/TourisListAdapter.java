/*
 * Binds tour products to list rows with a recycled ViewHolder. Each row shows the name, up to
 * three tags, a payment mode, departure dates, a thumbnail and the adult price. When the adapter
 * is built in assistant mode it also shows the adult rebate; otherwise the rebate area is hidden
 * but keeps its space. Tag views are created per bind and cleared first, because rows are reused.
 */
package com.melneza.touris.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.touris.bean.TourisListChildBean;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.widget.RoundImageView;

import java.util.List;

/**
 * 
 * 功能: 旅游产品列表适配器
 * 
 */
public class TourisListAdapter extends BaseAdapter
{

	private Context mContext;

	private List<TourisListChildBean> mList;

	/**
	 * Set once in the constructor. It decides whether the rebate container is visible on every
	 * row.
	 */
	private boolean mIsAssistant;

	public TourisListAdapter(Context context,
			List<TourisListChildBean> list, boolean IsAssistant)
	{
		this.mContext = context;
		this.mList = list;
		this.mIsAssistant = IsAssistant;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row id is the bean's hashCode.
		return mList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_touris_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.fanYong = (TextView) convertView.findViewById(R.id.fanyong);
			holder.goTime = (TextView) convertView.findViewById(R.id.time);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.image = (RoundImageView) convertView
					.findViewById(R.id.image);
			holder.ll_fanyong = (LinearLayout) convertView
					.findViewById(R.id.ll_fanyong);
			holder.pay_way = (TextView) convertView.findViewById(R.id.pay_way);
			holder.tags_lay = (LinearLayout) convertView.findViewById(R.id.tags_lay);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mList.get(position).getProduct_name());
		// The rebate text is always filled in; only its container's visibility depends on
		// mIsAssistant.
		holder.fanYong.setText("¥" + mList.get(position).getGj_adult_rebate());

		// Clears tags left from the previous item bound to this recycled row.
		if (holder.tags_lay.getChildCount() > 0) {
			holder.tags_lay.removeAllViews();
		}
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
					// Gap of 10 px before each tag after the first.
					if (i != 0) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(10, 0, 0, 0);
						tv.setLayoutParams(lp);
					}
					holder.tags_lay.addView(tv);
				}
			}
		} else {
			// GONE collapses the tag row when there are no tags, so rows without tags are shorter.
			holder.tags_lay.setVisibility(View.GONE);
		}
		
		// "2" on the product or its parent pay way means pay after confirmation.
		if ("2".equals(mList.get(position).getPay_way()) || "2".equals(mList.get(position).getParent_pay_way())) {
			holder.pay_way.setText("确认后支付");
		} else {
			holder.pay_way.setText("直接支付");
		}

		if (mIsAssistant)
		{
			holder.ll_fanyong.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE hides the rebate but keeps its space in the row.
			holder.ll_fanyong.setVisibility(View.INVISIBLE);
		}
		// Drops the first five characters of each timetable entry. Up to two entries are shown;
		// with none the text is cleared, so a recycled row shows no stale dates.
		if (mList.get(position).getTimetables().size() == 1)
		{
			holder.goTime.setText(mList.get(position).getTimetables().get(0)
					.substring(5, mList.get(position).getTimetables().get(0).length())
					+ "出发");
		}
		else if (mList.get(position).getTimetables().size() > 1)
		{
			String goTimeStr = mList.get(position).getTimetables().get(0)
					.substring(5, mList.get(position).getTimetables().get(0).length())
					+ "、"
					+ mList.get(position).getTimetables().get(1)
							.substring(5, mList.get(position).getTimetables().get(1).length());

			holder.goTime.setText(goTimeStr + "..." + "出发");
		}
		else
		{
			holder.goTime.setText("");
		}
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.image.setRectAdius(10);
		WeilvApplication.imLoader.displayImage(mList.get(position).getThumb(),
				holder.image);
		// Same price formatting as the favourites list, but without the 起 suffix.
		holder.price.setText("¥" + GeneralUtil.strIntPrice(mList.get(position).getAdult_price(), "0"));
		return convertView;
	}

	class ViewHolder
	{
		private TextView title;
		private TextView fanYong;
		private TextView goTime;
		private TextView price;
		private RoundImageView image;
		private LinearLayout ll_fanyong;
		private TextView pay_way;
		private LinearLayout tags_lay;
	}
}
