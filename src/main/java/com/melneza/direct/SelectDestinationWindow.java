/*
 * Shows a popup, as wide as the screen and as tall as the screen minus the status bar, from which
 * the user picks a travel destination. show() groups the given names by the upper-cased first
 * pinyin letter, keeping the sorted letters in hasABC and each letter's names at the same index in
 * citysList. A header grid of letters scrolls the list to a letter's row. Each row holds a grid of
 * that letter's names. Tapping a name, or the "whole country" header entry, stores the choice in
 * selectDName, calls the callback and dismisses the window. A floating image can be dragged
 * around, and tapping it jumps back to the top of the list.
 */
package com.melneza.direct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.PinyinUtil;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择目的地窗口
 * 
 */
public class SelectDestinationWindow {
	private Activity context;
	private PopupWindow window;
	private NoScrollGridView quickgridview;
	private ListView citylistview;
	/**
	 * Sorted distinct first letters; entry i labels the names in citysList.get(i). It stays null
	 * until show() runs initDatas.
	 */
	private Object[] hasABC;
	private List<List<String>> citysList = new ArrayList<List<String>>();
	private ImageView topView;
	/**
	 * Set while the floating image is being dragged, so that lifting the finger after a drag does
	 * not count as a tap.
	 */
	private boolean isMove = false;
	private float startX = 0, startY = 0;
	private TextView wholeCountry;
	private LinearLayout topbar;
	private SelectDestinCallback callback;
	/**
	 * Name chosen by the user, read by the caller inside onCallBack; an empty string stands for
	 * the whole country.
	 */
	public String selectDName;
	public interface SelectDestinCallback{
		void onCallBack();
	}

	public SelectDestinationWindow(Activity activity) {
		this.context=activity;
		onCreate();
	}

