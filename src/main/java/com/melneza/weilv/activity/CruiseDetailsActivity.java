/*
 * Shows the detail page for one cruise product: it fetches the product by the id from the
 * launching intent, fills the header, price, intro and photo carousel, and hands the parsed
 * CruiseBean to three pager pages (overview, itinerary, reviews). Once that request finishes, it
 * runs a chain through postJsonString and contacthandler: first the product's admin info, then a
 * share link, after which the share icon appears. The shared field jsonresult carries each
 * response body from the network callback to the handler. Two copies of the tab bar, inline and
 * pinned, are kept in step by onPageSelected and the scroll listener. The call button opens one of
 * three phone dialogs depending on user group and the bound assistant.
 */
package com.melneza.weilv.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.MyFragmentAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.AdminBean;
import com.melneza.weilv.bean.AlbumBean;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.RoomBean;
import com.melneza.weilv.bean.ScenesList;
import com.melneza.weilv.bean.ScheduleBean;
import com.melneza.weilv.fragment.CruiseOverViewFragment;
import com.melneza.weilv.fragment.CruiseTravelFragment;
import com.melneza.weilv.fragment.FragmentAssess;
import com.melneza.weilv.net.SimpPagerAdapter;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.BaseDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 邮轮详情页
 */
public class CruiseDetailsActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	/**
	 * Handler message code for the admin-info response; postJsonString sends this code on success
	 * and this code plus one (101) on failure.
	 */
	private static final int REQUEST_ADMIN_PHONE = 100;
	/**
	 * Handler message code for the share-link response; its failure code 401 has no case of its
	 * own and falls to the handler's default, so a failed share request is silent.
	 */
	private static final int SHARE_CODE = 400;
	private TextView tv_title,tv_liner_type,tv_liner_handle_area,tv_liner_name1,tv_liner_price,tv_tel_counseling,tv_reservations_now,tv_tab_comment_jing;
	private ImageView tab_curiseoutline_img,tab_curisedetail_img,tab_curiseoutline_img_jing ,tab_curisedetail_img_jing,iv_tab_comment_jing;
	private TextView tab_curiseoutline_tv,tab_curisedetail_tv,tv_tab_comment,tab_curiseoutline_tv_jing,tab_curisedetail_tv_jing;
	private ImageView iv_tab_comment;
	private ImageView iv_right;
	private ViewPager mViewPager,vp_scroll_show;
	private Context mContext;
	private List<Fragment> fragmentList;
	private LinearLayout ll_back,ll_bottom,img_nodata;
	private TextView tv_description_ofcurise;
	private View cruise_detail_cruise_intro_rl;
	private ImageView cruise_detail_cruise_intro_iv;
	private View tabs_layout,tabs_layout_jing;
	private View jiantou;
	private BaseDialog dialog;
	private CruiseOverViewFragment mCruiseFragment;
	private CruiseTravelFragment mCruiseTravel;
	private AlertDialog menuDialog;
	private String id=null;
	private CruiseBean cruiseBean;
	private AlbumBean albumlist;
	private String usergroup= "";//用户组  普通用户 or 业务员or 管理员
	private TextView cruise_detail_travel_agent_tv;//供应商信息
	private ScrollView sv_content;

	/**
	 * Reused buffers for getLocationOnScreen, so each scroll callback writes into the same arrays
	 * instead of allocating new ones.
	 */
	private int[] location = new int[2];
	private int[] location2 = new int[2];
	
	private AdminBean admin;
	/**
	 * Shows the pinned tab bar once the inline tab bar has scrolled up to it. Both views are
	 * measured in screen coordinates and their Y values are compared; for example, with the pinned
	 * bar at y=200 and the inline bar at y=150, 150 <= 200, so the pinned bar becomes visible.
	 * Scrolling back until the inline bar is at y=260 hides it again.
	 */
	private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener(){

		@Override
		public void onScrollChanged() {

			tabs_layout.getLocationOnScreen(location);
			tabs_layout_jing.getLocationOnScreen(location2);
			if(location[1] <= location2[1]){
				tabs_layout_jing.setVisibility(View.VISIBLE);
			}else{
				tabs_layout_jing.setVisibility(View.GONE);
			}
		}
	
	};
	/*
	 * 动画
	 */
	RotateAnimation rotateAnimation = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	/**
	 * Both animations pivot on the arrow's centre, one turning 0 to 90 degrees and the other 0 to
	 * -90. setFillAfter in initView keeps the final angle after each animation ends, so the arrow
	 * stays in its collapsed or expanded pose.
	 */
	RotateAnimation rotateAnimation2 = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,  
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	/**
	 * True while the intro text and image are expanded; each tap on the intro area flips it, and
	 * the first tap expands because it starts false.
	 */
	private boolean maxLineSetted = false;
	private Dialog progressDialog;
	private RequestParams params;
	/**
	 * Holds the body of the most recent postJsonString response until contacthandler reads it. The
	 * two requests are chained, because the share request is only posted after the admin response
	 * is handled, so a body is read before the next one overwrites it.
	 */
	private String jsonresult;
	/**
	 * Receives the codes sent by postJsonString's callbacks and parses jsonresult. It was created
	 * with the default constructor while the activity was being built, so its messages are
	 * processed on the main thread and may touch views.
	 */
	private Handler contacthandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The admin info is stored for the call dialogs, then the share-link request is built
			// from the product loaded earlier. cruiseBean is non-null here because onFinish posts
			// the admin request only when cruiseBean is set.
			case REQUEST_ADMIN_PHONE:
				admin = JsonUtil.jsonToAdminMsg(jsonresult);
				RequestParams param = new RequestParams();
				param.put("cat_id", "-5");
				param.put("product_id", cruiseBean.getProduct_id());
				// store_id is forwarded when the launching intent carried a non-empty one;
				// otherwise an empty string is sent, so the parameter is always present.
				if(getIntent().getStringExtra("store_id")!=null&&!"".equals(getIntent().getStringExtra("store_id"))){
					param.put("store_id", getIntent().getStringExtra("store_id"));
				}else{
					param.put("store_id", "");
				}
				// The share-link request is sent only after the admin info has arrived, which
				// keeps the two responses from overwriting each other in jsonresult.
				postJsonString("https://www.cruisetrip.example/api/share/getShareUrl", SHARE_CODE, param);
				break;
			// Code 101 is the failure code of the admin request: postJsonString sends code plus
			// one when a request fails.
			case REQUEST_ADMIN_PHONE+1://请求失败
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			// A status of 1 yields the QR image address and the link text used by the share
			// button; any other status leaves the share icon in whatever state it already had.
			case SHARE_CODE:
				try {
					JSONObject obj = new JSONObject(jsonresult);
					int status = obj.getInt("status");
					if(1==status){
						// qrurl and registerurl stay null until this point, and the share click
						// passes them straight to GeneralUtil.showShare.
						qrurl = obj.getJSONObject("data").getString("thumb");
						registerurl = obj.getJSONObject("data").getString("url");
						iv_right.setImageResource(R.drawable.share_icon);
						iv_right.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private String qrurl;
	private String registerurl;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView binds the views that initData and its network callbacks
		// write to, and setListener attaches click handlers to those same views. The request in
		// initData is asynchronous, so its callbacks arrive after onCreate returns, after
		// setListener has disabled the booking button.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liner_detail);
		mContext = this;
		// The product id from the intent is appended directly to the detail request path in
		// initData.
		id = getIntent().getStringExtra("product_id");
		initView();
		initData();
		setListener();
	}	
	private void initView() {
        /**
         * 布局
         */
		ll_back= (LinearLayout) findViewById(R.id.ll_back);
		tv_title= (TextView) findViewById(R.id.tv_title);
		iv_right= (ImageView) findViewById(R.id.iv_right);
		img_nodata = (LinearLayout) findViewById(R.id.img_nodata);
		//轮播图
		vp_scroll_show = (ViewPager) findViewById(R.id.vp_scroll_show); 
		// Gives the carousel a fixed aspect ratio from scW. For example, a width of 1080 gives
		// 1080 / 1.92 = 562.5, which is cast to 562 pixels high. requestLayout applies the new
		// height.
		vp_scroll_show.getLayoutParams().height = (int) (scW / 1.92);
		
		vp_scroll_show.requestLayout();
		//航线名称
		tv_liner_type = (TextView) findViewById(R.id.tv_liner_type);
		//出发港口
		tv_liner_handle_area = (TextView) findViewById(R.id.tv_liner_handle_area);
		//游轮名称标题1
		tv_liner_name1 = (TextView) findViewById(R.id.tv_liner_name1);
		//游轮简介内容1
		tv_description_ofcurise = (TextView) findViewById(R.id.tv_description_ofcurise);
		//游轮价格 
		tv_liner_price = (TextView) findViewById(R.id.tv_liner_price);
		//底部立即预定
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		//旅游管家电话联系
		tv_tel_counseling= (TextView) findViewById(R.id.tv_tel_counseling);
		//立即预定的按钮
		tv_reservations_now= (TextView) findViewById(R.id.tv_reservations_now);
		/**
		 * vpager+三个tab
		 */
		//tab区域总ll
		tabs_layout = findViewById(R.id.tabs_layout);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_content);

		tab_curiseoutline_img = (ImageView) findViewById(R.id.iv_tab_curiseoutline);
		tab_curiseoutline_tv = (TextView) findViewById(R.id.tv_tab_curiseoutline);
		tab_curisedetail_img = (ImageView) findViewById(R.id.iv_tab_curisedetail);
		tab_curisedetail_tv = (TextView) findViewById(R.id.tv_tab_curisedetail);
		iv_tab_comment= (ImageView) findViewById(R.id.iv_tab_comment);
		tv_tab_comment= (TextView) findViewById(R.id.tv_tab_comment);
		//悬停的tab栏
		tabs_layout_jing = findViewById(R.id.tabs_layout_jing);
		//悬停的tab
		tab_curiseoutline_img_jing = (ImageView) findViewById(R.id.iv_tab_curiseoutline_jing);
		tab_curiseoutline_tv_jing = (TextView) findViewById(R.id.tv_tab_curiseoutline_jing);
		tab_curisedetail_img_jing = (ImageView) findViewById(R.id.iv_tab_curisedetail_jing);
		tab_curisedetail_tv_jing = (TextView) findViewById(R.id.tv_tab_curisedetail_jing);
		iv_tab_comment_jing= (ImageView) findViewById(R.id.iv_tab_comment_jing);
		tv_tab_comment_jing= (TextView) findViewById(R.id.tv_tab_comment_jing);
		cruise_detail_travel_agent_tv = (TextView) findViewById(R.id.cruise_detail_travel_agent_tv);
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		
		//邮轮简介图片
		cruise_detail_cruise_intro_rl = findViewById(R.id.cruise_detail_cruise_intro_rl);
		cruise_detail_cruise_intro_iv = (ImageView) findViewById(R.id.cruise_detail_cruise_intro_iv);
		jiantou = findViewById(R.id.jiantou);
		// setFillAfter must be set before the first startAnimation so that the arrow keeps its
		// rotated pose. Starting rotateAnimation here puts the arrow in the pose that matches the
		// collapsed intro, since maxLineSetted starts false.
		rotateAnimation.setFillAfter(true);
		rotateAnimation2.setFillAfter(true);
		jiantou.startAnimation(rotateAnimation);
		
	}
	
	/**
	 * Shows a progress dialog, then requests the product JSON. On status 1 it builds the
	 * CruiseBean (rooms, schedule, album) and fills the views and pages. onFinish dismisses the
	 * dialog and starts the admin/share chain.
	 */
	private void initData() {
		//标題
		tv_title.setText("邮轮详情");//标题头
		// 加载对话框
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中");
		progressDialog.show();

		// The user group decides which call dialog onClick builds; the value "assistant" gets its
		// own branch.
		usergroup  = (String) SharedPreferencesUtils.getParam(mContext, "usergroup", "");
		
		final Bundle bundle = new Bundle();
		String url = "https://www.cruisetrip.example/api/cruise/product/"+id;
		// onFinish runs after both onSuccess and onFailure, so the progress dialog is dismissed on
		// every outcome, and the admin lookup runs whenever a bean was parsed.
		HttpClient.get(url, new AsyncHttpResponseHandler() {
			// Review page instance, created in onSuccess as the third pager page.
			FragmentAssess visa_assess_Fragment;
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(responseBody!=null){
					try {
						String jsonresult =new String(responseBody,"UTF-8");
						JSONObject respJson = new JSONObject(jsonresult);
						// optInt returns 0 when status is missing or not a number, which takes the
						// else branch: the no-data view and a "not bookable" toast.
						int status = respJson.optInt("status");
						if(1 == status){
							img_nodata.setVisibility(View.GONE);
							// 拿上数据进行解析
							JSONObject dataJson = respJson.optJSONObject("data");
							//邮轮实体类
							cruiseBean = new CruiseBean();
							cruiseBean.setCompany_id(dataJson.optString("company_id"));
							cruiseBean.setProduct_name(dataJson.optString("product_name"));
							cruiseBean.setProduct_id(dataJson.optString("product_id"));
							//获得包括什么什么
							cruiseBean.setCost_include(dataJson.optString("cost_include"));
							//获得不包括什么
							cruiseBean.setCost_exclusive(dataJson.optString("cost_exclusive"));
							cruiseBean.setPort_name(dataJson.optString("harbor_name"));
							cruiseBean.setLine_name(dataJson.optString("line_name"));
							cruiseBean.setLine_id(dataJson.optString("line_id"));
							//产品卖点
							cruiseBean.setFeatures(dataJson.optString("features"));
							cruiseBean.setFeatures_sub(dataJson.optString("features_sub"));
							//预定须知
							cruiseBean.setNotice(dataJson.optString("book_notice"));
							cruiseBean.setCompany_name(dataJson.optString("supplier_name"));
							cruise_detail_travel_agent_tv.setText(mContext.getString(R.string.cruise_travel_agent_info, cruiseBean.getCompany_name()));
							
							// An empty setoff_date leaves the bean's date unset; the
							// currentTimeMillis call in that branch has its result discarded.
							if(dataJson.optString("setoff_date").equals("")){
								System.currentTimeMillis();
							}else{
								cruiseBean.setSetoff_date(dataJson.optString("setoff_date"));
							}
							cruiseBean.setCruise_id(dataJson.optString("cruise_id"));
							cruiseBean.setMin_price(dataJson.optString("min_price"));
							cruiseBean.setAdmin_id(dataJson.optString("admin_id"));
							cruiseBean.setLine_thumb(dataJson.optString("line_thumb"));
							cruiseBean.setThumb(dataJson.optString("thumb"));
							JSONArray album_list = dataJson.optJSONArray("album_list");
							final ArrayList<AlbumBean> albumList =new ArrayList<AlbumBean>();
							// A missing album_list yields an empty list, and the carousel is then
							// not started.
							for (int i = 0; album_list != null && i < album_list.length(); i++) {
								JSONObject album_listJO = album_list.optJSONObject(i);
								String album_id =album_listJO.optString("album_id");
								String picture = album_listJO.optString("picture");
								AlbumBean albumBean = new AlbumBean();
								albumBean.setAlbum_id(album_id);
								albumBean.setPicture(picture);
								albumList.add(albumBean);
							}
							cruiseBean.setAlbumList(albumList);
							cruiseBean.setCruise_name(dataJson.optString("cruise_name"));
							cruiseBean.pay_way = dataJson.optInt("pay_way") ;
							// 构建上面邮轮信息
							tv_liner_type.setText(cruiseBean.getLine_name());
							tv_liner_handle_area.setText(cruiseBean.getPort_name()+"出发");
							tv_liner_name1.setText(cruiseBean.getProduct_name());
							// The price is scaled in two parts. For min_price "3999" the text is
							// "微旅价：¥3999起" (10 characters): ¥ is at index 4, so "¥3999" (indices 4
							// to 8) is drawn 1.5 times larger, and the last character "起" (index
							// 9) half size. The label before the ¥ keeps its normal size.
							String priceStr ="微旅价："+"¥"+cruiseBean.getMin_price()+"起";
							SpannableString spannableString = new SpannableString(priceStr);
							spannableString.setSpan(new RelativeSizeSpan(1.5f), priceStr.indexOf("¥"), priceStr.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							spannableString.setSpan(new RelativeSizeSpan(0.5f), priceStr.length()-1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_liner_price.setText(spannableString);
							// Concatenating the parsed HTML with the leading spaces converts it to
							// a plain String, so tags are removed but no styling spans survive;
							// the spaces indent the first line.
							tv_description_ofcurise.setText("        "+Html.fromHtml(cruiseBean.getFeatures_sub()));
							if(!Utility.isEmpty(cruiseBean.getLine_thumb())){
								WeilvApplication.imLoader.displayImage("https://www.cruisetrip.example/"+cruiseBean.getLine_thumb(), cruise_detail_cruise_intro_iv, WeilvApplication.options);
							}
							//轮播图
							if(albumList.size()>0){
								// The adapter maps each virtual page onto the album list by
								// modulo. For example, with 3 pictures, position 7 shows picture 7
								// % 3 = 1. Each page is a new ImageView with a placeholder
								// background that the image loader fills in when the picture path
								// is non-empty.
								ViewPageScrollHelper.setScrollTime(vp_scroll_show, 
										new SimpPagerAdapter<AlbumBean>(albumList,CruiseDetailsActivity.this) {
											@Override
											public Object instantiateItem(ViewGroup container, int position) {
												final int realPosition = position % getRealCount();	
												final ImageView imageView = new ImageView(activity);
												imageView.setScaleType(ImageView.ScaleType.FIT_XY);
												imageView.setBackgroundResource(R.drawable.default_image_desc);
												if(GeneralUtil.strNotNull(albumList.get(realPosition).getPicture())){
													WeilvApplication.imLoader.displayImage(albumList.get(realPosition)
															.getPicture(), imageView, WeilvApplication.options);
												}
												container.addView(imageView);
												return imageView;
											}},2,false).start();
							}
							List<RoomBean> list = new ArrayList<RoomBean>();
							JSONObject jsonRoom = dataJson.optJSONObject("room");
							if (jsonRoom != null) {
								Iterator<String> it = jsonRoom.keys();
								while (it.hasNext()) {
									String key = it.next();
									//舱房类型标记
									int roomTypeId = -1;
									if ("内舱房".equals(key)) {
										roomTypeId = 1;
									} else if ("海景房".equals(key)) {
										roomTypeId = 2;
									} else if ("阳台房".equals(key)) {
										roomTypeId = 3;
									} else if ("套房".equals(key)) {
										roomTypeId = 4;
									} else if ("外舱房".equals(key)){
										roomTypeId = 5;
									}
									
									// Each room key's value is read as an array and every entry
									// becomes one RoomBean; arr.length() is called on it without a
									// null check.
									JSONArray arr = jsonRoom.optJSONArray(key);
									for (int i = 0; i < arr.length(); i++) {
										JSONObject object = arr.getJSONObject(i);
										RoomBean roomBean = new RoomBean();
										roomBean.setCabin_id(object.optString("cabin_id"));
										roomBean.setCabin_name(object.optString("cabin_name"));
										roomBean.setSize(object.optString("size"));
										roomBean.setNum(object.optString("num"));
										roomBean.setFirst_price(object.optString("first_price"));
										roomBean.setSecond_price(object.optString("second_price"));
										roomBean.setThird_price(object.optString("third_price"));
										roomBean.setFloor(object.optString("floors"));
										roomBean.setThumb(object.optString("cabin_thumb"));
										roomBean.setRoom_id(object.optString("c_id"));
										roomBean.setStock(object.optString("stock"));
										roomBean.setType_id(roomTypeId);
										list.add(roomBean);
									}
								}
							}
							cruiseBean.setRoomList(list);
							// The booking button was made unclickable in setListener and is
							// enabled only here, after the rooms are parsed, so gotoPage never
							// sends a null cruiseBean from that button.
							tv_reservations_now.setClickable(true);
							
							List<ScheduleBean> scheduleList = new ArrayList<ScheduleBean>();
							JSONObject jsonSchedule = dataJson.optJSONObject("schedule");
							if (jsonSchedule != null) {
								Iterator<String> scheduleIt = jsonSchedule.keys();
								while (scheduleIt.hasNext()) {
									String key = scheduleIt.next();
									JSONObject scheduleJs = jsonSchedule.optJSONObject(key);
									// Schedule entries are keyed objects. Type "1" is a plain day
									// with meals, times and one photo group; type "2" adds a list
									// of optional land tours; entries of any other type are
									// skipped.
									String scheduleType = scheduleJs.optString("schedule_type");
									if ("1".equals(scheduleType)) {
										JSONObject dataJs = scheduleJs;
										ScheduleBean bean = new ScheduleBean();
										bean.setDay(dataJs.optString("day"));
										bean.setTitle(dataJs.optString("title"));
										bean.setBreakfast(dataJs.optString("breakfast"));
										bean.setArrival_time(dataJs.optString("arrival_time"));
										bean.setLunch(dataJs.optString("lunch"));
										bean.setDinner(dataJs.optString("dinner"));
										bean.setDestination(dataJs.optString("destination"));
										bean.setSail_time(dataJs.optString("sail_time"));
										bean.setType(scheduleType);
										List<ScenesList> Scenes = new ArrayList<ScenesList>();	
										JSONArray scenesArray = dataJs.optJSONArray("album");
										ScenesList scences = new ScenesList();
										ArrayList<String> picUrls = new ArrayList<String>();
										scences.setDetails(dataJs.optString("detail"));
										if (scenesArray != null) {
											for (int j = 0; j < scenesArray.length(); j++) {
												JSONObject objScenes = scenesArray.optJSONObject(j);
												// Picture paths in the response are relative and are
												// joined to the site root before they are stored.
												picUrls.add("https://www.cruisetrip.example/"+objScenes.optString("picture"));
											}
										}
										scences.SetScenes_album(picUrls);
										Scenes.add(scences);
										bean.setScenes(Scenes);
										
										scheduleList.add(bean);
									} else if ("2".equals(scheduleType)) {
										ScheduleBean todaySB = new ScheduleBean();
										todaySB.landTours = new ArrayList<ScheduleBean>();
										todaySB.setType(scheduleType);
										// For type "2" entries the day shown comes from the
										// schedule map key, not from a field of the entry.
										todaySB.setDay(key);
										todaySB.setSail_time(scheduleJs.optString("day"));
										todaySB.setTitle(scheduleJs.optString("title"));
										todaySB.setBreakfast(scheduleJs.optString("breakfast"));
										todaySB.setArrival_time(scheduleJs.optString("arrival_time"));
										todaySB.setLunch(scheduleJs.optString("lunch"));
										todaySB.setDinner(scheduleJs.optString("dinner"));
										todaySB.setDestination(scheduleJs.optString("destination"));
										todaySB.setSail_time(scheduleJs.optString("sail_time"));
										todaySB.setType(scheduleType);
										List<ScenesList> Scenes = new ArrayList<ScenesList>();	
										JSONArray scenesArray = scheduleJs.optJSONArray("album");
										ScenesList scences = new ScenesList();
										ArrayList<String> picUrl = new ArrayList<String>();
										scences.setDetails(scheduleJs.optString("detail"));
										if (scenesArray != null) {
											for (int j = 0; j < scenesArray.length(); j++) {
												JSONObject objScenes = scenesArray.optJSONObject(j);
												picUrl.add("https://www.cruisetrip.example/"+objScenes.optString("picture"));
											}
										}
										scences.SetScenes_album(picUrl);
										Scenes.add(scences);
										todaySB.setScenes(Scenes);
										
										// Each tour_list item becomes a nested ScheduleBean that
										// carries its own price, fee status and photos, and is
										// appended to the port day's landTours list.
										JSONArray dataJSArray = scheduleJs.optJSONArray("tour_list");
										if (dataJSArray != null) {
											for (int i = 0; i < dataJSArray.length(); i++) {
												ScheduleBean landTour = new ScheduleBean();
												JSONObject dataJs = dataJSArray.optJSONObject(i);
												landTour.setDay(dataJs.optString("day"));
												landTour.setTour_id(dataJs.optString("tour_id"));
												landTour.setTitle(dataJs.optString("tour_name"));
												landTour.setBreakfast(dataJs.optString("breakfast"));
												landTour.setLunch(dataJs.optString("lunch"));
												landTour.setDinner(dataJs.optString("dinner"));
												landTour.setType(scheduleType);
												landTour.setSchedule_id(dataJs.optString("schedule_id"));
												landTour.setTour_price(dataJs.optString("tour_price"));
												landTour.setFee_status(dataJs.optInt("fee_status"));
												landTour.setDetail(dataJs.optString("detail"));
												todaySB.setDestination(scheduleJs.optString("destination"));
												todaySB.setSail_time(scheduleJs.optString("sail_time"));
												todaySB.setArrival_time(scheduleJs.optString("arrival_time"));
												List<ScenesList> albums = new ArrayList<ScenesList>();
												ScenesList scenesList = new ScenesList();
												ArrayList<String> picUrls = new ArrayList<String>();
												scenesList.setDetails(dataJs.optString("detail"));
												JSONArray albumArray = dataJs.optJSONArray("album");
												if (albumArray != null) {
													if (albumArray != null) {
														for (int j = 0; j < albumArray.length(); j++) {
															JSONObject objScenes = albumArray.optJSONObject(j);
															picUrls.add("https://www.cruisetrip.example/"+objScenes.optString("picture"));
														}
													}
													scenesList.SetScenes_album(picUrls);
												}
												albums.add(scenesList);
												landTour.setScenes(albums);
												todaySB.landTours.add(landTour);
											}
										}
										scheduleList.add(todaySB);
									}
								}
							}
							cruiseBean.setScheduleList(scheduleList);
							/*
							 * 以下为填充2个游记页面
							 */
							bundle.putSerializable("cruise", cruiseBean);
							// Both fragments receive the same parsed bean through separate
							// argument bundles. Only the itinerary page also gets store_id.
							mCruiseFragment = new CruiseOverViewFragment();
							mCruiseFragment.setArguments(bundle);
							
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("cruisetravel", cruiseBean);
							mBundle.putString("store_id", getIntent().getStringExtra("store_id"));
							mCruiseTravel = new CruiseTravelFragment();
							mCruiseTravel.setArguments(mBundle);
							
							// Page order here must match the tab indices 0, 1 and 2 used by
							// onPageSelected and the tab clicks in onClick.
							fragmentList = new ArrayList<Fragment>();
							fragmentList.add(mCruiseFragment);
							fragmentList.add(mCruiseTravel);
							visa_assess_Fragment = new FragmentAssess();
							fragmentList.add(visa_assess_Fragment);
							FragmentManager fragmentManager = getSupportFragmentManager();
							mViewPager.setAdapter(new MyFragmentAdapter(fragmentManager, fragmentList));
						}else{
							img_nodata.setVisibility(View.VISIBLE);
							Toast.makeText(CruiseDetailsActivity.this, "产品不可预订！", Toast.LENGTH_SHORT).show();
						}
					}catch (Exception e) {
						// Any parse error is only printed. Views filled before the failure stay as
						// they are, and the pager may be left with no adapter.
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The toast includes the HTTP status code, which lets different failures be told
				// apart on screen.
				Toast.makeText(getApplicationContext(), "请求失败"+statusCode, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onFinish() {
				progressDialog.dismiss();
				// The admin lookup needs the product's admin id, so it is skipped when no product
				// was parsed. Its response enters contacthandler as code 100.
				if(cruiseBean!=null&&cruiseBean.getAdmin_id()!=null){
					RequestParams params = new RequestParams();
					postJsonString("https://www.cruisetrip.example/api/admin/get_admininfo_by_id/"+cruiseBean.getAdmin_id(), 
							REQUEST_ADMIN_PHONE, params);
				}
			}
		});
	}
	// 设置绑定的公共点击事件
	private void setListener() {
		// Each tab label appears twice, inline and pinned, and both copies share this activity's
		// onClick.
		ll_back.setOnClickListener(this);
		tab_curiseoutline_tv.setOnClickListener(this);
		tab_curisedetail_tv.setOnClickListener(this);
		tv_tab_comment.setOnClickListener(this);
		tab_curiseoutline_tv_jing.setOnClickListener(this);
		tab_curisedetail_tv_jing.setOnClickListener(this);
		tv_tab_comment_jing.setOnClickListener(this);
		// 设置左右滑动的事件
		mViewPager.setOnPageChangeListener(this);
		
		tv_reservations_now.setOnClickListener(this);
		// The button gets its listener now but stays disabled until the product has been parsed in
		// initData's success callback.
		tv_reservations_now.setClickable(false);
		tv_tel_counseling.setOnClickListener(this);
		//滚动

		sv_content.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
		// Removing the listener before adding it keeps it from being registered twice on the same
		// observer.
		sv_content.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
		
		//游轮简介点击事件
		cruise_detail_cruise_intro_rl.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}
	
	//ViewPager的几个监听
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageSelected(int position) {
		// Each case marks one tab as selected, using the selected text style and a visible
		// indicator image, and resets the other two. The same changes are applied to the pinned
		// bar, so both bars show the same page however the page was changed.
		switch (position) {
		case 0:
			tab_curiseoutline_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_curisedetail_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tv_tab_comment.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_curiseoutline_img.setVisibility(View.VISIBLE);
			tab_curisedetail_img.setVisibility(View.INVISIBLE);
			iv_tab_comment.setVisibility(View.INVISIBLE);
			
			// The pinned bar's copies get the same styles as the inline bar above.
			tab_curiseoutline_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_curisedetail_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tv_tab_comment_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			
			tab_curiseoutline_img_jing.setVisibility(View.VISIBLE);
			tab_curisedetail_img_jing.setVisibility(View.INVISIBLE);
			iv_tab_comment_jing.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tab_curisedetail_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_curiseoutline_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tv_tab_comment.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_curisedetail_img.setVisibility(View.VISIBLE);
			tab_curiseoutline_img.setVisibility(View.INVISIBLE);
			iv_tab_comment.setVisibility(View.INVISIBLE);
			
			tab_curisedetail_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_curiseoutline_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tv_tab_comment_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_curisedetail_img_jing.setVisibility(View.VISIBLE);
			tab_curiseoutline_img_jing.setVisibility(View.INVISIBLE);
			iv_tab_comment_jing.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tab_curisedetail_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_curiseoutline_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tv_tab_comment.setTextAppearance(mContext, R.style.SelectedLabelStyle);

			tab_curisedetail_img.setVisibility(View.INVISIBLE);
			tab_curiseoutline_img.setVisibility(View.INVISIBLE);
			iv_tab_comment.setVisibility(View.VISIBLE);
			
			tab_curisedetail_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_curiseoutline_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tv_tab_comment_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);

			tab_curisedetail_img_jing.setVisibility(View.INVISIBLE);
			tab_curiseoutline_img_jing.setVisibility(View.INVISIBLE);
			iv_tab_comment_jing.setVisibility(View.VISIBLE);
			break;
		}	
	}
	
	//响应点击事件
	@Override
	public void onClick(View v) {
		Display d;
		Window mWindow;
		WindowManager.LayoutParams p;
		String assistant_id;
		TextView alterdialog_more;
		TextView tv_admin_phone;
		// The tab labels and both call dialogs route their views' clicks back here. Dialog
		// controls are matched by view id, like the views on the page itself.
		switch (v.getId()) {
		case R.id.ll_back://返回键
			finish();
			break;
		case R.id.iv_right://分享
			// The product name is shared with an empty second argument, plus the QR and link
			// values obtained by contacthandler's share-link case.
			GeneralUtil.showShare(this, cruiseBean.getProduct_name(),"", qrurl, registerurl);
			break;
		case R.id.tv_tel_counseling:// 调用客服
			// assistant_id is read fresh on every tap, so a change saved elsewhere is picked up
			// the next time a dialog is built.
			assistant_id= (String) SharedPreferencesUtils.getParam(mContext, "assistant_id", "");
			// Users in the assistant group get the butler dialog with the "more" link hidden and
			// only the admin phone row shown.
			if("assistant".equals(usergroup)){
				// The dialog is built once and reused. Its contents reflect the state at the first
				// tap, such as whether admin had loaded by then. Later taps only show it again, except
				// that a butler dialog is replaced by the bound assistant's one.
				if (menuDialog == null) {
					menuDialog = new AlertDialog.Builder(this).create();
					mWindow = menuDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setWindowAnimations(R.style.mystyle);
					menuDialog.setCanceledOnTouchOutside(true);
					// show() comes before setContentView because AlertDialog installs its own
					// layout the first time it is shown, which would replace a view set earlier.
					menuDialog.show();
					View v2 = LayoutInflater.from(this).inflate(R.layout.dialog_butlers_takephone, null);
					alterdialog_more = (TextView)v2.findViewById(R.id.alterdialog_more);
					alterdialog_more.setVisibility(View.GONE);
					tv_admin_phone = (TextView) v2.findViewById(R.id.tv_admin_phone);
					tv_admin_phone.setVisibility(View.VISIBLE);
					tv_admin_phone.setOnClickListener(this);
					menuDialog.setContentView(v2);
					d = mWindow.getWindowManager().getDefaultDisplay();
					p = mWindow.getAttributes();
					// Widening the window attributes to the display width makes the
					// bottom-anchored dialog span the full screen.
					p.width = d.getWidth();
					mWindow.setAttributes(p);
				}else{
					menuDialog.show();
				}
			}else{
				// The butler dialog is used when no assistant is bound (id "0", empty or null) or
				// the admin info has not arrived. The null test comes before isEmpty, and the
				// equals calls on the literals also accept null.
				if( "0".equals(assistant_id) ||"".equals(assistant_id) || assistant_id==null||assistant_id.isEmpty() || admin==null){
					if (menuDialog == null) {
						menuDialog = new AlertDialog.Builder(this).create();
						mWindow = menuDialog.getWindow();
						mWindow.setGravity(Gravity.BOTTOM);
						mWindow.setWindowAnimations(R.style.mystyle);
						menuDialog.setCanceledOnTouchOutside(true);
						menuDialog.show();
						View v1 = LayoutInflater.from(this).inflate(R.layout.dialog_butlers_takephone, null);
						alterdialog_more = (TextView)v1.findViewById(R.id.alterdialog_more);
						tv_admin_phone = (TextView) v1.findViewById(R.id.tv_admin_phone);
						// The admin phone row is shown and wired only when the admin's phone is
						// known; otherwise it keeps its layout visibility.
						if(admin==null||admin.getPrincipal_tel()==null){
						}else{
							tv_admin_phone.setVisibility(View.VISIBLE);
							tv_admin_phone.setOnClickListener(this);
						}
						alterdialog_more.setOnClickListener(this);
						menuDialog.setContentView(v1);
						d = mWindow.getWindowManager().getDefaultDisplay();
						p = mWindow.getAttributes();
						p.width = d.getWidth();
						mWindow.setAttributes(p);
					}else{
						menuDialog.show();
					}
					
				}else{
					// The assistant dialog is rebuilt when no dialog exists yet or when the cached
					// one lacks the select row, meaning it is the butler layout built in an
					// earlier state.
					if (menuDialog == null
							|| menuDialog.findViewById(R.id.takephone_select) == null) {
						menuDialog = new AlertDialog.Builder(this).create();
						mWindow = menuDialog.getWindow();
						mWindow.setGravity(Gravity.BOTTOM);
						mWindow.setWindowAnimations(R.style.mystyle);
						menuDialog.setCanceledOnTouchOutside(true);
						menuDialog.show();
						View v2 = LayoutInflater.from(this).inflate(R.layout.dialog_takephone, null);
						TextView select = (TextView) v2.findViewById(R.id.takephone_select);
						TextView cancle = (TextView) v2.findViewById(R.id.alterdialog_cancel);
						select.setVisibility(View.VISIBLE);
						select.setOnClickListener(this);
						cancle.setOnClickListener(this);
						menuDialog.setContentView(v2);
						d = mWindow.getWindowManager().getDefaultDisplay();
						p = mWindow.getAttributes();
						p.width = d.getWidth();
						mWindow.setAttributes(p);
					}else{
						menuDialog.show();
					}
				}
			}
			
			break;
		case R.id.tv_reservations_now:// 立即预定按钮
			// Opens the booking calculator with the parsed product.
			gotoPage(CruiseCalculateActivity.class);
			break;
		case R.id.cruise_detail_cruise_intro_rl:// 点击游轮简介的所有区域
			// Collapsing hides the text and image and turns the arrow with rotateAnimation;
			// expanding shows them and uses rotateAnimation2.
			if(maxLineSetted){
				tv_description_ofcurise.setVisibility(View.GONE);
				cruise_detail_cruise_intro_iv.setVisibility(View.GONE);
				jiantou.startAnimation(rotateAnimation);
			}else{
				tv_description_ofcurise.setVisibility(View.VISIBLE);
				cruise_detail_cruise_intro_iv.setVisibility(View.VISIBLE);
				jiantou.startAnimation(rotateAnimation2);
			}
			maxLineSetted = !maxLineSetted;
			break;
		case R.id.tv_tab_curiseoutline://1
		case R.id.tv_tab_curiseoutline_jing://1
			// Selecting a page also triggers onPageSelected, which restyles both tab bars.
			mViewPager.setCurrentItem(0,true);
			break;
		case R.id.tv_tab_curisedetail://2
		case R.id.tv_tab_curisedetail_jing:
			mViewPager.setCurrentItem(1,true);
			break;
		case R.id.tv_tab_comment://3
		case R.id.tv_tab_comment_jing:
			mViewPager.setCurrentItem(2,true);
			break;
			
		case R.id.alterdialog_more:
			// Before the product has loaded there is no admin id to pass, so the tap is ignored.
			if(cruiseBean == null){
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("adminid", cruiseBean.getAdmin_id());
			intent.setClass(mContext,ButlerPhoneListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_admin_phone:
			if(admin!=null){
				takePhone(admin.getPrincipal_tel());
			}
			// The dialog is dismissed even when admin is null and no call is placed.
			menuDialog.dismiss();
			break;
		case R.id.takephone_select:
			// The saved assistant phone is read here, with a fallback number passed to getParam
			// when none is stored.
			String phonenum =(String) SharedPreferencesUtils.getParam(mContext, "assistant_phone", "01055550100");
			takePhone(phonenum);
			menuDialog.dismiss();
			break;
		case R.id.alterdialog_cancel:
			menuDialog.dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Passes the whole CruiseBean and the intent's store_id to the target activity. The two
	 * preference values read at the start are not used.
	 */
	private void gotoPage(Class c){
		String param = (String) SharedPreferencesUtils.getParam(mContext, "admin_id", "");
		String param1 = (String) SharedPreferencesUtils.getParam(mContext, "usergroup", "");
		Intent intentCalculate = new Intent();
		intentCalculate.setClass(mContext, c);
		intentCalculate.putExtra("cruiseBean", cruiseBean);
		intentCalculate.putExtra("store_id",getIntent().getStringExtra("store_id"));
		startActivity(intentCalculate);
		
	}
	private void takePhone(String phonenum){
		 // ACTION_CALL places the call without a dialer step and needs the CALL_PHONE permission;
		 // without it, startActivity throws a SecurityException.
		 Uri uri = Uri.parse("tel:"+phonenum);
		 Intent intent = new Intent(Intent.ACTION_CALL,uri);
		 startActivity(intent);
	}

	/**
	 * Posts the request and reports back only through contacthandler: on success the body goes to
	 * jsonresult and the given code is sent, and on failure code plus one is sent. A success with
	 * a null body sends nothing.
	 */
	private void postJsonString(String urlpath, final int code, RequestParams params) {
		String urlstring = urlpath;
		try {
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if(responseBody!=null){
						try {
							// If decoding fails, jsonresult keeps its previous value while the
							// message is still sent.
							jsonresult =new String(responseBody,"UTF-8");						
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Sending a message instead of parsing here keeps all response handling in
						// contacthandler's switch.
						contacthandler.sendEmptyMessage(code);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// The failure codes are the success codes plus one: 101 shows a toast, and 401
					// has no matching case.
					contacthandler.sendEmptyMessage(code+1);
				}

				@Override
				public void onFinish() {				
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
