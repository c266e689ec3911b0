/*
 * Renders one column of list filter options, showing a region name, a day count or a price range
 * depending on mType. A mark image is shown for options that match the current selection.
 * Visibility starts from each option's own is_selected flag. Three checks against the current
 * selection held in mTourisListZongRight can then only turn the mark on, never off. That selection
 * object is dereferenced on every bind, so it must not be null.
 */
package com.melneza.touris.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.touris.bean.TourisListZongBean.TourisListZongRight;
import com.melneza.weilv.R;

import java.util.List;

/**
 * 
 * 功能: 列表筛选项适配器
 * 
 */
public class TourisListZongRightAdapter extends BaseAdapter {

	private Context mContext;

	private List<TourisListZongRight> mList;
	
	/**
	 * Holds the current filter selection: day count text and index, price text and index, and
	 * region id.
	 */
	private TourisListZongRight mTourisListZongRight;
	
	/**
	 * Any other value leaves the title untouched, so a recycled row would keep its old text.
	 */
	private int mType;//0:目的地 1:出游天数 2:价格选择

	public TourisListZongRightAdapter(Context context,
			List<TourisListZongRight> list, int Type, TourisListZongRight tourisListZongRight) {
		this.mContext = context;
		this.mList = list;
		this.mType = Type;
		this.mTourisListZongRight = tourisListZongRight;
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
		return mList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_touris_list_screen_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.mark = (ImageView) convertView.findViewById(R.id.mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Resets the mark from the option's own flag on each bind, so recycled rows do not keep a
		// stale mark.
		if (mList.get(position).isIs_selected()) {
			holder.mark.setVisibility(View.VISIBLE);
		} else {
			holder.mark.setVisibility(View.INVISIBLE);
		}
		
		// A day-count option is marked only if its text contains the selected value and the stored
		// index equals this position. Example: a stored value of "3" with index 2 marks only row
		// 2, and only when its text contains "3".
		if (mTourisListZongRight.getDayNums() != null) {
			if (mList.get(position).getDayNums() != null) {
				if (mList.get(position).getDayNums().contains(
						mTourisListZongRight.getDayNums())) {
					if (mTourisListZongRight.getDayNumsId() == position) {
						holder.mark.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		// Price options follow the same rule: the text must contain the selected value and the
		// stored index must equal the row position.
		if (mTourisListZongRight.getPrices() != null) {
			if (mList.get(position).getPrices() != null) {
				if (mList.get(position).getPrices().contains(
						mTourisListZongRight.getPrices())) {
					if (mTourisListZongRight.getPricesId() == position) {
						holder.mark.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		// Regions are matched by equal id alone, with no position check, so every option with that
		// id is marked.
		if (mTourisListZongRight.getRegion_id() != null && mTourisListZongRight.getRegion_id().equals(mList.get(position).getRegion_id())) {
			holder.mark.setVisibility(View.VISIBLE);
		}
		
		switch(mType) {
		case 0:
			holder.title.setText(mList.get(position).getRegion_name());
			break;
		case 1:
			holder.title.setText(mList.get(position).getDayNums());
			break;
		case 2:
			holder.title.setText(mList.get(position).getPrices());
			break;
		default:
			break;
		}
		
		
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private ImageView mark;
	}
}
