/*
 * Shows a paged list of tour products from a list endpoint, filtered by values taken from the
 * launching Intent and by the user's sort and filter choices. onCreate reads the Intent and stored
 * preferences, binds the views, then calls getDataFromWeb(0). The fields city_id, route_type,
 * t_city, price_area, day_area, sort and offset are read each time a request is built, so each
 * control changes one of them and then reloads. getDataFromWeb(0) replaces the list and
 * getDataFromWeb(1) appends the next page. The sort and filter panels are inflated into
 * ll_bottmLayout inside the ll_topLayout overlay; getZongHeView builds the filter categories,
 * locally or after fetching destinations, and setBottomView wires the two-column picker that
 * writes the filter fields.
 */
package com.melneza.touris.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.touris.adapter.TourisListAdapter;
import com.melneza.touris.adapter.TourisListScreenAdapter;
import com.melneza.touris.adapter.TourisListZongLeftAdapter;
import com.melneza.touris.adapter.TourisListZongRightAdapter;
import com.melneza.touris.bean.TourisListBean;
import com.melneza.touris.bean.TourisListChildBean;
import com.melneza.touris.bean.TourisListZongBean;
import com.melneza.touris.widget.loading.LoadingDialog;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.SearchAvtivity;
import com.melneza.weilv.activity.SelectCityActivity;
import com.melneza.weilv.application.ActivitysManager;
import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionObject;
import com.melneza.weilv.net.Action.Func;
import com.melneza.weilv.net.NetHelper;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.LoadListView.LoadListener;
import com.melneza.weilv.widget.LoadListView.ReflashListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TourisListActivity extends Activity {
	/**
	 * getListUrl returns pages of products; get_t_citysUrl returns the destination regions used as
	 * the first filter category.
	 */
	private String getListUrl = "https://www.travel-app.example/api/newtravel/getlist";
	private String get_t_citysUrl = "https://www.travel-app.example/api/newtravel/get_t_citys";
	
	private LinearLayout ll_back;
	private TextView tv_title;
	
	private LinearLayout ll_zonghe;
	private LinearLayout ll_screen;
	
	/**
	 * ll_bottmLayout holds whichever panel is open and is emptied before a new one goes in;
	 * ll_topLayout is the overlay around it, and onKeyDown checks its visibility.
	 */
	private LinearLayout ll_bottmLayout;
	private LinearLayout ll_topLayout;
	
	private ListView zong_left_listView;
	private ListView zong_right_listView;
	
	private LinearLayout top_lay;
	private TextView search_txt;
	private TextView city_txt;
	private String cityname;
	
	private TourisListAdapter adapter;
	private LoadListView listView;
	private ImageView  nodata_back_iv;
	
	/**
	 * 线路类型，-11/-12/-14/-13/-15 时清空对应的目的地参数
	 */
	private String route_type;
	private String city_id;//出发城市
	private String tourtitle;//用于获取标题
	private String tour_hometitle;//列表标题
	private String t_city;//目的地id
	private String price_area;//价格区间 0-500 2000-5000 5000-10000  10000-20000 .以此类推
	private String day_area;//天数区间   1-2 3-5 2-5 .以此类推
	/**
	 * Page number sent to the server, starting at 1; refresh, re-sort, refilter, retry and a city
	 * change reset it to 1, and load-more adds 1 before requesting.
	 */
	private int offset = 1;//翻页
	private String assistant_id;
	/**
	 * Defaults to "member"; any other value makes the list adapter receive true as its flag.
	 */
	private String usergroup;//用户组
	private String sort="default";//类型，可选值：default默认排序 | hot热销排序 | price_h价格从高到底 |  price_l从低到高

	private String tag;// 1 微旅推荐 2踏青登山 3海岛假期
	private String title;
	private String category_id;
	
	private String t_province = "";//省份
	private String t_country = "";//国家
	private String search_type;
	/**
	 * Every loaded product in display order; item clicks index into it, and load-more appends to
	 * it in place so the adapter created on the first page can just be notified.
	 */
	private List<TourisListChildBean> mList = new ArrayList<TourisListChildBean>();
	private List<TourisListZongBean.TourisListZongLeft> leftList = new ArrayList<TourisListZongBean.TourisListZongLeft>();
	private List<TourisListZongBean.TourisListZongRight> rightList = new ArrayList<TourisListZongBean.TourisListZongRight>();
	private LoadingDialog loadingDialog;
	private TourisListZongLeftAdapter leftAdapter;
	private TourisListZongRightAdapter rightAdapter;
	/**
	 * One shared record of the current region, day and price choices; every right-column adapter
	 * receives this same object, and clearing a choice writes "" or -1 into it.
	 */
	private TourisListZongBean.TourisListZongRight tourisListZongRight = new TourisListZongBean.TourisListZongRight();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		  // Has to come before setContentView, because window features can't be requested once
		  // content is set.
		  this.requestWindowFeature(Window. FEATURE_NO_TITLE);
		setContentView(R.layout.activity_touris_list);	
		
		
		ActivitysManager.getInstance().addActivity(this);
		// Runs before any request so the destination clearing rules already apply to the first
		// load.
		initIntentData();
		assistant_id = (String)SharedPreferencesUtils.getParam(this, "assistant_id", "");
		usergroup = (String)SharedPreferencesUtils.getParam(this, "usergroup", "member");
		
		// Has to be set before findView, which puts it into city_txt.
		cityname = getIntent().getStringExtra("cityname");
		findView();
		// setDataToView creates loadingDialog, so it must run before getDataFromWeb, whose first
		// step shows it.
		setDataToView();
		setOnClick();
		
		getDataFromWeb(0);
	}
	
	private void initIntentData() {
		route_type = getIntent().getStringExtra("route_type");
		city_id = getIntent().getStringExtra("city_id");
		tourtitle = getIntent().getStringExtra("tourtitle");
		tour_hometitle = getIntent().getStringExtra("tourlisttitle");
		t_province = getIntent().getStringExtra("d_province");
		t_country = getIntent().getStringExtra("d_country");
		t_city = getIntent().getStringExtra("d_city");
		tag = getIntent().getStringExtra("tag");
		title = getIntent().getStringExtra("title");
		category_id = getIntent().getStringExtra("category_id");
		search_type = getIntent().getStringExtra("search_type");
		// Only one destination level survives per route type: -11 keeps t_city, -12 and -14 keep
		// t_province, -13 and -15 keep t_country; any other value keeps all three as received.
		if("-11".equals(route_type)){
			t_province = "";
			t_country = "";
		}else if("-12".equals(route_type) || "-14".equals(route_type)){
			t_city = "";
			t_country = "";
		}else if("-13".equals(route_type) || "-15".equals(route_type)){
			t_province ="";
			t_city ="";
		}
	}

	/**
	 * The filter category being edited, numbered 0 region, 1 days, 2 price; opening the filter
	 * panel resets it to 0, and a panel built without a region category sets it to 1.
	 */
	private int leftPos = 0; 
	/**
	 * type 0 replaces the list with page offset and ends a pull-to-refresh; type 1 appends page
	 * offset and ends a load-more.
	 */
	private void getDataFromWeb(final int type) {
		loadingDialog.show();
		NetHelper.post(getListUrl)
		.paramers(new Func<ArrayMap<String,String>>() {

			@Override
			public ArrayMap<String, String> call() {
				// Built at request time from the current fields; filters not chosen yet, such as
				// price_area, go in as null values.
				ArrayMap<String, String> list = new ArrayMap<String, String>();
				list.put("city_id", city_id);
				list.put("route_type", route_type);
				list.put("assistant_id", assistant_id);
				list.put("price_area", price_area);
				list.put("day_area", day_area);
				list.put("t_city", t_city);
				list.put("offset", offset+"");
				list.put("sort", sort);
				list.put("t_province", t_province);
				list.put("t_country", t_country);
				list.put("title", title);
				list.put("category_id", category_id);
				list.put("search_type", search_type);
				return list;
			}
		}).objectResult(new ActionObject<TourisListBean>() {

			@Override
			public TourisListBean parseJson(String json) {
				TourisListBean bean = new TourisListBean();
				try {
					// optString gives "" for a missing key, so the status checks don't throw;
					// getJSONArray throws when data is missing or not an array, and the catch then
					// returns the bean with only status and msg set.
					JSONObject obj = new JSONObject(json);
					bean.setStatus(obj.optString("status"));
					bean.setMsg(obj.optString("msg"));
					if(bean.getStatus().equals("1")){
						JSONArray index_products = obj.getJSONArray("data");
						List<TourisListChildBean> list = getProductsListFromJson(index_products);
						bean.setpList(list);
					}else if(bean.getStatus().equals("0")){
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bean;
			}

			@Override
			public void result(TourisListBean t) {
				listView.setVisibility(View.VISIBLE);
				nodata_back_iv.setVisibility(View.GONE);
				switch (type) {
				case 0:
					// pList is only set for status "1", so when getpList() comes back null or
					// empty the list is hidden and the empty image is shown.
					mList = t.getpList();
					boolean flag = true;
					// flag is false only for the "member" group.
					if (usergroup.equals("member")) {
						flag = false;
					}else{
						flag = true;
					}
					if(mList!=null&&mList.size()>0){
						adapter = new TourisListAdapter(TourisListActivity.this, mList,flag);
						listView.setAdapter(adapter);
					}else{
						listView.setVisibility(View.GONE);
						nodata_back_iv.setVisibility(View.VISIBLE);
					}
					listView.reflashComplete();
					break;
		
				case 1:
					// Appending needs a non-empty list already on screen, because the page goes
					// into mList and the adapter from case 0 is notified; an empty page shows a
					// bottom-reached toast and leaves the list as it is.
					if(mList!=null&&mList.size()>0){
						if(t.getpList()!=null&& t.getpList().size()>0){
							mList.addAll(mList.size(), t.getpList());
						}else{
							Toast.makeText(TourisListActivity.this, "已经到底啦！", Toast.LENGTH_SHORT).show();
						}
						adapter.notifyDataSetChanged();
						listView.loadComplete();
					}
					break;
				}
				loadingDialog.dismiss();
			}
		}).onError(new Action1<String>() {

			@Override
			public void call(String t) {
				// The failure image stays as the image's background and keeps its retry listener.
				// Tapping it reloads from page 1 with type 0.
				nodata_back_iv.setBackgroundResource(R.drawable.new_img_no_network);
				// Ends whichever gesture started this request before the list is hidden.
				if(type==1){
					listView.loadComplete();
				}else{
					listView.reflashComplete();
				}
				listView.setVisibility(View.GONE);
				nodata_back_iv.setVisibility(View.VISIBLE);
				nodata_back_iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						offset = 1;
						getDataFromWeb(0);
					}
				});
				loadingDialog.dismiss();
			}
		});
	}
	
	protected List<TourisListZongBean.TourisListZongLeft> getTourisListZongChildBeanList(JSONArray index_region) {
		// With regions the result has three categories at indexes 0, 1 and 2, the same numbering
		// leftPos uses; with null the region category is left out, the two remaining categories
		// are days and price, and leftPos becomes 1 so days starts active.
		List<TourisListZongBean.TourisListZongLeft> leftList = new ArrayList<TourisListZongBean.TourisListZongLeft>();
		if (index_region != null) {
			TourisListZongBean.TourisListZongLeft left0 = new TourisListZongBean.TourisListZongLeft();
			left0.setName("目的地");
			left0.setIs_selected(true);
			List<TourisListZongBean.TourisListZongRight> list0 = new ArrayList<TourisListZongBean.TourisListZongRight>();
		    try {
				// A bad element stops the loop but keeps the regions read so far.
				for (int j = 0; j < index_region.length(); j++) {
					TourisListZongBean.TourisListZongRight bean = new TourisListZongBean.TourisListZongRight();
					JSONObject childJ = index_region.getJSONObject(j);
					bean.setRegion_id(childJ.optString("region_id"));
					bean.setRegion_name(childJ.optString("region_name"));
					bean.setRegion_type(childJ.optString("region_type"));
					bean.setPrefix(childJ.optString("prefix"));
					list0.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			left0.setChildList(list0);
			leftList.add(left0);
		}
		
		TourisListZongBean.TourisListZongLeft left1 = new TourisListZongBean.TourisListZongLeft();
		left1.setName("行程天数");
		if (index_region == null) {
			leftPos = 1;
			left1.setIs_selected(true);
		} else {
			left1.setIs_selected(false);
		}
		List<TourisListZongBean.TourisListZongRight> list1 = new ArrayList<TourisListZongBean.TourisListZongRight>();
		TourisListZongBean.TourisListZongRight bean1_0 = new TourisListZongBean.TourisListZongRight();
		// Day ids 0 to 4 are the positions the right-column click handler sees; position 4 is the
		// open-ended range.
		bean1_0.setDayNumsId(0);
		bean1_0.setIs_selected(false);
		bean1_0.setDayNums("1-2天");
		TourisListZongBean.TourisListZongRight bean1_1 = new TourisListZongBean.TourisListZongRight();
		bean1_1.setDayNumsId(1);
		bean1_1.setIs_selected(false);
		bean1_1.setDayNums("3-5天");
		TourisListZongBean.TourisListZongRight bean1_2 = new TourisListZongBean.TourisListZongRight();
		bean1_2.setDayNumsId(2);
		bean1_2.setIs_selected(false);
		bean1_2.setDayNums("6-8天");
		TourisListZongBean.TourisListZongRight bean1_3 = new TourisListZongBean.TourisListZongRight();
		bean1_3.setDayNumsId(3);
		bean1_3.setIs_selected(false);
		bean1_3.setDayNums("8-15天");
		TourisListZongBean.TourisListZongRight bean1_4 = new TourisListZongBean.TourisListZongRight();
		bean1_4.setDayNumsId(4);
		bean1_4.setIs_selected(false);
		bean1_4.setDayNums("15天以上");
		list1.add(bean1_0);
		list1.add(bean1_1);
		list1.add(bean1_2);
		list1.add(bean1_3);
		list1.add(bean1_4);
		left1.setChildList(list1);
		leftList.add(left1);
		
		TourisListZongBean.TourisListZongLeft left2 = new TourisListZongBean.TourisListZongLeft();
		left2.setName("价格区间");
		left2.setIs_selected(false);
		List<TourisListZongBean.TourisListZongRight> list2 = new ArrayList<TourisListZongBean.TourisListZongRight>();
		TourisListZongBean.TourisListZongRight bean2_0 = new TourisListZongBean.TourisListZongRight();
		// Price ids 0 to 5 are the positions the right-column click handler sees; position 5 is
		// the open-ended range.
		bean2_0.setPricesId(0);
		bean2_0.setIs_selected(false);
		bean2_0.setPrices("0-500");
		TourisListZongBean.TourisListZongRight bean2_1 = new TourisListZongBean.TourisListZongRight();
		bean2_1.setPricesId(1);
		bean2_1.setIs_selected(false);
		bean2_1.setPrices("501-2000");
		TourisListZongBean.TourisListZongRight bean2_2 = new TourisListZongBean.TourisListZongRight();
		bean2_2.setPricesId(2);
		bean2_2.setIs_selected(false);
		bean2_2.setPrices("2001-5000");
		TourisListZongBean.TourisListZongRight bean2_3 = new TourisListZongBean.TourisListZongRight();
		bean2_3.setPricesId(3);
		bean2_3.setIs_selected(false);
		bean2_3.setPrices("5001-10000");
		TourisListZongBean.TourisListZongRight bean2_4 = new TourisListZongBean.TourisListZongRight();
		bean2_4.setPricesId(4);
		bean2_4.setIs_selected(false);
		bean2_4.setPrices("10001-20000");
		TourisListZongBean.TourisListZongRight bean2_5 = new TourisListZongBean.TourisListZongRight();
		bean2_5.setPricesId(5);
		bean2_5.setIs_selected(false);
		bean2_5.setPrices("20000以上");
		list2.add(bean2_0);
		list2.add(bean2_1);
		list2.add(bean2_2);
		list2.add(bean2_3);
		list2.add(bean2_4);
		list2.add(bean2_5);
		left2.setChildList(list2);
		leftList.add(left2);
		
		return leftList;
	}

	protected List<TourisListChildBean> getProductsListFromJson(JSONArray index_products) {
		List<TourisListChildBean> list = new ArrayList<TourisListChildBean>();
		try {
			// An exception on one product ends the loop; products already added are still
			// returned.
			for(int i=0;i<index_products.length();i++){
				TourisListChildBean child = new TourisListChildBean();
				JSONObject childJ = index_products.getJSONObject(i);
				child.setProduct_id(childJ.optString("product_id"));//产品id
				child.setProduct_name(childJ.optString("product_name"));//项目名称
				child.setSell_price(childJ.optString("sell_price"));//项目价格
				// Thumbs containing /upload/thumb/ get the site host prefixed; any other value is
				// stored as given.
				if(childJ.optString("thumb").contains("/upload/thumb/")){
					String thumb =   "https://www.travel-app.example/"+childJ.optString("thumb");
					child.setThumb(thumb);//封面图
				}else{
				child.setThumb(childJ.optString("thumb"));//封面图	
				}
				child.setRebate(childJ.optString("rebate"));
				child.setTravel_tag(childJ.optString("travel_tag"));
				
				//放日期
				child.setTimetables(getTimeTables(childJ.optJSONArray("timetables")));
				
				child.setAdult_price(childJ.optString("adult_price"));//成人价
				child.setChild_price(childJ.optString("child_price"));//儿童价
				child.setGj_adult_rebate(GeneralUtil.strPrice(childJ.optString("gj_adult_rebate"),"0.00"));
				child.setPay_way(childJ.optString("pay_way"));
				child.setParent_pay_way(childJ.optString("parent_pay_way"));
				
				// The key test runs on the whole JSON text of the product, so a match anywhere in
				// it enters the block; optJSONArray returns null when the value isn't an array,
				// and the loop condition then leaves an empty list.
				if(childJ.toString().contains("wl_tags")){
					JSONArray wl_tags = childJ.optJSONArray("wl_tags");
					List<String> wlTags = new ArrayList<String>();
					for(int j=0;wl_tags!=null&&j<wl_tags.length();j++){
						JSONObject childJ1 = wl_tags.getJSONObject(j);
						String wltag = childJ1.optString("tag_name");
						wlTags.add(wltag);
					}
					child.setWl_tags(wlTags);
				}
				if(childJ.toString().contains("zdy_tags")){
					JSONArray zdy_tags = childJ.optJSONArray("zdy_tags");
					List<String> zdyTags = new ArrayList<String>();
					for(int j=0;zdy_tags!=null&&j<zdy_tags.length();j++){
						JSONObject childJ1 = zdy_tags.getJSONObject(j);
						String zdytag = childJ1.optString("tag_name");
						zdyTags.add(zdytag);
					}
					child.setZdy_tags(zdyTags);
				}
			
				list.add(child);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 放日期
	 */
	private List<String> getTimeTables(JSONArray optString) {
		// Empty for a null or empty array; otherwise one date_time string per element, in array
		// order.
		List<String> list = new ArrayList<String>();
		if(optString!=null&&optString.length()>0){
			int len = optString.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = optString.optJSONObject(i);
				list.add(object.optString("date_time"));
			}
		}else{
			return list;
		}
		return list;
	}

	private void setDataToView() {
		loadingDialog = new LoadingDialog(this);
		// Tags 1, 2 and 3 get fixed titles; any other tag uses the tourlisttitle extra, falling
		// back to tourtitle when that is absent.
		if("1".equals(tag)){
			tv_title.setText("微旅推荐");
		}else if("2".equals(tag)){
			tv_title.setText("踏青登山");
		}else if("3".equals(tag)){
			tv_title.setText("海岛假期");
		}else{
			if(tour_hometitle!=null){
				tv_title.setText(tour_hometitle);
			}else{
				tv_title.setText(tourtitle);
			}
		}
	}

	private void setOnClick() {
		city_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("touris");
				intent.putExtra("cityname", cityname);
				// Request code 256 is the one onActivityResult checks before applying the chosen
				// city.
				startActivityForResult(
						intent.setClass(TourisListActivity.this,
								SelectCityActivity.class), 256);

			}
		});
		
		search_txt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TourisListActivity.this, SearchAvtivity.class);
				intent.putExtra("search_tpe", "旅游度假");
				intent.putExtra("city_id", city_id);
				startActivity(intent);
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// List positions run one ahead of mList indexes: position 1 opens mList.get(0).
				String pid = mList.get(position-1).getProduct_id();
				Intent it = new Intent(TourisListActivity.this,
						TouristDetailActivity.class);
				it.putExtra("pid", pid);
				startActivity(it);
			}
		});
		
		// Tapping the overlay only hides it; the panel views stay until the next panel open
		// removes them.
		ll_topLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_topLayout.setVisibility(View.GONE);
			}
		});
		
		listView.setInterface(new LoadListener() {

			@Override
			public void onLoad() {//加载更多
				// offset is raised first, so the request asks for the page being appended.
				offset += 1;
				getDataFromWeb(1);
			}
		},new ReflashListener() {

			@Override
			public void onReflash() {//下拉刷新
				offset =1;
				getDataFromWeb(0);
			}
		});
		
		ll_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ll_zonghe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first keeps at most one panel inside the overlay.
				if(ll_bottmLayout.getChildCount()>0){
					ll_bottmLayout.removeAllViews();
				}
				ListView listView = new ListView(TourisListActivity.this);
				Drawable drawable = getResources().getDrawable(R.drawable.touris_list_screen_divider);
				listView.setDivider(drawable);
				TourisListScreenAdapter sadapter = new TourisListScreenAdapter(TourisListActivity.this, getScreenData());
				listView.setAdapter(sadapter);
				
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions follow the getScreenData order: 0 hot, 1 default, 2 price_l, 3
						// price_h; sort keeps its value across later reloads until changed here.
						switch (position) {
						case 0:
							sort = "hot";
							break;
						case 1:
							sort = "default";
							break;
						case 2:
							sort = "price_l";
							break;
						case 3:
							sort = "price_h";
							break;
						}
						offset = 1;
						getDataFromWeb(0);
						if(ll_bottmLayout.getChildCount()>0){
							ll_bottmLayout.removeAllViews();
						}
						ll_topLayout.setVisibility(View.GONE);
					}
				});
				ll_bottmLayout.addView(listView);
				ll_topLayout.setVisibility(View.VISIBLE);
			}
		});
		
		ll_screen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset to the region category before the panel is built;
				// getTourisListZongChildBeanList moves it to 1 when it builds no region category.
				leftPos = 0;
				
				if(ll_bottmLayout.getChildCount()>0){
					ll_bottmLayout.removeAllViews();
				}
				View view = LayoutInflater.from(TourisListActivity.this)
						.inflate(R.layout.item_touris_list_zong_item, null);
				getZongHeView(view);
				TextView cancel = (TextView) view.findViewById(R.id.cancl_btn);
				TextView selcet = (TextView) view.findViewById(R.id.select_btn);
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(ll_bottmLayout.getChildCount()>0){
							ll_bottmLayout.removeAllViews();
						}
						ll_topLayout.setVisibility(View.GONE);
					}
				});
				
				// Confirming reloads page 1 with the t_city, day_area and price_area the right
				// column last wrote; cancel only closes the panel, so choices made in it still
				// apply to the next request.
				selcet.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(ll_bottmLayout.getChildCount()>0){
							ll_bottmLayout.removeAllViews();
						}
						ll_topLayout.setVisibility(View.GONE);
						offset=1;
						getDataFromWeb(0);
					}
				});
			}
		});
	}
	
	protected void getZongHeView(final View view) {
		// The "jing" and "search" Intent types get the two-category panel built locally with no
		// request, starting on days (type 1); any other type fetches regions first and shows the
		// dialog until setBottomView or an error dismisses it.
		if("jing".equals(getIntent().getType()) && getIntent().getType()!=null || "search".equals(getIntent().getType())){
			TourisListZongBean bean = new TourisListZongBean();
			leftList = getTourisListZongChildBeanList(null);
			bean.setLeftList(leftList);
			setBottomView(bean, view, 1);
		}else{
		loadingDialog.show();
		NetHelper.post(get_t_citysUrl)
		.paramers(new Func<ArrayMap<String,String>>() {

			@Override
			public ArrayMap<String, String> call() {
				ArrayMap<String, String> list = new ArrayMap<String, String>();
				list.put("city_id", city_id);
				// route_type is sent only when present.
				if(route_type!=null){
					list.put("route_type", route_type);
				}
				return list;
			}
		}).objectResult(new ActionObject<TourisListZongBean>() {

			@Override
			public TourisListZongBean parseJson(String json) {
				TourisListZongBean bean = new TourisListZongBean();
				try {
					JSONObject obj = new JSONObject(json);
					bean.setStatus(obj.optString("status"));
					bean.setMsg(obj.optString("msg"));
					if(bean.getStatus().equals("1")){
						// optJSONArray gives null when data is missing or not an array, which
						// drops the region category and sets leftPos to 1.
						JSONArray index_region = obj.optJSONArray("data");
						leftList = getTourisListZongChildBeanList(index_region);
						bean.setLeftList(leftList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bean;
			}

			@Override
			public void result(TourisListZongBean t) {
				// An empty category list means the call failed; its msg is shown and the panel
				// stays closed.
				if(t.getLeftList()!=null&&t.getLeftList().size()>0){
				setBottomView(t, view, 0);
				}else{
					Toast.makeText(TourisListActivity.this, t.getMsg(), Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
				}
			}
		}).onError(new Action1<String>() {

			@Override
			public void call(String t) {
				loadingDialog.dismiss();
				Toast.makeText(TourisListActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
		});
		}
	}

	/**
	 * The order of these labels fixes the sort mapping in the ll_zonghe click handler.
	 */
	protected List<String> getScreenData() {
		List<String> data = new ArrayList<String>();
		data.add("热销");
		data.add("推荐");
		data.add("价格从低到高");
		data.add("价格从高到低");
		return data;
	}

	/**
	 * 找ＩＤ
	 */
	private void findView() {
		
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		ll_zonghe = (LinearLayout) findViewById(R.id.ll_zonghe);
		ll_screen = (LinearLayout) findViewById(R.id.ll_screen);
		listView = (LoadListView) findViewById(R.id.listView);
		
		ll_bottmLayout = (LinearLayout) findViewById(R.id.ll_bottmLayout);
		ll_topLayout = (LinearLayout) findViewById(R.id.ll_topLayout);
		
		nodata_back_iv = (ImageView) findViewById(R.id.nodata_back_iv);
		
	//搜索条
		search_txt = (TextView) findViewById(R.id.search_txt);
		city_txt = (TextView) findViewById(R.id.city_txt);
		city_txt.setText(cityname);
		
		top_lay = (LinearLayout) findViewById(R.id.top_lay);
		// A "search" launch hides the top bar.
		if (getIntent().getType() != null) {
			if ("search".equals(getIntent().getType())) {
				top_lay.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back first closes an open overlay and finishes the activity only when no overlay is
		// shown; both branches return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(ll_topLayout.isShown()){
				if(ll_bottmLayout.getChildCount()>0){
					ll_bottmLayout.removeAllViews();
				}
				ll_topLayout.setVisibility(View.GONE);
			}else{
				finish();
			}
			flag = false;
		} else {
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; any result for request 256 that carries data is applied.
		if (requestCode == 256 && data != null) {

			cityname = data.getStringExtra("new_city");
			
			// Every "市" is removed for display only, so "杭州市" shows as "杭州", while cityname keeps
			// the full name for the next city picker.
			city_txt.setText(cityname.subSequence(0, cityname.length())
					.toString().replace("市", ""));
			// A new departure city reloads from page 1 with type 0, replacing the list.
			city_id = data.getStringExtra("now_city_id");
			offset = 1;
			getDataFromWeb(0);
					}
	}
	
	/**
	 * type is the category number of the first left entry, 0 for region or 1 for days, and goes to
	 * the first right adapter.
	 */
	private void setBottomView(final TourisListZongBean t, View view, int type) {
		if(ll_bottmLayout.getChildCount()>0){
			ll_bottmLayout.removeAllViews();
		}
		zong_left_listView = (ListView) view.findViewById(R.id.one_location);
		zong_right_listView = (ListView) view.findViewById(R.id.two_location);
		
		leftAdapter = new TourisListZongLeftAdapter(TourisListActivity.this, t.getLeftList());
		zong_left_listView.setAdapter(leftAdapter);
		zong_left_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				       // With two categories the region one is absent, so the position is shifted
				       // into leftPos numbering: position 0 becomes 1 (days), position 1 becomes 2
				       // (price).
				       if(t.getLeftList().size()==2){
				    	   leftPos=position+1;
				       }else{
				    	   leftPos = position;
				       }
				// Works on the leftList field, which getZongHeView assigned while building this
				// panel's categories.
				for (TourisListZongBean.TourisListZongLeft left : leftList) {
					left.setIs_selected(false);
				}
				leftList.get(position).setIs_selected(true);
				
				leftAdapter.notifyDataSetChanged();
				// The right column switches to the tapped category's options, and its adapter gets
				// the same shifted category number.
				rightList = t.getLeftList().get(position).getChildList();
				
				if(t.getLeftList().size()==2){
					rightAdapter = new TourisListZongRightAdapter(TourisListActivity.this, rightList, position+1,tourisListZongRight);
				}else{
					rightAdapter = new TourisListZongRightAdapter(TourisListActivity.this, rightList, position,tourisListZongRight);
				}
				
				zong_right_listView.setAdapter(rightAdapter);
			}
		});
		zong_left_listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		zong_left_listView.setItemChecked(0, true);
		
        // The panel opens on the options of the first category.
        rightList = t.getLeftList().get(0).getChildList();
		
		rightAdapter = new TourisListZongRightAdapter(TourisListActivity.this, rightList, type,tourisListZongRight);
		zong_right_listView.setAdapter(rightAdapter);
		zong_right_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Tapping an unselected option makes it the only selected one in the column and
				// writes its filter; tapping the selected one clears that filter.
				if(!rightList.get(pos).isIs_selected()){
				for (TourisListZongBean.TourisListZongRight i : rightList) {
					i.setIs_selected(false);
				}
				rightList.get(pos).setIs_selected(true);
				switch (leftPos) {
				case 0:
					t_city = rightList.get(pos).getRegion_id();
					tourisListZongRight.setRegion_id(rightList.get(pos).getRegion_id());
					tourisListZongRight.setRegion_name(rightList.get(pos).getRegion_name());
					break;
				case 1:
					if(pos==4){
						// Position 4 is the open-ended day range and gets an explicit upper bound.
						day_area="15-3650";
					}else{
						// Drops the trailing unit character, so "3-5天" becomes "3-5".
						day_area = rightList.get(pos).getDayNums().substring(0, rightList.get(pos).getDayNums().length()-1);
					}
					tourisListZongRight.setDayNumsId(pos);
					tourisListZongRight.setDayNums(day_area);
					break;
				case 2:
					// Position 5 is the open-ended price range and gets an explicit upper bound;
					// other labels such as "501-2000" are sent as written.
					if(pos==5){
						price_area = "20000-500000";
					}else{
					price_area = rightList.get(pos).getPrices();
					}
					tourisListZongRight.setPricesId(pos);
					tourisListZongRight.setPrices(price_area);
					break;
				}
				}else{
					rightList.get(pos).setIs_selected(false);
					switch (leftPos) {
					case 0:
						// Cleared filters become "" rather than null.
						t_city = "";
						tourisListZongRight.setRegion_id("");
						tourisListZongRight.setRegion_name("");
						break;
					case 1:
						day_area="";
						tourisListZongRight.setDayNumsId(-1);
						tourisListZongRight.setDayNums("");
						break;
					case 2:
						price_area = "";
						tourisListZongRight.setPricesId(-1);
						tourisListZongRight.setPrices("");
						break;
					}
				}
				rightAdapter.notifyDataSetChanged();
			}
		});
		// The overlay opens only after both columns are wired; the dismiss below ends the dialog
		// the network path showed.
		ll_bottmLayout.addView(view);
		ll_topLayout.setVisibility(View.VISIBLE);
		
		loadingDialog.dismiss();
	}
}
