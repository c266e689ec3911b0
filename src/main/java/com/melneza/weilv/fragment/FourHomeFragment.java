/*
 * Builds the home tab's screen: a header ad carousel, a paged grid of product categories, a
 * scrolling announcement line, nearby-scenery and destination lists, and a row of product tabs
 * that swap child fragments. Loading runs as a chain. A city name, either stored or taken from a
 * location fix, is resolved to city_id; then ads, announcements and the home-info payload are
 * fetched one after another. Each response is posted to contacthandler, whose case starts the next
 * request, and city_id, jsonresultdata, is_over and progressDialog are shared by these steps.
 * Scroll and pull-to-refresh gestures recolour or hide the title bar, and results from the city
 * picker and the QR scanner restart the chain or open a detail page.
 */
package com.melneza.weilv.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.zxing.MipcaActivityCapture;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.direct.TourDestinationAct;
import com.melneza.touris.activity.TourisHomeActivity;
import com.melneza.touris.activity.TourisListActivity;
import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.AroundSceThemeListActivity;
import com.melneza.weilv.activity.ChoiceDestThemeListActivity;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.activity.CruiseHomeActivity;
import com.melneza.weilv.activity.HouseKeeperDetailActivity;
import com.melneza.weilv.activity.HouseKeepersActivity;
import com.melneza.weilv.activity.SearchAvtivity;
import com.melneza.weilv.activity.SelectCityActivity;
import com.melneza.weilv.activity.StudyTourDetailsActivity;
import com.melneza.weilv.activity.StudyTourHomeActivity;
import com.melneza.weilv.activity.TicketDetailsActivity;
import com.melneza.weilv.activity.TicketHomeActivity;
import com.melneza.weilv.activity.VisaDetailsActivity;
import com.melneza.weilv.activity.VisaHomeActivity;
import com.melneza.weilv.activity.WebActivity;
import com.melneza.weilv.activity.WeilvAnnounceActivity;
import com.melneza.weilv.activity.activitydriveeat.DrivePoiSearchActivity;
import com.melneza.weilv.adapter.NewHomeAroundScenicGVAdapter;
import com.melneza.weilv.adapter.NewHomeChoiceDestGVAdapter;
import com.melneza.weilv.adapter.RoundImageViewGVAdapter;
import com.melneza.weilv.adapter.ScrollAdAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.AroundImageBean;
import com.melneza.weilv.bean.ChoiceImageBean;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.bean.NoticeListBean;
import com.melneza.weilv.bean.RoundImageBean;
import com.melneza.weilv.bean.StudyTourListBean;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.net.NetTools;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.CRequest;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.HttpUtil.SucessHandler;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.MyScrollView;
import com.melneza.weilv.widget.MyScrollView.OnScrollListener;
import com.melneza.weilv.widget.NoScrollGridView;
import com.melneza.weilv.widget.NoScrollListView;
import com.melneza.weilv.widget.PullToRefreshScroolView;
import com.melneza.weilv.widget.PullToRefreshScroolView.OnFooterRefreshListener;
import com.melneza.weilv.widget.PullToRefreshScroolView.OnHeaderRefreshListener;
import com.melneza.weilv.widget.VerticalScrollTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the scroll listener of scrollview, as the header and footer listener of
 * mPullToRefreshView, and as the touch listener of that same refresh view.
 */
