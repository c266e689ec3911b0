/*
 * Shows one visa product: header image, name, company, price, and a pager of overview, mates and
 * reviews pages under two synced tab bars. The product comes either from the launching intent or
 * from a lookup by id. Replies from the network arrive on a background callback and are handed to
 * contacthandler as messages, so all view updates run on the main thread. onCreate must run
 * initView, initData and then setListener in that order, because each step uses views or data set
 * up by the one before. Booking, phone help and sharing all read the visa field, the loaded admin
 * and the share URLs set by those replies.
 */
package com.melneza.weilv.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.fragment.FragmentAssess;
import com.melneza.weilv.fragment.FragmentVisaMate;
import com.melneza.weilv.fragment.FragmentVisaOverview;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.SweetAlertDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证详情页面
 *
 */
public class VisaDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Holds the application context, not the activity. Text styles, strings and toasts use it,
	 * while dialogs are built with this activity.
	 */
	private Context context;

	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_right;

	private ImageView iv_visa_image;
	private TextView tv_visa_name;
	private TextView tv_visa_company_name;
	private TextView tv_visa_price;

	/** 选择日期 */
	private RelativeLayout rl_select_time;
	/** 电话咨询 */
	private TextView tv_tel_counseling;
	/** 立即预定 */
	private TextView tv_reservations_now;
	private ScrollView sv_content;
	/**
	 * The tab bar that scrolls with the content. Its screen position decides whether
	 * tabs_layout_jing is shown.
	 */
	private LinearLayout tabs_layout_dong;
	/**
	 * The second tab bar. It gets the same click handling and styling as tabs_layout_dong, and it
	 * is shown only once the scrolling bar has reached it.
	 */
	private LinearLayout tabs_layout_jing;

	private ViewPager mViewPager;
	/**
	 * Page order here (overview, mates, reviews) must match positions 0, 1 and 2 used by
	 * onPageSelected and onClick.
	 */
	private List<Fragment> fragmentList;
	private FragmentVisaOverview visa_overview_Fragment;
	private FragmentVisaMate visa_mate_Fragment;
	private FragmentAssess visa_assess_Fragment;
	private TextView tab_overview_tv;
	private ImageView tab_overview_img;
	private TextView tab_mates_tv;
	private ImageView tab_mates_img;
	private TextView tab_assess_tv;
	private ImageView tab_assess_img;

	private TextView tab_overview_tv_jing;
	private ImageView tab_overview_img_jing;
	private TextView tab_mates_tv_jing;
	private ImageView tab_mates_img_jing;
	private TextView tab_assess_tv_jing;
	private ImageView tab_assess_img_jing;
	private int mScreenWidth;
	private int mScreenHeight;
	/**
	 * Both arrays are reused by every scroll callback and receive x at index 0 and y at index 1
	 * from getLocationOnScreen.
	 */
	int location[] = new int[2];
	int location2[] = new int[2];

	/**
	 * Written by postJsonString callbacks; contacthandler reads the copy carried in each message
	 * for REQUEST_ADMIN_PHONE and SHARE_CODE.
	 */
	private String jsonresult = "";
	/**
	 * Raw reply of the id lookup. The REQUEST_GET_VISA message carries no payload, so the handler
	 * reads this field instead.
	 */
	private String jsonresult2 = "";
	/**
	 * Message codes. A failed request from postJsonString2 is reported as code + 1, for example
	 * 100 becomes 101.
	 */
	private static final int REQUEST_GET_VISA = 100;
	private static final int REQUEST_ADMIN_PHONE = 300;

	/**
	 * Stays null until the admin reply is parsed. The phone dialog uses it to decide whether the
	 * principal number can be dialled.
	 */
	private AdminBean admin = null;

	/**
	 * Set from the intent, or from the first lookup result if it was null. gotoPage and the "more"
	 * action do nothing while it is null.
	 */
	private VisaBean visa;
	private String id;
	private List<VisaBean> visalist;
	/**
	 * Read once at start with "" as default. The phone button branches on this copy, while
	 * gotoPage reads the preference again.
	 */
	private String usergroup = "";
	/**
	 * Built on the first phone tap and reused after that, so its layout is fixed by whichever
	 * branch first created it.
	 */
	private AlertDialog menuDialog;
	private static final int SHARE_CODE=400;//分享
	/**
	 * qrurl and registerurl are filled only by a share reply with status 1 and are passed to the
	 * share action.
	 */
	private String qrurl;//分享图片
	private String registerurl;//注册url


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initView, since every findViewById depends on this layout.
		setContentView(R.layout.new_activity_visa_details);
		initView();
		initData();
		setListener();
	}

	private void initView() {

		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_right = (ImageView) findViewById(R.id.iv_right);

		iv_visa_image = (ImageView) findViewById(R.id.iv_visa_image);
		tv_visa_name = (TextView) findViewById(R.id.tv_visa_name);
		tv_visa_company_name = (TextView) findViewById(R.id.tv_visa_company_name);
		tv_visa_price = (TextView) findViewById(R.id.tv_visa_price);
		rl_select_time = (RelativeLayout) findViewById(R.id.rl_select_time);
		tv_tel_counseling = (TextView) findViewById(R.id.tv_tel_counseling);
		tv_reservations_now = (TextView) findViewById(R.id.tv_reservations_now);
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		tabs_layout_dong = (LinearLayout) findViewById(R.id.tabs_layout_dong);
		tabs_layout_jing = (LinearLayout) findViewById(R.id.tabs_layout_jing);
		mViewPager = (ViewPager) findViewById(R.id.viewpager_content);
		tab_overview_img = (ImageView) findViewById(R.id.iv_tab_overview);
		tab_overview_tv = (TextView) findViewById(R.id.tv_tab_overview);
		tab_mates_img = (ImageView) findViewById(R.id.iv_tab_mates);
		tab_mates_tv = (TextView) findViewById(R.id.tv_tab_mates);
		tab_assess_img = (ImageView) findViewById(R.id.iv_tab_assess);
		tab_assess_tv = (TextView) findViewById(R.id.tv_tab_assess);

		tab_overview_img_jing = (ImageView) findViewById(R.id.iv_tab_overview_jing);
		tab_overview_tv_jing = (TextView) findViewById(R.id.tv_tab_overview_jing);
		tab_mates_img_jing = (ImageView) findViewById(R.id.iv_tab_mates_jing);
		tab_mates_tv_jing = (TextView) findViewById(R.id.tv_tab_mates_jing);
		tab_assess_img_jing = (ImageView) findViewById(R.id.iv_tab_assess_jing);
		tab_assess_tv_jing = (TextView) findViewById(R.id.tv_tab_assess_jing);
	}

	private void initData() {
		// The application context is used so the handler and callbacks can style views and show
		// toasts without holding a dialog-capable context.
		context = getApplicationContext();

		tv_title.setText(R.string.visa_details);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;

		id=getIntent().getStringExtra("id");
		visa = (VisaBean) getIntent().getSerializableExtra("visa");

		// The field default is "", so a missing preference matches neither group in the phone
		// button logic.
		usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "");

		LinearLayout.LayoutParams riv_visaFlowlaParams = (android.widget.LinearLayout.LayoutParams) iv_visa_image.getLayoutParams();
		// Keeps a 640:333 aspect ratio. A 1080-pixel-wide screen gives 1080 * 333 / 640 = 561
		// pixels (integer division).
		riv_visaFlowlaParams.height = mScreenWidth * 333 / 640;
		iv_visa_image.setLayoutParams(riv_visaFlowlaParams);

		// An intent-supplied visa is shown at once. Otherwise the product id is sent to the list
		// API, and fillData runs later from the handler.
		if (visa != null) {
			fillData(visa);
		} else if(id!=null){
			postJsonString2("https://api.travelshop.example/api/visaApi/getList", REQUEST_GET_VISA,id);
		}
		// This check runs before any lookup reply can arrive, so when the visa came only by id, no
		// admin request is sent and admin stays null.
		if (visa != null) {// 请求管家的详细数据
			postJsonString("https://api.travelshop.example/api/admin/get_admininfo_by_id/" + visa.getAdmin_id(), REQUEST_ADMIN_PHONE, null);
		}

	}

	/**
	 * Fills the header, resets the tab labels and builds a new fragment list and adapter. It then
	 * asks for share URLs. Each call repeats all of this and sends another share request.
	 */
	private void fillData(VisaBean visa) {

		if (!Utility.isEmpty(visa.getThumb())) {
			WeilvApplication.imLoader.displayImage(visa.getThumb(), iv_visa_image, WeilvApplication.options);
		}
		tv_visa_name.setText(GeneralUtil.strNullBack(visa.getProduct_name()));
		tv_visa_company_name.setText(context.getString(R.string.visa_company_name, GeneralUtil.strNullBack(visa.getCompany_name())));
		// Shows "0.00" when the sell price fails strNotNull, so the price line is never left
		// blank.
		tv_visa_price.setText("¥" + (GeneralUtil.strNotNull(visa.getSell_price()) ? visa.getSell_price() : "0.00"));
		tab_overview_tv.setTextAppearance(context, R.style.SelectedLabelStyle);
		tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
		// The review count is always shown as 0 here, and nothing else in this class updates it.
		tab_assess_tv.setText(context.getString(R.string.label_visa_assess, 0));

		tab_overview_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);
		tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
		tab_assess_tv_jing.setText(context.getString(R.string.label_visa_assess, 0));

		fragmentList = new ArrayList<Fragment>();
		// 概述
		visa_overview_Fragment = new FragmentVisaOverview(context, visa);
		// 订友同游
		visa_mate_Fragment = new FragmentVisaMate(context, visa);

		fragmentList.add(visa_overview_Fragment);
		fragmentList.add(visa_mate_Fragment);
		visa_assess_Fragment = new FragmentAssess();
		fragmentList.add(visa_assess_Fragment);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Replacing the adapter resets the pager. The tab styles set just above match page 0 on
		// both bars, but the indicator images are left as the layout defines them.
		mViewPager.setAdapter(new MyFragmentAdapter(fragmentManager, fragmentList));
		
		//分享
		RequestParams param = new RequestParams();
		param.put("cat_id", "2");
		param.put("product_id",visa.getProduct_id());
		// Forwards the caller's store_id when it is present and non-empty. Otherwise an empty
		// store_id is still sent.
		if(getIntent().getStringExtra("store_id")!=null&&!"".equals(getIntent().getStringExtra("store_id"))){
			param.put("store_id",getIntent().getStringExtra("store_id"));
		}else{
			param.put("store_id","");
		}
		// The reply goes to contacthandler as SHARE_CODE. The share icon appears only if that
		// reply parses with status 1.
		postJsonString("https://api.travelshop.example/api/share/getShareUrl", SHARE_CODE, param);

	}

	private void setListener() {

		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Choosing a date and booking now both open the calendar page through the same group
		// check.
		rl_select_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPage(VisaCalendarActivity.class);
			}
		});

		// Removing first keeps a repeated setListener call from registering the scroll listener
		// twice.
		sv_content.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
		sv_content.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);

		tab_overview_tv.setOnClickListener(this);
		tab_assess_tv.setOnClickListener(this);
		tab_mates_tv.setOnClickListener(this);
		tab_mates_tv_jing.setOnClickListener(this);
		tab_overview_tv_jing.setOnClickListener(this);
		tab_assess_tv_jing.setOnClickListener(this);

		mViewPager.setOnPageChangeListener(this);

		tv_reservations_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoPage(VisaCalendarActivity.class);
			}
		});
		tv_tel_counseling.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}

	/**
	 * Forwards the current visa and the caller's store_id to page c. Members and assistants get
	 * the same intent, and every other group sees a notice dialog instead.
	 */
	private void gotoPage(Class c) {
		if (visa == null) {
			return;
		}

		String admin_id = (String) SharedPreferencesUtils.getParam(context, "admin_id", "");
		// Unlike the field read in initData, this defaults to "member", so a user with no stored
		// group can still proceed.
		String usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");

		if (usergroup.equals("member")) {// 会员

			Intent intent = new Intent();
			intent.setClass(context, c);
			intent.putExtra("visa", visa);
			intent.putExtra("store_id", getIntent().getStringExtra("store_id"));
			startActivity(intent);
		} else if (usergroup.equals("assistant")) {// 管家

			Intent intent = new Intent();
			intent.setClass(context, c);
			intent.putExtra("visa", visa);
			intent.putExtra("store_id", getIntent().getStringExtra("store_id"));
			startActivity(intent);
		} else {
			new SweetAlertDialog(this).setTitleText("温馨提示").setContentText(getResources().getString(R.string.assistant_notice_cantby)).show();
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps both tab bars in step with the pager. It fires for swipes and for setCurrentItem calls
	 * from onClick that change the page.
	 */
	@Override
	public void onPageSelected(int arg0) {
		// The selected tab gets SelectedLabelStyle and a visible indicator. The other two get the
		// grey style and INVISIBLE, so the layout does not shift.
		switch (arg0) {
		case 0:
			tab_overview_tv.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_mates_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_overview_img.setVisibility(View.VISIBLE);
			tab_mates_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);

			tab_overview_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_mates_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_overview_img_jing.setVisibility(View.VISIBLE);
			tab_mates_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tab_overview_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_mates_tv.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);

			tab_overview_img.setVisibility(View.INVISIBLE);
			tab_mates_img.setVisibility(View.VISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);

			tab_overview_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_mates_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);

			tab_overview_img_jing.setVisibility(View.INVISIBLE);
			tab_mates_img_jing.setVisibility(View.VISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tab_overview_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_mates_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(context, R.style.SelectedLabelStyle);

			tab_overview_img.setVisibility(View.INVISIBLE);
			tab_mates_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.VISIBLE);

			tab_overview_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_mates_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_overview_img_jing.setVisibility(View.INVISIBLE);
			tab_mates_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.VISIBLE);
			break;
		}

	}

	// 滚动时，固定标签栏在浮动标签栏到达顶部后显示
	private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		// Compares the screen y of both bars. For example, with tabs_layout_dong at y=300 and
		// tabs_layout_jing at y=200 the second bar is hidden. Once scrolling brings
		// tabs_layout_dong to y=180, 180 <= 200, so the second bar is shown and acts as a pinned
		// header.
		public void onScrollChanged() {
			tabs_layout_dong.getLocationOnScreen(location);
			tabs_layout_jing.getLocationOnScreen(location2);
			if (location[1] <= location2[1]) {
				tabs_layout_jing.setVisibility(View.VISIBLE);
			} else {
				tabs_layout_jing.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		// The tab views on both bars share one case per tab. Each case restyles both bars before
		// changing the page, so they match even when the page does not change and onPageSelected
		// does not fire.
		switch (arg0.getId()) {
		case R.id.tv_tab_overview:// 概述
		case R.id.tv_tab_overview_jing:// 概述
			tab_overview_tv.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_mates_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_overview_img.setVisibility(View.VISIBLE);
			tab_mates_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);

			tab_overview_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_mates_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);

			tab_overview_img_jing.setVisibility(View.VISIBLE);
			tab_mates_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_tab_mates:// 同行游乐
		case R.id.tv_tab_mates_jing:// 同行游乐
			tab_overview_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_mates_tv.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_assess_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_overview_img.setVisibility(View.INVISIBLE);
			tab_mates_img.setVisibility(View.VISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);

			tab_overview_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_mates_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_assess_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_overview_img_jing.setVisibility(View.INVISIBLE);
			tab_mates_img_jing.setVisibility(View.VISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.tv_tab_assess:// 签证评论
		case R.id.tv_tab_assess_jing:// 签证评论
			tab_overview_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_mates_tv.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_overview_img.setVisibility(View.INVISIBLE);
			tab_mates_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.VISIBLE);

			tab_overview_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_mates_tv_jing.setTextAppearance(context, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(context, R.style.SelectedLabelStyle);
			tab_overview_img_jing.setVisibility(View.INVISIBLE);
			tab_mates_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.VISIBLE);
			mViewPager.setCurrentItem(2, true);
			break;
		// Picks one of three bottom dialogs: an assistant always gets the principal-phone sheet, a
		// user with a bound assistant and a loaded admin gets the assistant-call sheet, and
		// everyone else gets the principal-plus-more sheet.
		case R.id.tv_tel_counseling:// 拨打电话，签证管家
			String assistant_id = (String) SharedPreferencesUtils.getParam(context, "assistant_id", "");
			// Uses the usergroup read in initData, not a fresh preference read.
			if ("assistant".equals(usergroup)) {// 管家
				if (menuDialog == null) {
					menuDialog = new AlertDialog.Builder(this).create();

					Window mWindow = menuDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setWindowAnimations(R.style.mystyle); // 添加动画
					menuDialog.setCanceledOnTouchOutside(true);

					// show() comes before setContentView so the custom view replaces the dialog's
					// own content. The width is then widened to the full screen.
					menuDialog.show();

					LayoutInflater inflater = LayoutInflater.from(this);
					View v2 = inflater.inflate(R.layout.dialog_butlers_takephone, null);

					TextView alterdialog_more = (TextView) v2.findViewById(R.id.alterdialog_more);
					alterdialog_more.setVisibility(View.GONE);

					TextView tv_admin_phone = (TextView) v2.findViewById(R.id.tv_admin_phone);
					tv_admin_phone.setVisibility(View.VISIBLE);
					tv_admin_phone.setOnClickListener(this);
					menuDialog.setContentView(v2);

					WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
					p.width = mScreenWidth;
					mWindow.setAttributes(p);
				} else {
					menuDialog.show();
				}
			} else {
				// Treats "0" and empty values as no bound assistant. A null admin also falls
				// through to the last branch, even if an assistant is bound.
				if (!"0".equals(assistant_id) && GeneralUtil.strNotNull(assistant_id) && admin != null) {// 非管家，有管家，弹出窗口，分为会员，和游客
					if (menuDialog == null) {
						menuDialog = new AlertDialog.Builder(this).create();
						Window mWindow = menuDialog.getWindow();
						mWindow.setGravity(Gravity.BOTTOM);
						mWindow.setWindowAnimations(R.style.mystyle); // 添加动画
						menuDialog.setCanceledOnTouchOutside(true);
						menuDialog.show();
						LayoutInflater inflater2 = LayoutInflater.from(this);
						View v = inflater2.inflate(R.layout.dialog_takephone, null);
						TextView select = (TextView) v.findViewById(R.id.takephone_select);
						TextView cancle = (TextView) v.findViewById(R.id.alterdialog_cancel);

						select.setVisibility(View.VISIBLE);
						select.setOnClickListener(this);
						cancle.setOnClickListener(this);
						menuDialog.setContentView(v);
						Display d = mWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽度
						WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
						// This branch measures the width from the window's display, while the
						// others use mScreenWidth from initData.
						p.width = d.getWidth();
						mWindow.setAttributes(p);
					} else {
						menuDialog.show();
					}
				} else {// 没有专属管家，显示主管电话和更多管家
					if (menuDialog == null) {
						menuDialog = new AlertDialog.Builder(this).create();

						Window mWindow = menuDialog.getWindow();
						mWindow.setGravity(Gravity.BOTTOM);
						mWindow.setWindowAnimations(R.style.mystyle); // 添加动画
						menuDialog.setCanceledOnTouchOutside(true);

						menuDialog.show();

						LayoutInflater inflater = LayoutInflater.from(this);
						View v = inflater.inflate(R.layout.dialog_butlers_takephone, null);
						TextView alterdialog_more = (TextView) v.findViewById(R.id.alterdialog_more);
						TextView tv_admin_phone = (TextView) v.findViewById(R.id.tv_admin_phone);

						// The principal number row is shown only when the admin reply gave a
						// number. Otherwise it keeps its layout visibility, and only "more" is
						// wired.
						if (admin != null && admin.getPrincipal_tel() != null) {
							tv_admin_phone.setVisibility(View.VISIBLE);
							tv_admin_phone.setOnClickListener(this);
						}
						alterdialog_more.setOnClickListener(this);
						menuDialog.setContentView(v);

						WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
						p.width = mScreenWidth;
						mWindow.setAttributes(p);
					} else {
						menuDialog.show();
					}
				}
			}
			break;
		// Opens the list of other staff for this product's admin. Nothing happens until a visa is
		// known.
		case R.id.alterdialog_more:// 更多管家
			if (visa == null) {
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("adminid", visa.getAdmin_id());
			intent.setClass(context, ButlerPhoneListActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_admin_phone:// 拨打主管电话
			if (admin != null) {
				// The dialog is closed even when admin is null and no call is made.
				takePhone(admin.getPrincipal_tel());
			}
			menuDialog.dismiss();
			break;
		case R.id.takephone_select:// 拨打管家电话
			// The stored assistant phone is dialled. If it is absent, the preference default is
			// used.
			String phonenum = (String) SharedPreferencesUtils.getParam(context, "assistant_phone", "000000000000");
			takePhone(phonenum);
			menuDialog.dismiss();
			break;
		case R.id.alterdialog_cancel:// 取消
			menuDialog.dismiss();
			break;
		case R.id.iv_right:// 分享
			// qrurl and registerurl are null here until a successful share reply. The icon stays
			// hidden until then, so this is normally reached only after they are set.
			GeneralUtil.showShare(VisaDetailsActivity.this, tv_visa_name.getText().toString().trim(),"",qrurl,registerurl);
			break;
		}

	}

	/**
	 * ACTION_CALL dials directly without the dialer confirmation step. Android requires the
	 * CALL_PHONE permission for that.
	 */
	private void takePhone(String phonenum) {
		Uri uri = Uri.parse("tel:" + phonenum);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}

	@SuppressWarnings("deprecation")
	private void postJsonString(String urlpath, final int reqcode, RequestParams params) {
		final String urlstring = urlpath;
		try {
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// An empty reply body sends no message, so the handler never sees that
					// request.
					if (responseBody != null) {
						String body = null;
						try {
							body = new String(responseBody, "UTF-8");
							// The body is also stored in jsonresult. Concurrent requests overwrite
							// it, which is why the message carries its own copy.
							jsonresult = body;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// If UTF-8 decoding failed, body is still null here, and the handler
						// receives a null msg.obj.
						contacthandler.obtainMessage(reqcode, body).sendToTarget();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable error) {
					try {
						if (arg2 != null) {
							new String(arg2, "UTF-8");
						}
						Toast.makeText(mContext, "请求失败" + statusCode, Toast.LENGTH_SHORT).show();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only str[0] is sent, as product_id. Calling it with no extra arguments throws
	 * ArrayIndexOutOfBoundsException, which the outer catch swallows.
	 */
	private void postJsonString2(String urlpath, final int code,String ...str) {
		final String urlstring = urlpath;
		try {
			RequestParams params=new RequestParams();
			params.put("product_id", str[0]);
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						try {
							jsonresult2 = new String(responseBody, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The body is not attached. The handler reads jsonresult2, so a later
						// reply overwrites what an earlier message will read.
						contacthandler.sendEmptyMessage(code);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable error) {
					// Failure maps to code + 1, which the handler turns into a network-failure
					// toast.
					contacthandler.sendEmptyMessage(code + 1);
				}

				@Override
				public void onFinish() {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler contacthandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_GET_VISA:// 根据id获取签证列表
				// Only the first parsed visa is displayed. An empty list leaves the page blank and
				// visa unchanged.
				visalist = JsonUtil.jsonToVisas(jsonresult2);
				if(visalist.size()>0){
					fillData(visalist.get(0));
					// visa is assigned after fillData, so gotoPage and "more" begin working only
					// after a non-empty lookup result.
					if(visa==null){
						visa=visalist.get(0);
					}
				}
				break;
			case REQUEST_GET_VISA + 1:// 网络连接失败
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case REQUEST_ADMIN_PHONE:// 请求管家信息
				// msg.obj is the body copy from postJsonString. The phone dialog checks the parsed
				// admin for null before using it.
				admin = JsonUtil.jsonToAdminMsg((String) msg.obj);
				break;
			case REQUEST_ADMIN_PHONE + 1:// 网络连接失败
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case SHARE_CODE:
				try {
					JSONObject obj = new JSONObject((String) msg.obj);
					int status = obj.getInt("status");
					// Any status other than 1 keeps the share icon hidden. optString gives "" for
					// missing thumb or url keys, whereas a missing data object throws
					// JSONException and is caught below.
					if (1 == status) {
						qrurl = obj.getJSONObject("data").optString("thumb");
						registerurl = obj.getJSONObject("data").optString("url");
						iv_right.setImageResource(R.drawable.share_icon);
						iv_right.setVisibility(View.VISIBLE);
						
					}
				} catch (JSONException e) {
					// Bad JSON, or a null msg.obj from failed decoding, ends up here or passes
					// unhandled, and the share icon stays hidden.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};


	

}
