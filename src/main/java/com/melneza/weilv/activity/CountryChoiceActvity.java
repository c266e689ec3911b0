/*
 * Shows a list of countries fetched from the network, grouped under initial-letter headers, with a
 * letter side bar that jumps to a group. onCreate finds the views, starts the request, adds a
 * floating letter overlay window and sets the listeners. The response comes back through
 * contacthandler, which parses and sorts the list and rebuilds the adapter. The adapter
 * constructor rebuilds the shared alphaIndexer and sections, which the side-bar listener reads to
 * pick a row and the overlay text. Tapping a row opens VisaListActivity with that country's id,
 * and onDestroy removes the overlay window that initOverlay added.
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
import com.melneza.weilv.bean.CountryBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LetterListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class CountryChoiceActvity extends BaseActivity {
	private List<CountryBean> countrylist;
	private LinearLayout iv_back;
	private TextView tv_title;
	private LinearLayout ll_now_province;
	private ListView lv_country;
	private BaseAdapter adapter;
	private LetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	private Handler handler;
	private OverlayThread overlayThread;// 隐藏首字母对话框
	private Context context;
	private String city_id;

	private TextView overlay;// 对话框首字母textview
	/**
	 * Raw response text, written by the HTTP callback and read by contacthandler when it handles
	 * message 200.
	 */
	private String jsonresult = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_choice);
		initView();
		// The request is asynchronous and its result is handled by contacthandler on this thread's
		// looper, so the overlay and listeners are ready before the list is replaced.
		initData();
		initOverlay();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending hide so it cannot touch the overlay after removal; the overlay was
		// added straight to WindowManager, so it has to be removed here explicitly.
		handler.removeCallbacks(overlayThread);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlay);
		super.onDestroy();
	}

	private void initView() {
		iv_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		ll_now_province = (LinearLayout) findViewById(R.id.ll_now_province);
		ll_now_province.setVisibility(View.GONE);

		lv_country = (ListView) findViewById(R.id.city_list);
		letterListView = (LetterListView) findViewById(R.id.cityLetterListView);
	}

	private void initData() {
		tv_title.setText("国家");
		context = this.getApplicationContext();
		countrylist = new ArrayList<CountryBean>();
		// Uses the city id saved in preferences, with a fixed fallback when none is stored, and
		// sends it as the only query parameter.
		city_id = SharedPreferencesUtils.getParam(context, "city_id",
				"149").toString();
		getJsonString("https://www.travel-app.example/api/visaApi/getVisaRegions", "city_id=" + city_id);
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// Binds an adapter over the still-empty list; contacthandler replaces it with a filled one
		// once data arrives.
		setAdapter(countrylist);
	}

	private void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CountryChoiceActvity.this.finish();
			}
		});

		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		lv_country.setOnItemClickListener(new CityListOnItemClick());
	}

	private void setAdapter(List<CountryBean> list) {
		if (list != null) {
			adapter = new CountryLvAdapter(this, list);
			lv_country.setAdapter(adapter);
		}
	}

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay_country_pinyin, null);
		overlay.setVisibility(View.INVISIBLE);
		// The overlay wraps its text and is neither focusable nor touchable, so touches pass
		// through to the list and letter bar beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private class LetterListViewListener implements
			LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no country are ignored. For nameSort values A, A, B, C, touching C
			// finds position 3, scrolls the list there and shows sections[3], which is C.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				lv_country.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the delay on every letter change, so
				// the overlay stays up while the finger keeps moving.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * 国家适配器
	 */
	private class CountryLvAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CountryBean> list;

		public CountryLvAdapter(Context context, List<CountryBean> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// Replaces the activity's shared alphaIndexer and sections each time an adapter is
			// built, so the side bar indexes the list this adapter shows.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];

			// Only the first row of each run of equal nameSort values is recorded; the other
			// entries of sections stay null. For A, A, B this gives alphaIndexer {A=0, B=2} and
			// sections [A, null, B]. If one letter appears in two separate runs, the later run
			// overwrites its index.
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).getNameSort();
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? list.get(i - 1)
						.getNameSort() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return this.list.size();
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
			// A row is inflated and its three TextViews cached in a ViewHolder only when no
			// recycled view is offered.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_lv_country, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);

				holder.id = (TextView) convertView
						.findViewById(R.id.tv_country_id);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(this.list.get(position).getCountryName());
			holder.id.setText(this.list.get(position).getId() + "");
			String currentStr = list.get(position).getNameSort();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1)
					.getNameSort() : " ";
			// Uses the same header rule as the constructor, and the first row is compared against
			// a space. The GONE branch is needed because a recycled view may still show a header.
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
			TextView id;
		}
	}

	private void getJsonString(String urlpath, String param) {
		try {
			// A successful response is reported as message 200 and a failed one as 201; all
			// parsing happens in contacthandler.
			HttpClient.get(urlpath + "?" + param, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						jsonresult = new String(responseBody, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (jsonresult != null)
						CountryChoiceActvity.this.contacthandler
								.sendEmptyMessage(200);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					contacthandler.sendEmptyMessage(201);
				}

				@Override
				public void onFinish() {
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 国家列表ITEM点击事件
	 */
	class CityListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
				long arg3) {
			// Reads the bean from the adapter rather than the clicked view and passes its id as a
			// string extra named country_id.
			CountryBean countryb = (CountryBean) lv_country.getAdapter()
					.getItem(pos);
			
			Intent intent = new Intent();
			intent.setClass(context, VisaListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("country_id", countryb.getId()+"");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// 解析返回的JSON
				countrylist = JsonUtil.jsonToCountrys(jsonresult);
				// Sorts by CountryBean's natural order, because the header and index logic only
				// groups adjacent rows with equal nameSort.
				Collections.sort(countrylist);
				adapter = new CountryLvAdapter(context, countrylist);
				lv_country.setAdapter(adapter);
				// An empty parse still installs an empty adapter and then shows a load-failure
				// toast.
				if (countrylist.size() <= 0) {
					Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 201:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

}