public class FourHomeFragment extends BaseFragment implements OnScrollListener, OnHeaderRefreshListener, OnFooterRefreshListener, OnTouchListener{
/**
 * Tab fragments in the same order as the radio buttons in tabs_rg, so the button at index i shows
 * fragmentList.get(i).
 */
private List<Fragment> fragmentList;
    private ImageView[] indicators;
    private ViewPager vp_scroll_show;
    private ViewPager viewPager;//页卡视图
    /**
     * Header pager height in pixels; onScroll compares scrollY against it to switch the title bar
     * style.
     */
    private int viewFlowHeight;
    private LinearLayout indicatorsLL;
    private ArrayList<GridView> grids;
	private LayoutInflater inflater;
	private LinearLayout ll_title_bar,ll_location,ll_search_edit;
	private EditText et_keyword;
	private TextView mLocTxt;
	public PullToRefreshScroolView mPullToRefreshView;
	private ImageView iv_title;
	private LinearLayout ll_key_edit;
	/**
	 * Server region id of the current city; empty until the region lookup or the city picker
	 * supplies one, and sent with every ad and home-info request.
	 */
	private String city_id = "";
	private Context context;
	private List<RoundImageBean> hometypelist;
	private VerticalScrollTextView tv_notice;
	/**
	 * Product lists from the latest home-info response, public and static; each is reassigned
	 * whenever its key appears in the response, even when the list is too short to get a tab.
	 */
	public static ArrayList<TourismBean> tourismdataList;
	public static ArrayList<CruiseBean> cruisedataList;
	public static ArrayList<VisaBean> visadataList;
	public static ArrayList<StudyTourListBean> studytourdataList;
	public static ArrayList<TicketBean> tiketList;
	private String usergroup;
	private String assistant_id;
	private LinearLayout tabs_layout_dong;
	private RadioGroup tabs_rg;
	private FrameLayout tab_content;
	FragmentNewHomeTabTourism mTourismfragment;//旅游度假内容fragment
	FragmentNewHomeTabCruise mCruisefragment;//邮轮内容fragment
	FragmentNewHomeTabTicket mTicketfragment;//门票内容fragment
	FragmentNewHomeTabYoosure mYoosurefragment;//游学内容fragment
	FragmentNewHomeTabVisa mVisafragment;//签证内容fragment
    /**
     * Request code for the QR scanner; the city picker uses 0x100 instead.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
	private ImageView gif1;
	private NoScrollGridView gv_newhomepage_theme;
	private TextView tv_newhomepage_theme_more;
	private List<NewADBean> aroundScenicList;
	private NoScrollListView gv_choice_dest;
	private TextView tv_choice_dest_more;
	private ImageView iv_weilv_advert;
	private RelativeLayout rl_around;
	private MyScrollView scrollview;
	private String now_city_id;
	private List<NewADBean> newadlist;
	/**
	 * Category icons per page of the grid pager; the six categories give two pages.
	 */
	private final int maxCountPerPage = 4;
	/**
	 * Screen metrics filled in onCreate and shared by every instance; scW sets the tab button
	 * width and is passed to the list adapters.
	 */
	public static DisplayMetrics dm;
	public static int scW;
	public static int scH;
	private List<NoticeListBean> newhomenoticelist;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	List<NoticeListBean> lst;
	private List<NewADBean> choiceDestList;
	/**
	 * Set once the announcement step is done, just before the home-info request; the next onFinish
	 * that sees it dismisses the progress dialog and clears it again.
	 */
	private boolean is_over=false;
	private LinearLayout ll_scan;
	private Dialog progressDialog;
	/**
	 * Holds the shortened announcement title while initNoticeData builds each entry.
	 */
	String title;
	String id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the real display size once, before any view is built, into the static fields
		// below.
		dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		scW = dm.widthPixels;
		scH = dm.heightPixels;
	}
    @Override
    public void onDestroy() {
		// Pairs with the registerReceiver call in initView; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(receiver);
		// The location client is created in initData even when offline, so it is stopped and its
		// listener removed whenever the object exists.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
        super.onDestroy();
    }

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.four_fragment_home, null);		
		fragmentList=new ArrayList<Fragment>();
		context = getActivity().getApplicationContext();
		ll_location = (LinearLayout) rootView.findViewById(R.id.ll_location);
		ll_scan = (LinearLayout) rootView.findViewById(R.id.ll_scan);
		mLocTxt = (TextView) rootView.findViewById(R.id.tv_location);
		iv_title = (ImageView) rootView.findViewById(R.id.iv_title);
		ll_title_bar = (LinearLayout) rootView.findViewById(R.id.ll_title);
		ll_search_edit = (LinearLayout) rootView.findViewById(R.id.ll_search_edit);
		et_keyword = (EditText) rootView.findViewById(R.id.et_keyword);
		// With focus disabled, a tap fires the click listener set in setListener instead of
		// raising the keyboard, so the field acts as a button into the search screen.
		et_keyword.setFocusable(false);
		et_keyword.setFocusableInTouchMode(false);
		ll_key_edit = (LinearLayout) rootView.findViewById(R.id.ll_key_edit);
		mPullToRefreshView = (PullToRefreshScroolView) rootView.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnTouchListener(this);
		vp_scroll_show = (ViewPager) rootView.findViewById(R.id.vp_scroll_show);
		// Header height is 360/740 of the screen width; for example, a 1080 px wide screen gives
		// 1080*360/740 = 525 px.
		vp_scroll_show.getLayoutParams().height = WeilvApplication.getScreenWidth() * 360 / 740;
		viewFlowHeight = vp_scroll_show.getLayoutParams().height;
		vp_scroll_show.requestLayout();
		viewPager = (ViewPager) rootView.findViewById(R.id.activity_newhome_vp);
		indicatorsLL = (LinearLayout) rootView.findViewById(R.id.activity_new_home_vp_idts);
		tabs_layout_dong = (LinearLayout) rootView.findViewById(R.id.tabs_layout_dong);
		tabs_rg = (RadioGroup) rootView.findViewById(R.id.tabs_rg);
		tab_content = (FrameLayout) rootView.findViewById(R.id.tab_content);
		rl_around = (RelativeLayout) rootView.findViewById(R.id.rl_around);
		gv_newhomepage_theme = (NoScrollGridView) rootView.findViewById(R.id.gv_newhomepage_theme);
		gv_choice_dest = (NoScrollListView) rootView.findViewById(R.id.gv_choice_dest);
		tv_newhomepage_theme_more = (TextView) rootView.findViewById(R.id.tv_newhomepage_theme_more);
		tv_choice_dest_more = (TextView) rootView.findViewById(R.id.tv_choice_dest_more);
		iv_weilv_advert = (ImageView) rootView.findViewById(R.id.iv_weilv_advert);
		scrollview = (MyScrollView) rootView.findViewById(R.id.scrollview);
		scrollview.setOnScrollListener(this);
		gif1 = (ImageView) rootView.findViewById(R.id.gif1);
		// The bird animation is an AnimationDrawable background and starts as soon as the view is
		// built.
		gif1.setBackgroundResource(R.anim.anim_birdfly);
		AnimationDrawable animationDrawable = (AnimationDrawable) gif1
				.getBackground();
		animationDrawable.start();
		tv_notice = (VerticalScrollTextView) rootView.findViewById(R.id.tv_notice);
		tv_notice.setTextSize(12);	
		
		// Defaults are member and the literal assistant_id when nothing is stored; the advert
		// click and the announcement step read these again later.
		usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
		assistant_id= (String) SharedPreferencesUtils.getParam(context, "assistant_id", "assistant_id");
		
		// The receiver reacts to the broadcast action com.melneza.weilv.home while this fragment
		// is alive.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.melneza.weilv.home");
		getActivity().registerReceiver(receiver, intentFilter);

		return rootView;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Window attributes kept so that touchoutsidedismiss can restore full alpha later.
		params  =getActivity().getWindow().getAttributes();
		//初始化百度LocationClient类
		mLocationClient = new LocationClient(getActivity().getApplicationContext());
		// The client object always exists after this point, but it is configured, started and
		// given its listener only when the network check passes; otherwise a centred toast is
		// shown.
		if (NetworkUtil.isNetworkAvailable(context)) {
			//设置相关参数
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationMode.Battery_Saving);
			option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
			option.setIsNeedAddress(true);
			//设置locationClientOption
			mLocationClient.setLocOption(option);
			mLocationClient.start();
			//注册位置监听函数
			mLocationClient.registerLocationListener(myListener); 
		}else{
			Toast toast = Toast.makeText(context, "网络连接失败！请检查设置", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		String cityname = ((String) SharedPreferencesUtils.getParam(context, "new_city", "郑州")).replace("市", "");
		if(cityname.equals("0")||cityname.equals("null")){
		}
		// The region lookup starts at once from the stored city, without waiting for a location
		// fix; a later fix repeats the lookup with the new name.
		postJsonString("https://www.tuyue.example/api/route/region",(String) SharedPreferencesUtils.getParam(context, "new_city", "郑州"));
		
		String ass_phone = (String) SharedPreferencesUtils.getParam(context, "assistant_phone", "");
		// The assistant phone is fetched only when none is stored yet.
		if("".equals(ass_phone)){
			GeneralUtil.requestAssistantPhone(context, (String) SharedPreferencesUtils.getParam(context, "uid", ""));
		}
		String uesergroup =(String) SharedPreferencesUtils.getParam(context, "usergroup", "");
		boolean be=(boolean) SharedPreferencesUtils.getParam(context, "logined", false);
		// The partner check runs only for a logged-in member whose applay value is stored as
		// applay.
		if (be&&uesergroup.equals("member")&&"applay".equals((String) SharedPreferencesUtils.getParam(context, "applay", ""))) {
			GeneralUtil.isPartner(context, (String) SharedPreferencesUtils.getParam(context, "uid", ""), "2");
		}
		// Each entry holds an id, the label the grid click handler matches on, and a drawable URI
		// string built from the resource id.
		hometypelist = new ArrayList<RoundImageBean>();
		hometypelist.add(new RoundImageBean(41, "旅游度假","drawable://"+R.drawable.app_home_page_travel_icon));
		hometypelist.add(new RoundImageBean(47, "目的地参团","drawable://"+R.drawable.app_home_page_depart_icon));
		hometypelist.add(new RoundImageBean(43, "邮轮","drawable://"+R.drawable.yl_fornt_icon));
		hometypelist.add(new RoundImageBean(45, "签证","drawable://"+R.drawable.visa));
		hometypelist.add(new RoundImageBean(44, "游学","drawable://"+R.drawable.youxue));
		hometypelist.add(new RoundImageBean(42, "门票","drawable://"+R.drawable.men_piao));
		// Page count is the ceiling of size/4; the six entries give ceil(1.5) = 2 pages.
		int PageCount = (int) Math.ceil(hometypelist.size() / 4.0);
		if (PageCount != 0) {
			indicators = new ImageView[PageCount];
			// Indicator bars are 20 dp by 3 dp with 5 dp on each side; the first one starts
			// selected, matching page 0.
			LinearLayout.LayoutParams indicatorsLP = new LinearLayout.LayoutParams(GeneralUtil.dip2px(getActivity().getApplicationContext(), 20), GeneralUtil.dip2px(getActivity().getApplicationContext(), 3));
			indicatorsLP.leftMargin = indicatorsLP.rightMargin = GeneralUtil.dip2px(getActivity().getApplicationContext(), 5);
			
			indicatorsLL.removeAllViews();
			for (int i = 0; i < indicators.length; i++) {
				indicators[i] = new ImageView(getActivity().getApplicationContext());
				indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.plane_home_vp_idts_default));
				indicators[i].setLayoutParams(indicatorsLP);
				indicatorsLL.addView(indicators[i]);
			}
			indicators[0].setSelected(true);
			indicators[0].setImageDrawable(getResources().getDrawable(R.drawable.new_home_vp_idts_selected));
			grids = new ArrayList<GridView>();
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//每页一个网格
			for (int i = 0; i < PageCount; i++) {
				GridView gv = (GridView) inflater.inflate(R.layout.four_home_grideview,null);
				ArrayList<RoundImageBean> items = new ArrayList<RoundImageBean>();
				// Page i takes entries from i*4 up to but not including (i+1)*4, capped by the
				// list size: page 0 gets indices 0-3, and page 1 gets 4 and 5.
				for (int j = i*maxCountPerPage; j < hometypelist.size() && j < (i + 1) * maxCountPerPage; j++) {
					items.add(hometypelist.get(j));  
				}
				RoundImageViewGVAdapter interactiveGVAdapter = new RoundImageViewGVAdapter(context, items);
				gv.setAdapter(interactiveGVAdapter);
				gv.setOnItemClickListener(new OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						((TextView)view.findViewById(R.id.tv_id)).getText().toString().trim();
						// The target screen is chosen by the visible name text, so these labels
						// must match those in hometypelist exactly.
						String line_name = ((TextView)view.findViewById(R.id.tv_name)).getText().toString().trim();
						Intent intent = new Intent();
						if(line_name.equals("旅游度假")){
							intent.setClass(context, TourisHomeActivity.class);
						}else if(line_name.equals("门票")){
							intent.setClass(context, TicketHomeActivity.class);
						}else if(line_name.equals("邮轮")){
							intent.setClass(context, CruiseHomeActivity.class);
						}else if(line_name.equals("游学")){
							intent.setClass(context, StudyTourHomeActivity.class);
						}else if(line_name.equals("签证")){
							intent.setClass(context, VisaHomeActivity.class);
						}else if(line_name.equals("自驾吃")){
							intent.setClass(context, DrivePoiSearchActivity.class);
						}else if(line_name.equals("目的地参团")){
							intent.setClass(context, TourDestinationAct.class);
						}
						startActivity(intent);
					}
				});
				grids.add(gv);
			}
			InteractiveAdapter interactiveAdapter = new InteractiveAdapter(grids);
			viewPager.setAdapter(interactiveAdapter);
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			
			// The progress dialog is built here, inside the page-count branch, which is why
			// getJsonString checks it for null before showing it.
			progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
	        progressDialog.setContentView(R.layout.progressbar_wait);
	        progressDialog.setCancelable(true);
	        progressDialog.getWindow().setBackgroundDrawableResource(
	                android.R.color.transparent);
	        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
	        msg.setText("奋力加载中,请稍后...");		 
		}

	}


	@Override
	protected void setListener() {
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		ll_location.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stopping the client ends further location callbacks, which would otherwise
				// rewrite new_city and rerun the region lookup after the user picks a city.
				mLocationClient.stop();
				Intent intent = new Intent();
				String cityname = ((String) SharedPreferencesUtils.getParam(context, "new_city", "郑州")).replace("市", "");
				intent.putExtra("cityname", cityname);
				// Request code 0x100 is handled in onActivityResult, which reads now_city_id from
				// the returned intent.
				FourHomeFragment.this.startActivityForResult(intent.setClass(getActivity(), SelectCityActivity.class), 0x100);
			}
		});
		ll_scan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The scanned text comes back under the result extra and is routed in
				// onActivityResult.
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			}
		});
		
		et_keyword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0); //强制隐藏键盘
				Intent intent = new Intent(context, SearchAvtivity.class);
				// Search opens in the 旅游度假 category with the current city_id, which is still empty
				// if no lookup has finished yet.
				intent.putExtra("search_tpe", "旅游度假");
				intent.putExtra("city_id", city_id);
				startActivity(intent);
				
			}
		});
		gv_newhomepage_theme.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tour list is filtered by the tapped item's title, with route_type -11, tag 4
				// and the current city_id.
				TextView tv_aroundname = (TextView) view.findViewById(R.id.tv_around_scenic_name);
				Intent intent = new Intent();
				intent.setClass(context, TourisListActivity.class);
				intent.putExtra("cityname", ((String) SharedPreferencesUtils.getParam(context, "new_city", "郑州")).replace("市", ""));
				intent.putExtra("title", tv_aroundname.getText().toString().trim());
				intent.putExtra("tourlisttitle", tv_aroundname.getText().toString().trim());
				intent.putExtra("route_type", "-11");
				intent.putExtra("city_id",city_id);
				intent.putExtra("tag", "4");
				startActivity(intent);
			}
		});
		
		tv_newhomepage_theme_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AroundSceThemeListActivity.class);
				startActivity(intent);
			}
		});
		
		gv_choice_dest.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView tv_choice_dest = (TextView) view.findViewById(R.id.tv_choice_dest);
				Intent intent = new Intent();
				intent.setClass(context, TourisListActivity.class);
				intent.putExtra("cityname", ((String) SharedPreferencesUtils.getParam(context, "new_city", "郑州")).replace("市", ""));
				// This list is opened with type jing, search_type 1, an empty route_type and no
				// city, unlike the scenery grid above.
				intent.setType("jing");
				intent.putExtra("title", tv_choice_dest.getText().toString().trim());
				intent.putExtra("tourlisttitle", tv_choice_dest.getText().toString().trim());
				intent.putExtra("search_type", "1");
				intent.putExtra("route_type", "");
				intent.putExtra("city_id","");
				intent.putExtra("tag", "7");
				startActivity(intent);
			}
		});
		
		tv_choice_dest_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ChoiceDestThemeListActivity.class);
				startActivity(intent);
			}
		});
		
		iv_weilv_advert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Group and assistant id are read again on each tap, so a login or logout since
				// initView is reflected.
				usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
				assistant_id= (String) SharedPreferencesUtils.getParam(context, "assistant_id", "assistant_id");
				Intent intent;
				boolean be=(boolean) SharedPreferencesUtils.getParam(context, "logined", false);
				// Logged-out users and members whose assistant_id is 0 go to the keeper list.
				// Members with any other id, and assistants, go to the detail page for that id.
				// Any other group opens nothing.
				if(be){
					if("member".equals(usergroup)&&"0".equals(assistant_id)){
						intent = new Intent();
						intent.setClass(context, HouseKeepersActivity.class);
						startActivity(intent);
					}else if("member".equals(usergroup)&&!"0".equals(assistant_id)){
						Intent intentassistantinfo = new Intent();
						intentassistantinfo.setClass(context, HouseKeeperDetailActivity.class);
						intentassistantinfo.putExtra("assistantId", assistant_id);
						intentassistantinfo.putExtra("check", false);
						startActivity(intentassistantinfo);
					}else if("assistant".equals(usergroup)){
						intent = new Intent();
						intent.setClass(context, HouseKeeperDetailActivity.class);
						intent.putExtra("assistantId", (String) SharedPreferencesUtils.getParam(context, "assistant_id", "assistant_id"));
						intent.putExtra("check", false);
						startActivity(intent);
					}
				}else{
					intent = new Intent();
					intent.setClass(context, HouseKeepersActivity.class);
					startActivity(intent);
				}
			}
		});
		
	}

	/**
	 * After 500 ms the header is closed, its state is reset to 0 and the title bar is restored if
	 * a pull hid it, then the content reloads.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshScroolView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.setmHeaderState(0);
                if(ll_title_bar.getVisibility()==View.GONE){
					ll_title_bar.setVisibility(View.VISIBLE);
					mPullToRefreshView.setRefresh(false);
				}
				if (NetworkUtil.isNetworkAvailable(context)) {
					// The reload restarts from the ad step with the current city_id and skips the
					// region lookup; fragmentList is cleared first so old tab fragments are
					// dropped.
					FourHomeFragment.this.fragmentList.clear();
					getJsonString("https://www.tuyue.example/api/ad/ad_img_show/75/", "city_id=" + city_id,200);
				}else{
					Toast toast = Toast.makeText(context, "网络连接失败！请检查设置", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
            }
        }, 500);
	}

	/**
	 * Nothing is loaded on a footer pull; the footer is simply closed on the next pass of the
	 * message loop.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshScroolView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 0);
	}
	
	/**
	 * Resolves a city name to a region_id through the region endpoint, then starts the ad request.
	 * For example, 郑州市 is sent as region_type 3 with region_name 郑州, and 上海 is sent as region_type
	 * 2.
	 */
	public void postJsonString(String urlpath,String city){
		String cityrequest ="";
			try {
				RequestParams param = new RequestParams();
				// The municipality check compares names without the 市 suffix, so stored names
				// with or without it both match. Municipalities send region_type 2; every
				// other name sends 3.
				if("北京".equals(city.replace("市", ""))||"天津".equals(city.replace("市", ""))||"上海".equals(city.replace("市", ""))||"重庆".equals(city.replace("市", ""))){
					param.add("region_type", "2");
				}else{
					param.add("region_type", "3");
				}
				cityrequest =city.replace("市", "");
				param.add("region_name",cityrequest);
				HttpUtil.requestPost(urlpath, param, new SucessHandler() {
					
					@Override
					public void handler(JSONObject data) throws JSONException {
						// Only the first element of data is read; its region_id becomes city_id
						// and is stored under city_id before the ad request goes out.
						if(data !=null){
							JSONArray jsonarray = data.getJSONArray("data");
							JSONObject obj = jsonarray.getJSONObject(0);
							city_id = obj.optString("region_id");
							SharedPreferencesUtils.setParam(context, "city_id", city_id);
							getJsonString("https://www.tuyue.example/api/ad/ad_img_show/75/", "city_id=" + city_id,200);
						}
					}

				});
			} catch (Exception e) {
				// Errors while building or sending the request are only printed, so the load chain
				// does not start in that case.
				e.printStackTrace();
			}
    
	}
	
	/**
	 * Body of the last String message, shared by all handler cases; failure messages carry no
	 * body, so it keeps the previous value then.
	 */
	private String jsonresultdata = "";
	/**
	 * Request codes of the three chained steps; a failed request posts its code plus one, so 201,
	 * 301 and 401 are the failure codes.
	 */
	private final int GET_DATA = 200;
	private final int NEW_HOME_CODE_DATA = 300;
	private final int GET_NEWHOME_NOTICE_DATA = 400;
	
	/**
	 * Sends a GET to urlpath?param and posts the result to contacthandler under reqcode; with an
	 * empty param the URL simply ends in a question mark.
	 */
	private void getJsonString(String urlpath,String param,final int reqcode){
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		
		String s= urlpath+"?"+param;
		try {
			HttpClient.get(s, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// A success with a null body posts nothing, so the chain stops at that step.
					if (responseBody != null) {
						try {
							// The body travels with the message and is copied into the shared
							// field when contacthandler handles it, so each message parses its
							// own response.
							contacthandler.obtainMessage(reqcode, new String(responseBody, "UTF-8")).sendToTarget();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// On failure the dialog is dismissed and the title bar restored before the
					// handler is told.
					progressDialog.dismiss();
					
					if(ll_title_bar.getVisibility()==View.GONE){
						ll_title_bar.setVisibility(View.VISIBLE);
						mPullToRefreshView.setRefresh(false);
					}
					// Posting reqcode+1 lets the handler go on: 201 still requests announcements
					// and 401 still requests home info, while 301 falls to default and ends the
					// chain.
					contacthandler.sendEmptyMessage(reqcode+1);
					
				}
				
				@Override
				public void onFinish() {
					// The dialog is dismissed here only after the announcement step has set
					// is_over, so it stays up across the earlier steps of the chain.
					if(is_over){
						progressDialog.dismiss();
						is_over=false;
					}
					if(ll_title_bar.getVisibility()==View.GONE){
						ll_title_bar.setVisibility(View.VISIBLE);
						mPullToRefreshView.setRefresh(false);
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
		
	/**
	 * Runs each step of the load chain on the thread that created the fragment; each case parses
	 * jsonresultdata and may start the next request.
	 */
	private Handler contacthandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof String) {
				jsonresultdata = (String) msg.obj;
			}
			switch (msg.what) {
			case GET_DATA:
				  try {
					  	// Ad JSON is a top-level array; if parsing fails, the announcement request
					  	// below is skipped and the chain ends here.
					  	JSONArray jsonfourHome = new JSONArray(jsonresultdata);
						List<NewADBean> datas = NetTools.jsontoNewADBean(jsonfourHome);
						if(datas.size()>0){
							// The carousel starts only when at least one ad came back; otherwise
							// the pager shows a fixed placeholder image.
							ViewPageScrollHelper.setScrollTime(vp_scroll_show, new ScrollAdAdapter(datas, getActivity()),5,true).start();
						}else{
							vp_scroll_show.setBackgroundResource(R.drawable.default_image_desc);
						}
						//公告接口
						getJsonString("https://www.tuyue.example/api/appHome/getWeilvAnnounce", "",GET_NEWHOME_NOTICE_DATA);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				break;
			case 201:
				getJsonString("https://www.tuyue.example/api/appHome/getWeilvAnnounce", "",GET_NEWHOME_NOTICE_DATA);
				break;
			case NEW_HOME_CODE_DATA:
				// The same home-info body is parsed twice: once for the scenery and destination
				// lists, and once for the product tab map.
				Map<String, Object> map = JsonUtil.jsonToNewHomeIndex(jsonresultdata);
				aroundScenicList = (List<NewADBean>) map.get("aroundScenicList");
				choiceDestList = (List<NewADBean>) map.get("choiceDestList");
				fillNewHomeAroundScenicList(aroundScenicList);
				fillNewHomeChoiceDestList(choiceDestList);
				Map<String, Object> productListmap = JsonUtil.jsonToProductTabList(jsonresultdata);
				// An empty tab map hides the tab strip and drops the old fragments.
				if(productListmap.size()>0){
					tabs_layout_dong.setVisibility(View.VISIBLE);
					if (fragmentList.size()>0) {
						fragmentList.clear();
					}
					// Tab labels are collected as a comma-joined string in the order fragments are
					// appended, so split(",")[i] labels fragmentList.get(i). For example, tourism
					// with 8 items, tickets with 6 and cruise with 3 give 旅游度假,门票 and two
					// fragments.
					String tabNames = "";
					for (Entry<String, Object> entry : productListmap.entrySet()) {
						if (entry.getKey().equals("邮轮")) {
							cruisedataList = (ArrayList<CruiseBean>) entry.getValue();
							// A product type gets a tab only when its list has at least five
							// entries; a shorter list is still stored in the static field.
							if(cruisedataList.size()==0||cruisedataList.size()<5){
								continue;
							}
							mCruisefragment = new FragmentNewHomeTabCruise();
							fragmentList.add(mCruisefragment);
							if (tabNames.length() == 0) {
								tabNames += "邮轮";
							} else {
								tabNames += ",邮轮";
							}
						} else if (entry.getKey().equals("旅游度假")) {
							tourismdataList = (ArrayList<TourismBean>) entry.getValue();
							if(tourismdataList.size()==0||tourismdataList.size()<5){
								continue;
							}
							mTourismfragment = new FragmentNewHomeTabTourism();
							fragmentList.add(mTourismfragment);
							if (tabNames.length() == 0) {
								tabNames += "旅游度假";
							} else {
								tabNames += ",旅游度假";
							}
						} else if (entry.getKey().equals("门票")) {
							tiketList = (ArrayList<TicketBean>) productListmap.get("门票");
							if(tiketList.size()==0||tiketList.size()<5){
								continue;
							}
							mTicketfragment = new FragmentNewHomeTabTicket();
							fragmentList.add(mTicketfragment);
							if (tabNames.length() == 0) {
								tabNames += "门票";
							} else {
								tabNames += ",门票";
							}
						} else if (entry.getKey().equals("游学")) {
							studytourdataList = (ArrayList<StudyTourListBean>) productListmap.get("游学");
							if(studytourdataList.size()==0||studytourdataList.size()<5){
								continue;
							}
							mYoosurefragment = new FragmentNewHomeTabYoosure();
							fragmentList.add(mYoosurefragment);
							if (tabNames.length() == 0) {
								tabNames += "游学";
							} else {
								tabNames += ",游学";
							}
						} else if (entry.getKey().equals("签证")) {
							visadataList = (ArrayList<VisaBean>) productListmap.get("签证");
							if(visadataList.size()==0||visadataList.size()<5){
								continue;
							}
							mVisafragment = new FragmentNewHomeTabVisa();
							fragmentList.add(mVisafragment);
							if (tabNames.length() == 0) {
								tabNames += "签证";
							} else {
								tabNames += ",签证";
							}
						}
					}
					//绘制选项卡
				    tabs_rg.removeAllViews();
					for (int i = 0; i < fragmentList.size(); i++) {
						RadioButton btn = new RadioButton(getActivity());
						btn.setText(tabNames.split(",")[i]);
	
						btn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
						btn.setBackgroundResource(R.drawable.selector_tab);
						btn.setTextSize(16f);
						btn.setTextColor(getResources().getColor(R.color.tab_text_color));
						btn.setPadding(10, 5, 10, 5);
						btn.setGravity(Gravity.CENTER);
						// 控制每个按钮的宽度
						btn.setLayoutParams(new LayoutParams(scW / 3, LayoutParams.WRAP_CONTENT));
						// On a 1080 px wide screen, scW/3 gives each button 360 px, so three fit
						// across.
						tabs_rg.addView(btn);
						
						if (i == 0) {
							// check() runs before the change listener below is attached, so the
							// first fragment is placed by hand after the loop.
							tabs_rg.check(btn.getId());
						}
					}
				    if(fragmentList.size()>0){
					    //默认选择第一个数据
					    Fragment fragment = fragmentList.get(0);
					    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
					    ft.replace(R.id.tab_content, fragment);
					    // commitAllowingStateLoss lets the swap go through even after the activity
					    // has saved its state, in which case the change can be lost on restore.
					    ft.commitAllowingStateLoss();
					    //设置文字颜色
					    ((RadioButton) tabs_rg.getChildAt(0)).setTextColor(Color.parseColor("#ff9600"));
						//遍历选项卡，点击切换数据和文字颜色动态
					    tabs_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							//动态修改RadioButton的文字颜色
							@Override
							public void onCheckedChanged(RadioGroup group, int checkedId) {
								// Walks every button: the checked one turns orange and puts
								// fragmentList.get(i) into tab_content, and the others go back to
								// dark grey.
								for(int i = 0; i < tabs_rg.getChildCount(); i++){
									if(tabs_rg.getChildAt(i).getId() == checkedId){
										((RadioButton) tabs_rg.getChildAt(i)).setTextColor(Color.parseColor("#ff9600"));
										FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
										Fragment fragment = fragmentList.get(i);
										ft.replace(R.id.tab_content, fragment);
										ft.commitAllowingStateLoss();
									} else {
										 ((RadioButton) tabs_rg.getChildAt(i)).setTextColor(Color.parseColor("#2a2a2a"));
									}
								}
							}
						});
				    }
				} else {
					tabs_layout_dong.setVisibility(View.GONE);
					fragmentList.clear();
				}
				break;
			case GET_NEWHOME_NOTICE_DATA:
				// The home-info request below is sent whether or not any announcements came back.
				newhomenoticelist = JsonUtil.jsonToNoticeList(jsonresultdata);
				if (newhomenoticelist.size() > 0) {
					initNoticeData(newhomenoticelist);
				}
				is_over=true;
				 usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
					assistant_id= (String) SharedPreferencesUtils.getParam(context, "assistant_id", "assistant_id");
					String p="";
					if("assistant".equals(usergroup)){//管家
						// Assistants also send their assistant_id along with city_id; everyone
						// else sends only city_id.
						p="city_id="+city_id+"&assistant_id="+assistant_id;
						getJsonString("https://www.tuyue.example/api/appHome/getHomeInfo", p,NEW_HOME_CODE_DATA);
					}else{
						getJsonString("https://www.tuyue.example/api/appHome/getHomeInfo", "city_id="+city_id,NEW_HOME_CODE_DATA);
					}
				
				break;
			case 0:
				// This message is posted 500 ms after a finger lifts; the title bar comes back
				// only if no refresh is running.
				if(!mPullToRefreshView.getISRefresh()){
					if(ll_title_bar.getVisibility()==View.GONE){
						ll_title_bar.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 401:
				//公告加载失败时仍请求首页数据
				is_over=true;
				usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
				assistant_id= (String) SharedPreferencesUtils.getParam(context, "assistant_id", "assistant_id");
				if("assistant".equals(usergroup)){//管家
					p="city_id="+city_id+"&assistant_id="+assistant_id;
					getJsonString("https://www.tuyue.example/api/appHome/getHomeInfo", p,NEW_HOME_CODE_DATA);
				}else{
					getJsonString("https://www.tuyue.example/api/appHome/getHomeInfo", "city_id="+city_id,NEW_HOME_CODE_DATA);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Finger Y at the down event and at the latest move, in pixels, as used by onTouch.
	 */
	float sY,mY;
	
	/**
	 * Handles each location fix: stores the city name and coordinates, then repeats the region
	 * lookup for that city.
	 */
	public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                String str;
                if (location.getCity() == null) {
					str = "郑州";
				}else{
					str = location.getCity();
				}
                
                // The full address, or the city when there is no address, is stored as
                // city_accuracy before the city name is cleaned up.
                String s = location.getAddrStr() == null ? str : location.getAddrStr();
                SharedPreferencesUtils.setParam(context, "city_accuracy", s);
                // An empty name or the literal null falls back to 郑州; the 市 suffix is then
                // stripped, so 郑州市 becomes 郑州.
                if(str.isEmpty()||"null".equals(str)){
					str ="郑州";
				}
                str =str.replace("市", ""); 
                mLocTxt.setText(str);
                SharedPreferencesUtils.setParam(context, "new_city", str);
                SharedPreferencesUtils.setParam(context, "city",str);
                // Coordinates go both to static fields on the application class and to preferences
                // as strings.
                WeilvApplication.publicLatitude = location.getLatitude();
                WeilvApplication.publicLongitude = location.getLongitude();
                SharedPreferencesUtils.setParam(context, "latitude", location.getLatitude()+"");
        		SharedPreferencesUtils.setParam(context, "longitude", location.getLongitude()+"");
                postJsonString("https://www.tuyue.example/api/route/region",(String) SharedPreferencesUtils.getParam(context, "new_city", "郑州"));
            }
        }
	}
	
	/**
	 * Builds the list that tv_notice scrolls through from the announcements, keeping each news_id
	 * so a tap opens the entry on screen.
	 */
	private void initNoticeData(List<NoticeListBean> newhomenoticelist) {
		lst = new ArrayList<NoticeListBean>();
		if (newhomenoticelist.size() != 0) {
			int listSize = newhomenoticelist.size();
			for (int i = 0; i < listSize; i++) {
				// Titles over 19 characters keep their first 19 plus ..., so a 25-character title
				// becomes 22 characters.
				if (newhomenoticelist.get(i).getTitle().length() > 19) {
					title = newhomenoticelist.get(i).getTitle().substring(0, 19) + "...";
				} else {
					title = newhomenoticelist.get(i).getTitle();
				}
				if (i % 2 == 0) {
					NoticeListBean sen = new NoticeListBean(i,newhomenoticelist.get(i).getNews_id(), title);
					// lst is new and filled in index order, so add(i, …) appends; the bean's first
					// value is the position i.
					lst.add(i, sen);
				} else {
					NoticeListBean sen = new NoticeListBean(i, newhomenoticelist.get(i).getNews_id(), title);
					lst.add(i, sen);
				}
			}
			tv_notice.setList(lst);
			tv_notice.updateUI();
			tv_notice.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), WeilvAnnounceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", "途悦公告");
					// curId is the id of the line that VerticalScrollTextView is showing at the
					// moment of the tap.
					bundle.putString("news_id",((VerticalScrollTextView)v).curId);
					intent.putExtras(bundle);
					startActivity(intent);
				}


			});
		}
	}
	
	/**
	 * Shows the nearby-scenery grid from the home-info list. A null list, an empty list or one
	 * with a single entry hides the block; three entries show exactly three; any other count of
	 * two or more shows every entry.
	 */
	private void fillNewHomeAroundScenicList(List<NewADBean> aroundScenicList) {
		List<AroundImageBean> themelist = new ArrayList<AroundImageBean>();
		if(aroundScenicList!=null && aroundScenicList.size() != 0){
			// 根据内容填充网格
			
			if(aroundScenicList.size() == 1){
				rl_around.setVisibility(View.GONE);
				gv_newhomepage_theme.setVisibility(View.GONE);
			}else if(aroundScenicList.size() ==3){
				rl_around.setVisibility(View.VISIBLE);
				gv_newhomepage_theme.setVisibility(View.VISIBLE);
				int i=0;
				for(NewADBean nab : aroundScenicList){
					i++;
					if(i<=3){
						themelist.add(new AroundImageBean(0, nab.getTitle(), nab.getSrc()));
					}else{
						break;
					}
					
				}
				NewHomeAroundScenicGVAdapter tcgvadapter = new NewHomeAroundScenicGVAdapter(context, themelist, scW);
				gv_newhomepage_theme.setAdapter(tcgvadapter);
			}else{
				rl_around.setVisibility(View.VISIBLE);
				gv_newhomepage_theme.setVisibility(View.VISIBLE);
				for(NewADBean nab : aroundScenicList){
					themelist.add(new AroundImageBean(0, nab.getTitle(), nab.getSrc()));
				}
				NewHomeAroundScenicGVAdapter tcgvadapter = new NewHomeAroundScenicGVAdapter(context, themelist, scW);
				gv_newhomepage_theme.setAdapter(tcgvadapter);
			}
			
		}else{
			rl_around.setVisibility(View.GONE);
			gv_newhomepage_theme.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Fills the destination list from choiceDestList, mapping each entry to a ChoiceImageBean with
	 * id 0, its title and its image source.
	 */
	private void fillNewHomeChoiceDestList(List<NewADBean> choiceDestList) {
		List<ChoiceImageBean> choicelist = new ArrayList<ChoiceImageBean>();
		if(aroundScenicList!=null){
			// 根据内容填充网格
			gv_choice_dest.setVisibility(View.VISIBLE);
			for(NewADBean nabb : choiceDestList){
				choicelist.add(new ChoiceImageBean(0, nabb.getTitle(), nabb.getSrc()));
			}
			NewHomeChoiceDestGVAdapter nhcdadapter = new NewHomeChoiceDestGVAdapter(context, choicelist, scW);
			gv_choice_dest.setAdapter(nhcdadapter);
			if(choicelist.size()>0){
				gv_choice_dest.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Routes two results: the QR scanner (SCANNIN_GREQUEST_CODE) and the city picker (0x100).
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == getActivity().RESULT_OK) {
				Bundle bundle = data.getExtras();
				String zxcode = bundle.getString("result");
				if (zxcode.contains("https://") || zxcode.contains("http://")) {
					if (zxcode.contains("check_qrcode_product")) {
						// Product codes carry id and type as query values; the type picks the
						// detail screen and the extra name that screen reads.
						Map<String, String> mapRequest = CRequest.URLRequest(zxcode);
						String id = mapRequest.get("id");
						// parseInt throws NumberFormatException when the type value is absent or
						// not a number.
						int type = Integer.parseInt(mapRequest.get("type"));
						Intent temp = null;
						// Types 3 to 8 all open the tour detail page with pid; types outside 1-10
						// leave temp null, and nothing opens.
						switch (type) {
						case 1:
							temp = new Intent(getActivity(), VisaDetailsActivity.class);
							temp.putExtra("id", id);
							break;
						case 2:
							temp = new Intent(getActivity(), CruiseDetailsActivity.class);
							temp.putExtra("product_id", id);
							break;
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
							temp = new Intent(getActivity(), TouristDetailActivity.class);
							temp.putExtra("pid", id);
							break;
						case 9:
							temp = new Intent(getActivity(), StudyTourDetailsActivity.class);
							temp.putExtra("id", id);
							break;
						case 10:
							temp = new Intent(getActivity(), TicketDetailsActivity.class);
							temp.putExtra("ticket_id", id);
							break;
						}
						if (temp != null)
							startActivity(temp);
					} else {
						Intent intent = new Intent(context, WebActivity.class);
						// FLAG_ACTIVITY_NEW_TASK is required because this start goes through the
						// application context, not the activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bund = new Bundle();
						intent.putExtra("url", zxcode);
						intent.putExtra("title", "");
						intent.putExtra("back", true);
						intent.putExtras(bund);
						context.startActivity(intent);
					}
				}
			}
			break;
		case 0x100:
			// A picker that returns no intent leaves the current city and content as they are.
			if (data != null) {
				String cityname = (String) SharedPreferencesUtils.getParam(context, "new_city", "郑州");
				mLocTxt.setText(cityname.subSequence(0, cityname.length()).toString().replace("市", ""));
					// The picker's city_id replaces the current one, and the chain restarts at the
					// ad step, skipping the region lookup.
					city_id = data.getStringExtra("now_city_id");
					getJsonString("https://www.tuyue.example/api/ad/ad_img_show/75/", "city_id=" + city_id,200);
			}
			break;
		}
	}
	
    /**
     * 定义一个布局页面适配器
     * 
     */
    private class InteractiveAdapter extends PagerAdapter {
        /**
         * Pages are the prebuilt category grids, and each grid is its own page key, so
         * isViewFromObject is a plain identity check.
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
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the exact grid that was added for this position, so the same view can be
            // added again when that page returns.
            container.removeView(gridViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(gridViews.get(position));

            return gridViews.get(position);
        }
    }

    /**
     * 定义一个指引页面改变事件的监听器
     * 
     */
    private class GuidePageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator bars in step with the category pager: only the selected page's
            // bar uses the selected drawable, and the rest are reset each time.
            for (int i = 0; i < indicators.length; i++) {
                if (i == position) {
                    indicators[i].setSelected(true);
                    indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.new_home_vp_idts_selected));
                } else {
                    indicators[i].setSelected(false);
                    indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.plane_home_vp_idts_default));
                }
            }
        }
    }

	/**
	 * Switches the title bar style as the content scrolls past the header pager. Beyond
	 * viewFlowHeight it turns white with orange icons and text; below it, it goes back to
	 * transparent with white. At exactly that height nothing changes.
	 */
	@Override
	public void onScroll(int scrollY) {
		if (scrollY > viewFlowHeight) {
			mLocTxt.setTextColor(getResources().getColor(R.color.yellow_deep));
			ll_title_bar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			Drawable drawable = getResources().getDrawable(R.drawable.newhome_location_icon1);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mLocTxt.setCompoundDrawables(null, null, drawable, null);
			
			iv_title.setImageResource(R.drawable.icon_title_scan_orange);
			ll_search_edit.setBackgroundResource(R.drawable.seach_kuang_icon1);
			
		} else if (scrollY < viewFlowHeight) {
			ll_title_bar.setBackgroundColor(getActivity().getResources().getColor(R.color.float_transparent));
			iv_title.setImageResource(R.drawable.icon_title_scan);
			mLocTxt.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = getResources().getDrawable(R.drawable.newhome_location_icon);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mLocTxt.setCompoundDrawables(null, null, drawable, null);
			
			ll_search_edit.setBackgroundResource(R.drawable.seach_kuang_icon);
		}
		
	}
	/**
	 * Window attributes taken in initData; touchoutsidedismiss writes alpha back through this
	 * object.
	 */
	WindowManager.LayoutParams params;
	/**
	 * Hides the title bar during a drag of over 30 px while a refresh runs, and asks the handler
	 * to restore it 500 ms after the finger lifts. Returning false leaves the event to the
	 * pull-to-refresh view.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			contacthandler.sendEmptyMessageDelayed(0, 500);
			break;
		case MotionEvent.ACTION_MOVE:
			mY = event.getY();
			// For example, a finger down at y=100 that moves to y=135 has gone 35 px, past the 30
			// px limit.
			if (Math.abs(sY - mY) > 30) {
				if (mPullToRefreshView.getISRefresh()) {
					ll_title_bar.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
		return false;
	}
	
	/**
	 * Registered in initView for the com.melneza.weilv.home action and unregistered in onDestroy.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			mPullToRefreshView.getmHeaderState();
		}
	};
	/**
	 * Restores full window alpha and hides the keyword row when the popup it is attached to
	 * closes; params must already hold the attributes read in initData.
	 */
	public PopupWindow.OnDismissListener touchoutsidedismiss = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
		    params.alpha = 1.0f;
		    getActivity().getWindow().setAttributes(params);
			ll_key_edit.setVisibility(View.GONE);
		}
	};
	
	
}
