/*
 * Shows the tourism home screen: an auto-cycling ad banner, a grid of tour categories, three fixed
 * entry panels and a list of featured products, all filtered by the city saved in shared
 * preferences. onCreate reads the stored city and user group, binds the views, posts one request
 * to the home endpoint and then wires the click handlers. The parse callback fills the shared
 * adList and productList fields, and the result callback hands both to the banner and the list
 * adapter. Each banner ad carries a nested "goto" object whose type and cate pick which screen a
 * tap opens. Choosing another city in SelectCityActivity updates the city fields and repeats the
 * request.
 */
package com.melneza.touris.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.touris.adapter.TourismHotListLVAdapter;
import com.melneza.touris.bean.TourisHomeAd;
import com.melneza.touris.bean.TourisHomeAdChild;
import com.melneza.touris.bean.TourisHomeBean;
import com.melneza.touris.bean.TourisHomeProduct;
import com.melneza.touris.widget.ad.ImageCycleView;
import com.melneza.touris.widget.loading.LoadingDialog;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.activity.CruiseHomeActivity;
import com.melneza.weilv.activity.CruiseListActivity;
import com.melneza.weilv.activity.SearchAvtivity;
import com.melneza.weilv.activity.SelectCityActivity;
import com.melneza.weilv.activity.StudyTourDetailsActivity;
import com.melneza.weilv.activity.StudyTourHomeActivity;
import com.melneza.weilv.activity.StudyTourListActivity;
import com.melneza.weilv.activity.TicketDetailsActivity;
import com.melneza.weilv.activity.TicketHomeActivity;
import com.melneza.weilv.activity.TicketListActivity;
import com.melneza.weilv.activity.VisaDetailsActivity;
import com.melneza.weilv.activity.VisaHomeActivity;
import com.melneza.weilv.activity.VisaListActivity;
import com.melneza.weilv.activity.WebActivity;
import com.melneza.weilv.adapter.TourismGVAdapter;
import com.melneza.weilv.application.ActivitysManager;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.TourismTypeBean;
import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionObject;
import com.melneza.weilv.net.Action.Func;
import com.melneza.weilv.net.NetHelper;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollGridView;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游首页
 */
