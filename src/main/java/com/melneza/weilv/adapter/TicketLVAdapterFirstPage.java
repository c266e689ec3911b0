/*
 * Shows tickets in a list for the first page, one row per TicketBean with an image, name, a theme
 * and scenic area level line, a start price and, for assistants, a commission. It uses the same
 * row layout and holder shape as the general ticket list, and its list can be given at
 * construction or replaced through update. Each getView binds the cached views in the ViewHolder
 * and sets every view whose content or visibility depends on the row, so recycled rows carry
 * nothing over from the row they showed before. The commission depends on the user group read from
 * shared preferences.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.List;

public class TicketLVAdapterFirstPage extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Public and possibly null until a list is given by the constructor or by update.
	 */
	public List<TicketBean> list;
	private Context context;

	public TicketLVAdapterFirstPage(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public TicketLVAdapterFirstPage(Context context, List<TicketBean> list) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void update(List<TicketBean> list) {
		// Keeps the caller's list by reference and then redraws; nothing is copied.
		this.list = list;
		notifyDataSetChanged();
	}

	public List<TicketBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// Null counts as empty, so a list view attached before any data shows zero rows.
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
			// Same layout as the general ticket list, so both adapters share one holder shape.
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
		// An empty image cancels any pending load and clears a recycled row's image view.
		if (!Utility.isEmpty(list.get(position).getImage())) {
			WeilvApplication.imLoader.displayImage(list.get(position)
					.getImage(), holder.riv2_ticket, WeilvApplication.options);
		} else {
			WeilvApplication.imLoader.displayImage(null, holder.riv2_ticket, WeilvApplication.options);
		}
		holder.tv_ticket_name.setText(list.get(position).getName());

		// The theme line is shown only when the level is non-empty: the theme and a tab if there is
		// a theme, then the label and the level. It is set to GONE otherwise, so recycled rows do
		// not show stale text.
		if (!(TextUtils.isEmpty(list.get(position).getPlace_level()))) {
			String theme = list.get(position).getTheme();
			holder.tv_ticket_theme_class.setText((TextUtils.isEmpty(theme) ? "" : theme + "\t")
					+"景区级别:"+list.get(position).getPlace_level());
			holder.tv_ticket_theme_class.setVisibility(View.VISIBLE);
		} else {
			holder.tv_ticket_theme_class.setVisibility(View.GONE);
		}
		String start_price = list.get(position).getStart_price();
		String price;
		// A null price is hidden but keeps its space; any other value, empty included, goes
		// through strPrice with "0.00" as its second argument.
		if (start_price != null) {
			price = "¥" + GeneralUtil.strPrice(start_price, "0.00");
			holder.tv_ticket_price.setText(price);
			holder.tv_ticket_price.setVisibility(View.VISIBLE);
		} else {
			holder.tv_ticket_price.setVisibility(View.INVISIBLE);
		}
		// The stored value is cast to String, with "member" as the default, so only a saved
		// "assistant" shows the commission.
		String tag = (String) SharedPreferencesUtils.getParam(context,
				"usergroup", "member");
		if (tag.equals("assistant")) {
			String gj_commission_price = list.get(position).getGj_commission();
			holder.tv_gj_commission_price.setVisibility(View.VISIBLE);
			// A non-empty commission is shown as is, with no rounding.
			if (!Utility.isEmpty(gj_commission_price)) {
				gj_commission_price = "返佣:¥" + gj_commission_price;
				holder.tv_gj_commission_price.setText(gj_commission_price);
				holder.tv_gj_commission_price.setVisibility(View.VISIBLE);
			} else {
				gj_commission_price = "返佣:¥ 0";
				holder.tv_gj_commission_price.setText(gj_commission_price);
				// With no commission the text is still set but the view is made invisible, so the
				// row keeps its height for assistants.
				holder.tv_gj_commission_price.setVisibility(View.INVISIBLE);
			}
		} else {
			// GONE for other user groups, so the row takes no space for the commission.
			holder.tv_gj_commission_price.setVisibility(View.GONE);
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
