/*
 * Shows the detail screen for one ticket product and the actions around it. initData binds the
 * banner size and posts the product id, plus the assistant id for assistant users, through
 * postJsonString. That helper stores each response body in the shared jsonresult field and posts a
 * message code to contacthandler. On the main thread the handler parses the first ticket and calls
 * fillData to fill the header, the goods list and the three-page ViewPager, then requests share
 * data that reveals the share button. Two copies of the tab strip, one scrolling and one pinned,
 * are kept in the same state by onPageSelected and onClick.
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.MyFragmentAdapter;
import com.melneza.weilv.adapter.TicketGoodsLVAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.TicketBean;
import com.melneza.weilv.bean.TicketGoodsBean;
import com.melneza.weilv.fragment.FragmentAssess;
import com.melneza.weilv.fragment.FragmentTicketBooking;
import com.melneza.weilv.fragment.FragmentTicketScenicSpot;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.NoScrollListView;
import com.melneza.weilv.widget.SweetAlertDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门票详情页
 */
public class TicketDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Message code for the product request. A failure is posted as this value plus one (101), so
	 * no other code may use 101.
	 */
	private static final int REQUEST_GET_TICKET =100;// 请求门票信息
	/**
	 * Application context set in initData, used for styles, toasts, adapters and the intents
	 * started from here.
	 */
	private Context context;
	/**
	 * Shown at the start of every postJsonString call and dismissed in that request's onFinish.
	 */
	private Dialog progressDialog;
	/**
	 * Created on the first phone-consult tap and reused after that, so its layout stays the one
	 * picked by the branch that first built it.
	 */
	private  AlertDialog menuDialog;
	/**
	 * Read once in initData and reused for the banner height and the width of the phone dialogs.
	 */
	private int mScreenWidth;//屏幕宽度
	private int mScreenHeight;//屏幕高度
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_right;
	private ImageView iv_ticket_image;
	private TextView tv_ticket_name;
	private TextView tv_ticket_place;
	private TextView tv_ticket_price;
	private TextView tv_open_time;
	private NoScrollListView nlv_ticketgoods;
	private TextView tv_tel_counseling;
	private TicketGoodsLVAdapter tgblvadapter;
	/**
	 * Starts at -1 so that the first tap on any goods row takes the select-only branch in the item
	 * listener.
	 */
	private int oldTicketPostion = -1;
	private LinearLayout tabs_layout_dong, tabs_layout_jing;
	private ScrollView sv_content;
	private ViewPager mViewPager;// 页卡内容
	/**
	 * Reused by the scroll listener on every scroll event; index 1 receives the on-screen y
	 * coordinate.
	 */
	int[] location = new int[2];//当前view的位置
	int[] location2 = new int[2];//当前view的位置
	private ImageView tab_bookings_img, tab_introduction_img, tab_assess_img;// 动态悬浮块
	private TextView tab_bookings_tv, tab_introduction_tv, tab_assess_tv;// 动态悬浮标题
	private ImageView tab_bookings_img_jing, tab_introduction_img_jing,tab_assess_img_jing;//静态悬浮块
	private TextView tab_bookings_tv_jing , tab_introduction_tv_jing , tab_assess_tv_jing ;//静态悬浮标题
	/**
	 * The order of this list sets the page indexes: 0 booking, 1 introduction, 2 assessment.
	 * onPageSelected and onClick rely on it.
	 */
	private List<Fragment> fragmentList;//fragemnt集合
	private FragmentTicketBooking ticket_bookings_Fragment;
	private FragmentTicketScenicSpot scenic_spot_Fragment;
	private FragmentAssess visa_assess_Fragment;
	/**
	 * Null until the first product response has been parsed in contacthandler.
	 */
	private TicketBean ticket;
	private String id;
	/**
	 * Holds the body of the most recent response and is overwritten by each request; the handler
	 * reads it when the matching message arrives.
	 */
	private String jsonresult = "";
	/**
	 * Cached once in initData; the phone-consult branch tests this copy rather than re-reading
	 * preferences.
	 */
	private String usergroup="";
	/**
	 * This field and the next are filled only by a share response with status 1, and both are
	 * passed to the share sheet.
	 */
	private String qrurl;//二维码
	private String registerurl;//url
	private static final int SHARE_CODE=400;//分享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData because initData sizes and fills the views it binds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_details);
		
		initView();
		initData();
		// Listeners are attached before any data arrives; the goods-row listener only reads
		// tgblvadapter once rows exist to be tapped.
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_ticket_image = (ImageView) findViewById(R.id.iv_ticket_image);//门票图片
		tv_ticket_name = (TextView) findViewById(R.id.tv_ticket_name);//门票名字
		tv_ticket_place = (TextView) findViewById(R.id.tv_ticket_place);//门票地址
		tv_ticket_price = (TextView) findViewById(R.id.tv_ticket_price);//门票价格
		tv_open_time = (TextView) findViewById(R.id.tv_open_time);//开门时间
		nlv_ticketgoods = (NoScrollListView) findViewById(R.id.nlv_ticketgoods);//门票款式和优惠券
		tv_tel_counseling = (TextView) findViewById(R.id.tv_tel_counseling);//电话咨询
		sv_content = (ScrollView) findViewById(R.id.sv_content);//滚动y
		tabs_layout_dong = (LinearLayout) findViewById(R.id.tabs_layout_dong);// 动态悬浮
		tabs_layout_jing = (LinearLayout) findViewById(R.id.tabs_layout_jing);// 静态悬浮
		mViewPager = (ViewPager) findViewById(R.id.viewpager_content);
		//动态悬浮
		tab_bookings_img = (ImageView) findViewById(R.id.iv_tab_bookings);
		tab_bookings_tv = (TextView) findViewById(R.id.tv_tab_bookings);
		tab_introduction_img = (ImageView) findViewById(R.id.iv_tab_introduction);
		tab_introduction_tv = (TextView) findViewById(R.id.tv_tab_introduction);
		tab_assess_img = (ImageView) findViewById(R.id.iv_tab_assess);
		tab_assess_tv = (TextView) findViewById(R.id.tv_tab_assess);
		//静态悬浮
		tab_bookings_img_jing = (ImageView) findViewById(R.id.iv_tab_bookings_jing);
		tab_bookings_tv_jing = (TextView) findViewById(R.id.tv_tab_bookings_jing);
		tab_introduction_img_jing = (ImageView) findViewById(R.id.iv_tab_introduction_jing);
		tab_introduction_tv_jing = (TextView) findViewById(R.id.tv_tab_introduction_jing);
		tab_assess_img_jing = (ImageView) findViewById(R.id.iv_tab_assess_jing);
		tab_assess_tv_jing= (TextView) findViewById(R.id.tv_tab_assess_jing);
	}

	private void initData() {
		// Uses the application context, so styles and toasts set through it do not depend on this
		// activity's theme.
		context = getApplicationContext();
		
		tv_title.setText("门票详情");
		//加载对话框
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中...");

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;//获取屏幕高度
		
		LinearLayout.LayoutParams riv_visaFlowlaParams = (LinearLayout.LayoutParams) iv_ticket_image.getLayoutParams();
		// Keeps a 640:333 ratio with integer math; for example, a width of 1080 gives 1080*333/640
		// = 561 pixels high.
		riv_visaFlowlaParams.height = mScreenWidth*333/640;//按640*333宽高比例设置门票图片的高度
		iv_ticket_image.setLayoutParams(riv_visaFlowlaParams);
		
		usergroup = (String) SharedPreferencesUtils.getParam(context,"usergroup", "");
		// Expects the launching intent to carry a ticket_id extra, which becomes the productid
		// parameter.
		Bundle extras = getIntent().getExtras();
		String ticket_id = extras.getString("ticket_id");//获得门票id
		RequestParams params = new RequestParams();
		params.put("productid", ticket_id);
		
		// The assistant id is added only when the stored user group is assistant; other users send
		// the product id alone.
		if ("assistant".equals((String) SharedPreferencesUtils.getParam(mContext, "usergroup", ""))) {
			String 	assistant_id = (String) SharedPreferencesUtils.getParam(mContext, "assistant_id", "");
			params.put("assistant_id", assistant_id);		
		}
		// The response returns to contacthandler as REQUEST_GET_TICKET, or as 101 on failure.
		postJsonString("https://www.travelapp.example/api/ticketAppApi/getProductList", REQUEST_GET_TICKET, params);
	}
	/**
	 * Rebuilds the goods adapter and the pager fragments from the loaded ticket. It runs each
	 * time a product response arrives.
	 */
	private void fillData(TicketBean ticket) {
		
		//设置数据
		if (!Utility.isEmpty(ticket.getImage())) {
			// The image is loaded only for a non-empty URL; otherwise the banner keeps whatever
			// the layout shows.
			WeilvApplication.imLoader.displayImage(ticket.getImage(), iv_ticket_image,WeilvApplication.options);
		}
		tv_ticket_name.setText(GeneralUtil.strNullBack(ticket.getName()));
		tv_ticket_place.setText(GeneralUtil.strNullBack(ticket.getScenic_addr()));
		String price = ticket.getStart_price();
		// A missing start price falls back to "0.00", so the label reads "¥0.00起".
		price = GeneralUtil.strNotNull(price) ? price : "0.00";
		tv_ticket_price.setText("¥" + price + "起");
		tv_open_time.setText(GeneralUtil.strNullBack(ticket.getTime()));
		// A new adapter is built each time, so tgblvadapter always points at the list currently on
		// screen.
		tgblvadapter = new TicketGoodsLVAdapter(context, ticket.getTicketgoods());
		nlv_ticketgoods.setAdapter(tgblvadapter);
		
		// 初始化View
		tab_bookings_tv.setTextAppearance(context, R.style.SelectedLabelStyle);// 预订selected
		tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 评论normal
		// The assessment label is formatted with a count of 0 on both strips until something else
		// updates it.
		tab_assess_tv.setText(context.getString(R.string.label_visa_assess, 0));
		
		tab_bookings_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);// 预订selected
		tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 评论normal
		tab_assess_tv_jing.setText(context.getString(R.string.label_visa_assess, 0));
		
		// 预订和景点介绍放入Fragment
		fragmentList = new ArrayList<>();
		// The booking and scenic-spot fragments receive the parsed ticket, and the assessment
		// fragment is built without it.
		ticket_bookings_Fragment = new FragmentTicketBooking(context, ticket);
		scenic_spot_Fragment = new FragmentTicketScenicSpot(context, ticket);
		fragmentList.add(ticket_bookings_Fragment);
		fragmentList.add(scenic_spot_Fragment);
		visa_assess_Fragment = new FragmentAssess();
		fragmentList.add(visa_assess_Fragment);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Each call installs a fresh fragment adapter over the list built above.
		mViewPager.setAdapter(new MyFragmentAdapter(fragmentManager, fragmentList));
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nlv_ticketgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a different row clears every flag and selects only that row; tapping the
				// same row again toggles it. For example, with rows 0 to 2, tapping row 1 selects
				// only row 1, tapping row 1 again leaves none selected, and a third tap on row 1
				// selects it again.
				List<TicketGoodsBean> tgblist = tgblvadapter.getList();
				if (oldTicketPostion != position) {// 点击的不是当前选中的item
					int length = tgblist.size();
					for (int i = 0; i < length; i++) {
						tgblist.get(i).setSelected(false);
					}
					tgblist.get(position).setSelected(true);
					oldTicketPostion = position;
				} else {
					tgblist.get(position).setSelected(!tgblist.get(position).getSelected());
				}
				// The rows redraw only after this notify; the flag changes alone are not shown.
				tgblvadapter.notifyDataSetChanged();
			}
		});
		
		// Removing the listener before adding it stops a second call to setListener from
		// registering it twice.
		sv_content.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
		sv_content.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

		// The labels of both strips route to the same onClick cases, so either strip gives the
		// same result.
		tab_bookings_tv.setOnClickListener(this);
		tab_assess_tv.setOnClickListener(this);
		tab_introduction_tv.setOnClickListener(this);
		tab_introduction_tv_jing.setOnClickListener(this);
		tab_bookings_tv_jing.setOnClickListener(this);
		tab_assess_tv_jing.setOnClickListener(this);
		// Pages changed by swiping reach onPageSelected, which restyles the tabs to match.
		mViewPager.setOnPageChangeListener(this);
		tv_tel_counseling.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}
	
	/**
	 * Members and assistants open the target screen with the loaded ticket as an extra; any other
	 * group sees a notice dialog instead. The group is read fresh from preferences here, not from
	 * the cached field.
	 */
	private void gotoPage(Class c){
		String id = (String) SharedPreferencesUtils.getParam(context, "admin_id","");
		String usergroup = (String)SharedPreferencesUtils.getParam(context, "usergroup", "");
		if (usergroup.equals("member")) {
			Intent intent = new Intent();
			intent.setClass(context,  c);
			intent.putExtra("ticket", ticket);//传递ticket
			startActivity(intent);
		}else if(usergroup.equals("assistant")){
			Intent intent = new Intent();
			intent.setClass(context,  c);
			intent.putExtra("ticket", ticket);//传递ticket
			startActivity(intent);
		}else{
			new SweetAlertDialog(this).setTitleText("温馨提示").setContentText(getResources().getString(R.string.assistant_notice_cantby)).show();
		}
	}
	
	/**
	 * 动态悬浮的y轴位置不大于静态悬浮时显示静态悬浮，否则隐藏
	 */
	private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		// Both strips are measured in screen coordinates. For example, with the scrolling strip at
		// y 300 and the pinned strip at y 120, the pinned strip is hidden; once scrolling brings
		// the first to y 120 or less, the pinned strip appears.
		@Override
		public void onScrollChanged() {
			tabs_layout_dong.getLocationOnScreen(location);
			tabs_layout_jing.getLocationOnScreen(location2);
			if (location[1] <= location2[1]) {
				tabs_layout_jing.setVisibility(View.VISIBLE);//显示静悬浮
			}else{
				tabs_layout_jing.setVisibility(View.GONE);//隐藏静悬浮
			}
		}
	};

	/**
	 * This method and the next are left empty; only page selection matters here, but the interface
	 * requires them.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		// The index follows the fragmentList order and updates the label style and marker image on
		// both strips together.
		switch (index) {
		case 0:// 预订
			tab_bookings_tv.setTextAppearance(context, R.style.SelectedLabelStyle);// 预订selected
			tab_introduction_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 须知normal
			tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 评论normal
			tab_bookings_img.setVisibility(View.VISIBLE);
			tab_introduction_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			
			tab_bookings_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);// 预订selected
			tab_introduction_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 须知normal
			tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 评论normal
			tab_bookings_img_jing.setVisibility(View.VISIBLE);
			tab_introduction_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			break;
		case 1:// 介绍
			tab_bookings_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 预订normal
			tab_introduction_tv.setTextAppearance(context, R.style.SelectedLabelStyle);// 须知selected
			tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 评论normal
			tab_bookings_img.setVisibility(View.INVISIBLE);
			tab_introduction_img.setVisibility(View.VISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			
			tab_bookings_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 预订normal
			tab_introduction_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);// 须知selected
			tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 评论normal
			tab_bookings_img_jing.setVisibility(View.INVISIBLE);
			tab_introduction_img_jing.setVisibility(View.VISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			break;
		case 2:// 评论
			tab_bookings_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 预订normal
			tab_introduction_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 须知normal
			tab_assess_tv.setTextAppearance(context, R.style.SelectedLabelStyle);// 评论selected
			tab_bookings_img.setVisibility(View.INVISIBLE);
			tab_introduction_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.VISIBLE);
			
			tab_bookings_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 预订normal
			tab_introduction_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 须知normal
			tab_assess_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);// 评论selected
			tab_bookings_img_jing.setVisibility(View.INVISIBLE);
			tab_introduction_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.VISIBLE);
			break;
		// With three pages no other index arrives, so nothing changes here.
		default:
			break;
		}
	}

	

	@Override
	public void onClick(View v) {
		
		// One dispatcher serves the tab labels, the share and phone buttons, and the buttons
		// inside the phone dialogs, which register this activity as their listener.
		switch (v.getId()) {
		case R.id.iv_right://分享
			// Uses the URLs stored by the share response together with the ticket name.
			GeneralUtil.showShare(this, ticket.getName(), "", qrurl, registerurl);
			break;
		case R.id.tv_tel_counseling:
			// The assistant id is read from preferences on each tap, unlike usergroup, which is
			// cached.
			String assistant_id = (String) SharedPreferencesUtils.getParam(context, "assistant_id", "");
			// Assistant users get the butler dialog with the "more" entry hidden, leaving only the
			// admin phone entry.
			if("assistant".equals(usergroup)){
				if (menuDialog == null) {
					menuDialog = new AlertDialog.Builder(this).create();
					Window mWindow = menuDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setWindowAnimations(R.style.mystyle);// 设置进入退出动画效果
					menuDialog.setCanceledOnTouchOutside(true);// 点击外部时退出对话框
					// show() comes before setContentView so that the custom view replaces the
					// layout AlertDialog installs when it is first shown; set earlier, it would be
					// overwritten.
					menuDialog.show();
					View v1 = LayoutInflater.from(this).inflate(R.layout.dialog_butlers_takephone, null);
					TextView alterdialog_more = (TextView) v1.findViewById(R.id.alterdialog_more);
					alterdialog_more.setVisibility(View.GONE);
					TextView tv_admin_phone = (TextView) v1.findViewById(R.id.tv_admin_phone);
					tv_admin_phone.setVisibility(View.VISIBLE);
					tv_admin_phone.setOnClickListener(this);
					menuDialog.setContentView(v1);
					WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
					// The width is applied after the content is set, which stretches the bottom
					// dialog to the full screen width measured in initData.
					p.width = mScreenWidth;
					mWindow.setAttributes(p); // 设置生效
				} else {
					menuDialog.show();
				}
			}else{
				// Non-assistant users whose stored assistant id is "0" or empty get the butler
				// dialog, where "more" opens the butler phone list.
				if("0".equals(assistant_id) || !GeneralUtil.strNotNull(assistant_id)){
					if (menuDialog == null) {
						menuDialog = new AlertDialog.Builder(this).create();
						Window mWindow = menuDialog.getWindow();
						mWindow.setGravity(Gravity.BOTTOM);
						mWindow.setWindowAnimations(R.style.mystyle);// 设置进入退出动画效果
						menuDialog.setCanceledOnTouchOutside(true);// 点击外部时退出对话框
						menuDialog.show();
						View v1 = LayoutInflater.from(this).inflate(R.layout.dialog_butlers_takephone, null);
						TextView alterdialog_more = (TextView) v1.findViewById(R.id.alterdialog_more);
						alterdialog_more.setOnClickListener(this);
						TextView tv_admin_phone = (TextView) v1.findViewById(R.id.tv_admin_phone);
						tv_admin_phone.setVisibility(View.VISIBLE);
						tv_admin_phone.setOnClickListener(this);
						menuDialog.setContentView(v1);
						WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
						p.width = mScreenWidth;
						mWindow.setAttributes(p); // 设置生效
					} else {
						menuDialog.show();
					}
						
				}else{
					// Users bound to an assistant get the take-phone dialog, with one entry that
					// dials the stored assistant phone and one that cancels.
					if (menuDialog == null) {
						menuDialog = new AlertDialog.Builder(this).create();
						Window mWindow = menuDialog.getWindow();
						mWindow.setGravity(Gravity.BOTTOM);
						mWindow.setWindowAnimations(R.style.mystyle);// 设置进入退出动画效果
						menuDialog.setCanceledOnTouchOutside(true);// 点击外部时退出对话框
						menuDialog.show();
						View v1 = LayoutInflater.from(this).inflate(R.layout.dialog_takephone, null);
						TextView select = (TextView) v1.findViewById(R.id.takephone_select);
						TextView cancle = (TextView) v1.findViewById(R.id.alterdialog_cancel);
						select.setVisibility(View.VISIBLE);
						select.setOnClickListener(this);
						cancle.setOnClickListener(this);
						menuDialog.setContentView(v1);
						// This branch takes its width from the window's display rather than from
						// mScreenWidth.
						Display d = mWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
						WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
						p.width = d.getWidth(); // 宽度设置为屏幕宽度
						mWindow.setAttributes(p); // 设置生效
					} else {
						menuDialog.show();
					}
				}
			}
			
			break;
		case R.id.tv_tab_bookings:// 预订须知
		case R.id.tv_tab_bookings_jing:// 预订须知
			tab_bookings_tv.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_introduction_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_bookings_img.setVisibility(View.VISIBLE);
			tab_introduction_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			
			tab_bookings_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);// 预订selected
			tab_introduction_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 须知normal
			tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 评论normal
			tab_bookings_img_jing.setVisibility(View.VISIBLE);
			tab_introduction_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);

			// setCurrentItem also fires onPageSelected when the page actually changes, which
			// applies the same styles a second time.
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_tab_introduction:// 介绍
		case R.id.tv_tab_introduction_jing:// 介绍
			tab_bookings_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_introduction_tv.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_bookings_img.setVisibility(View.INVISIBLE);
			tab_introduction_img.setVisibility(View.VISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			
			tab_bookings_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 预订normal
			tab_introduction_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);// 须知selected
			tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 评论normal
			tab_bookings_img_jing.setVisibility(View.INVISIBLE);
			tab_introduction_img_jing.setVisibility(View.VISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);

			// Page 1 is the scenic-spot fragment in fragmentList.
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.tv_tab_assess:
		case R.id.tv_tab_assess_jing:
			tab_bookings_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 预订normal
			tab_introduction_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 须知normal
			tab_assess_tv.setTextAppearance(context, R.style.SelectedLabelStyle);// 评论selected
			tab_bookings_img.setVisibility(View.INVISIBLE);
			tab_introduction_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.VISIBLE);
			
			tab_bookings_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 预订normal
			tab_introduction_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);// 须知normal
			tab_assess_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);// 评论selected
			tab_bookings_img_jing.setVisibility(View.INVISIBLE);
			tab_introduction_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.VISIBLE);

			// Page 2 is the assessment fragment.
			mViewPager.setCurrentItem(2, true);
			break;
		case R.id.alterdialog_more:// 管家电话列表
			Intent intent = new Intent();
			// The list page is keyed by the ticket's admin id, so it opens only once ticket is loaded.
			if (ticket == null) {
				break;
			}
			// The list screen receives the admin id taken from the loaded ticket.
			intent.putExtra("adminid", ticket.getAdmin_id());
			intent.setClass(context,	ButlerPhoneListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_admin_phone:// 管家客服号码
			// Dials the number fixed here rather than one from the ticket, then closes the dialog.
			takePhone("13900000000");
			menuDialog.dismiss();
			break;
		case R.id.takephone_select:
			// Dials the stored assistant phone, falling back to the same fixed number when no
			// value is stored.
			String phonenum = (String) SharedPreferencesUtils.getParam(context,"assistant_phone", "13900000000");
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
	 * ACTION_CALL starts the call directly without the dialer's confirmation step, which needs the
	 * CALL_PHONE permission.
	 */
	private void takePhone(String phonenum){
		Uri uri = Uri.parse("tel:" + phonenum);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}
	
	/**
	 * Shows the progress dialog and posts asynchronously. A failure sends reqcode + 1, and a
	 * success sends reqcode only when a body came back; onFinish dismisses the dialog in both
	 * cases. A success with a null body sends no message at all.
	 */
	private void postJsonString(String urlpath, final int reqcode, RequestParams params) {
		progressDialog.show();
		String urlstring = urlpath;
		try {
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					contacthandler.sendEmptyMessage(reqcode + 1);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						try {
							// The body is stored in the shared field before the message is sent,
							// so the handler reads this response.
							jsonresult = new String(responseBody, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						contacthandler.sendEmptyMessage(reqcode);
					}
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

	/**
	 * Built during construction on the main thread, so messages are handled there and may touch
	 * views.
	 */
	private Handler contacthandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REQUEST_GET_TICKET:
				// Parses jsonresult; an empty ticket list is reported as a network failure.
				if (JsonUtil.jsonToTicketList(jsonresult).size() > 0) {
					ticket = JsonUtil.jsonToTicketList(jsonresult).get(0);
					fillData(ticket);//填充数据
					RequestParams param=new RequestParams();
					param.put("cat_id","-1");
					param.put("product_id", ticket.getProduct_id());
					// A non-empty store_id extra is forwarded, otherwise an empty string is sent;
					// cat_id is always "-1".
					if (getIntent().getStringExtra("store_id")!=null&&!"".equals(getIntent().getStringExtra("store_id"))) {
						param.put("store_id", getIntent().getStringExtra("store_id"));
					}else {
						param.put("store_id", "");
					}
					// This second request overwrites jsonresult, which is why the ticket is parsed
					// and used before it is sent.
					postJsonString("https://www.travelapp.example/api/share/getShareUrl", SHARE_CODE, param);
				} else {
					Toast.makeText(context,"网络连接失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// Failure of the product request (101).
			case REQUEST_GET_TICKET + 1:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;

			case SHARE_CODE:
				try {
					JSONObject obj = new JSONObject(jsonresult);
					int status = obj.getInt("status");
					// Only status 1 fills both URLs and reveals the share icon; any other status
					// or a JSON error leaves the button as it was.
					if (1 == status) {
						qrurl = obj.getJSONObject("data").getString("thumb");
						// 分享的二维码 图片网址
						registerurl = obj.getJSONObject("data").getString("url");
						// 点击分享出去的二维码跳转到的注册页内容
						iv_right.setImageResource(R.drawable.share_icon);
						iv_right.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Also receives 401, the share-request failure, which is ignored without any message.
			default:
				break;
			}
		}

	};
	

}
