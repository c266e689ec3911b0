/*
 * Feeds a pinned-header sectioned list in which each section key in leftStr maps to a list of Food
 * in hashMap. Each row shows one dish with its price, a struck-through old price, the stock left
 * and plus/minus buttons for the order quantity. Quantity changes are written straight onto the
 * shared Food objects. The adapter then redraws and calls the owning DriveMenuFragment's
 * refreshOrderList, so the cart total follows. Whether a commission line appears is decided once,
 * at construction, from the stored user group.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.pinnedHeaderListView.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DriveMenuAdapter extends SectionedBaseAdapter {
	private List<String> leftStr;// 左边列表的内容
	/**
	 * Food lists keyed by section key; every lookup goes through leftStr first, so each key in
	 * leftStr must also be a key here.
	 */
	private LinkedHashMap<String, ArrayList<Food>> hashMap;
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * True when the stored "usergroup" (default "member") equals "assistant" ignoring case; it is
	 * read only in the constructor, so a later change of group needs a new adapter.
	 */
	private boolean isAssistant=false;
	private DriveMenuFragment frag;
	public DriveMenuAdapter(DriveMenuFragment frag,List<String> leftStr, LinkedHashMap<String, ArrayList<Food>> hashMap) {
		this.frag=frag;
		this.mContext = ((BaseActivity)frag.getActivity()).mContext;
		this.layoutInflater = LayoutInflater.from(mContext);
		this.leftStr = leftStr;
		this.hashMap = hashMap;
		isAssistant= "assistant".equalsIgnoreCase((String)SharedPreferencesUtils.getParam(WeilvApplication.getWeilvApplication(), "usergroup", "member"))?true:false;
	}
	/**
	 * Swaps keys and map together and then redraws, because counts and items resolve a section
	 * index to a key in leftStr and then look that key up in the map.
	 */
	public void setData(List<String> sections, LinkedHashMap<String, ArrayList<Food>> hashMap2) {
		this.leftStr=sections;
		this.hashMap=hashMap2;
		notifyDataSetChanged();	
	}
	public List<String> getSections(){
		return leftStr;
	}
	@Override
	public Object getItem(int section, int position) {
		// Null when the map is null or empty; otherwise the section index becomes a key, then the
		// position indexes that key's list.
		return (hashMap!=null&&hashMap.size()!=0)?(hashMap.get(leftStr.get(section)).get(position)):null;
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		// A null or empty section list counts as zero sections.
		return (leftStr!=null&&leftStr.size()!=0)?leftStr.size():0;
	}

	@Override
	public int getCountForSection(int section) {
		// Zero rows when the map is null or empty, even if leftStr still has keys.
		return (hashMap!=null&&hashMap.size()!=0)?hashMap.get(leftStr.get(section)).size():0;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.driveeatmenu_right_foot_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.drivemenu_food_name);
			viewHolder.sales = (TextView) convertView.findViewById(R.id.drivemenu_food_sales);
			viewHolder.price = (TextView) convertView.findViewById(R.id.drivemenu_food_price);
			viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.drivemenu_food_price_old);
			viewHolder.remain = (TextView) convertView.findViewById(R.id.drivemenu_food_remain);
			viewHolder.minus = convertView.findViewById(R.id.item_lv_cruiseroom_adult_sub);
			viewHolder.plus = convertView.findViewById(R.id.item_lv_cruiseroom_adult_plus);
			viewHolder.orderCount = (TextView) convertView.findViewById(R.id.item_lv_cruiseroom_adult_count);
			viewHolder.drivemenu_food_commission = (TextView) convertView.findViewById(R.id.drivemenu_food_commission);
			viewHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the listeners below act on this row's Food; a recycled view gets fresh
		// listeners on every bind, so it never keeps a stale item.
		final Food food = hashMap.get(leftStr.get(section)).get(position);
		viewHolder.name.setText(food.getDescribe());
		if (food.getSales()>0) {
			viewHolder.sales.setVisibility(View.VISIBLE);
			viewHolder.sales.setText("月售" + food.getSales() + "份");
		}else {
			viewHolder.sales.setVisibility(View.INVISIBLE);
		}
		viewHolder.price.setText("￥" + food.getPrice());
		viewHolder.oldPrice.setText("￥" + food.getOriginal_price());
		// Stock left is number minus sales, floored at 0: number 12 and sales 5 give 7, and the
		// label shows because 7 is at most 10. It is stored as the order limit that the plus
		// button checks.
		int leftNum = (food.getNumber()-food.getSales())<0?0:food.getNumber()-food.getSales();
		food.setMaxOrderCount(leftNum);
		viewHolder.remain.setText("仅剩" + leftNum	+ "份");
		if (leftNum>10) {
			viewHolder.remain.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.remain.setVisibility(View.VISIBLE);
		}
		viewHolder.orderCount.setText(food.getOrderCount() + "");
		// The plus button looks disabled once the quantity reaches the limit, and the minus button
		// looks disabled at zero.
		if (food.getOrderCount()>=food.getMaxOrderCount()) {
			viewHolder.plus.setBackgroundResource(R.drawable.order_nonplus_bg);
		}else {
			viewHolder.plus.setBackgroundResource(R.drawable.order_plus_bg);
		}
		if (food.getOrderCount()==0) {
			viewHolder.minus.setBackgroundResource(R.drawable.order_nonminus_bg);
		}else {
			viewHolder.minus.setBackgroundResource(R.drawable.order_minus_bg);
		}
		if (isAssistant) {
			viewHolder.drivemenu_food_commission.setVisibility(View.VISIBLE);
		viewHolder.drivemenu_food_commission.setText("返佣:"+"￥"+food.getCommission());
		}else {
			viewHolder.drivemenu_food_commission.setVisibility(View.GONE);
		}
		
		// Decrements only above zero, then redraws all rows and lets the fragment rebuild its cart
		// and total.
		viewHolder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (food.getOrderCount()!=0) {
					food.setOrderCount(food.getOrderCount()-1);
					notifyDataSetChanged();
					frag.refreshOrderList();
				}
			}
		});
		viewHolder.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stock at all (count 0 and limit 0) one message shows; otherwise the
				// limit blocks: with limit 3, count 2 rises to 3, but count 3 is refused.
				if (food.getOrderCount()==0&&food.getMaxOrderCount()==0) {
					Toast.makeText(mContext, "对不起，剩余不足！", Toast.LENGTH_SHORT).show();
				}else if (food.getOrderCount()>=food.getMaxOrderCount()) {
					Toast.makeText(mContext, "对不起，不能超过剩余数量！", Toast.LENGTH_SHORT).show();
				}
				else {
					food.setOrderCount(food.getOrderCount()+1);
					notifyDataSetChanged();
					frag.refreshOrderList();
				}
			}
		});
			// A row tap opens the dish detail using the section's index in the activity's full
			// section list, since this adapter may show a filtered list.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				((DriveMenuActivity)frag.getActivity()).showFoodInfo(getSectionIndex(section),position);
				}
			});
		return convertView;
	}
	
	//获得原始list的section值
	protected int getSectionIndex(int curIndex) {	
		// Scans the activity's sections for the displayed key; if it is not found, index stays 0.
		int index = 0;
		String curSectionTxt=leftStr.get(curIndex);
		List<String> list = ((DriveMenuActivity)frag.getActivity()).sections;
		for(int i=0;i<list.size();i++){
			if(list.get(i).equals(curSectionTxt)) {
				index = i;
				break;
			}
		}
		return index;
	}
	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		View layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflator.inflate(R.layout.drivemenu_food, null);
		} else {
			layout = convertView;
		}
		// Headers are made non-clickable so taps on them do nothing.
		layout.setClickable(false);
		// The title is chosen by key "0" to "4"; any other key leaves the text from the layout, or
		// from a recycled header, unchanged.
		if ("0".equals(leftStr.get(section))) {
			((TextView) layout.findViewById(R.id.drivemenu_food_name)).setText("招牌菜");
		}  else if ("1".equals(leftStr.get(section))) {
			((TextView) layout.findViewById(R.id.drivemenu_food_name)).setText("菜品");
		}else if ("2".equals(leftStr.get(section))) {
			((TextView) layout.findViewById(R.id.drivemenu_food_name)).setText("套餐");
		}else if ("3".equals(leftStr.get(section))) {
			((TextView) layout.findViewById(R.id.drivemenu_food_name)).setText("抵用券");
		}else if ("4".equals(leftStr.get(section))) {
			((TextView) layout.findViewById(R.id.drivemenu_food_name)).setText("特产");
		}
		return layout;
	}
	/**
	 * Caches each row's child views on its tag, so rebinding a recycled row skips findViewById.
	 */
	private class ViewHolder {
		ImageView iv;
		TextView name, sales, price, oldPrice, remain, orderCount,drivemenu_food_commission;
		View minus, plus;
	}
	/**
	 * True when item equals one of the section keys shown now; a null item is always false.
	 */
	public boolean hasSections(String item){
		boolean result=false;
		for (String str:leftStr) {
			if (item!=null&&item.equals(str)) {
				result=true;
				break;
			}
		}
	      return result;
	}
}
