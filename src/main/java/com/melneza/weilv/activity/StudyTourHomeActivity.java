/*
 * Builds the study-tour home page from one index request that sends the stored city id. The parsed
 * map is split into ads, hot countries and themes. Ads feed an auto-scrolling banner, and the
 * other two fill image grids. The country and theme lists are kept so a grid position can be
 * mapped back to its title. Taps open the study-tour list with a type code and a name, or the
 * theme list page.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.StudyThemeGVAdapter;
import com.melneza.weilv.adapter.StudyTourHomeRollImageAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.ADBean;
import com.melneza.weilv.bean.HotCountryBean;
import com.melneza.weilv.bean.RoundImageBean;
import com.melneza.weilv.bean.ThemeListBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.CircleFlowIndicator;
import com.melneza.weilv.widget.NoScrollGridView;
import com.melneza.weilv.widget.ViewFlow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 游学首页：广告轮播、热门国家、热门主题。点国家或主题进游学列表，“全部”进全部游学列表，
 * “更多主题”进游学主题列表。
 */
public class StudyTourHomeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	private TextView tv_all_studytour;
	private TextView tv_more_theme;
	private NoScrollGridView gv_hot_country;
	private NoScrollGridView gv_theme;
	private LinearLayout ll_nodata;
	private Dialog progressDialog;

	/**
	 * These hold the last loaded data. The grid click handlers index them by position, so grid
	 * items are built in the same order.
	 */
	private List<ADBean> adlist = new ArrayList<ADBean>();
	private List<HotCountryBean> countrylist = new ArrayList<HotCountryBean>();
	private List<ThemeListBean> themelist = new ArrayList<ThemeListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studytour_home);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		tv_all_studytour = (TextView) findViewById(R.id.tv_all_studytour);
		tv_more_theme = (TextView) findViewById(R.id.tv_more_theme);
		gv_hot_country = (NoScrollGridView) findViewById(R.id.gv_hot_country);
		gv_theme = (NoScrollGridView) findViewById(R.id.gv_theme);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
	}

	private void initData() {
		tv_title.setText("游学");

		// Shown before the request and dismissed in onFinish on both success and failure.
		progressDialog = GeneralUtil.createDialog(this, "奋力加载中");
		progressDialog.show();

		RequestParams params = new RequestParams();
		// Sends the stored city id, or "" when none is saved.
		params.put("city_id", (String) SharedPreferencesUtils.getParam(mContext, "city_id", ""));
		HttpClient.get("https://www.travel-app.example/api/yoosure/index", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody == null) {
							Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							showIndex(JsonUtil.jsonToStudyTourIndex(new String(responseBody, "UTF-8")));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// A network failure toasts and shows the no-data panel.
						Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
						ll_nodata.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	@SuppressWarnings("unchecked")
	private void showIndex(Map<String, Object> map) {
		// A null or empty map shows the no-data panel, and the grids and banner are left
		// untouched.
		if (map == null || map.isEmpty()) {
			ll_nodata.setVisibility(View.VISIBLE);
			return;
		}
		ll_nodata.setVisibility(View.GONE);
		// The banner is built only when at least one ad arrives. With none it is not set up at
		// all.
		List<ADBean> ads = (List<ADBean>) map.get("ad");
		if (ads != null && ads.size() > 0) {
			adlist.clear();
			adlist.addAll(ads);
			initBanner();
		}
		// The countries sit under the key "hot_city". Any non-null list, even an empty one,
		// replaces the data and the grid adapter.
		List<HotCountryBean> countrys = (List<HotCountryBean>) map.get("hot_city");
		if (countrys != null) {
			countrylist.clear();
			countrylist.addAll(countrys);
			List<RoundImageBean> items = new ArrayList<RoundImageBean>();
			for (HotCountryBean country : countrylist) {
				// Each grid item carries 0, the title and the picture. The screen width scW is
				// passed to the adapter.
				items.add(new RoundImageBean(0, country.getTitle(), country.getPicture()));
			}
			gv_hot_country.setAdapter(new StudyThemeGVAdapter(mContext, items, scW));
		}
		// The themes sit under the key "type".
		List<ThemeListBean> themes = (List<ThemeListBean>) map.get("type");
		if (themes != null) {
			themelist.clear();
			themelist.addAll(themes);
			List<RoundImageBean> items = new ArrayList<RoundImageBean>();
			for (ThemeListBean theme : themelist) {
				items.add(new RoundImageBean(0, theme.getTitle(), theme.getPicture()));
			}
			gv_theme.setAdapter(new StudyThemeGVAdapter(mContext, items, scW));
		}
	}

	/** 广告轮播，高度为屏幕高度的 28% */
	private void initBanner() {
		// The cast requires the banner's parent layout to give it FrameLayout parameters.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewFlow.getLayoutParams();
		// For a screen 1920 px tall, 1920 × 0.28 = 537.6, which is truncated to 537 px.
		params.height = (int) (scH * 0.28);
		viewFlow.setLayoutParams(params);
		viewFlow.setAdapter(new StudyTourHomeRollImageAdapter(mContext, adlist, true));
		// The side buffer is sized to the ad count. The banner then starts at position 3000 and
		// changes every 3000 ms.
		viewFlow.setmSideBuffer(adlist.size());
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(3000);
		viewFlow.setSelection(3000);
		viewFlow.startAutoFlowTimer();
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		tv_all_studytour.setOnClickListener(this);
		tv_more_theme.setOnClickListener(this);
		gv_hot_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 热门国家：按国家名查游学列表
				Intent intent = new Intent(mContext, StudyTourListActivity.class);
				// List type codes used here: 3 with "d_name" for a country, 2 with "type_name" for
				// a theme, and 0 with no name for all.
				intent.putExtra("type", 3);
				intent.putExtra("d_name", countrylist.get(position).getTitle());
				startActivity(intent);
			}
		});
		gv_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 主题：按主题名查游学列表
				Intent intent = new Intent(mContext, StudyTourListActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("type_name", themelist.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_all_studytour:
			Intent intent = new Intent(mContext, StudyTourListActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.tv_more_theme:
			startActivity(new Intent(mContext, StudyTourThemeListActivity.class));
			break;
		default:
			break;
		}
	}
}
