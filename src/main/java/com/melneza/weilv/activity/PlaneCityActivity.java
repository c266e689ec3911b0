/*
 * Lets the user pick a city from a list the server provides: a grid of popular cities sits in a
 * list header, followed by every city grouped by initial. initData fetches the data, parseCitys
 * fills hotList and cityList and builds alphaIndexer, and the letter bar uses that index to jump
 * through the list. A click on the grid or on a list row returns the city name through back. Both
 * adapters read the activity's lists directly, so the lists are changed in place and then
 * notifyDataSetChanged is called.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.PortBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.widget.LetterListView;
import com.melneza.weilv.widget.NoScrollGridView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票城市选择。Intent 的 type 为 "start"（出发城市）或 "end"（到达城市）；
 * 选中后以 RESULT_OK 返回，extra "city" 为城市名。
 */
public class PlaneCityActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title;
	private ListView city_list;
	private LetterListView letterListView;
	private NoScrollGridView gv_hot_city;
	private Dialog progressDialog;

	/**
	 * Both adapters read these lists directly; they are cleared and refilled, never replaced.
	 */
	private List<PortBean> hotList = new ArrayList<PortBean>();
	private List<PortBean> cityList = new ArrayList<PortBean>();
	/** 每个首字母在城市列表中第一次出现的位置（不含表头） */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	private CityAdapter cityAdapter;
	private HotCityAdapter hotAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_city);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		city_list = (ListView) findViewById(R.id.city_list);
		letterListView = (LetterListView) findViewById(R.id.cityLetterListView);
		View head = LayoutInflater.from(this).inflate(R.layout.plane_city_head, null);
		gv_hot_city = (NoScrollGridView) head.findViewById(R.id.gv_hot_city);
		// The header holds the hot-city grid and is added as not selectable. It shifts every city
		// row down by getHeaderViewsCount, which the letter jump and the row click both correct
		// for.
		city_list.addHeaderView(head, null, false);
	}

	private void initData() {
		// Any type other than "end", including none, gives the departure title; the type doesn't
		// change what is requested.
		tv_title.setText("end".equals(getIntent().getType()) ? "选择到达城市" : "选择出发城市");
		hotAdapter = new HotCityAdapter(mContext);
		gv_hot_city.setAdapter(hotAdapter);
		cityAdapter = new CityAdapter(mContext);
		city_list.setAdapter(cityAdapter);

		progressDialog = GeneralUtil.createDialog(this, "正在加载城市列表...");
		progressDialog.show();
		// The city list request carries no parameters.
		HttpClient.post("https://www.travel-app.example/api/flightApi/getCityList", new RequestParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody == null) {
							Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							parseCitys(new String(responseBody, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	/** data.hot 为热门城市，data.list 为全部机场；同一城市的多个机场只列一次 */
	private void parseCitys(String jsonresult) {
		try {
			JSONObject obj = new JSONObject(jsonresult);
			// A state other than "1" shows the server's msg (or a default) and leaves the current
			// lists as they were.
			if (!"1".equals(obj.optString("state"))) {
				Toast.makeText(mContext, obj.optString("msg", "数据加载异常"), Toast.LENGTH_SHORT).show();
				return;
			}
			// getJSONObject throws when data is missing, which ends in the catch below.
			JSONObject data = obj.getJSONObject("data");
			hotList.clear();
			hotList.addAll(toPorts(data.optJSONArray("hot")));
			cityList.clear();
			cityList.addAll(toPorts(data.optJSONArray("list")));
			// Sorts by the upper-cased initial, then by city_py, so each letter's cities sit
			// together. CityAdapter's letter headers and alphaIndexer both depend on this
			// grouping; for example, prefixes B, A, B become A, B, B.
			Collections.sort(cityList, new Comparator<PortBean>() {
				@Override
				public int compare(PortBean a, PortBean b) {
					int c = a.getCity_prefix().compareTo(b.getCity_prefix());
					return c != 0 ? c : a.getCity_py().compareTo(b.getCity_py());
				}
			});
			// Keeps only the first index of each prefix: sorted prefixes A, A, B, C give A→0, B→2,
			// C→3.
			alphaIndexer.clear();
			for (int i = 0; i < cityList.size(); i++) {
				String prefix = cityList.get(i).getCity_prefix();
				if (!alphaIndexer.containsKey(prefix)) {
					alphaIndexer.put(prefix, i);
				}
			}
			hotAdapter.notifyDataSetChanged();
			cityAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "数据加载异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns an empty list for a null array. An entry with an empty city_name is skipped, and
	 * names.add returns false for a city already seen, so only the first airport of each city is
	 * kept. For example, two entries with the same city_name plus one other yield two rows.
	 */
	private List<PortBean> toPorts(JSONArray array) throws JSONException {
		List<PortBean> list = new ArrayList<PortBean>();
		if (array == null) {
			return list;
		}
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			String city_name = o.optString("city_name");
			if (city_name.length() == 0 || !names.add(city_name)) {
				continue;
			}
			// city_prefix is upper-cased so that "a" and "A" sort and index as one letter.
			list.add(new PortBean(o.optString("airport_id"), o.optString("airport_code"),
					o.optString("city_code"), o.optString("name"), o.optString("short_name"),
					city_name, o.optString("city_prefix").toUpperCase(), o.optString("city_py")));
		}
		return list;
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		letterListView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// "热门" scrolls to position 0. Any other letter maps through alphaIndexer plus the
				// header count: a letter first seen at index 5, with one header, selects row 6. A
				// letter with no cities does nothing.
				if ("热门".equals(s)) {
					city_list.setSelection(0);
				} else if (alphaIndexer.get(s) != null) {
					// 列表第 0 行是热门城市表头
					city_list.setSelection(alphaIndexer.get(s) + city_list.getHeaderViewsCount());
				}
			}
		});
		city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include the header, so a tap on the header gives -1 and is
				// ignored.
				int index = position - city_list.getHeaderViewsCount();
				if (index >= 0 && index < cityList.size()) {
					back(cityList.get(index).getCity_name());
				}
			}
		});
		gv_hot_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions map straight onto hotList, with no header offset.
				back(hotList.get(position).getCity_name());
			}
		});
	}

	/**
	 * Both click paths end here, returning the city name with RESULT_OK.
	 */
	private void back(String city) {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Grid adapter over hotList. It reuses convertView but looks up the TextView on each bind.
	 */
	private class HotCityAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		HotCityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return hotList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gv_text_center, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_value);
			tv.setText(hotList.get(position).getCity_name());
			return convertView;
		}
	}

	/**
	 * List adapter over cityList. It caches the row's views in a ViewHolder kept in the view tag.
	 */
	private class CityAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		CityAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int position) {
			return cityList.get(position);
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
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PortBean port = cityList.get(position);
			holder.name.setText(port.getCity_name());
			String prefix = port.getCity_prefix();
			// The first row compares against "", so it always shows its letter. Both branches set
			// visibility because a recycled row may still have the letter hidden or shown from its
			// last use.
			String previous = position > 0 ? cityList.get(position - 1).getCity_prefix() : "";
			// 每组第一行显示首字母
			if (!prefix.equals(previous)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(prefix);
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
}
