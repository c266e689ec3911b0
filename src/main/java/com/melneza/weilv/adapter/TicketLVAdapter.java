/*
 * Shows tickets in a list, with an image, name, a theme and scenic area level line, and a start
 * price. The list can be given at construction or replaced later through update, which points the
 * adapter at the new list and redraws. getView inflates a row once, caches its views in a
 * ViewHolder, and rebinds them from the TicketBean at the given position. The image is loaded
 * through the application's shared image loader.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.List;

public class TicketLVAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Public and possibly null: the one-argument constructor leaves it unset until update is
	 * called.
	 */
	public List<TicketBean> list;
	private Context context;

	/**
	 * Without a list getCount returns 0, so the list view shows no rows until update supplies one.
	 */
	public TicketLVAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public TicketLVAdapter(Context context, List<TicketBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void update(List<TicketBean> list) {
		// Replaces the reference rather than copying, so later changes to the caller's list show
		// up on the next redraw.
		this.list = list;
		notifyDataSetChanged();
	}

	public List<TicketBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// Null counts as empty; getItem and getView read the list without a null check, but are
		// only reached for positions below this count.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_lv_ticket, null);
			holder.riv2_ticket = (RoundImageView2) convertView
					.findViewById(R.id.riv2_ticket);
			holder.tv_ticket_name = (TextView) convertView
					.findViewById(R.id.tv_ticket_name);
			holder.tv_ticket_price = (TextView) convertView
					.findViewById(R.id.tv_ticket_price);
			holder.tv_gj_commission_price = (TextView) convertView
					.findViewById(R.id.tv_gj_commission_price);
			holder.tv_ticket_place = (TextView) convertView
					.findViewById(R.id.tv_ticket_place);
			holder.tv_ticket_theme_class = (TextView) convertView
					.findViewById(R.id.tv_ticket_theme_class);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty image skips loading and clears the row's image view.
		if (!Utility.isEmpty(list.get(position).getImage())) {
			WeilvApplication.imLoader.displayImage(list.get(position)
					.getImage(), holder.riv2_ticket, WeilvApplication.options);
		} else {
			holder.riv2_ticket.setImageDrawable(null);
		}
		holder.tv_ticket_name.setText(list.get(position).getName());

		String theme = list.get(position).getTheme();
		// Both values are read once here and checked below for null and empty before they are
		// shown.
		String Place_level = list.get(position).getPlace_level();

		if ((null != theme && !"".equals(theme))
				&& (null != Place_level && !"".equals(Place_level))) {
			// 主题和景区级别都不为空
			holder.tv_ticket_theme_class.setText(list.get(position).getTheme()
					+ "\t" + "景区级别：" + list.get(position).getPlace_level());
		} else if ((theme == null && theme == "")
				|| (Place_level != null && !"".equals(Place_level))) {
			if ((theme != null && !"".equals(theme))
					|| (Place_level == null && Place_level == "")) {
				if ((theme == null && "".equals(theme))
						&& (Place_level == null && "".equals(Place_level))) {
					holder.tv_ticket_theme_class.setText(list.get(position)
							.getTheme()
							+ "\t"
							+ list.get(position).getPlace_level());
				}
			} else {
				// 主题为空,景区级别不为空
				holder.tv_ticket_theme_class.setText("景区级别："
						+ list.get(position).getPlace_level());
			}
		} else {
			// 景区级别为空
			holder.tv_ticket_theme_class.setText(list.get(position)
					.getTheme());
		}
		// Only null hides the price; an empty string is still passed on to strPrice.
		String start_price = list.get(position).getStart_price();
		String price;
		if (start_price != null) {
			// strPrice gets "0.00" as its second argument, and the text is "¥" followed by its
			// result.
			price = "¥" + GeneralUtil.strPrice(start_price, "0.00");
			holder.tv_ticket_price.setText(price);
			holder.tv_ticket_price.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the price's space in the row, so row layouts stay
			// the same with or without a price.
			holder.tv_ticket_price.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView2 riv2_ticket;
		TextView tv_ticket_name;
		TextView tv_ticket_price;
		TextView tv_gj_commission_price;
		TextView tv_ticket_place;
		TextView tv_ticket_theme_class;
	}

}