	@SuppressLint("InflateParams") 
	private void onCreate() {
		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 取得popupwindow的view
		View layoutView=inflater.inflate(R.layout.select_destin_layout, null);
		window = new PopupWindow(layoutView, WeilvApplication.getScreenWidth(), 
				 WeilvApplication.getScreenHeight()-WeilvApplication.getStatusHeight(context));
		// Together with focusable and outside-touchable, the background lets a touch outside the
		// popup or the back key dismiss it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		topbar = (LinearLayout)layoutView.findViewById(R.id.top_bar);
		ImageView mBackImg = (ImageView)topbar.findViewById(R.id.iv_location);
		mBackImg.setImageResource((R.drawable.img_close));
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();			
			}
		});
		TextView mTitle=(TextView)topbar.findViewById(R.id.tv_title);
		mTitle.setText("选择目的地");
		
		View headview = LayoutInflater.from(context).inflate(R.layout.select_destin_listview_header, null);
		wholeCountry = (TextView) headview.findViewById(R.id.whole);
		quickgridview = (NoScrollGridView) headview.findViewById(R.id.gridview_quick);
		citylistview = (ListView)layoutView.findViewById(R.id.listview);
		// The header takes list position 0, so the row for letter i sits at position i + 1.
		citylistview.addHeaderView(headview);
		
		topView = (ImageView) layoutView.findViewById(R.id.top_img);
		topView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getRawX();
					startY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					// The finger has to move more than 10 pixels on both axes: a drag of 30 across
					// and 5 down does not move the view.
					if (Math.abs(event.getRawX() - startX) > 10 && Math.abs(event.getRawY() - startY) > 10) {
						moveViewWithFinger(v, event.getRawX(), event.getRawY());
						isMove = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					// A touch that never became a drag is turned into a click, which jumps to the
					// top of the list.
					if (!isMove) {
						topView.performClick();
					} else {
						isMove = false;
					}
					break;
				default:
					break;
				}
				// Consuming every event keeps other touch handling off this view; the click
				// listener runs only through performClick above.
				return true;
			}
		});
		topView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 is the header, so this returns to the "whole country" entry and the
				// letter grid.
				citylistview.setSelection(0);
			}
		});
		wholeCountry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDName = "";
				callback.onCallBack();
				window.dismiss();
			}
		});
	}
	
	/**
	 * Centres the view under the finger. Raw coordinates are measured from the screen top but the
	 * popup starts below the status bar, so the status bar height is taken off. Example: rawX 300
	 * with a width of 100 gives left 250 and right 350.
	 */
	protected void moveViewWithFinger(View view, float rawX, float rawY) {
		int left = (int) (rawX - view.getWidth() / 2);
		int top = (int) (rawY - WeilvApplication.getStatusHeight(context) - view.getHeight() / 2);
		int right = left + view.getWidth();
		int bottom = top + view.getHeight();
		view.layout(left, top, right, bottom);
	}

	/**
	 * initDatas has to run before the adapters are set, because both adapters size themselves from
	 * hasABC. The callback is stored here before any tap can reach it.
	 */
	public void show(JSONArray destins,SelectDestinCallback callback,OnDismissListener dismissListener) {
		initDatas(destins);
		quickgridview.setAdapter(new ABCAdapter(context));
		ListViewAdapter mAdapter = new ListViewAdapter(context);
		citylistview.setAdapter(mAdapter);
		this.callback=callback;
		window.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);
		window.setOnDismissListener(dismissListener);
	}
	
	/**
	 * 初始化选择目的地数据
	 * @param destins
	 */
	private void initDatas(JSONArray destins){
		Map<String, List<String>> mappingmap = new HashMap<String, List<String>>();// 映射
		for (int i = 0; i < destins.size(); i++) {
			// Each array element is expected to be a JSON object whose d_name value is a String.
			String d_name = (String) ((JSONObject)(destins.get(i))).get("d_name");
			// Names that share a first letter end up in one list, in the order they appear in the
			// array.
			String firstchar_pinyin = PinyinUtil.getPinYinFirstLetter(d_name).toUpperCase();
			List<String> ttemp;
			if (mappingmap.containsKey(firstchar_pinyin)) {
				ttemp = mappingmap.get(firstchar_pinyin);
			} else {
				ttemp = new ArrayList<String>();
			}
			ttemp.add(d_name);
			mappingmap.put(firstchar_pinyin, ttemp);
		}
		hasABC = null;
		citysList.clear();
		Set<String> keys = mappingmap.keySet();
		// Arrays.sort uses String natural order, so the letters come out A to Z.
		hasABC = keys.toArray();
		Arrays.sort(hasABC);// 按abc对字母进行排序
		for (int i = 0; i < hasABC.length; i++) {
			// Built in the same order as the sorted letters, so each index in citysList matches
			// the same index in hasABC.
			citysList.add(mappingmap.get(hasABC[i]));
		}
	}

	/**
	 * Grid of destination names for a single letter, shown inside one row of the city list.
	 */
	class InnerAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		public ViewHolder holder = null;
		private List<String> list;
		int index = -1;

		public InnerAdapter(Context context, List<String> list) {
			layoutInflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list != null ? list.size() : 0;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_select_city, null);
				holder.tv_keyword = (CheckBox) convertView.findViewById(R.id.tv_keyword);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_keyword.setText(list.get(position));
			// Checks the box of the currently chosen name; an empty or unset selection checks
			// none.
			if (!Utility.isEmpty(selectDName) && list.get(position).equals(selectDName)) {
				holder.tv_keyword.setChecked(true);
			}
			holder.tv_keyword.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the tapped name before the callback, so the caller reads the new
					// value from selectDName.
					selectDName = list.get(position);
					callback.onCallBack();
					window.dismiss();
				}
			});
			return convertView;
		}

		class ViewHolder {
			CheckBox tv_keyword;
		}
	}

	/**
	 * One row per letter: a letter label above a grid of that letter's names.
	 */
	class ListViewAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		public ViewHolder holder = null;

		public ListViewAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return hasABC.length;
		}

		public Object getItem(int position) {
			return hasABC[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_parent_select_city, null);
				holder.tv_keyword = (TextView) convertView.findViewById(R.id.txt_parent_sleect);
				holder.innerGrid = (NoScrollGridView) convertView.findViewById(R.id.gridview_parent_sleect);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_keyword.setText(hasABC[position].toString());
			// A new inner adapter is built on every bind, so a recycled row always shows the names
			// for its current position.
			holder.innerGrid.setAdapter(new InnerAdapter(context, citysList.get(position)));
			return convertView;
		}
		
		class ViewHolder {
			TextView tv_keyword;
			NoScrollGridView innerGrid;
		}
	}

	/**
	 * Letter index shown in the list header; tapping a letter scrolls the list to that letter's
	 * row.
	 */
	class ABCAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		public ViewHolder holder = null;
		int index = -1;

		public ABCAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return hasABC.length;
		}

		public Object getItem(int position) {
			return hasABC[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_select_city_txt, null);
				holder.tv_keyword = (TextView) convertView.findViewById(R.id.tv_keyword);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_keyword.setText(hasABC[position].toString());
			// Example: if hasABC is [B, S], tapping S (position 1) scrolls the list to position 2.
			holder.tv_keyword.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					index = position;
					// +1 skips the list header view
					citylistview.smoothScrollToPosition(position+1);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_keyword;
		}

	}
}
