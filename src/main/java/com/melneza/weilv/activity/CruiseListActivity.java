/*
 * Shows a paged list of cruise products, fetched 10 rows at a time, with sort and filter popups
 * that narrow the next request. onCreate reads the intent type to pick the endpoint and the fixed
 * query terms (line id or keyword), then initView wires the views and initData loads page 1. Every
 * fetch goes through loadData, which builds the query from shared fields: orderby and dir from the
 * sort popup, filterParams from the filter popup, and offset for the next page. Both popups write
 * those fields and then call loadData(1,0), so a new sort or filter always restarts from page 1.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CruiseListLVAdapter;
import com.melneza.weilv.adapter.CruiseSelectAdapter;
import com.melneza.weilv.adapter.CruisesSortAdapter;
import com.melneza.weilv.adapter.DesListAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游轮列表
 */

public class CruiseListActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_back,noDateImg;
	private TextView tv_title;

	private LoadListView mCruiseListView;		// 游轮列表
	private CruiseListLVAdapter mAdapter = null;
	private List<CruiseBean> mDataList = new ArrayList<CruiseBean>();
	private Context mContext;
	/**
	 * Page number for the next load-more request. A successful page 1 sets it to 2, and each
	 * non-empty later page N sets it to N+1, so an empty page leaves it unchanged.
	 */
	private int offset = 1;

	private  PopupWindow orderPopW;		// 综合排序
	private View filter_efficiency_txt; // 综合排序
	
	private List<String > orderStrs;
	/**
	 * Group labels for the left column of the filter popup, in the order getFilters adds them;
	 * each label is also the key of its tag list in filterMap.
	 */
	private ArrayList<String > leftFilters;
	/**
	 * Stays null until the sort popup is first built, and showPopUp uses that as its one-time
	 * setup check.
	 */
	private ListView mPopListView;
	
	private CruisesSortAdapter cruisesSortAdapter;
	/**
	 * Compared only against the three labels in onCreate and initData; any other value keeps the
	 * default urlPath and leaves the title unset.
	 */
	private String type = null;		// 跳转类型 (线路、搜索、特惠)
	
	private String key = null;
	private String ling_id = null;
	private String ling_name = null;
	
	/**
	 * Sort field sent as "sort". dir is only sent together with it, so while orderby is null any
	 * old dir value is ignored.
	 */
	private String orderby = null;
	private String dir = null;
	/**
	 * Relative endpoint that loadData puts after the fixed host; the 特惠 route swaps it for a
	 * different endpoint.
	 */
	private String urlPath = "api/cruise/product_list";
	

	private HashMap<String,ArrayList<Tag>> filterMap = new HashMap<String,ArrayList<Tag>>();		// 搜索条件
	/**
	 * Ready-made "&name=value" pairs added to the end of every list query; only the filter popup's
	 * confirm button rebuilds it.
	 */
	private String filterParams = "";			// 筛选参数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cruise_list);
		mContext = this;
	
		// The route comes from the Intent's type field rather than an extra, so the caller must
		// set the type to one of the labels below.
		type = getIntent().getType();
		
		if("线路".equals(type)){
			ling_id = getIntent().getStringExtra("line_id");
			ling_name = getIntent().getStringExtra("line_name");
			urlPath = "api/cruise/product_list";
		}else if("搜索".equals(type)){
			key = getIntent().getStringExtra("key");
			urlPath = "api/cruise/product_list";
		}else if("特惠".equals(type)){
			urlPath = "api/youlun/tehuichanpin";
		}
		
		// initView must run first, because initData writes to tv_title and mCruiseListView, which
		// initView looks up.
		initView();
		initData();
	}
	
	/**
	 * 加载布局
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.ll_right).setVisibility(View.INVISIBLE);
		
		mCruiseListView = (LoadListView) findViewById(R.id.cruise_list);
		
		noDateImg = (LinearLayout) findViewById(R.id.img_nodata);
		
		ll_back.setOnClickListener(this);
		
		// 列表点击事件
		mCruiseListView.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent();
				// The click position counts one row ahead of mAdapter.list, so position-1 is the
				// row index, and position 1 opens the first product.
				intent.putExtra("product_id", mAdapter.list.get(position-1).getProduct_id());
	    		intent.setClass(mContext, CruiseDetailsActivity.class);
				startActivity(intent);
			}

		});
		
		filter_efficiency_txt = findViewById(R.id.filter_efficiency_txt);
		filter_efficiency_txt.setOnClickListener(this);
		
		View filter_leach_txt = findViewById(R.id.filter_leach_txt); // 筛选
		filter_leach_txt.setOnClickListener(this);
		
		
	}
	
	/**
	 * 加载数据
	 */
	private void initData() {
		if("线路".equals(type)){
			tv_title.setText(ling_name);
		}else if("搜索".equals(type)){
			tv_title.setText("邮轮列表");
		}else if("特惠".equals(type)){
			tv_title.setText("特惠线路");
		}
		
		// The adapter gets the stored "usergroup" value, which defaults to "member" when none is
		// saved.
		mAdapter = new CruiseListLVAdapter(mContext, (String) SharedPreferencesUtils.getParam(mContext, "usergroup", "member"));
		mCruiseListView.setAdapter(mAdapter);
		
		// tag 0 marks a plain load with no refresh or load-more indicator open, which loadData
		// uses to decide what to close.
		loadData(1,0);
		
		// Load-more asks for page offset with tag 2. Pull-to-refresh asks for page 1 with tag 1,
		// which replaces the rows already shown.
		mCruiseListView.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
				loadData(offset,2);	// 加载更多
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
				loadData(1,1);	// 刷新
			}
		});

		// These labels must match the strings that showPopUp compares against, or a choice leaves
		// orderby unchanged.
		orderStrs = new ArrayList<String >();
		orderStrs.add("综合");
		orderStrs.add("价格由高到低");
		orderStrs.add("价格由低到高");
		orderStrs.add("销量从高到低");

		// Stays empty until getFilters fills it from the server.
		leftFilters = new ArrayList<String >();

	}
	
	
	
	/**
	 * 加载数据
	 */
	private void loadData(final int index, final int tag){	
		
		
		// index is the page to fetch and tag says who asked: 0 for the first load or a new sort or
		// filter, 1 for refresh, 2 for load-more. The callback fills this list with the parsed
		// rows for this page only.
		final List<CruiseBean > list = new ArrayList<CruiseBean >();
		try {
			// The optional terms are added in a fixed order, with only the keyword URL-encoded.
			String param = "page="+index + "&pagesize=10";
			if(orderby != null){
				param += "&sort=" + orderby;
				param += "&dir=" + dir;
			}
			if(key != null){
				param += "&keyword=" + URLEncoder.encode(key, "UTF-8");
			}
			if(ling_id != null){
				param += "&line=" + ling_id;
			}
			
			// Uses the stored city, or 149 when none is saved.
			String city_id = (String) SharedPreferencesUtils.getParam(mContext, "city_id", "149");
			// For example, page 2 sorted by price from high to low in the default city gives
			// "api/cruise/product_list?city_id=149&page=2&pagesize=10&sort=min_price&dir=desc",
			// followed by any filterParams.
			String url = urlPath + "?" + "city_id="+city_id+"&" + param + filterParams ;	// 拼接参数
			// Users in the "assistant" group also send their stored assistant_id.
			if("assistant".equals((String) SharedPreferencesUtils.getParam(mContext, "usergroup", ""))){
				url += "&assistant_id=" + (String) SharedPreferencesUtils.getParam(mContext, "assistant_id", "");
			}
			HttpClient.get("https://www.travelapp.example/" + url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						try {
							String jsonresult = new String(responseBody, "UTF-8");
							if (!jsonresult.isEmpty()) {
								// Page 1 replaces the shown rows. mDataList is emptied first, so
								// it holds only this page, and the empty check below then depends
								// only on the reply.
								if(index == 1){
									mAdapter.list.clear();
									mDataList.clear();
								}else{
									// For later pages, both lists start empty, so mDataList and
									// list end up holding just the rows from this reply.
									mDataList.clear();
									list.clear();
								}
								JSONObject object = new JSONObject(jsonresult);
								// 状态 为 1
								if ("1".equals(object.optString("status"))) {
									JSONArray array = object.optJSONArray("data");
									// mDataList was cleared above, so this is true only when the
									// reply's array is empty.
									if (array.length() < 1 && mDataList.size() < 1) {
										// 加载更多
										if (tag == 2) {
											// An empty later page keeps the rows already shown and
											// only reports that there is no more data.
											Toast.makeText(getApplicationContext(), "无更多数据！", Toast.LENGTH_SHORT).show();
										} else {
											// An empty first load or refresh swaps the list for
											// the no-data view.
											mCruiseListView.setVisibility(View.GONE);
											noDateImg.setVisibility(View.VISIBLE);
										}
									} else {
										// Entries that are not objects are skipped. Missing fields
										// become "" or "0", so the adapter never sees null
										// strings.
										for (int i = 0; i < array.length(); i++) {
											JSONObject obj = array.optJSONObject(i);
											if (obj != null) {
												CruiseBean data = new CruiseBean();
												data.setProduct_id(obj.optString("product_id", ""));
												data.setProduct_name(obj.optString("product_name", ""));
												data.setPort_city(obj.optString("port_name", ""));
												data.setThumb(obj.optString("thumb", ""));
												data.setMin_price(obj.optString("min_price", "0"));
												data.setGj_commission(obj.optString("max_butler_s", "0"));
												data.setAdmin_id(obj.optString("admin_id", "0"));
												
												list.add(data);
											}
										}
										mCruiseListView.setVisibility(View.VISIBLE);
										noDateImg.setVisibility(View.GONE);
										mDataList.addAll(list);
										
										// Page 1 resets paging. A later page only moves offset
										// forward when it brought rows: if page 2 returns 10 rows,
										// offset becomes 3.
										if(index == 1){
											offset = 2;
											mAdapter.list.addAll(list);
										}else if(list.size() > 0 && index > 1){
											offset = index +1;
											// mDataList holds only this page here, so this adds
											// the new rows after the existing ones.
											mAdapter.list.addAll(mDataList);
										}
										
										mAdapter.notifyDataSetChanged();
									}
								} else {
									// A status other than "1" hides the list only on page 1. On
									// later pages the rows already shown stay visible.
									if(index == 1){
										mCruiseListView.setVisibility(View.GONE);
										noDateImg.setVisibility(View.VISIBLE);
									}
								}
								
							}
						} catch (Exception e) {
							// Any parse error, including a reply with no "data" array, ends up
							// here. The adapter is then redrawn with whatever it already holds.
							e.printStackTrace();
							mAdapter.notifyDataSetChanged();
						}

					} else {
						// A null body also hides the list and shows the no-data view, even when
						// earlier pages were shown.
						mCruiseListView.setVisibility(View.GONE);
						noDateImg.setVisibility(View.VISIBLE);
						Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
					}
					// The refresh or load-more indicator is closed here and in onFailure. tag 0 has no
					// indicator to close.
					if(tag == 1){			// 下拉刷新
						mCruiseListView.reflashComplete();
					}else if(tag == 2) { 	// 加载更多
						mCruiseListView.loadComplete();
					}
					
				}

				@Override
				public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
					if(tag == 1){			// 下拉刷新
						mCruiseListView.reflashComplete();
					}else if(tag == 2) { 	// 加载更多
						mCruiseListView.loadComplete();
					}else{
						// A failed plain load has no indicator to close, so it shows the no-data
						// view instead.
						mCruiseListView.setVisibility(View.GONE);
						noDateImg.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
		case R.id.ll_back:
			finish();
			break;
			
		case R.id.filter_efficiency_txt:	// 综合排序
			showPopUp(v, orderStrs);
			break;
			
		case R.id.filter_leach_txt: // 筛选
			// The cached conditions are reused only when the 行程天数 group exists. Without it, each
			// tap fetches the conditions again.
			if(filterMap.get("行程天数")!=null){
				showFilters(filter_efficiency_txt,leftFilters,filterMap);				
			}else{
				getFilters("api/cruise/search_condition") ;
			}

			break;
		}
	}

	
	/** 排序选择 **/
	private void showPopUp(final View v, final List<String> strList){
		// The popup, its list and its click handler are built once and reused on later taps.
		if (mPopListView == null) {
			View view = getLayoutInflater().inflate(R.layout.popup_dialog, null);
			mPopListView = (ListView) view.findViewById(R.id.dialogsimple_list);
			orderPopW = new PopupWindow(view	, scW, ViewGroup.LayoutParams.WRAP_CONTENT);
			orderPopW.setFocusable(true);
			orderPopW.setTouchable(true);
			orderPopW.setOutsideTouchable(true);
			// A background drawable is set so that the outside-touch setting above can dismiss the
			// popup.
			orderPopW.setBackgroundDrawable(new BitmapDrawable());
		
		orderPopW.setAnimationStyle(R.style.MenuPop);

			// The adapter and the click handler keep the strList from the first call, so later
			// calls show the same options.
			if (cruisesSortAdapter == null) {
				cruisesSortAdapter = new CruisesSortAdapter(mContext, strList);
				cruisesSortAdapter.setCruSelStr("综合");
				mPopListView.setAdapter(cruisesSortAdapter);

				mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// "综合" clears orderby, so loadData sends no sort at all. The other choices
						// pick a server field and a direction.
						if(strList.get(position).equals("综合")){
							orderby = null;
						}else if (strList.get(position).equals("价格由高到低")) {
							orderby = "min_price";
							dir = "desc";
						}else if (strList.get(position).equals("价格由低到高")) {
							orderby = "min_price";
							dir = "asc";
						}else if (strList.get(position).equals("销量从高到低")) {
							orderby = "real_sell_count";
							dir = "desc";
						}else if (strList.get(position).equals("销量由低到高")) {
							orderby = "real_sell_count";
							dir = "asc";
						}
						
						// Marks the chosen label in the list and shows it on the tapped anchor
						// view.
						cruisesSortAdapter.setCruSelStr(strList.get(position));
						
						if (v instanceof TextView) {
							TextView tv = (TextView) (v);
							tv.setText(strList.get(position));
						}
						
						// A new sort restarts from page 1 with tag 0, replacing the rows shown.
						loadData(1,0);
						orderPopW.dismiss();

					}

				});
			}

		}
		orderPopW.showAsDropDown(v, 0, 10);
	}
	
	
	/** 加载搜索条件**/
	private void getFilters(String url){		
		// Fetches the available filter values and opens the filter popup with them. Only a reply
		// with status "1" opens the popup.
		HttpClient.get("https://www.travelapp.example/" + url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					try {
						String jsonresult = new String(responseBody, "UTF-8");
						if (!jsonresult.isEmpty()) {
							JSONObject object = new JSONObject(jsonresult);
							// 状态 为 1
							if ("1".equals(object.optString("status"))) {
								JSONObject dataJsO = object.optJSONObject("data");
								JSONArray jArray = null;
								if(dataJsO != null){
									// The group labels are rebuilt from scratch. filterMap is not
									// cleared: each group found replaces its own entry through
									// put.
									leftFilters.clear();
								
									jArray = dataJsO.optJSONArray("harbor");
									if(jArray!=null&&jArray.length()>0){
										ArrayList<Tag > mtagsList = new ArrayList<Tag>();
										for (int i = 0; i < jArray.length(); i++) {
											Tag mtag = new Tag();
											mtag.setTagName(jArray.optString(i));
											mtagsList.add(mtag);
										}
										// Each non-empty array adds its label here and stores its
										// values as Tags under that label. The left column
										// therefore lists only the groups the server returned, in
										// the order harbor, company, month, days.
										leftFilters.add("出发港口");
										filterMap.put(leftFilters.get(leftFilters.size()-1), mtagsList);
									}
									
									jArray = dataJsO.optJSONArray("company_id");
									if(jArray!=null&&jArray.length()>0){
										ArrayList<Tag > mtagsList = new ArrayList<Tag>();
										for (int i = 0; i < jArray.length(); i++) {
											Tag mtag = new Tag();
											mtag.setTagName(jArray.optString(i));
											mtagsList.add(mtag);
										}
										leftFilters.add("邮轮品牌");
										filterMap.put(leftFilters.get(leftFilters.size()-1), mtagsList);
									}
									
									jArray = dataJsO.optJSONArray("month");
									if(jArray!=null&&jArray.length()>0){
										ArrayList<Tag > mtagsList = new ArrayList<Tag>();
										for (int i = 0; i < jArray.length(); i++) {
											Tag mtag = new Tag();
											mtag.setTagName(jArray.optString(i));
											mtagsList.add(mtag);
										}
										leftFilters.add("出游时间");
										filterMap.put(leftFilters.get(leftFilters.size()-1), mtagsList);
									}
									
									jArray = dataJsO.optJSONArray("schedule_days");
									if(jArray!=null&&jArray.length()>0){
										ArrayList<Tag > mtagsList = new ArrayList<Tag>();
										for (int i = 0; i < jArray.length(); i++) {
											Tag mtag = new Tag();
											mtag.setTagName(jArray.optString(i));
											mtagsList.add(mtag);
										}
										leftFilters.add("行程天数");
										filterMap.put(leftFilters.get(leftFilters.size()-1), mtagsList);
									}							
								}

								
								// The popup drops down from the sort anchor rather than from the
								// filter button.
								showFilters(filter_efficiency_txt,leftFilters,filterMap);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// A null body hides the product list and shows the no-data view, just as
					// loadData does.
					mCruiseListView.setVisibility(View.GONE);
					noDateImg.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
				// A failure hides the list only when no products have been shown yet.
				if(mAdapter.list.size() < 1){
					mCruiseListView.setVisibility(View.GONE);
					noDateImg.setVisibility(View.VISIBLE);
				}
				Toast.makeText(getApplicationContext(), "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {

			}
		});
	}
	
	
	
	/** 显示搜索条件**/
	private void showFilters(View anchorV,final ArrayList<String> leftList,final HashMap<String,ArrayList<Tag>> filterMap){
		// Builds a new popup on every call, so the choices in it start unset each time it opens,
		// while the last filterParams stays in use until the user confirms again.
		View view = getLayoutInflater().inflate(R.layout.filter_pop_destination_overseastour, null);		
		ListView leftLV= (ListView) view.findViewById(R.id.filter_overseas_list_left);
		final ListView rightLV= (ListView) view.findViewById(R.id.filter_overseas_list_right);			

		final TextView resetTv = (TextView) view.findViewById(R.id.txt_reset);
		TextView confimTv = (TextView) view.findViewById(R.id.txt_confim);
		final PopupWindow popupWindow= new PopupWindow(view, scW,  ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.MenuPop);
		
		// There is one selection adapter per filter group, in the fixed order port, brand, month,
		// days, and the confirm button reads their marks in that order.
		final CruiseSelectAdapter adapter0 = new CruiseSelectAdapter(mContext);
		final CruiseSelectAdapter adapter1 = new CruiseSelectAdapter(mContext);
		final CruiseSelectAdapter adapter2 = new CruiseSelectAdapter(mContext);
		final CruiseSelectAdapter adapter3 = new CruiseSelectAdapter(mContext);

		final DesListAdapter leftAda = new DesListAdapter(1,mContext);
		leftAda.update(leftList);		
		leftLV.setAdapter(leftAda);
		
		// The month group's adapter also gets setFix(null, "月").
		adapter2.setFix(null, "月");
		
		if(filterMap.get("出发港口")!=null){
			adapter0.updateList(filterMap.get("出发港口"));
		}
		if(filterMap.get("邮轮品牌")!=null){
			adapter1.updateList(filterMap.get("邮轮品牌"));
		}
		if(filterMap.get("出游时间")!=null){
			adapter2.updateList(filterMap.get("出游时间"));
		}
		if(filterMap.get("行程天数")!=null){
			adapter3.updateList(filterMap.get("行程天数"));
		}
		
		// The right column starts on the port group, whether or not the left column lists it
		// first.
		rightLV.setAdapter(adapter0);
	
		leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, final int position, final long arg3) {
				// Switching groups only swaps the adapter, so the choices already made in each
				// group remain until reset or close.
				if("出发港口".equals(leftList.get(position))){
					rightLV.setAdapter(adapter0);
				}else if("邮轮品牌".equals(leftList.get(position))){
					rightLV.setAdapter(adapter1);
				}else if("出游时间".equals(leftList.get(position))){
					rightLV.setAdapter(adapter2);
				}else if("行程天数".equals(leftList.get(position))){
					rightLV.setAdapter(adapter3);
				}
				
				
			}
		});
		
		resetTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reset unchecks every button in each group and calls resetMark, so confirm
				// afterwards adds no pair for that group.
				if(adapter0.getBtnArr()!=null&&adapter0.getBtnArr().length>0){
					for (int i = 0; i < adapter0.getBtnArr().length; i++) {
						adapter0.getBtnArr()[i].setChecked(false);
						adapter0.notifyDataSetChanged();
						adapter0.resetMark();
					}
				}
				if(adapter1.getBtnArr()!=null&&adapter1.getBtnArr().length>0){
					for (int i = 0; i < adapter1.getBtnArr().length; i++) {
						adapter1.getBtnArr()[i].setChecked(false);
						adapter1.notifyDataSetChanged();
						adapter1.resetMark();
					}
				}
				if(adapter2.getBtnArr()!=null&&adapter2.getBtnArr().length>0){
					for (int i = 0; i < adapter2.getBtnArr().length; i++) {
						adapter2.getBtnArr()[i].setChecked(false);
						adapter2.notifyDataSetChanged();
						adapter2.resetMark();
					}
				}
				if(adapter3.getBtnArr()!=null&&adapter3.getBtnArr().length>0){
					for (int i = 0; i < adapter3.getBtnArr().length; i++) {
						adapter3.getBtnArr()[i].setChecked(false);
						adapter3.notifyDataSetChanged();
						adapter3.resetMark();
					}
				}
				
				
			}
		});
		
		confimTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				
				// filterParams is rebuilt from empty, so only the groups marked now are sent.
				filterParams = new String();
										
				// 出发港口
				if(adapter0.getMark()>=0){
									
					// A mark of 0 in the port group sends the first port's tag name. For example,
					// a tag named P adds "&harbor=P".
					filterParams += "&harbor="+filterMap.get("出发港口").get(adapter0.getMark()).getTagName();
					
				}
				// 邮轮品牌
				if(adapter1.getMark()>=0){
					
					filterParams += "&company_id="+filterMap.get("邮轮品牌").get(adapter1.getMark()).getTagName();
				
				}
				
				// 出游时间
				if(adapter2.getMark()>=0){		
								
					filterParams += "&month="+filterMap.get("出游时间").get(adapter2.getMark()).getTagName();
				
				}
				// 行程天数
				if(adapter3.getMark()>=0){						
					
					filterParams += "&schedule_days="+filterMap.get("行程天数").get(adapter3.getMark()).getTagName();
				}
				
				// Confirming restarts the list from page 1 with the new filters and the current
				// sort.
				loadData(1,0);
				
				popupWindow.dismiss();
				
			
			}
		});
		
		// The popup is anchored below the given view with a 10-pixel vertical offset, the same as
		// the sort popup.
		popupWindow.showAsDropDown(anchorV, 0, 10);
	}
	
	
	
}