public class TourisHomeActivity extends Activity {
	private ImageCycleView imageCycleView;
	private TextView tv_title;
	private LinearLayout ll_back;
	private LinearLayout ll_right;
	private ImageView iv_right;
	private NoScrollGridView gv_tourism_type;
	/**
	 * The category tiles in grid order; a tapped position indexes this list to get the route_type
	 * id sent to the list screen.
	 */
	private List<TourismTypeBean> tourtypelist;	
	private NoScrollListView lv_preference;
	private TextView tv_get_more;
	private TextView search_txt;
	private LinearLayout ll_one_piece;
	private LinearLayout ll_two_piece;
	private LinearLayout ll_three_piece;
	private TextView city_txt;
	private String cityname;
	private TourismGVAdapter tourgvadapter;
	private TourismHotListLVAdapter tourhotgvadapter;
	private Context context;
	private LoadingDialog loadingDialog;
	/**
	 * Sent as the "city_id" parameter on every home request and passed on to list and search
	 * screens; replaced when a new city is picked.
	 */
	private String city_id;
	/**
	 * Selects the request parameters: the value "assistant" adds the stored assistant_id to the
	 * request.
	 */
	private String usergroup;
	private String url = "https://www.melneza.com/api/newtravel/index?";
	/**
	 * Rebuilt on each successful response by getAdListFromJson, which clears it first, so a reload
	 * replaces the ads rather than adding to them.
	 */
	private List<TourisHomeAd> adList =  new ArrayList<TourisHomeAd>();
	/**
	 * Filled by getProductsFromJson and read both by the list adapter and by the list click
	 * handler, so list positions map one-to-one onto this list.
	 */
	private List<TourisHomeProduct> productList = new ArrayList<TourisHomeProduct>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		setContentView(R.layout.activity_touris_home);
		ActivitysManager.getInstance().addActivity(this);
		context = getApplicationContext();
		// A missing preference falls back to "member", so no assistant_id is sent.
		usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
		// When no city was ever saved, the literal key name is used as the id.
		city_id = (String) SharedPreferencesUtils.getParam(context, "city_id", "city_id");
    	// The city name drops the trailing city-suffix character before it is shown on the city
    	// label.
    	cityname = ((String) SharedPreferencesUtils.getParam(context, "new_city", "郑州")).replace("市", "");
		// findViewId creates loadingDialog, and getDataFromWeb shows it at once, so this call must
		// come first; initData then builds the product adapter that the result callback fills.
		findViewId();
		getDataFromWeb();
		initData();
		setListener();
	}

	private void getDataFromWeb() {
		// Shown before the request and dismissed in both result and onError, so every completed
		// request closes it.
		loadingDialog.show();
		NetHelper.post(url)
		.paramers(new Func<ArrayMap<String, String>>() {
			@Override
			public ArrayMap<String, String> call() {
				ArrayMap<String, String> params = new ArrayMap<String, String>();
				params.put("city_id", city_id);
				if(usergroup.equals("assistant")){
					String assistant_id = (String) SharedPreferencesUtils.getParam(context, "assistant_id", "");
					params.put("assistant_id", assistant_id);
				}
					return params;
			}

		}).objectResult(new ActionObject<TourisHomeBean>() {

			@Override
			public TourisHomeBean parseJson(String json) {
				TourisHomeBean bean = new TourisHomeBean();
				try {
					JSONObject obj = new JSONObject(json);
					bean.setStatus(obj.optString("status"));
					bean.setMsg(obj.optString("msg"));
					bean.setData(obj.optString("data"));
					if(obj.optString("status").equals("1")){
						JSONObject data = obj.getJSONObject("data");
						JSONArray index_ads = data.getJSONArray("index_ads");
						getAdListFromJson(index_ads);
						// The bean is given the activity's adList field itself; products are not
						// stored in the bean and are read from productList in result.
						bean.setAdList(adList);
						JSONArray jp_products = data.getJSONArray("jp_products");
						getProductsFromJson(jp_products);
						
					}else{
						GeneralUtil.toastShow(context, obj.optString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return bean;
			}

			@Override
			public void result(TourisHomeBean t) {
				// Products are bound to the list only when at least one ad was parsed, so a
				// response with products but no ads leaves the list unchanged; the dialog is
				// closed in both cases.
				if(t.getAdList().size()>0){
					getAdView(t.getAdList());
					tourhotgvadapter.update(productList);
					lv_preference.setAdapter(tourhotgvadapter);
				}
				loadingDialog.dismiss();
			}
		}).onError(new Action1<String>() {

			@Override
			public void call(String t) {
				loadingDialog.dismiss();
				Toast.makeText(TourisHomeActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void getAdView(final List<TourisHomeAd> ads) {
		// The banner height is 30% of the screen height in pixels; on a 1920-pixel-tall screen
		// that is 1920*3/10 = 576 pixels, at full width.
		DisplayMetrics dm = new DisplayMetrics();
		dm = getApplicationContext().getResources().getDisplayMetrics();
		android.widget.LinearLayout.LayoutParams cParams =  new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dm.heightPixels*3/10);
		imageCycleView.setLayoutParams(cParams);
		// Routes a banner tap by the ad's goto fields: type "page" opens a web view, "list" a list
		// screen, "detail" a product screen and "index" a section home, while cate 1 to 5 selects
		// tours, visas, cruises, study tours or tickets.
		ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
			@Override
			public void onImageClick(int position, View imageView) {
				if("page".equals(ads.get(position).getChild().getType())){
					Intent intent = new Intent(context, WebActivity.class);
					// The intent is started from the application context, so it carries the
					// new-task flag here.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					intent.putExtra("url", ads.get(position).getChild().getLink());
					intent.putExtra("title", ads.get(position).getTitle());
					intent.putExtra("back", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if("list".equals(ads.get(position).getChild().getType())){
					if(ads.get(position).getChild().getCate().equals("1")){
						Intent intent = new Intent(context, TourisListActivity.class);
						intent.putExtra("cityname", cityname);
						Bundle bundle = new Bundle();
						// An ad with a tour category opens a filtered product list whose
						// destination extras keep only the part before the first "-", so "3-abc"
						// sends "3"; an ad without one opens a keyword search over route type
						// "-11" titled with that keyword.
						if (ads.get(position).getChild().getTour_cate() != null && GeneralUtil.strNotNull(ads.get(position).getChild().getTour_cate())) {
						    intent.setType("旅游产品");
							bundle.putString("tag", "5");
							bundle.putString("tourlisttitle", "旅游产品");
							String route_type = ads.get(position).getChild().getTour_cate();
							bundle.putString("route_type", ads.get(position).getChild().getTour_cate());
							bundle.putString("d_province", ads.get(position).getChild().getD_province().split("-")[0]);
							bundle.putString("d_country", ads.get(position).getChild().getD_country().split("-")[0]);
							bundle.putString("d_city", ads.get(position).getChild().getD_city().split("-")[0]);
						} else {
							intent.putExtra("tag", "4");
							intent.putExtra("title", ads.get(position).getChild().getKeyword());
							intent.putExtra("search_type", "2");
							intent.putExtra("city_id", city_id);
							intent.putExtra("route_type", "-11");
							intent.putExtra("tourlisttitle", ads.get(position).getChild().getKeyword());
						}
						// The bundle's extras are merged into the intent's own, so the branch
						// above that filled the bundle and the branch that set extras directly
						// both reach the list screen.
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("2")){
						Intent intent = new Intent(context, VisaListActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtra("country_id", ads.get(position).getChild().getVisa_country());
						// Visa lists use the separately stored "city_id_bj" preference instead of
						// the city chosen on this screen.
						intent.putExtra("city_id", (String) SharedPreferencesUtils.getParam(context, "city_id_bj", ""));
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("3")){
						Intent intent = new Intent(context, CruiseListActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtra("line_id", ads.get(position).getChild().getCruise_line());
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("4")){
						Intent intent = new Intent(context, StudyTourListActivity.class);
						Bundle bundle = new Bundle();
						intent.putExtra("type_name", ads.get(position).getChild().getYoosure_type());
						// The destination name sent is the part after the first "-", so "3-abc"
						// gives "abc". A value with no such part sends none, so the list filters by type_name.
						String[] spd_country = ads.get(position).getChild().getD_country().split("-");
						if (spd_country.length > 1) {
							intent.putExtra("d_name", spd_country[1]);
						}
						intent.putExtra("type", 4);
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("5")){
						Intent intent = new Intent(context, TicketListActivity.class);
						Bundle bundle = new Bundle();
						String d_province = ads.get(position).getChild().getD_province();
						String[] spd_province = d_province.split("-");
						String ticketcity_id = ads.get(position).getChild().getD_city();
						String[] spd_city = ticketcity_id.split("-");
						String type_name = ads.get(position).getChild().getYoosure_type();
						// The most specific destination wins: a city sends type 4 with the city
						// name, else a province sends type 2 with the province name, else a theme
						// name sends type 1 as the title. Names are the part after the first "-",
						// so "41-abc" gives "abc".
						if (ticketcity_id!=null&&!"".equals(ticketcity_id)) {
							intent.putExtra("type", 4);
							intent.putExtra("cityname", spd_city[1]);
						} else if ((ticketcity_id==null||"".equals(ticketcity_id))&&d_province!=null&&!"".equals(d_province)) {
							intent.putExtra("type", 2);
							intent.putExtra("province", spd_province[1]);
						} else if ((ticketcity_id==null||"".equals(ticketcity_id))&&(d_province==null||"".equals(d_province))&&type_name!=null) {
							intent.putExtra("type", 1);
							intent.putExtra("title", type_name);
						}
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}else if("detail".equals(ads.get(position).getChild().getType())){
					if(ads.get(position).getChild().getCate().equals("1")){
						Intent intent = new Intent(context, TouristDetailActivity.class);
						intent.putExtra("pid", ads.get(position).getChild().getProduct_id());
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("2")){
						Intent intent = new Intent(context, VisaDetailsActivity.class);
						intent.putExtra("id", ads.get(position).getChild().getProduct_id());
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("3")){
						Intent intent = new Intent(context, CruiseDetailsActivity.class);
						intent.putExtra("product_id", ads.get(position).getChild().getProduct_id());
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("4")){
						Intent intent = new Intent(context, StudyTourDetailsActivity.class);
						intent.putExtra("id", ads.get(position).getChild().getProduct_id());
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("5")){
						Intent intent = new Intent(context, TicketDetailsActivity.class);
						intent.putExtra("ticket_id", ads.get(position).getChild().getProduct_id());
						startActivity(intent);
					}
				}else if("index".equals(ads.get(position).getChild().getType())){
					// Cate "1" starts another instance of this same home screen.
					if(ads.get(position).getChild().getCate().equals("1")){
						Intent intent = new Intent(context, TourisHomeActivity.class);
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("2")){
						Intent intent = new Intent(context, VisaHomeActivity.class);
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("3")){
						Intent intent = new Intent(context, CruiseHomeActivity.class);
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("4")){
						Intent intent = new Intent(context, StudyTourHomeActivity.class);
						startActivity(intent);
					}else if(ads.get(position).getChild().getCate().equals("5")){
						Intent intent = new Intent(context, TicketHomeActivity.class);
						startActivity(intent);
					}
				}
			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				// Ad image paths are relative, so the site root is prepended before the shared
				// image loader fetches them.
				WeilvApplication.imLoader.displayImage("https://www.melneza.com/"+imageURL, imageView);
			}
		};
		// The same list passed here is the one the click listener indexes, so tap positions match
		// banner positions.
		imageCycleView.setImageResources(ads, mAdCycleViewListener);
		imageCycleView.startImageCycle();
	}

	protected void getProductsFromJson(JSONArray jp_products) {
		// Clears the shared list before refilling it, so a reload after a city change shows only
		// the new city's products.
		if(productList!=null)
			productList.clear();
		try {
			// Each array element becomes one product; an exception on any element ends the loop,
			// keeping the products parsed before it.
			for(int i=0;i<jp_products.length();i++){
				JSONObject productJ = jp_products.getJSONObject(i);
				TourisHomeProduct product = new TourisHomeProduct();
				product.setProduct_id(productJ.optString("product_id"));
				product.setProduct_name(productJ.optString("product_name"));
				product.setProduct_sn(productJ.optString("product_sn"));
				product.setCity_id(productJ.optString("city_id"));
				product.setAdult_price(productJ.optString("adult_price"));
				product.setChild_price(productJ.optString("child_price"));
				product.setThumb(productJ.optString("thumb"));//缩略图
				product.setPicture(productJ.optString("picture"));
				product.setTravel_tag(productJ.optString("travel_tag"));
				product.setRoute_type(productJ.optString("route_type"));
				// Custom tags from zdy_tags come first, then system tags from wl_tags, in array
				// order; missing arrays and empty tag names add nothing.
				List<String> tagsList = new ArrayList<String>();
				JSONArray travelJson = productJ.optJSONArray("zdy_tags");
				if(travelJson!=null && travelJson.length()>0){
					for(int j=0;j<travelJson.length();j++){
						String tag = travelJson.getJSONObject(j).optString("tag_name");//自定义标签
						if(tag!=null && !tag.equals(""))
							tagsList.add(tag);	
					}
				}
				JSONArray wlJson = productJ.optJSONArray("wl_tags");
				if(wlJson!=null && wlJson.length()>0){
					for(int j=0;j<wlJson.length();j++){
						String tag = wlJson.getJSONObject(j).optString("tag_name");//系统标签
						if(tag!=null && !tag.equals(""))
							tagsList.add(tag);	
					}
				}
				product.setTravel_tags(tagsList);
				// The rebate string is passed through GeneralUtil.strPrice with "0.00" as its
				// second argument.
				product.setGj_adult_rebate(GeneralUtil.strPrice(productJ.optString("gj_adult_rebate"), "0.00"));
				productList.add(product);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns a JSON-style array of quoted strings into plain strings by stripping the outer
	 * brackets, splitting on commas and removing each item's first and last character;
	 * "["08:00","09:30"]" gives 08:00 and 09:30.
	 */
	private List<String> getTimeTables(String timesJson) {
		List<String> list = new ArrayList<String>();
		String times =timesJson.substring(1, timesJson.length()-1);
		String[] temp = times.split(",");
		// A single item has no comma, so the whole inner text is unquoted in one step; the loop
		// gives the same result per item.
		if(temp.length==1){
			list.add(times.subSequence(1, times.length()-1).toString());
		}else{
			for(int i=0;i<temp.length;i++){
				list.add(temp[i].subSequence(1, temp[i].length()-1).toString());
			}
		}
		return list;
	}

	protected void getAdListFromJson(JSONArray index_ads) {
		// Clears the ads so each parse replaces the banner content for the current city.
		if(adList!=null)
			adList.clear();
		try {
			for(int i=0;i<index_ads.length();i++){
				JSONObject adJ = index_ads.getJSONObject(i);
				TourisHomeAd ad = new TourisHomeAd();
				ad.setWidth(adJ.optString("width"));
				ad.setHeight(adJ.optString("height"));
				ad.setDescription(adJ.optString("description"));
				ad.setLink(adJ.optString("link"));
				ad.setSrc(adJ.optString("src"));//大图
				// Paths under the thumbnail upload folder are made absolute here by prefixing the
				// site root; every other src is kept exactly as received.
				if(adJ.optString("src").contains("/upload/thumb/")){
					String thumb = "https://www.melneza.com/"+adJ.optString("src");
					ad.setSrc(thumb);
				}else{
					ad.setSrc(adJ.optString("src"));//大图
				}
				ad.setTitle(adJ.optString("title"));
				// The goto field is itself a JSON string, parsed separately into the child that
				// drives banner routing.
				ad.setChild(getAdChild(adJ.optString("goto")));
				adList.add(ad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the nested goto object field by field with optString, so absent keys become empty
	 * strings; text that is not valid JSON is logged and the child comes back with no field set.
	 */
	protected TourisHomeAdChild getAdChild(String gotoJson) {
		TourisHomeAdChild child = new TourisHomeAdChild();
		try {
			JSONObject goforJson = new JSONObject(gotoJson);
			child.setType(goforJson.optString("type"));
			child.setCate(goforJson.optString("cate"));
			child.setDest(goforJson.optString("dest"));//目的地
			child.setLink(goforJson.optString("link"));
			child.setF_city(goforJson.optString("f_city"));
			child.setF_province(goforJson.optString("f_province"));
			child.setF_country(goforJson.optString("f_country"));
			child.setD_city(goforJson.optString("d_city"));
			child.setD_province(goforJson.optString("d_province"));
			child.setD_country(goforJson.optString("d_country"));
			child.setYoosure_type(goforJson.optString("yoosure_type"));
			child.setTicket_theme(goforJson.optString("ticket_theme"));
			child.setTour_cate(goforJson.optString("tour_cate"));
			child.setCruise_line(goforJson.optString("cruise_line"));
			child.setTour_cate(goforJson.optString("tour_cate"));
			child.setProduct_id(goforJson.optString("product_id"));
			child.setKeyword(goforJson.optString("keyword"));
			child.setVisa_continent(goforJson.optString("visa_continent"));
			child.setVisa_country(goforJson.optString("visa_country"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return child;
	}

	private void findViewId() {
		imageCycleView = (ImageCycleView) findViewById(R.id.cycleView);
		gv_tourism_type = (NoScrollGridView)findViewById(R.id.gv_tourism_type);
		lv_preference = (NoScrollListView)findViewById(R.id.lv_preference);
		ll_one_piece = (LinearLayout)findViewById(R.id.ll_one_piece);
		ll_two_piece = (LinearLayout)findViewById(R.id.ll_two_piece);
		ll_three_piece = (LinearLayout)findViewById(R.id.ll_three_piece);
		ll_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		// These two ids come from the resource class of the zxing library module, not from this
		// app's R.
		ll_right = (LinearLayout) findViewById(com.app.zxing.R.id.ll_right);
		iv_right = (ImageView) findViewById(com.app.zxing.R.id.iv_right);		
		tv_get_more = (TextView)findViewById(R.id.tv_get_more);
		search_txt = (TextView)findViewById(R.id.search_txt);
		city_txt = (TextView)findViewById(R.id.city_txt);
		// Built here rather than in initData because getDataFromWeb shows it before initData runs.
		loadingDialog = new LoadingDialog(this);
	}

	private void initData() {
		// The adapter is created empty; products reach it only in the request's result callback.
		tourhotgvadapter= new TourismHotListLVAdapter(context);
		tv_title.setText("旅游");
		tv_title.setTextColor(getResources().getColor(R.color.tourism_title));
		tv_title.setTextSize(20);
		city_txt.setText(cityname);
		tourtypelist = new ArrayList<TourismTypeBean>();
		// The third argument is the route_type id sent to the list screen for that tile, e.g.
		// tapping the first tile sends "-11".
		tourtypelist.add(new TourismTypeBean("周边游",R.drawable.icon_tourism_zhoubians,"-11"));
		tourtypelist.add(new TourismTypeBean("国内游",R.drawable.icon_tourism_guoneis,"-12"));
		tourtypelist.add(new TourismTypeBean("港澳台",R.drawable.icon_tourism_gangaotais,"-14"));
		tourtypelist.add(new TourismTypeBean("出境游",R.drawable.icon_tourism_chujings,"-13"));
		tourtypelist.add(new TourismTypeBean("境外参团",R.drawable.icon_tourism_jingwaicantuans,"-15"));
		tourgvadapter = new TourismGVAdapter(context,tourtypelist);
		gv_tourism_type.setAdapter(tourgvadapter);
	}
	
	private void setListener() {
		city_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setType("touris");
				intent.putExtra("cityname", cityname);
				// Request code 256 is the one onActivityResult checks to take the chosen city.
				startActivityForResult(intent.setClass(TourisHomeActivity.this, SelectCityActivity.class),256);
			}
		});
		
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TourisHomeActivity.this.finish();
			}
		});
		
		search_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SearchAvtivity.class);
				// The search screen receives the extra under the key "search_tpe", spelled as
				// here, which that screen must read.
				intent.putExtra("search_tpe", "旅游度假");
				intent.putExtra("city_id", city_id);
				startActivity(intent);
			}
		});
		gv_tourism_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(context, TourisListActivity.class);
				intent.putExtra("route_type", tourtypelist.get(position).getTypeid());
				intent.putExtra("city_id", city_id);
				intent.putExtra("cityname", cityname);
				intent.putExtra("tourtitle", tourtypelist.get(position).getName());
				startActivity(intent);
			}
		});
		// Opens the list for route type "-11", the same id the first category tile and the three
		// panels use.
		tv_get_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TourisListActivity.class);
				intent.putExtra("route_type", "-11");
				intent.putExtra("city_id", city_id);
				intent.putExtra("cityname", cityname);
				intent.putExtra("tourtitle", "精品线路");
				startActivity(intent);
			}
		});
		
		lv_preference.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(context, TouristDetailActivity.class);
				// Position indexes productList directly, which is the list last given to the
				// adapter.
				intent.putExtra("pid", productList.get(position).getProduct_id());
				startActivity(intent);				
			}
		});
		
		ll_one_piece.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TourisListActivity.class);
				intent.putExtra("route_type", "-11");
				intent.putExtra("city_id", city_id);
				intent.putExtra("cityname", cityname);
				// The "tag" extra, "1", "2" or "3", tells the list screen which of the three
				// panels was tapped.
				intent.putExtra("tag", "1");
				startActivity(intent);
				
			}
		});
		
		ll_two_piece.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TourisListActivity.class);
				intent.putExtra("title", "踏青-山");
				intent.putExtra("city_id", city_id);
				intent.putExtra("cityname", cityname);
				intent.putExtra("route_type", "-11");
				intent.putExtra("tag", "2");
				startActivity(intent);				
			}
		});
		
		ll_three_piece.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TourisListActivity.class);
				intent.putExtra("category_id", "60");
				intent.putExtra("city_id", city_id);
				intent.putExtra("route_type", "-11");
				intent.putExtra("cityname", cityname);
				intent.putExtra("tag", "3");
				startActivity(intent);
			}
		});
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled city picker returns no data and leaves the current city and content as they
		// are.
		if(requestCode == 256 && data!=null){
			   cityname=data.getStringExtra("new_city");
			   // The label drops the city-suffix character, but the cityname field keeps the name
			   // as returned, unlike the value stored in onCreate.
			   city_txt.setText(cityname.subSequence(0, cityname.length()).toString().replace("市", ""));
			   city_id = data.getStringExtra("now_city_id");
			   // Reloads with the new city_id, which the parameter builder reads when the request
			   // is sent.
			   getDataFromWeb();
		}
	}	
}
