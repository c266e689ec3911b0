/*
 * Builds the cruise home screen from one index request whose JSON answer fills three areas: an
 * auto-scrolling ad pager, a paged grid of cruise lines and a short list of featured products.
 * initData reads the user group and city from shared preferences, starts the request and shows a
 * progress dialog. On success getJsonString stores the body in jsonresultdata and posts
 * GET_CRUISES_INDEX to contacthandler, which parses that body and calls initLinesData and
 * initTehuiData on the main thread. The ad pager is filled directly from the callback. Tapping a
 * line cell opens a list of cruises for that line, and tapping a product opens its details.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CruiseHomeGoodLineAdapter;
import com.melneza.weilv.adapter.RoundImageViewGVAdapter;
import com.melneza.weilv.adapter.ScrollAdAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.CruiseLineBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.bean.RoundImageBean;
import com.melneza.weilv.net.NetTools;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CruiseHomeActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_right;
	private ImageView iv_right;

	/**
	 * Row of page dots under the line pager; the views are created in initLinesData only when
	 * there is more than one page.
	 */
	private LinearLayout indicatorsLL;
	private ImageView[] indicators;
	private ViewPager viewPager;
	private ViewPager vp_scroll_show;
	private ArrayList<GridView> grids;
	private LayoutInflater inflater;
	/**
	 * Number of line cells on one pager page; initLinesData uses it for the page count and the
	 * slice bounds.
	 */
	private final int maxCountPerPage = 8;
	private Context context;

	private Dialog progressDialog;

	/**
	 * Raw body of the last successful response, written by the HTTP callback and read by
	 * contacthandler, so it must be set before the message is sent.
	 */
	private String jsonresultdata = "";
	private List<CruiseLineBean> cruiselinelist;
	private List<CruiseBean> cruisetehuilist;

	private NoScrollListView lv_tehuilines;
	private CruiseHomeGoodLineAdapter cruiselvadapter;
	private static final int GET_CRUISES_BYDATE = 500;
	private static final int GET_CRUISES_INDEX = 600;

	WindowManager.LayoutParams params;
	private String usergroup;
	private String city_id;
	private View cruise_home_calendar_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_home);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		vp_scroll_show = (ViewPager) findViewById(R.id.vp_scroll_show);
		// The ad pager height keeps a 304:750 ratio to the screen width; for example, width 1080
		// gives 1080 * 304 / 750 = 437 px after integer division.
		vp_scroll_show.getLayoutParams().height = WeilvApplication.getScreenWidth() * 304 / 750;
		vp_scroll_show.requestLayout();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		indicatorsLL = (LinearLayout) findViewById(R.id.activity_cruise_home_vp_idts);
		viewPager = (ViewPager) findViewById(R.id.activity_cruise_home_vp);
		lv_tehuilines = (NoScrollListView) findViewById(R.id.lv_tehuilines);
		cruise_home_calendar_rl = findViewById(R.id.cruise_home_calendar_rl);
	}

	private void initData() {
		ll_right.setFocusable(true);
		ll_right.setFocusableInTouchMode(true);
		ll_right.requestFocus();
		context = getApplicationContext();
		tv_title.setText("邮轮");
		iv_right.setImageResource(R.drawable.actionbar_search_normal);
		params = getWindow().getAttributes();
		// Non-assistant users get only city_id in the query. Assistants also get assistant_id. The
		// group defaults to "member" and the city to an empty string when nothing is stored.
		usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
		city_id = (String) SharedPreferencesUtils.getParam(context, "city_id", "");
		if ("assistant".equals(usergroup)) {
			String p = "?city_id="+city_id+"&" + "assistant_id=" + (String) SharedPreferencesUtils.getParam(mContext,"assistant_id", "");
			getJsonString("https://www.travel-app.example/api/cruise/index", p, GET_CRUISES_INDEX);

		} else {
			String p = "?city_id="+city_id;
			getJsonString("https://www.travel-app.example/api/cruise/index", p, GET_CRUISES_INDEX);
		}
		// The dialog is dismissed in the request's onFinish, which runs after both success and
		// failure.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中");
		progressDialog.show();
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		ll_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchAvtivity.class);
				intent.putExtra("search_tpe", "邮轮");
				startActivity(intent);
			}
		});
		cruise_home_calendar_rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CruiseHomeActivity.this, CruiseCalendarActivity.class));
			}
		});

	}

	/**
	 * Splits cruiselinelist into pages of maxCountPerPage cells, builds one GridView per page and
	 * sets up the dots and page listener. It must run after contacthandler has assigned
	 * cruiselinelist.
	 */
	private void initLinesData() {
		List<RoundImageBean> commonstatelist = new ArrayList<RoundImageBean>();
		for (CruiseLineBean clb : cruiselinelist) {
			commonstatelist.add(new RoundImageBean(clb.getId(), clb.getLine_name(), clb.getThumb()));
		}
		// The division is done in double and rounded up so a partial last page still counts; for
		// example, 19 lines give ceil(2.375) = 3 pages. An empty list gives 0 pages and skips all
		// pager setup.
		int PageCount = (int) Math.ceil(commonstatelist.size() / (double) maxCountPerPage);
		if (PageCount != 0) {
			indicators = new ImageView[PageCount];
			// A single page gets no dots. In that case the array holds one unset element.
			if (indicators.length > 1) {
				LinearLayout.LayoutParams indicatorsLP = new LinearLayout.LayoutParams(
						GeneralUtil.dip2px(getApplicationContext(), 20), GeneralUtil.dip2px(getApplicationContext(), 3));
				indicatorsLP.leftMargin = indicatorsLP.rightMargin = GeneralUtil.dip2px(getApplicationContext(), 5);
				// Clears any dots from an earlier call so they are not added twice.
				indicatorsLL.removeAllViews();
				for (int i = 0; i < indicators.length; i++) {
					indicators[i] = new ImageView(this);
					indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.plane_home_vp_idts_default));
					indicators[i].setLayoutParams(indicatorsLP);
					indicatorsLL.addView(indicators[i]);
				}
				// Page 0 is shown first, so its dot starts highlighted to match.
				indicators[0].setSelected(true);
				indicators[0].setImageDrawable(getResources().getDrawable(R.drawable.plane_home_vp_idts_selected));
			}
			grids = new ArrayList<GridView>();
			inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < PageCount; i++) {
				GridView gv = (GridView) inflater.inflate(R.layout.cruise_line_vp_item, null);
				ArrayList<RoundImageBean> items = new ArrayList<RoundImageBean>();
				// Page i takes indices from i*8 up to the smaller of (i+1)*8 and the list size;
				// with 19 lines, page 2 takes indices 16 to 18.
				for (int j = i * maxCountPerPage; j < commonstatelist.size() && j < (i + 1) * maxCountPerPage; j++) {
					items.add(commonstatelist.get(j));
				}
				RoundImageViewGVAdapter interactiveGVAdapter = new RoundImageViewGVAdapter(context, items);
				gv.setAdapter(interactiveGVAdapter);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
						// The line id and name are read back from the tapped cell's text views, so
						// the cell layout must keep tv_id and tv_name filled.
						String line_id = ((TextView) view.findViewById(R.id.tv_id)).getText().toString().trim();
						String line_name = ((TextView) view.findViewById(R.id.tv_name)).getText().toString().trim();
						Intent intent = new Intent();
						intent.setClass(context, CruiseListActivity.class);
						intent.setType("线路");
						intent.putExtra("line_id", line_id);
						intent.putExtra("line_name", line_name);
						startActivity(intent);
					}
				});
				grids.add(gv);
			}
			InteractiveAdapter interactiveAdapter = new InteractiveAdapter(grids);
			viewPager.setAdapter(interactiveAdapter);
			// With fewer than 5 lines the grid pager is shortened to 230/740 of the screen width;
			// for example, 1080 gives 248400 / 740 = 335 px.
			if (commonstatelist.size() < 5) {
				viewPager.getLayoutParams().height = WeilvApplication.getScreenWidth() * 230 / 740;
				viewPager.requestLayout();
			}
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		}
	}

	/**
	 * Shows at most the first four featured products. A list of 6 shows items 0 to 3, a list of 3
	 * shows all three, and an empty list leaves the list view without an adapter.
	 */
	private void initTehuiData() {
		int i1 = 4;
		if (cruisetehuilist.size() <= 4) {
			i1 = cruisetehuilist.size();
		}
		if (i1 > 0) {
			// subList is a view over the first i1 elements and is backed by cruisetehuilist, not a
			// copy.
			cruiselvadapter = new CruiseHomeGoodLineAdapter(context, cruisetehuilist.subList(0, i1), usergroup);
			lv_tehuilines.setAdapter(cruiselvadapter);
			lv_tehuilines.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					TextView tv_pid = (TextView) view.findViewById(R.id.tv_pro_id);
					// The product id comes from the row's tv_pro_id text view, not from the
					// adapter data.
					String pid = tv_pid.getText().toString().trim();
					Intent intent = new Intent(context, CruiseDetailsActivity.class);
					intent.putExtra("product_id", pid);
					startActivity(intent);
				}
			});
		}
	}

	/** Highlights the indicator of the selected line page **/
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Only the dot at the selected position is marked selected; all the others are reset
			// to the default drawable.
			for (int i = 0; i < indicators.length; i++) {
				if (i == arg0) {
					indicators[i].setSelected(true);
					indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.plane_home_vp_idts_selected));
				} else {
					indicators[i].setSelected(false);
					indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.plane_home_vp_idts_default));
				}
			}
		}
	}

	/** ViewPager adapter holding one grid per page of lines **/
	private class InteractiveAdapter extends PagerAdapter {
		/**
		 * Each page's GridView is built once in initLinesData and kept here, so pages are added
		 * and removed from the container but never rebuilt.
		 */
		ArrayList<GridView> gridViews;

		public InteractiveAdapter(ArrayList<GridView> gridViews) {
			this.gridViews = gridViews;
		}

		@Override
		public int getCount() {
			return gridViews.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return v == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(gridViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(gridViews.get(position));
			return gridViews.get(position);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any queued result or failure messages so the handler does not touch views after
		// the activity is gone.
		contacthandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// A request code + 1 signals that the request failed
	Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CRUISES_INDEX:
				// Parses the whole index body again. Only the "line_list" and "tehuichanpin"
				// entries of the returned map are used.
				Map<String, Object> resmap = JsonUtil.newJsonToCruiseIndex(jsonresultdata);
				cruiselinelist = (List<CruiseLineBean>) resmap.get("line_list");
				cruisetehuilist = (List<CruiseBean>) resmap.get("tehuichanpin");
				initLinesData();
				initTehuiData();
				break;
			case GET_CRUISES_INDEX + 1:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case GET_CRUISES_BYDATE + 1:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Sends a GET to urlpath with param appended as is, so param must start with "?". reqcode is
	 * posted to contacthandler when the body parses as JSON, and reqcode + 1 is posted on JSON,
	 * encoding or transport failure.
	 */
	private void getJsonString(String urlpath, String param, final int reqcode) {
		try {
			HttpClient.get(urlpath+param, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						try {
							jsonresultdata = new String(responseBody, "UTF-8");
							JSONObject jsonObject = new JSONObject(jsonresultdata);
							// The result message is posted before the status field is checked, so
							// the handler parses the body whenever it is valid JSON.
							contacthandler.sendEmptyMessage(reqcode);
							if (jsonObject.optInt("status") == 1) {
								// Ads are read from data.ad only when status is 1, and are handed
								// to ViewPageScrollHelper to drive the top pager.
								JSONArray ads = jsonObject.optJSONObject("data").optJSONArray("ad");
								List<NewADBean> datas = NetTools.jsontoNewADBean(ads);
								ViewPageScrollHelper.setScrollTime(vp_scroll_show, new ScrollAdAdapter(datas, CruiseHomeActivity.this),5,true).start();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							contacthandler.sendEmptyMessage(reqcode + 1);
						} catch (JSONException e) {
							e.printStackTrace();
							contacthandler.sendEmptyMessage(reqcode + 1);
						} catch (Exception e) {
							// Other exceptions here, including any thrown while setting up the
							// ads, are only printed and send no message.
							e.printStackTrace();
						}
					} else {
						// A null body shows a toast but posts no message, so neither the grids nor
						// a failure toast follow.
						Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
					Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
					contacthandler.sendEmptyMessage(reqcode + 1);
				}

				@Override
				public void onFinish() {
					progressDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
