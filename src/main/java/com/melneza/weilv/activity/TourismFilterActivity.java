/*
 * Shows a paged list of tour products from one route-list endpoint and lets the user narrow it
 * with sort, theme and filter pop-ups. onCreate reads the screen title and destination extras from
 * the starting intent, then initData loads the first page, while LoadListView callbacks fetch
 * further pages or reload from zero. Confirming a pop-up rebuilds one of two stored parameter sets
 * and replaces the list: paramsOne holds region and sort, paramsTwo holds price and days. selectId
 * records which set later pages reuse. A region filter takes two requests: a name lookup returns
 * an id, and region_type decides which key carries that id.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.DesListAdapter;
import com.melneza.weilv.adapter.InnerSelectAdapter;
import com.melneza.weilv.adapter.SalesListAdapter;
import com.melneza.weilv.adapter.SelectAdapter;
import com.melneza.weilv.adapter.SelectCityAdapter;
import com.melneza.weilv.adapter.TourismListLVAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.HttpUtil.SucessHandler;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.LoadListView.LoadListener;
import com.melneza.weilv.widget.LoadListView.ReflashListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back button and the three filter tabs through onClick. Paging appends rows to the
 * list, while every filter query replaces the rows and resets offset.
 */
public class TourismFilterActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "TourismFilterActivity";

	/**
	 * The title comes from the intent's type field, not from an extra. initView must run before
	 * initData, because initData uses the views found there and the route_type and destination
	 * values that initView reads from the extras.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourism_filter);
		mContext = this;
		tourprolist = new ArrayList<TourismBean>();
		title = getIntent().getType();
		params = new RequestParams();
		paramsOne = new RequestParams();
		paramsTwo = new RequestParams();
		
		// The adapter exists before initView wires the list callbacks, so every reply handler has
		// an adapter to update.
		tourlvadapter = new TourismListLVAdapter(mContext);
		initView();
		initData();
	}

	/** 上下文 */
	private Context mContext;
	/** 列表 */
	private LoadListView mProductsListView;
	private LinearLayout mTopLi;
	private ImageView mBack_Img;
	private TextView mTitle_Txt;
	/**
	 * Chooses the tab layout in initData, the pop-up kind in onClick and the branch taken in
	 * getParams_2.
	 */
	private String title = null;
	/** 效果 主题 筛选 */
	private TextView mEfficiency, mTheme, mFilter;
	/**
	 * params is the set that paging last sent. paramsOne is rebuilt by updateData, and paramsTwo
	 * by updateDataSel and updateDataSels. Both persist, so load-more pages repeat the same
	 * filter.
	 */
	private RequestParams params, paramsOne, paramsTwo;
	private TourismListLVAdapter tourlvadapter;
	/**
	 * Rows in display order. Item clicks index into it, load-more appends to it, and initData,
	 * refresh and every filter query replace it.
	 */
	private List<TourismBean> tourprolist;
	/**
	 * Empty-state view, shown in place of the list when the first page is empty or a price/day
	 * reply has no body.
	 */
	LinearLayout noDateImg;
	/**
	 * Right column of the one-day pop-up, kept as a field so that the left-column listener can
	 * re-attach its adapter.
	 */
	private ListView onedayrightView;

	/**
	 * Holds the most recent pop-up. Each confirm handler dismisses whatever is stored here, so
	 * only one pop-up is meant to be open at a time.
	 */
	public PopupWindow popupWindow;
	// 二级菜单
	private ListView mPopListView, mAroundListView, mInlandRightListView,
			mSpecialRightListView, mOverseasRightListView;
	private SalesListAdapter touradap;

	List<String> temp = new ArrayList<String>();
	List<String> islandList = new ArrayList<String>();
	private Map<String, List<String>> mDomestic = new HashMap<String, List<String>>();
	private Map<String, List<String>> mOutbound = new HashMap<String, List<String>>();
	/**
	 * Sort labels, built on the first tap of the sort tab and reused afterwards.
	 */
	private List<String> salesList;
	/**
	 * Option lists that are refilled in place each time a filter pop-up opens. Each Tag's id
	 * equals its position, and the confirm switches rely on that.
	 */
	private List<Tag> dayList, priceList;
	private List<String> mOutboundList = new ArrayList<String>();
	/**
	 * Number of products already fetched, and therefore the next page's offset. Load-more adds
	 * each page's size. Refresh and filter queries reset it to the size of the page they receive.
	 */
	private int offset = 0;
	/**
	 * Chooses the set that paging reuses: -1 rebuilds defaults through getParams_2, 0 to 2 reuse
	 * paramsOne, and 4 reuses paramsTwo. The filter tab sets 1 or 2 to tell postJsonString which
	 * kinds of region apply. The theme tab sets 3, which no paging branch matches, so paging keeps
	 * the last params object.
	 */
	private int selectId = -1;
	/**
	 * postJsonString sets this to a value from 0 to 3, and updateData reads it to pick the key for
	 * a region id: t_continent, t_country, t_province or t_city. While it stays -1, no region key
	 * is sent.
	 */
	private int region_type = -1;
	/**
	 * route_type and the three destination values come from the intent extras. route_type decides
	 * which destination key paging and initData add.
	 */
	private String route_type = "";
	private String t_province = "";
	private String t_country = "";
	private String t_city = "";
	/**
	 * Read from the "city_id" extra and sent by updateData and the price/day queries. getParams_2
	 * reads the stored preference instead.
	 */
	private String city_id = "";

	/**
	 * Binds the views, reads route_type and the destination extras, and wires paging, item clicks
	 * and tab clicks. The intent must carry extras: getExtras() is dereferenced straight away.
	 */
	private void initView() {
		mBack_Img = (ImageView) findViewById(R.id.iv_location);
		mTitle_Txt = (TextView) findViewById(R.id.tv_title);
		mEfficiency = (TextView) findViewById(R.id.filter_efficiency_txt);
		mTheme = (TextView) findViewById(R.id.filter_theme_txt);
		mFilter = (TextView) findViewById(R.id.filter_leach_txt);
		mTopLi = (LinearLayout) findViewById(R.id.filter_top_li);
		Bundle bl = getIntent().getExtras();
		route_type = bl.getString("route_type");
		t_province = bl.getString("d_province");
		t_country = bl.getString("d_country");
		t_city = bl.getString("d_city");
		noDateImg = (LinearLayout) findViewById(R.id.img_nodata);
		mProductsListView = (LoadListView) findViewById(R.id.filter_list);
		// The first listener handles load-more at the list's end. The second handles
		// pull-to-refresh.
		mProductsListView.setInterface(new LoadListener() {

			// Load-more requests the page after the rows already shown and appends it. Example:
			// with 10 rows shown, offset is 10, so the request carries offset=10, and a reply of 7
			// rows makes offset 17.
			@Override
			public void onLoad() {
				final List<TourismBean> dataList = new ArrayList<TourismBean>();
				// Reuses the parameter set of the last filter so that the next page keeps the same
				// conditions. -1 rebuilds the defaults, which already carry the current offset.
				if (selectId == -1) {
					params = getParams_2();
					params.toString();
				} else if (selectId == 0 || selectId == 1 || selectId == 2) {
					params = paramsOne;
				} else if (selectId == 4) {
					params = paramsTwo;
				}
				// The stored set still carries the offset it was built with, often 0.
				// RequestParams.add keeps several values per key, so the old value is removed
				// before the current one is added.
				params.remove("offset");
				params.add("offset", offset + "");
				// route_type 5 or 6 adds the city, 7 or 9 the province, and 8 or 10 the country.
				// An empty route_type, or the text "null", sends all three. Any other value adds
				// no destination key.
				if ("5".equals(route_type) || "6".equals(route_type)) {
					params.add("t_city", t_city);
				} else if ("7".equals(route_type) || "9".equals(route_type)) {
					params.add("t_province", t_province);
				} else if ("8".equals(route_type) || "10".equals(route_type)) {
					params.add("t_country", t_country);
				} else if ("".equals(route_type) || "null".equals(route_type)) {
					params.add("t_city", t_city);
					params.add("t_province", t_province);
					params.add("t_country", t_country);
				}
				HttpUtil.requestPost("https://www.travel-app.example/api/route/getList",
						params, new SucessHandler() {

							@Override
							public void handler(JSONObject data)
									throws JSONException {
								// A null reply leaves the rows alone but still reaches
								// loadComplete below, so the footer stops loading.
								if (data != null) {
									JSONArray array = data
											.getJSONArray("data");
									// An empty page shows the "no more data" toast and leaves
									// offset unchanged, so a later load-more asks for the same
									// offset again.
									if (array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											TourismBean bean = new TourismBean();
											JSONObject obj = array
													.getJSONObject(i);
											bean.setProduct_id(obj
													.optString("id"));
											bean.setProduct_name(obj
													.optString("product_name"));
											bean.setSell_price(obj
													.optString("sell_price"));
											bean.setAdmin_id(obj
													.optString("admin_id"));
											bean.setThumb(obj.optString("thumb"));
											bean.setFeature(obj.optString("feature"));
											bean.setGj_commission(obj.optString("gj_commission"));
											// A missing departure value arrives as the text "null"
											// and is shown as the no-schedule label 暂无班期 instead.
											if (!obj.optString("lastest")
													.equals("null")) {
												bean.setLastest(obj
														.optString("lastest"));
											} else {
												bean.setLastest("暂无班期");
											}
											dataList.add(bean);
										}
										// offset grows by this page's size only. The adapter then
										// receives the whole accumulated list.
										offset += dataList.size();
										tourprolist.addAll(dataList);
										tourlvadapter.update(tourprolist);
									} else {
										Toast.makeText(TourismFilterActivity.this, "已无更多数据！",
												Toast.LENGTH_SHORT).show();
									}
								}
								// Ends the load-more state of LoadListView whether or not rows
								// were added.
								mProductsListView.loadComplete();
							}
						});
			}
		}, new ReflashListener() {

			// Pull-to-refresh sends the same parameter set with offset 0 and replaces the rows
			// with the first page.
			@Override
			public void onReflash() {
				final List<TourismBean> dataList = new ArrayList<TourismBean>();
				if (selectId == -1) {
					params = getParams_2();
					params.toString();
				} else if (selectId == 0 || selectId == 1 || selectId == 2) {
					params = paramsOne;
				} else if (selectId == 4) {
					params = paramsTwo;
				}
				params.remove("offset");
				params.add("offset", "0");
				if ("5".equals(route_type) || "6".equals(route_type)) {
					params.add("t_city", t_city);
				} else if ("7".equals(route_type) || "9".equals(route_type)) {
					params.add("t_province", t_province);
				} else if ("8".equals(route_type) || "10".equals(route_type)) {
					params.add("t_country", t_country);
				} else if ("".equals(route_type) || "null".equals(route_type)) {
					params.add("t_city", t_city);
					params.add("t_province", t_province);
					params.add("t_country", t_country);
				}
				HttpUtil.requestPost("https://www.travel-app.example/api/route/getList",
						params, new SucessHandler() {

							@Override
							public void handler(JSONObject data)
									throws JSONException {
								if (data != null) {
									JSONArray array = data
											.getJSONArray("data");
									if (array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											TourismBean bean = new TourismBean();
											JSONObject obj = array
													.getJSONObject(i);
											bean.setProduct_id(obj
													.optString("id"));
											bean.setProduct_name(obj
													.optString("product_name"));
											bean.setSell_price(obj
													.optString("sell_price"));
											bean.setAdmin_id(obj
													.optString("admin_id"));
											bean.setThumb(obj.optString("thumb"));
											bean.setFeature(obj.optString("feature"));
											bean.setGj_commission(obj.optString("gj_commission"));
											if (!obj.optString("lastest")
													.equals("null")) {
												bean.setLastest(obj
														.optString("lastest"));
											} else {
												bean.setLastest("暂无班期");
											}
											dataList.add(bean);
										}
										// The rows are replaced, and offset becomes this page's
										// size, so the next load-more continues after it. The
										// adapter's own list is emptied before it receives the new
										// page, and setAdapter attaches it again.
										tourprolist = dataList;
										tourlvadapter.list.clear();
										tourlvadapter.update(dataList);
										offset = dataList.size();
										mProductsListView
												.setAdapter(tourlvadapter);
									} else {
										// An empty first page keeps the old rows and only shows a
										// toast.
										Toast.makeText(TourismFilterActivity.this,
												"暂无数据", Toast.LENGTH_SHORT)
												.show();
									}
								}
								// Ends the refresh state even when the reply was null.
								mProductsListView.reflashComplete();
							}
						});

			}
		});

		// Row positions run one ahead of tourprolist, so row 1 opens tourprolist.get(0). The
		// product id and its departure text are passed to the detail screen.
		mProductsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent();
				i.putExtra("id",
						tourprolist.get(position - 1).getProduct_id());
				i.putExtra("lastest",
						tourprolist.get(position - 1).getLastest());
				i.setClass(mContext, NewTourismDetailsActivity.class);
				startActivity(i);

			}
		});

		// The back button and the three tabs all go through onClick.
		mBack_Img.setOnClickListener(this);
		mEfficiency.setOnClickListener(this);
		mTheme.setOnClickListener(this);
		mFilter.setOnClickListener(this);
	}

	/**
	 * Sets the title and the tab visibility for the kind of screen, then fetches the first page.
	 * 华东游 and 搜索 hide the whole filter bar and disable every tab. 热门目的地 hides only the theme tab.
	 * Every other title keeps all three tabs.
	 */
	private void initData() {
		mTitle_Txt.setText(title);
		Bundle bundle = getIntent().getExtras();
		// Later read by updateData and by the price/day queries. It is not used by getParams_2.
		city_id = bundle.getString("city_id");
		if ("热门目的地".equals(title)) {
			mTheme.setVisibility(View.GONE);
			mTheme.setClickable(false);
		} else if ("华东游".equals(title)) {
			mTitle_Txt.setText(title);
			mTopLi.setVisibility(View.GONE);
			mEfficiency.setClickable(false);
			mTheme.setClickable(false);
			mFilter.setClickable(false);
		} else if ("一日游".equals(title)) {

		} else if ("周边游".equals(title)) {

		} else if ("搜索".equals(title)) {

			// Search screens show a fixed product title in place of the intent's title.
			mTitle_Txt.setText("旅游产品");
			mTopLi.setVisibility(View.GONE);
			mEfficiency.setClickable(false);
			mTheme.setClickable(false);
			mFilter.setClickable(false);
		}

		final List<TourismBean> dataList = new ArrayList<TourismBean>();
		RequestParams param = new RequestParams();
		param = getParams_2();
		// Search requests carry only the getParams_2 values. Every other title adds destination
		// keys chosen by route_type, in the same way paging does.
		if ("搜索".equals(title)) {
			param = getParams_2();
		} else {
			param = getParams_2();
			if ("5".equals(route_type) || "6".equals(route_type)) {
				param.add("t_city", t_city);
			} else if ("7".equals(route_type) || "9".equals(route_type)) {
				param.add("t_province", t_province);
			} else if ("8".equals(route_type) || "10".equals(route_type)) {
				param.add("t_country", t_country);
			} else if ("".equals(route_type) || "null".equals(route_type)) {
				param.add("t_city", t_city);
				param.add("t_province", t_province);
				param.add("t_country", t_country);
			}
		}
		// Logs the outgoing parameters before the request is sent.
		GeneralUtil.log_i("111" + param);
		HttpUtil.requestPost("https://www.travel-app.example/api/route/getList", param,
				new SucessHandler() {

					@Override
					public void handler(JSONObject data) throws JSONException {
						if (data != null) {
							JSONArray array = data.getJSONArray("data");
							// An empty first page hides the list and shows the empty-state view. A
							// null reply changes nothing.
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									TourismBean bean = new TourismBean();
									JSONObject obj = array.getJSONObject(i);
									bean.setProduct_id(obj.optString("id"));
									bean.setProduct_name(obj
											.optString("product_name"));
									bean.setAdmin_id(obj
											.optString("admin_id"));
									bean.setSell_price(obj
											.optString("sell_price"));
									bean.setThumb(obj.optString("thumb"));
									if (!obj.optString("lastest").equals("null")) {
										bean.setLastest(obj
												.optString("lastest"));
									} else {
										bean.setLastest("暂无班期");
									}
									// A null feature becomes an empty string rather than the text
									// "null".
									if (!obj.optString("feature").equals(
											"null")) {
										bean.setFeature(obj
												.optString("feature"));
									} else {
										bean.setFeature("");
									}
									bean.setGj_commission(obj.optString("gj_commission"));
									dataList.add(bean);
								}
								// tourprolist takes the same list object that the adapter
								// receives. offset starts at 0, so adding the page size sets it to
								// that size: 10 rows give offset 10.
								tourprolist = dataList;
								offset += dataList.size();
								tourlvadapter.update(dataList);
								mProductsListView.setAdapter(tourlvadapter);
							} else {
								mProductsListView.setVisibility(View.GONE);
								noDateImg.setVisibility(View.VISIBLE);
							}
						}
					}
				});
	}

	/**
	 * Rebuilds paramsOne from a sort field, a sort direction and a region id, then replaces the
	 * rows with the first page. Null arguments are left out of the request. selectId is forced
	 * into the range 0 to 2 so that later load-more pages reuse paramsOne. Example: with
	 * region_type 2, the id is sent as t_province.
	 */
	public void updateData(String key, String se, String id) {
		if (selectId < 0 || selectId > 2) {
			selectId = 0;
		}
		paramsOne = new RequestParams();
		if (id != null) {
			switch (region_type) {
			case 0:
				paramsOne.add("t_continent", id);
				break;
			case 1:
				paramsOne.add("t_country", id);
				break;
			case 2:
				paramsOne.add("t_province", id);
				break;
			case 3:
				paramsOne.add("t_city", id);
				break;
			}
			
		}
		if (key != null) {
			paramsOne.add("order_field", key);
		}
		if (se != null) {
			paramsOne.add("order_type", se);
		}
		// Uses the city_id extra, not the stored preference that getParams_2 reads.
		paramsOne.add("city_id", city_id);
		paramsOne.add("route_type", route_type);
		paramsOne.add("offset", "0");
		paramsOne.add("limit", "10");
		final List<TourismBean> tourlist = new ArrayList<TourismBean>();
		HttpUtil.requestPost("https://www.travel-app.example/api/route/getList",
				paramsOne, new SucessHandler() {

					@Override
					public void handler(JSONObject data) throws JSONException {
						// A status of "0" only shows a no-data toast and keeps the current rows
						// and offset.
						if (data.optString("status").equals("0")) {
							Toast.makeText(mContext, "暂无数据", Toast.LENGTH_SHORT)
									.show();
						} else {
							if (data != null) {
								mProductsListView.setVisibility(View.VISIBLE);
								noDateImg.setVisibility(View.GONE);
								JSONArray array = data.getJSONArray("data");
								// offset becomes this page's length, so 10 rows make the next
								// load-more ask for offset 10.
								offset = array.length();
								for (int i = 0; i < array.length(); i++) {
									TourismBean bean = new TourismBean();
									JSONObject obj = array.getJSONObject(i);
									bean.setProduct_id(obj.optString("id"));
									bean.setProduct_name(obj
											.optString("product_name"));
									bean.setSell_price(obj
											.optString("sell_price"));
									bean.setAdmin_id(obj
											.optString("admin_id"));
									bean.setThumb(obj.optString("thumb"));
									bean.setFeature(obj.optString("feature"));
									bean.setAdmin_id(obj
											.optString("admin_id"));
									if (!obj.optString("lastest").equals("null")) {
										bean.setLastest(obj
												.optString("lastest"));
									} else {
										bean.setLastest("暂无班期");
									}
									tourlist.add(bean);
								}
								// The new rows replace the old ones, and the adapter is attached
								// again.
								tourprolist = tourlist;
								tourlvadapter.update(tourlist);
								mProductsListView.setAdapter(tourlvadapter);
							}
						}
					}
				});
	}

	/**
	 * Price-only filter used by the one-day pop-up. It rebuilds paramsTwo with whichever bounds
	 * are non-null and replaces the rows with the first page. It posts through HttpClient and
	 * decodes the body itself as UTF-8 JSON. A null body swaps the list for the empty-state view.
	 * A decode or parse error is only printed, and the list is left as it was.
	 */
	private void updateDataSel(String s_price, String e_price) {
		paramsTwo = new RequestParams();
		if (s_price != null) {
			paramsTwo.add("s_price", s_price);
		}
		if (e_price != null) {
			paramsTwo.add("e_price", e_price);
		}
		paramsTwo.add("city_id", city_id);
		paramsTwo.add("route_type", route_type);
		paramsTwo.add("offset", "0");
		paramsTwo.add("limit", "10");
		final List<TourismBean> tourlist = new ArrayList<TourismBean>();

		HttpClient.post("https://www.travel-app.example/api/route/getList",paramsTwo, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int i, Header[] headers, byte[] b) {
					
					if (b != null) {
						try {
							String jsonresultdata = new String(b, "UTF-8");
							JSONObject data = new JSONObject(jsonresultdata);
							if (data != null) {
								mProductsListView.setVisibility(View.VISIBLE);
								noDateImg.setVisibility(View.GONE);
								JSONArray array = data.getJSONArray("data");
								// offset resets to this reply's size, so load-more continues after
								// the filtered first page.
								offset = array.length();
								// A message containing 获取数据失败 only adds a toast. The data array is
								// still read and shown, so an empty array leaves a visible but
								// empty list.
								if (data.optString("msg").contains("获取数据失败")) {
									GeneralUtil.toastShow(mContext, "暂无数据");
								}
								for (int ii = 0; ii < array.length(); ii++) {
									TourismBean bean = new TourismBean();
									JSONObject obj = array.getJSONObject(ii);
									bean.setProduct_id(obj.optString("id"));
									bean.setProduct_name(obj
											.optString("product_name"));
									bean.setSell_price(obj.optString("sell_price"));
									bean.setAdmin_id(obj.optString("admin_id"));
									bean.setThumb(obj.optString("thumb"));
									bean.setFeature(obj.optString("feature"));

									if (!obj.optString("lastest").equals("null")) {
										bean.setLastest(obj.optString("lastest"));
									} else {
										bean.setLastest("暂无班期");
									}
									tourlist.add(bean);
								}
								tourprolist = tourlist;
								tourlvadapter.update(tourlist);
								mProductsListView.setAdapter(tourlvadapter);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						mProductsListView.setVisibility(View.GONE);
						noDateImg.setVisibility(View.VISIBLE);
							
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] b, Throwable c) {
					try {
						String r = b != null ? new String(b, "UTF-8") : null;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
				}

					});
	}

	/**
	 * Same flow as updateDataSel, with day bounds added. Each null bound is left out: a pick of 3
	 * to 5 days with no price sends s_days=3 and e_days=5, plus city_id, route_type, offset 0 and
	 * limit 10.
	 */
	private void updateDataSels(String s_days, String e_days, String s_price,
			String e_price) {
		paramsTwo = new RequestParams();
		if (s_days != null) {
			paramsTwo.add("s_days", s_days);
		}
		if (e_days != null) {
			paramsTwo.add("e_days", e_days);
		}
		if (s_price != null) {
			paramsTwo.add("s_price", s_price);
		}
		if (e_price != null) {
			paramsTwo.add("e_price", e_price);
		}
		paramsTwo.add("city_id", city_id);
		paramsTwo.add("route_type", route_type);
		paramsTwo.add("offset", "0");
		paramsTwo.add("limit", "10");
		final List<TourismBean> tourlist = new ArrayList<TourismBean>();

		HttpClient.post("https://www.travel-app.example/api/route/getList",paramsTwo, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int i, Header[] headers, byte[] b) {
					
					if (b != null) {
						try {
							String jsonresultdata = new String(b, "UTF-8");
							JSONObject data = new JSONObject(jsonresultdata);
							if (data != null) {
								mProductsListView.setVisibility(View.VISIBLE);
								noDateImg.setVisibility(View.GONE);
								JSONArray array = data.getJSONArray("data");
								// offset resets to this reply's size, so later pages follow on
								// from the filtered page.
								offset = array.length();
								// The failure message only triggers a toast. Parsing continues
								// with whatever array came back.
								if (data.optString("msg").contains("获取数据失败")) {
									GeneralUtil.toastShow(mContext, "暂无数据");
								}
								for (int ii = 0; ii < array.length(); ii++) {
									TourismBean bean = new TourismBean();
									JSONObject obj = array.getJSONObject(ii);
									bean.setProduct_id(obj.optString("id"));
									bean.setProduct_name(obj
											.optString("product_name"));
									bean.setSell_price(obj.optString("sell_price"));
									bean.setAdmin_id(obj.optString("admin_id"));
									bean.setThumb(obj.optString("thumb"));
									bean.setFeature(obj.optString("feature"));

									if (!obj.optString("lastest").equals("null")) {
										bean.setLastest(obj.optString("lastest"));
									} else {
										bean.setLastest("暂无班期");
									}
									tourlist.add(bean);
								}
								tourprolist = tourlist;
								tourlvadapter.update(tourlist);
								mProductsListView.setAdapter(tourlvadapter);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						mProductsListView.setVisibility(View.GONE);
						noDateImg.setVisibility(View.VISIBLE);	
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] b, Throwable c) {
					try {
						String r = b != null ? new String(b, "UTF-8") : null;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {
				}

					});

	}

	/**
	 * Resolves a region name to an id, then calls updateData with that id. selectId sets
	 * region_type first. With 1, the listed municipalities and special regions count as cities
	 * (3), and any other name counts as a province (2). With 2, 欧洲 is a continent (0), and any
	 * other name is a country (1). Example: 上海 with selectId 1 gives region_type 3, so updateData
	 * sends the id as t_city. Any other selectId sends no region_type and leaves the field as it
	 * was.
	 */
	public void postJsonString(final String urlpath, String content) {
		try {
			RequestParams params = new RequestParams();
			if (selectId == 1) {
				if ("北京".equals(content) || "天津".equals(content)
						|| "上海".equals(content) || "重庆".equals(content)
						|| "香港".equals(content) || "澳门".equals(content)
						|| "台湾".equals(content) || "三亚".equals(content)) {
					params.add("region_type", "3");
					region_type = 3;
				} else {
					params.add("region_type", "2");
					region_type = 2;
				}
			}

			else if (selectId == 2) {
				if ("欧洲".equals(content)) {
					region_type = 0;
					params.add("region_type", "0");
				} else {
					region_type = 1;
					params.add("region_type", "1");
				}

			}
			// The name is sent whatever the selectId. region_type is sent only when one of the
			// branches above set it.
			params.add("region_name", content);
			HttpUtil.requestPost(urlpath, params,
					new SucessHandler() {
						@Override
						public void handler(JSONObject data)
								throws JSONException {
							// Only the first match's region_id is used. updateData then runs with
							// no sort field and no sort direction.
							if (data != null) {
								JSONObject obj = data.getJSONArray("data")
										.getJSONObject(0);
								updateData(null, null,
										obj.optString("region_id"));
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each tab marks itself selected and greys the other two before opening its pop-up.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_location: {
			finish();
			break;
		}
		case R.id.filter_efficiency_txt: {
			mEfficiency.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			mTheme.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			mFilter.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			// The four sort labels are built once. Adapter type 0 marks this as the sort pop-up.
			if (salesList == null) {
				salesList = new ArrayList<String>();
				salesList.add("综合");
				salesList.add("销量");
				salesList.add("价格从高到低");
				salesList.add("价格从低到高");
			}
			showPopUp(mEfficiency, 0, salesList);
			break;
		}
		case R.id.filter_theme_txt: {
			mTheme.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			mEfficiency.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			mFilter.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			// The theme list comes from a string array. It opens below the sort tab with adapter
			// type 2, and selectId 3 is set.
			String strTheme[] = getResources().getStringArray(
					R.array.theme_array);

			List<String> themeList = Arrays.asList(strTheme);
			selectId = 3;
			showPopUp(mEfficiency, 2, themeList);
			break;
		}
		case R.id.filter_leach_txt: {
			mFilter.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			mEfficiency.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			mTheme.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			// The filter pop-up depends on the title. 一日游 gets price only. 周边游 and 热门目的地 get price
			// and days. 国内游 adds provinces, 港澳台 adds regions, and any other title adds countries.
			// Each left-column label must equal a key that the pop-up looks up in its selectMap.
			if (title.equals("一日游")) {
				List<String> leftList = new ArrayList<String>();
				// selectId 4 makes load-more reuse paramsTwo, which the price/day queries fill.
				selectId = 4;
				leftList.add("价格区间");
				showOneDayTourSelect(mFilter, 0, leftList);
			} else if (title.equals("周边游") || title.equals("热门目的地")) {
				List<String> leftList = new ArrayList<String>();
				selectId = 4;
				leftList.add("价格区间");
				leftList.add("行程天数");
				showAroundTourSelect(mFilter, 1, leftList);
			} else if (title.equals("国内游")) {
				// selectId 1 tells postJsonString to treat a pick as a province or a city.
				selectId = 1;
				List<String> leftList = new ArrayList<String>();
				leftList.add("价格区间");
				leftList.add("行程天数");
				leftList.add("目的省份");
				showInlandTourSelect(mFilter, 2, leftList);
			} else if (title.equals("港澳台")) {
				List<String> leftList = new ArrayList<String>();
				leftList.add("价格区间");
				leftList.add("行程天数");
				leftList.add("目的区域");
				selectId = 1;
				showSpecialTourSelect(mFilter, 3, leftList);
			} else {
				List<String> leftList = new ArrayList<String>();
				leftList.add("价格区间");
				leftList.add("行程天数");
				leftList.add("目的国家");
				// selectId 2 tells postJsonString to treat a pick as a country, or as a continent
				// for 欧洲.
				selectId = 2;
				showOverseasTourSelect(mFilter, 4, leftList);
			}
			break;
		}
		}
		
	}

	/**
	 * The sort pop-up and the theme pop-up share one layout. The adapter's type argument tells
	 * them apart.
	 */
	private void showPopUp(View v, int type, List<String> strList) {
		View view = inflateView(R.layout.popup_dialog, null);
		mPopListView = (ListView) view.findViewById(R.id.dialogsimple_list);

		touradap = new SalesListAdapter(type, mContext);

		mPopListView.setAdapter(touradap);
		touradap.update(strList);
		showPopUpFilter(v, view);
	}

	/**
	 * Shows a pop-up as wide as the screen, 10 pixels below the anchor, and stores it in
	 * popupWindow. The empty BitmapDrawable background lets an outside tap dismiss it on platform
	 * versions that need a background for that.
	 */
	private void showPopUpFilter(View v, View view) {

		int mWidth = WeilvApplication.getScreenWidth();
		int mHeight = LayoutParams.WRAP_CONTENT;
		popupWindow = new PopupWindow(view, mWidth, mHeight);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.MenuPop);
		// 弹出的位置
		popupWindow.showAsDropDown(v, 0, 10);
		
		
	}

	/**
	 * One-day pop-up. The left column holds only the price entry, and the right column lists the
	 * price tags. Confirm maps the checked tag to bounds and calls updateDataSel.
	 */
	private void showOneDayTourSelect(View v, final int type,
			List<String> leftList) {
		View view = inflateView(R.layout.filter_pop_destination_onedaytour,
				null);
		ListView onedayleftView = (ListView) view
				.findViewById(R.id.filter_oneday_list_left);
		onedayrightView = (ListView) view
				.findViewById(R.id.filter_oneday_list_right);
		view.findViewById(R.id.filter_bottom_li).setVisibility(View.VISIBLE);
		TextView mResetTxt = (TextView) view.findViewById(R.id.txt_reset);
		TextView mConfimTxt = (TextView) view.findViewById(R.id.txt_confim);
		final SelectAdapter selAdapter = new SelectAdapter(mContext);
		// Reset only unchecks the buttons. The current rows stay until a later confirm.
		mResetTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selAdapter.getBtnArr().length > 0) {
					for (int i = 0; i < selAdapter.getBtnArr().length; i++) {
						selAdapter.getBtnArr()[i].setChecked(false);
						selAdapter.notifyDataSetChanged();
					}
				}

			}
		});
		mConfimTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getMark returns -1 when nothing is checked, and then no query is sent. The mark
				// indexes priceList: 0 gives 0..500, 1 gives 501..2000, 2 gives 2001..5000, 3
				// gives 5001..10000, 4 gives 10001..20000, and 5 gives a lower bound of 20000 with
				// no upper bound.
				int markPrice = selAdapter.getMark();
				if (markPrice != -1) {
                   	String s_price=null,e_price = null;
					
					switch(markPrice){
					case 0:
						s_price="0";
						e_price="500";
						break;
					case 1:
						s_price="501";
						e_price="2000";
						break;
					case 2:
						s_price="2001";
						e_price="5000";
						break;
					case 3:
						s_price="5001";
						e_price="10000";
						break;
					case 4:
						s_price="10001";
						e_price="20000";
						break;
					case 5:
						s_price="20000";
						break;
					}
                	
					updateDataSel(s_price, e_price);
				}

				popupWindow.dismiss();

			}
		});
		
		final DesListAdapter leftAda = new DesListAdapter(1, mContext);
		leftAda.update(leftList);
		onedayleftView.setAdapter(leftAda);

		// The map is keyed by the left-column labels. With type 0 its only key is 价格区间, which is
		// what the lookups below ask for.
		final Map<String, List<Tag>> selectMap = new HashMap<String, List<Tag>>();
		addPriceListData();
		if (type == 0) {
			selectMap.put(leftList.get(0), priceList);
		}
		selAdapter.updateList(selectMap.get("价格区间"));
		onedayrightView.setAdapter(selAdapter);
		onedayleftView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
		
						// The left column has one entry, so a tap simply re-attaches the price
						// tags.
						if (type == 0) {
							
							selAdapter.updateList(selectMap.get("价格区间"));
							onedayrightView.setAdapter(selAdapter);
						} 

					}
				});
		showPopUpFilter(v, view);
	}

	/**
	 * root is ignored. The layout is inflated without a parent, so its root layout parameters are
	 * not applied, and the PopupWindow sizes it instead.
	 */
	private View inflateView(int resource, ViewGroup root) {
		LayoutInflater mInflater = getLayoutInflater();
		View view = mInflater.inflate(resource, null);
		return view;
	}

	/**
	 * Price-and-days pop-up. The right column switches between the price adapter and the days
	 * adapter as the left entries are tapped. Confirm reads the marks of both adapters, whichever
	 * one is showing.
	 */
	private void showAroundTourSelect(View v, final int type,
			List<String> leftList) {
		View view = inflateView(R.layout.filter_pop_destination, null);
		ListView leftAroundView = (ListView) view
				.findViewById(R.id.filter_des_list_left);
		mAroundListView = (ListView) view
				.findViewById(R.id.filter_des_list_right);
		view.findViewById(R.id.filter_bottom_li).setVisibility(View.VISIBLE);
		TextView mResetTxt = (TextView) view.findViewById(R.id.txt_reset);
		TextView mConfimTxt = (TextView) view.findViewById(R.id.txt_confim);
		final SelectAdapter selAdapter = new SelectAdapter(mContext);
		final InnerSelectAdapter innerAdapter = new InnerSelectAdapter(mContext);

		mResetTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The days adapter's button array is null-checked before use. The price adapter's
				// array is read directly.
				if (innerAdapter.getBtnArr() != null) {
					if (innerAdapter.getBtnArr().length > 0) {
						for (int i = 0; i < innerAdapter.getBtnArr().length; i++) {
							innerAdapter.getBtnArr()[i].setChecked(false);
							innerAdapter.notifyDataSetChanged();
						}

					}
				}
				if (selAdapter.getBtnArr().length > 0) {
					for (int i = 0; i < selAdapter.getBtnArr().length; i++) {
						selAdapter.getBtnArr()[i].setChecked(false);
						selAdapter.notifyDataSetChanged();
					}

				}

			}
		});
		mConfimTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int markDay = innerAdapter.getMark();
				int markPrice = selAdapter.getMark();
				// Either pick is enough. The unpicked pair stays null and is omitted. Day marks: 0
				// gives 1..2, 1 gives 3..5, 2 gives 6..8, and 3 gives 8..15. Example: day mark 2
				// with price mark 1 sends 6 to 8 days and 501 to 2000. With no picks, the pop-up
				// only closes.
				if (markDay != -1 || markPrice != -1) {
                	String s_days = null ,e_days = null;
					switch (markDay) {
					case 0:
                      s_days = "1";
                      e_days = "2";
						break;
					case 1:
						s_days = "3";
	                      e_days = "5";
						break;
					case 2:
						s_days = "6";
	                      e_days = "8";
						break;
					case 3:
						s_days = "8";
	                      e_days = "15";
						break;
					}
                	String s_price=null,e_price = null;
					
					switch(markPrice){
					case 0:
						s_price="0";
						e_price="500";
						break;
					case 1:
						s_price="501";
						e_price="2000";
						break;
					case 2:
						s_price="2001";
						e_price="5000";
						break;
					case 3:
						s_price="5001";
						e_price="10000";
						break;
					case 4:
						s_price="10001";
						e_price="20000";
						break;
					case 5:
						s_price="20000";
						break;
					}
					updateDataSels(s_days, e_days, s_price, e_price);
				}
				popupWindow.dismiss();

			}
		});
		
		final DesListAdapter leftAda = new DesListAdapter(1, mContext);
		leftAda.update(leftList);
		leftAroundView.setAdapter(leftAda);

		final Map<String, List<Tag>> selectMap = new HashMap<String, List<Tag>>();
		addPriceListData();
		addDayListData();
		// Keys must match the labels onClick put in leftList, or the lookups below return null.
		if (type == 1) {
			selectMap.put(leftList.get(0), priceList);
			selectMap.put(leftList.get(1), dayList);
		}
		selAdapter.updateList(selectMap.get("价格区间"));
		innerAdapter.update(selectMap.get("行程天数"));
		// The price list shows first, matching left entry 0.
		mAroundListView.setAdapter(selAdapter);
		leftAroundView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					
					

						if (type == 1) {
						
							if (position == 0) {
								selAdapter.updateList(selectMap.get("价格区间"));
								mAroundListView.setAdapter(selAdapter);
							} else if (position == 1) {
								innerAdapter.update(selectMap.get("行程天数"));
								mAroundListView.setAdapter(innerAdapter);
							}
						}
						

					}
				});
		showPopUpFilter(v, view);
		
	}

	/**
	 * Domestic pop-up with three right-hand lists. The province list is built from the dom_hot
	 * string array, and each tag id equals its position.
	 */
	private void showInlandTourSelect(View v, final int type,
			List<String> leftList) {
		View view = inflateView(R.layout.filter_pop_destination_inlandtour, null);
		ListView leftInlandView = (ListView) view
				.findViewById(R.id.filter_inland_list_left);
		mInlandRightListView = (ListView) view
				.findViewById(R.id.filter_inland_list_right);
		view.findViewById(R.id.filter_bottom_li).setVisibility(View.VISIBLE);
		TextView mResetTxt = (TextView) view.findViewById(R.id.txt_reset);
		TextView mConfimTxt = (TextView) view.findViewById(R.id.txt_confim);
		final SelectAdapter selAdapter = new SelectAdapter(mContext);
		final InnerSelectAdapter innerAdapter = new InnerSelectAdapter(mContext);
		final SelectCityAdapter cityAdapter = new SelectCityAdapter(mContext);
		

		mResetTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (innerAdapter.getBtnArr() != null) {
					if (innerAdapter.getBtnArr().length > 0) {
						for (int i = 0; i < innerAdapter.getBtnArr().length; i++) {
							innerAdapter.getBtnArr()[i].setChecked(false);
							innerAdapter.notifyDataSetChanged();
						}

					}
				}
				if (selAdapter.getBtnArr().length > 0) {
					for (int i = 0; i < selAdapter.getBtnArr().length; i++) {
						selAdapter.getBtnArr()[i].setChecked(false);
						selAdapter.notifyDataSetChanged();
					}

				}
				if (cityAdapter.getBtnArr().length > 0) {
					for (int i = 0; i < cityAdapter.getBtnArr().length; i++) {
						cityAdapter.getBtnArr()[i].setChecked(false);
						cityAdapter.notifyDataSetChanged();
					}

				}

			}
		});
		mConfimTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int markDay = innerAdapter.getMark();
				int markPrice = selAdapter.getMark();
				int markProvince = cityAdapter.getMark();
				// A price or day pick takes priority. It sets selectId 4 so load-more reuses
				// paramsTwo, and it ignores any province pick. Only with neither picked does a
				// province pick send the region lookup. With nothing picked at all, the pop-up
				// stays open.
				if (markDay != -1 || markPrice != -1) {
					selectId = 4;
                	String s_days = null ,e_days = null;
                	String s_price=null ,e_price = null;
					switch (markDay) {
					case 0:
                      s_days = "1";
                      e_days = "2";
						break;
					case 1:
						s_days = "3";
	                      e_days = "5";
						break;
					case 2:
						s_days = "6";
	                      e_days = "8";
						break;
					case 3:
						s_days = "8";
	                      e_days = "15";
						break;
					}
					switch(markPrice){
					case 0:
						s_price="0";
						e_price="500";
						break;
					case 1:
						s_price="501";
						e_price="2000";
						break;
					case 2:
						s_price="2001";
						e_price="5000";
						break;
					case 3:
						s_price="5001";
						e_price="10000";
						break;
					case 4:
						s_price="10001";
						e_price="20000";
						break;
					case 5:
						s_price="20000";
						break;
					}
					updateDataSels(s_days, e_days, s_price, e_price);
					popupWindow.dismiss();
				}else{
					if (markProvince != -1) {
						// Rebuilds the same dom_hot list in the same order, so the mark resolves
						// to the name that was shown. selectId is still 1, so postJsonString sends
						// a province or a city.
						String strdomHot[] = getResources().getStringArray(
								R.array.dom_hot);

						List<Tag> cityLi = new ArrayList<Tag>();
						int tagId = 0;
						for (String str : strdomHot) {
							Tag tagB = new Tag();
							tagB.setTagName(str);
							tagB.setTagId(tagId++);
							cityLi.add(tagB);
						}
						String strname = cityLi.get(markProvince).getTagName();
						postJsonString("api/route/region", strname);
						popupWindow.dismiss();

					}	
				}
				
			}
		});
		
		final DesListAdapter leftAda = new DesListAdapter(1, mContext);
		leftAda.update(leftList);
		leftInlandView.setAdapter(leftAda);

		final Map<String, List<Tag>> selectMap = new HashMap<String, List<Tag>>();
		addPriceListData();
		addDayListData();
		// Builds the province tags once for display. The confirm handler rebuilds the same list to
		// map a mark back to its name.
		String strdomHot[] = getResources().getStringArray(R.array.dom_hot);

		List<Tag> cityList = new ArrayList<Tag>();
		int tagId = 0;
		for (String str : strdomHot) {
			Tag tagA = new Tag();
			tagA.setTagName(str);
			tagA.setTagId(tagId++);
			cityList.add(tagA);
		}

		if (type == 2) {
			selectMap.put(leftList.get(0), priceList);
			selectMap.put(leftList.get(1), dayList);
			selectMap.put(leftList.get(2), cityList);
		}
		selAdapter.updateList(selectMap.get("价格区间"));
		innerAdapter.update(selectMap.get("行程天数"));
		cityAdapter.updateList(selectMap.get("目的省份"));
		mInlandRightListView.setAdapter(selAdapter);
		leftInlandView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (type == 2) {

							if (position == 0) {
								selAdapter.updateList(selectMap.get("价格区间"));
								mInlandRightListView.setAdapter(selAdapter);
							} else if (position == 1) {
								innerAdapter.update(selectMap.get("行程天数"));
								mInlandRightListView.setAdapter(innerAdapter);
							}else if(position==2){
								cityAdapter.updateList(selectMap.get("目的省份"));
								mInlandRightListView.setAdapter(cityAdapter);
								
							}
						}

					}
				});
		showPopUpFilter(v, view);
	}

	/**
	 * Pop-up for Hong Kong, Macau and Taiwan. The region list comes from the hongkong string
	 * array, and each tag id equals its position.
	 */
	private void showSpecialTourSelect(View v, final int type,
			List<String> leftList) {
		View view = inflateView(R.layout.filter_pop_destination_specialtour,
				null);
		ListView leftSpecialView = (ListView) view
				.findViewById(R.id.filter_spec_list_left);
		mSpecialRightListView = (ListView) view
				.findViewById(R.id.filter_spec_list_right);
		view.findViewById(R.id.filter_bottom_li).setVisibility(View.VISIBLE);
		TextView mResetTxt = (TextView) view.findViewById(R.id.txt_reset);
		TextView mConfimTxt = (TextView) view.findViewById(R.id.txt_confim);
		final SelectAdapter selAdapter = new SelectAdapter(mContext);
		final InnerSelectAdapter innerAdapter = new InnerSelectAdapter(mContext);
		final SelectCityAdapter specAdapter = new SelectCityAdapter(mContext);

		mResetTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (innerAdapter.getBtnArr() != null) {
					if (innerAdapter.getBtnArr().length > 0) {
						for (int i = 0; i < innerAdapter.getBtnArr().length; i++) {
							innerAdapter.getBtnArr()[i].setChecked(false);
							innerAdapter.notifyDataSetChanged();
						}

					}
				}
				if (selAdapter.getBtnArr().length > 0) {
					for (int i = 0; i < selAdapter.getBtnArr().length; i++) {
						selAdapter.getBtnArr()[i].setChecked(false);
						selAdapter.notifyDataSetChanged();
					}

				}
				if (specAdapter.getBtnArr().length > 0) {
					for (int i = 0; i < specAdapter.getBtnArr().length; i++) {
						specAdapter.getBtnArr()[i].setChecked(false);
						specAdapter.notifyDataSetChanged();
					}

				}

			}
		});
		mConfimTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int markDay = innerAdapter.getMark();
				int markPrice = selAdapter.getMark();
				int markProvince = specAdapter.getMark();
				// Any of the three choices sends the price/day query, and a chosen region then
				// sends the region lookup. Both replace the list, so what shows is whichever reply
				// arrives last.
				if (markDay != -1 || markPrice != -1 || markProvince != -1) {
                	String s_days = null ,e_days = null;
                	String s_price=null ,e_price = null;
					switch (markDay) {
					case 0:
                      s_days = "1";
                      e_days = "2";
						break;
					case 1:
						s_days = "3";
	                      e_days = "5";
						break;
					case 2:
						s_days = "6";
	                      e_days = "8";
						break;
					case 3:
						s_days = "8";
	                      e_days = "15";
						break;
					}
					switch(markPrice){
					case 0:
						s_price="0";
						e_price="500";
						break;
					case 1:
						s_price="501";
						e_price="2000";
						break;
					case 2:
						s_price="2001";
						e_price="5000";
						break;
					case 3:
						s_price="5001";
						e_price="10000";
						break;
					case 4:
						s_price="10001";
						e_price="20000";
						break;
					case 5:
						s_price="20000";
						break;
					}
					updateDataSels(s_days, e_days, s_price, e_price);
					
					String strname = null;
					// Region names are picked by mark position here instead of being read from
					// specList. They match what was shown only while the array's first three
					// entries are 香港, 台湾 and 澳门, in that order.
					switch (markProvince) {
					case 0:
						String hongKongName = "香港";
						strname = hongKongName;
						break;
					case 1:
						String taiwanName = "台湾";
						strname = taiwanName;

						break;
					case 2:
						String macauName = "澳门";
						strname = macauName;

						break;
					}
					// selectId is still 1 from the tab, so postJsonString treats each of these
					// names as a city, with region_type 3.
					if (strname != null) {
						postJsonString("api/route/region", strname);
					}
				}
				popupWindow.dismiss();

			}
		});
		// The left column lists price, days and region. Its labels are also the keys of selectMap.
		final DesListAdapter leftAda = new DesListAdapter(1, mContext);
		leftAda.update(leftList);
		leftSpecialView.setAdapter(leftAda);

		final Map<String, List<Tag>> selectMap = new HashMap<String, List<Tag>>();
		addPriceListData();
		addDayListData();

		String strHongKong[] = getResources().getStringArray(R.array.hongkong);
		List<Tag> specList = new ArrayList<Tag>();
		int tagId = 0;
		for (String str : strHongKong) {
			Tag tagC = new Tag();
			tagC.setTagName(str);
			tagC.setTagId(tagId++);
			specList.add(tagC);
		}
		if (type == 3) {
			selectMap.put(leftList.get(0), priceList);
			selectMap.put(leftList.get(1), dayList);
			selectMap.put(leftList.get(2), specList);
		}
		selAdapter.updateList(selectMap.get("价格区间"));
		innerAdapter.update(selectMap.get("行程天数"));
		specAdapter.updateList(selectMap.get("目的区域"));
		mSpecialRightListView.setAdapter(selAdapter);
		leftSpecialView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
					
						if (type == 3) {
							
							if (position == 0) {
								selAdapter.updateList(selectMap.get("价格区间"));
								mSpecialRightListView.setAdapter(selAdapter);
							} else if (position == 1) {
								innerAdapter.update(selectMap.get("行程天数"));
								mSpecialRightListView.setAdapter(innerAdapter);
							} else if(position==2){
								specAdapter.updateList(selectMap.get("目的区域"));
								mSpecialRightListView.setAdapter(specAdapter);
								
							}

						}
					}
				});
		showPopUpFilter(v, view);
	}

	/**
	 * Overseas pop-up. The country list comes from the hot string array, and each tag id equals
	 * its position.
	 */
	private void showOverseasTourSelect(View v, final int type,
			List<String> leftList) {
		View view = inflateView(
				R.layout.filter_pop_destination_overseastour, null);
		ListView leftOverseasView = (ListView) view
				.findViewById(R.id.filter_overseas_list_left);
		mOverseasRightListView = (ListView) view
				.findViewById(R.id.filter_overseas_list_right);
		view.findViewById(R.id.filter_bottom_li).setVisibility(View.VISIBLE);
		TextView mResetTxt = (TextView) view.findViewById(R.id.txt_reset);
		TextView mConfimTxt = (TextView) view.findViewById(R.id.txt_confim);
		final SelectAdapter selAdapter = new SelectAdapter(mContext);
		final InnerSelectAdapter innerAdapter = new InnerSelectAdapter(mContext);
		final SelectCityAdapter countryAdapter = new SelectCityAdapter(mContext);
		

		mResetTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (innerAdapter.getBtnArr() != null) {
					if (innerAdapter.getBtnArr().length > 0) {
						for (int i = 0; i < innerAdapter.getBtnArr().length; i++) {
							innerAdapter.getBtnArr()[i].setChecked(false);
							innerAdapter.notifyDataSetChanged();
						}

					}
				}
				if (selAdapter.getBtnArr().length > 0) {
					for (int i = 0; i < selAdapter.getBtnArr().length; i++) {
						selAdapter.getBtnArr()[i].setChecked(false);
						selAdapter.notifyDataSetChanged();
					}

				}
				if (countryAdapter.getBtnArr().length > 0) {
					for (int i = 0; i < countryAdapter.getBtnArr().length; i++) {
						countryAdapter.getBtnArr()[i].setChecked(false);
						countryAdapter.notifyDataSetChanged();
					}

				}

			}
		});
		mConfimTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int markDay = innerAdapter.getMark();
				int markPrice = selAdapter.getMark();
				int markProvince = countryAdapter.getMark();
				// As in the domestic pop-up, a price or day pick wins and sets selectId 4. A
				// country pick is used only when neither is picked. With nothing picked, the
				// pop-up stays open.
				if (markDay != -1 || markPrice != -1) {
					selectId = 4;
                	String s_days = null ,e_days = null;
                	String s_price=null ,e_price = null;
					switch (markDay) {
					case 0:
                      s_days = "1";
                      e_days = "2";
						break;
					case 1:
						s_days = "3";
	                      e_days = "5";
						break;
					case 2:
						s_days = "6";
	                      e_days = "8";
						break;
					case 3:
						s_days = "8";
	                      e_days = "15";
						break;
					}
					switch(markPrice){
					case 0:
						s_price="0";
						e_price="500";
						break;
					case 1:
						s_price="501";
						e_price="2000";
						break;
					case 2:
						s_price="2001";
						e_price="5000";
						break;
					case 3:
						s_price="5001";
						e_price="10000";
						break;
					case 4:
						s_price="10001";
						e_price="20000";
						break;
					case 5:
						s_price="20000";
						break;
					}
					updateDataSels(s_days, e_days, s_price, e_price);
					popupWindow.dismiss();
				}	
				else{
					if (markProvince != -1) {
						// Rebuilds the hot list in display order so the mark maps to the shown
						// name. selectId is still 2, so 欧洲 becomes a continent and any other name
						// becomes a country.
						String strHot[] = getResources().getStringArray(
								R.array.hot);

						List<Tag> countryLi = new ArrayList<Tag>();
						int tagId = 0;
						for (String str : strHot) {
							Tag tagB = new Tag();
							tagB.setTagName(str);
							tagB.setTagId(tagId++);
							countryLi.add(tagB);
						}
						String strname = countryLi.get(markProvince).getTagName();
						postJsonString("api/route/region", strname);
						popupWindow.dismiss();
					}
				}

			}
		});

		final DesListAdapter leftAda = new DesListAdapter(1, mContext);
		leftAda.update(leftList);
		leftOverseasView.setAdapter(leftAda);

		final Map<String, List<Tag>> selectMap = new HashMap<String, List<Tag>>();
		addPriceListData();
		addDayListData();

		// The country tags are built here for display. The confirm handler rebuilds them from the
		// same array.
		String strHot[] = getResources().getStringArray(R.array.hot);
		List<Tag> countryList = new ArrayList<Tag>();
		int tagId = 0;
		for (String str : strHot) {
			Tag tagF = new Tag();
			tagF.setTagName(str);
			tagF.setTagId(tagId++);
			countryList.add(tagF);
		}
		if (type == 4) {
			selectMap.put(leftList.get(0), priceList);
			selectMap.put(leftList.get(1), dayList);
			selectMap.put(leftList.get(2), countryList);
		}
		selAdapter.updateList(selectMap.get("价格区间"));
		innerAdapter.update(selectMap.get("行程天数"));
		countryAdapter.updateList(selectMap.get("目的国家"));
		mOverseasRightListView.setAdapter(selAdapter);
		leftOverseasView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (type == 4) {
							
							if (position == 0) {
								selAdapter.updateList(selectMap.get("价格区间"));
								mOverseasRightListView.setAdapter(selAdapter);
							} else if (position == 1) {
								innerAdapter.update(selectMap.get("行程天数"));
								mOverseasRightListView.setAdapter(innerAdapter);
							} else if(position==2){
								countryAdapter.updateList(selectMap.get("目的国家"));
								mOverseasRightListView.setAdapter(countryAdapter);
								
							}
						}

					}
				});
		showPopUpFilter(v, view);
	}

	/**
	 * Default query for each kind of screen. The special-offer title sends route_type as
	 * category_id, with offset 0 and limit 20. Search sends the intent's key as product_name, with
	 * an empty city_id and limit 10. Any other title sends route_type, the current offset, limit
	 * 10 and the stored city_id preference, falling back to 149 when none is saved.
	 */
	private RequestParams getParams_2() {
		RequestParams params = new RequestParams();
		if (GeneralUtil.getResStr(this, R.string.special_offer)
				.equals(title)) {
			params.add("offset", "0");
			params.add("limit", "20");
			params.add("category_id", route_type);
		}else if("搜索".equals(title)){
			params.add("offset", "0");
			params.add("limit", "10");
			params.add("city_id", "");
			params.add("product_name", getIntent().getStringExtra("key"));
		} else {
			params.add("offset", offset + "");
			params.add("limit", "10");
			params.add("route_type", route_type);
			// This local city_id hides the field, so the value taken from the extras is not used
			// here.
			String city_id = (String) SharedPreferencesUtils.getParam(mContext, "city_id", "149");
			params.add("city_id", city_id);
		}
		return params;
	}

	/**
	 * Refills priceList in place instead of replacing it. Maps built by earlier pop-ups therefore
	 * see the same list object. Tag ids 0 to 5 equal the positions that the confirm switches turn
	 * into price bounds.
	 */
	private void addPriceListData() {
		if (priceList == null) {
			priceList = new ArrayList<Tag>();
		}
		priceList.clear();
		Tag tag0=new Tag();
		tag0.setTagName("0-500");
		tag0.setTagId(0);
		priceList.add(tag0);
		Tag tag1=new Tag();
		tag1.setTagName("501-2000");
		tag1.setTagId(1);
		priceList.add(tag1);
		Tag tag2=new Tag();
		tag2.setTagName("2001-5000");
		tag2.setTagId(2);
		priceList.add(tag2);
		Tag tag3=new Tag();
		tag3.setTagName("5000-1万");
		tag3.setTagId(3);
		priceList.add(tag3);
		Tag tag4=new Tag();
		tag4.setTagName("1万-2万");
		tag4.setTagId(4);
		priceList.add(tag4);
		Tag tag5=new Tag();
		tag5.setTagId(5);
		tag5.setTagName("2万以上");
		priceList.add(tag5);
	}

	/**
	 * Refills dayList in place with four tags. Ids 0 to 3 match the day cases in the confirm
	 * handlers.
	 */
	private void addDayListData() {
		if (dayList == null) {
			dayList = new ArrayList<Tag>();
		}
		dayList.clear();
		Tag taga=new Tag();
		taga.setTagName("1-2天");
		taga.setTagId(0);
		dayList.add(taga);
		Tag tagb=new Tag();
		tagb.setTagName("3-5天");
		tagb.setTagId(1);
		dayList.add(tagb);
		Tag tagc=new Tag();
		tagc.setTagName("6-8天");
		tagc.setTagId(2);
		dayList.add(tagc);
		Tag tagd=new Tag();
		tagd.setTagName("8-15天");
		tagd.setTagId(3);
		dayList.add(tagd);
	}

	

}
