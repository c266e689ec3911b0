/*
 * Feeds cash journal records into a list view, one row per record, and groups the rows by day. A
 * row shows a day header and a divider only when its day differs from the row above it. Each row
 * shows the order number, the product name, a plus-signed total of two string amounts added with
 * BigDecimal, and a thumbnail. The thumbnail source is picked from the thumb string and the
 * product category. updateListView swaps the data and redraws, and the section lookups key on the
 * first character of each record's creation time.
 */
package com.melneza.weilv.adapter.adapterhousekeepershop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.beanhouseskeepershop.CashJournalListsBean;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.math.BigDecimal;
import java.util.List;

public class HouseKeeperRecodeAdapter extends BaseAdapter implements SectionIndexer {
    
	/**
	 * getCount calls size() on this list directly, so it has to be non-null before the view asks
	 * the adapter for anything.
	 */
	private List<CashJournalListsBean> list = null;
	private Context mContext;

	public HouseKeeperRecodeAdapter(Context mContext, List<CashJournalListsBean> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * Holds the new list by reference and notifies observers, so the attached view asks again for
	 * the count and for every visible row.
	 */
	public void updateListView(List<CashJournalListsBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row gets its cached child views back from the tag. A new row inflates the layout
	 * and stores a fresh holder, which skips repeated findViewById calls.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		CashJournalListsBean mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.recodeorder_list_item, null);
			viewHolder.order_name = (TextView) view.findViewById(R.id.order_name);
			viewHolder.line = (TextView) view.findViewById(R.id.line);
			viewHolder.order_head = (RoundImageView2) view.findViewById(R.id.order_head);
			viewHolder.order_code = (TextView) view.findViewById(R.id.order_code);
			viewHolder.order_price = (TextView) view.findViewById(R.id.order_price);
			viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		getSectionForPosition(position);
		
		// For row 0 the comparison value stays empty, so the first row shows a header whenever its
		// day text is non-empty. Later rows compare with the previous record. Example: days 12,
		// 12, 13 put headers on rows 0 and 2 only.
		String position_text = "";
		if (position != 0) {
			position_text = list.get(position - 1).getCreate_time_day();
		}
		
		// Both branches set visibility because a recycled row still has the state from its
		// previous position.
		if (!position_text.equals(mContent.getCreate_time_day())) {
			viewHolder.line.setVisibility(View.VISIBLE);
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mContent.getCreate_time_day()+"日");
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.GONE);
		}
		
		viewHolder.order_code.setText(mContent.getOrder_sn());
		viewHolder.order_name.setText(mContent.getProduct_name());
		// Both amounts are trimmed, parsed and added exactly, then turned into a double for
		// display. For example, "10.50" and " 2.25" give "+12.75". Text that is not a number makes
		// BigDecimal throw NumberFormatException.
		viewHolder.order_price.setText("+"+new BigDecimal(mContent.getActive().trim()).add(new BigDecimal(mContent.getInactive().trim())).doubleValue());
		// With no thumb, category -3 loads a bundled drawable through the image loader and every
		// other category gets the default image. With a thumb, categories 2 and 3 append it to the
		// site root, absolute http values are used as given, and the rest are placed under the
		// upload/thumb path.
		if (Utility.isEmpty(mContent.getThumb())) {
    		if (mContent.getProduct_category().equals("-3")) {
    			 WeilvApplication.imLoader.displayImage("drawable://" + R.drawable.security_fund,
     			        		viewHolder.order_head, WeilvApplication.options);
    		} else {
        		viewHolder.order_head.setImageResource(R.drawable.default_image_s);
    		}
    	} else {
    		if (mContent.getProduct_category().equals("2")) {
    			String img = mContent.getThumb();
    			WeilvApplication.imLoader.displayImage("https://www.tripmall.example/" + img,
    					viewHolder.order_head, WeilvApplication.options);
    		} else if (mContent.getProduct_category().equals("3")) {
    			String img = mContent.getThumb();
    			WeilvApplication.imLoader.displayImage("https://www.tripmall.example/" + img,
    					viewHolder.order_head, WeilvApplication.options);
    		} else if (mContent.getThumb().contains("http")) {
    			WeilvApplication.imLoader.displayImage(mContent.getThumb(), viewHolder.order_head, WeilvApplication.options);
    		} else {
    			String url = "https://www.tripmall.example"+ "/upload/thumb/" + mContent.getThumb();
    			WeilvApplication.imLoader.displayImage(url,
    					viewHolder.order_head, WeilvApplication.options);
    		}
    	}
		return view;
	}
	
	/**
	 * Holds one row's child views, attached to the row as its tag.
	 */
	final static class ViewHolder {
		TextView line;
		TextView catalog;
		TextView order_name;
		RoundImageView2 order_head;
		TextView order_code;
		TextView order_price;
	}

	/**
	 * The first character of the creation time is the section code, so records whose times begin
	 * with the same character share a section.
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getCreate_time().charAt(0);
	}

	/**
	 * Scans linearly and returns the first row whose creation time starts with the character equal
	 * to section, or -1 when no row matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getCreate_time().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
