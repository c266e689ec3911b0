/*
 * Shows a pinned-section list built from string maps, where the TYPE value of each map decides the
 * row kind. A row with TYPE "1" is a header: it shows a month label and is pinned. Any other row
 * shows a day and weekday label with an amount beside it. setData swaps in a whole new list and
 * clearData empties the current one, and both refresh the list.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.widget.PinnedSectionListView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssistantProfitAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	private Context context;

	private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	
	private Holder holder;
	
	private DecimalFormat dFormat;

	public AssistantProfitAdapter(Context context) {
		this.context = context;
		// The pattern replaces the percent format's settings, and it has no percent sign, so
		// values are not scaled by 100. For example, 1234.5 prints as "1,234.50", using the
		// locale's separators.
		dFormat = (DecimalFormat) NumberFormat.getPercentInstance() ;
		dFormat.applyPattern("#,##0.00"); 
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder field is shared by all calls; when a recycled view arrives, this fresh Holder
		// is replaced by the one stored in its tag.
		holder = new Holder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_text_left_right, null);
			holder.leftTextView = (TextView) convertView.findViewById(R.id.text_left);
			holder.rightTextView = (TextView) convertView.findViewById(R.id.text_right);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HashMap<String, String> map = dataList.get(position);
		String year_month = map.get("year_day");
		String log_day = map.get("log_day");
		String daily_income = map.get("daily_income");
		String log_week = map.get("log_week");
		// A missing TYPE or an amount that does not parse as a double is caught here, so that row
		// is left only partly filled instead of crashing the list.
		try {
			if(map.get("TYPE").equals("1")){
				holder.leftTextView.setText(year_month);
				holder.leftTextView.setTextColor(context.getResources().getColor(R.color.yellow_deep));
				holder.rightTextView.setVisibility(View.GONE);
			}else{
				holder.leftTextView.setText(log_day + "-" + log_week);
				holder.leftTextView.setTextColor(context.getResources().getColor(R.color.black));
				holder.rightTextView.setVisibility(View.VISIBLE);
				// Clearing first means a failed parse below leaves the amount blank rather than
				// showing a recycled row's old amount.
				holder.rightTextView.setText("");
				double f = Double.parseDouble(daily_income);
				holder.rightTextView.setText("￥"+dFormat.format(f));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class Holder {
		TextView leftTextView;
		TextView rightTextView;
	}

	public void clearData() {
		dataList.clear();
		notifyDataSetChanged();
	}

	public void setData(List<HashMap<String, String>> list) {
		if (list != null) {
			// The caller's list is kept by reference; a null argument is ignored and the current
			// rows stay.
			dataList = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows (type 1) stick to the top while scrolling.
		return viewType == 1;
	}

	@Override
	public int getItemViewType(int position) {
		String type = getItem(position).get("TYPE");
		// TYPE is parsed directly, so every item needs TYPE "0" or "1" to stay below
		// getViewTypeCount.
		return Integer.parseInt(type);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
