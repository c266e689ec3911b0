/*
 * Shows a list of ticket cities fetched from the server, grouped under letter headers, with a side
 * letter bar that jumps to a group and briefly shows that letter in a floating overlay. The flow
 * is: getJsonString fetches the list, then contacthandler sorts it and builds a ListAdapter, which
 * in turn fills alphaIndexer and sections. LetterListViewListener then reads those two fields to
 * scroll the list and label the overlay. Tapping a city opens TicketListActivity filtered to that
 * city.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.AreaBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.widget.LetterListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class TicketHotCityActvity extends BaseActivity{

	private LinearLayout iv_back;
	private TextView tv_title;
	/**
	 * Written by the HTTP success callback and read by contacthandler case 10. The response text
	 * is passed through this field rather than inside the message, so the handler parses whatever
	 * body arrived last.
	 */
	private String jsonresult = "";
	private Context context;
	private List<AreaBean> arealist;
	private ListView mCityLit;
	private LetterListView letterListView;
	private BaseAdapter adapter;
	private Handler handler;
	private OverlayThread overlayThread;
	/**
	 * Maps each nameSort value to the row index where its group starts. The ListAdapter
	 * constructor replaces it, so it only reflects the list currently shown.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private TextView overlay;
	/**
	 * Has one slot per row, but only the first row of each group is non-null. That is exactly the
	 * index alphaIndexer stores, so the letter listener never reads a null slot.
	 */
	private String[] sections;
	/**
	 * A successful fetch posts this code (10) and a failed one posts 10+1 = 11, matching the two
	 * cases in contacthandler.
	 */
	private final int AREA_CODE=10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_hotcity);

		// initView must run first because initData writes to tv_title. The request started in
		// initData completes later, on the handler, after the overlay and listeners exist.
		initView();
		initData();
		initOverlay();
		initListener();
	}

	private void initView() {
		iv_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mCityLit = (ListView) findViewById(R.id.city_list);
		letterListView = (LetterListView) findViewById(R.id.cityLetterListView);
	}

	private void initData() {
		tv_title.setText("地区");
		context = getApplicationContext();
		arealist = new ArrayList<AreaBean>();
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		getJsonString("https://travel.example/api/ticketAppApi/getCityList",AREA_CODE);
	}
	
	private void initListener() {
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
	}

	private void setAdapter(List<AreaBean> list) {
		if (list != null) {
			adapter = new ListAdapter(this, list);
			mCityLit.setAdapter(adapter);

		}
	}

	/**
	 * The overlay is added as its own window, not as part of the layout. It is not touchable or
	 * focusable, so touches reach the list below, and onDestroy must remove it again.
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay_country_pinyin, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	public void onDestroy() {
		// Cancel any pending hide first so it cannot run against the overlay after it has been
		// removed from the window.
		handler.removeCallbacks(overlayThread);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlay);
		super.onDestroy();
	}

	private class LetterListViewListener implements
			LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no city group are ignored.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Dropping the pending hide and posting a new one restarts the 1.5 s countdown.
				// The overlay therefore stays visible while the finger keeps sliding across
				// letters.
				handler.removeCallbacks(overlayThread);
				
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	/**
	 * Despite its name this is only a Runnable. It runs on handler, which was created on the main
	 * thread, so it can change view visibility.
	 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	private class ListAdapter extends BaseAdapter {
		private List<AreaBean> list;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<AreaBean> list) {
			this.inflater = LayoutInflater.from(context);

			this.list = list;
			// Example: nameSort values [A, A, B] give alphaIndexer {A:0, B:2}, with
			// sections[0]="A", sections[2]="B" and sections[1] left null.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				String currentStr = list.get(i).getNameSort();
				// The " " placeholder for the row before index 0 makes the first row always start
				// a group, unless its own nameSort is " ".
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}

			}
		}

		@Override
		public int getCount() {
			return list.size();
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
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_lv_area, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getAreaName());
			// This uses the same neighbour comparison as the constructor, so a letter header
			// appears exactly on the rows alphaIndexer points to.
			String currentStr = list.get(position).getNameSort();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1)
					.getNameSort() : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}

	}

	// 城市列表item点击监听器
	class CityListOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			AreaBean area=(AreaBean)mCityLit.getAdapter().getItem(pos);
			Intent intent = new Intent();
			intent.setClass(context, TicketListActivity.class);
			intent.putExtra("title",area.getAreaName());
			intent.putExtra("cityname",area.getAreaName());
			// Type 4 makes TicketListActivity filter products by the "cityname" extra as placecity
			// and show "title" as its heading.
			intent.putExtra("type",4);
			startActivity(intent);
		}
	}

	// 根据url地址获得所返回的json字符串
		private void getJsonString(String urlpath, final int code) {
			try {
				HttpClient.get(urlpath, new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The failure code is code+1, which handleMessage turns into a
						// network-error toast.
						contacthandler.sendEmptyMessage(code+1);
					}

					@Override
					public void onSuccess(int arg0, Header[] headers,
							byte[] responseBody) {
						try {
							// If decoding throws, jsonresult keeps its previous value, which
							// starts as an empty string, and the success message is still sent.
							jsonresult = new String(responseBody,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (jsonresult != null) {
							contacthandler.sendEmptyMessage(code);
						}
					}

					@Override
					public void onFinish() {

					}
				});
			} catch (Exception e) {

				e.printStackTrace();

			}
		}
		
		/**
		 * Built during construction on the main thread, so messages sent from the HTTP callbacks
		 * are handled on the UI thread.
		 */
		private Handler contacthandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case 10:
					arealist = JsonUtil.jsonToTicketCityList(jsonresult);
					if (arealist.size() > 0) {
						// Sorting before building the adapter keeps equal nameSort values
						// adjacent. Otherwise one letter could start several groups, and
						// alphaIndexer would keep only the last of them.
						Collections.sort(arealist);
						setAdapter(arealist);
					}else{
						Toast.makeText(context, "数据加载异常", Toast.LENGTH_SHORT).show();
					}
					break;
				case 11:
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	
}
