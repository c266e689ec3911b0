/*
 * Shows the details of one travel product, whose id comes from the launching intent, and lets the
 * user book it or phone a butler. onCreate binds the views and then fires a chain of POST
 * requests: product detail, then departure region, then the butler's info. Each response body is
 * stored in the shared jsonresult field and handed to contacthandler by message code, and the
 * handler starts the next request. fillData fills the header, banner and three pager fragments,
 * and only then enables booking. Two copies of the tab bar, one inline and one pinned, are kept in
 * the same style by onPageSelected and onClick.
 */
package com.melneza.weilv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.ViewGroup;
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
import com.melneza.weilv.bean.AlbumBean;
import com.melneza.weilv.bean.AlbumListBean;
import com.melneza.weilv.bean.CityBean;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.fragment.FragmentAssess;
import com.melneza.weilv.fragment.FragmentTourismDetails;
import com.melneza.weilv.fragment.NEWFragmentTourismOutline;
import com.melneza.weilv.net.SimpPagerAdapter;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.SweetAlertDialog;
import com.melneza.weilv.widget.WrapContentHeightViewPager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 产品详情
 */
public class NewTourismDetailsActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Banner pager at the top. Its height is set from the screen width in initView, and it is
	 * filled with the product's album images in fillData.
	 */
	private ViewPager vp_scroll_show;// 轮播图（自定义）

	private Activity mContext;
	private WeakReference<Activity> wrContext;

	/**
	 * Screen size in pixels, read once in onCreate. It sizes the banner and makes the butler
	 * dialog span the full width.
	 */
	private int mScreenWidth, mScreenHeight;

	private LinearLayout ll_back;//
	/**
	 * Inline tab row that scrolls with the content. Its on-screen y position is compared with
	 * tabs_layout_jing to decide when the pinned row appears.
	 */
	private LinearLayout tabs_layout_dong;// 虚拟隐藏的tab
	private TextView tv_title;
	private TextView tv_tourism_type;// 旅游类型
	private TextView tv_tourism_handle_area;// 办理地区
	private TextView tv_tourism_name1;// 旅游名称--精简
	private TextView tv_tourism_price;// 旅游名称--价格
	private TextView company_tv;// 公司简称
	private RelativeLayout rl_select_time;// 出发时间段

	/**
	 * Pager for the outline, detail and review fragments. It has no adapter until fillData runs
	 * after the detail response.
	 */
	WrapContentHeightViewPager mViewPager;
	private List<Fragment> fragmentList;
	NEWFragmentTourismOutline mOutLineFragment;
	FragmentTourismDetails mDetailsFragment;
	private FragmentAssess visa_assess_Fragment;
	private TextView tv_reservations_now; // 立即预约
	private ScrollView sv_content; // 底层滚动试图

	private TextView tab_outline_tv, tab_detail_tv, tab_assess_tv;
	private ImageView tab_outline_img, tab_detail_img, tab_assess_img;

	/**
	 * Pinned tab row. It mirrors the inline row and is shown only once the inline row has scrolled
	 * up to or past it.
	 */
	private LinearLayout tabs_layout_jing;// 真实的tab
	private TextView tab_outline_tv_jing, tab_detail_tv_jing, tab_assess_tv_jing;
	private ImageView tab_outline_img_jing, tab_detail_img_jing,
			tab_assess_img_jing;
	private TextView tv_tel_counseling;

	/**
	 * Reused output arrays for getLocationOnScreen, so each scroll event does not allocate new
	 * arrays. Index 1 holds the y coordinate.
	 */
	int[] location = new int[2];
	int[] location2 = new int[2];

	/**
	 * id and lastest come from the intent extras. lastest equal to "暂无班期" blocks booking in both
	 * the date row and the reserve button.
	 */
	String id = null;
	String lastest = null;// 最新团期
	private String city_name = null;// 出发地
	/**
	 * Set from preferences in initData. The value "assistant" picks the butler-user branch of the
	 * phone dialog.
	 */
	private String usergroup = "";// 登录用户当前用户组

	/**
	 * 管家信息：电话，微信号等
	 */
	private AdminBean admin = null;

	/**
	 * Steps run in this order because initData needs the views and the progress dialog created in
	 * initView, and setListener needs the fragments and views from both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_tourism_detail);

		// The screen metrics are read before initView, which uses mScreenWidth for the banner
		// height.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）

		wrContext = new WeakReference<Activity>(this);
		mContext = wrContext.get();
		id = getIntent().getStringExtra("id");
		lastest = getIntent().getStringExtra("lastest");

		initView();
		initData();
		setListener();
	}

	/** 实例化UI */
	@SuppressWarnings("static-access")
	private void initView() {
		// 获取控件
		vp_scroll_show = (ViewPager) this.findViewById(R.id.vp_scroll_show);
		// Keeps the banner at a 1.92:1 ratio. For example, a width of 1080 px gives 1080 / 1.92 =
		// 562.5, which is truncated to 562 px.
		vp_scroll_show.getLayoutParams().height = (int) (mScreenWidth / 1.92);
		vp_scroll_show.requestLayout();

		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_tourism_type = (TextView) findViewById(R.id.tv_tourism_type);

		tv_tourism_handle_area = (TextView) findViewById(R.id.tv_tourism_handle_area);
		tv_tourism_name1 = (TextView) findViewById(R.id.tv_tourism_name1);

		company_tv = (TextView) findViewById(R.id.company_tv);

		tv_tourism_price = (TextView) findViewById(R.id.tv_tourism_price);
		// 出发时间段
		rl_select_time = (RelativeLayout) findViewById(R.id.rl_select_time);
		sv_content = (ScrollView) findViewById(R.id.sv_content);

		tabs_layout_dong = (LinearLayout) findViewById(R.id.tabs_layout_dong);
		tabs_layout_jing = (LinearLayout) findViewById(R.id.tabs_layout_jing);

		// 联系管家
		tv_tel_counseling = (TextView) findViewById(R.id.tv_tel_counseling);
		tv_reservations_now = (TextView) findViewById(R.id.tv_reservations_now);
		// The booking button stays inert until fillData has parsed a product. Without this,
		// gotoPage could run while tourism is still null.
		tv_reservations_now.setClickable(false);// 第一次加载时设置false.成功填充数据后再给予监听点击事件
		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager_content);

		tab_outline_img = (ImageView) findViewById(R.id.iv_tab_outline);
		tab_outline_tv = (TextView) findViewById(R.id.tv_tab_outline);

		tab_detail_img = (ImageView) findViewById(R.id.iv_tab_detail);
		tab_detail_tv = (TextView) findViewById(R.id.tv_tab_detail);

		tab_assess_img = (ImageView) findViewById(R.id.iv_tab_assess);
		tab_assess_tv = (TextView) findViewById(R.id.tv_tab_assess);
		// Both review tab labels start with a count of 0 formatted into the string resource.
		tab_assess_tv.setText(mContext.getString(R.string.label_visa_assess, 0));

		// 精简栏
		tab_outline_img_jing = (ImageView) findViewById(R.id.iv_tab_outline_jing);
		tab_outline_tv_jing = (TextView) findViewById(R.id.tv_tab_outline_jing);

		tab_detail_img_jing = (ImageView) findViewById(R.id.iv_tab_detail_jing);
		tab_detail_tv_jing = (TextView) findViewById(R.id.tv_tab_detail_jing);

		tab_assess_img_jing = (ImageView) findViewById(R.id.iv_tab_assess_jing);
		tab_assess_tv_jing = (TextView) findViewById(R.id.tv_tab_assess_jing);
		tab_assess_tv_jing.setText(mContext.getString(
				R.string.label_visa_assess, 0));

		// Shared loading dialog. postString shows it, and each request's onFinish dismisses it.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg))
				.setText("正在加载产品信息...");
	}

	/** 初始化数据 */
	private void initData() {
		tv_title.setText("产品详情");
		// Cached for the phone dialog. gotoPage reads its own fresh copy from preferences instead.
		usergroup = (String) SharedPreferencesUtils.getParam(mContext,
				"usergroup", "");

		// 网络请求数据请求参数
		paramsTourism = new RequestParams();
		// First request of the chain. Its reply arrives as TOURISM_DETAIL (100), or 101 on
		// failure.
		paramsTourism.add("id", id);
		postString("https://www.tourapp.example/api/route/detail", paramsTourism, TOURISM_DETAIL);

		// 获取 目的地
		paramsCityName = new RequestParams();

		// 顶部栏 + viewPager
		mDetailsFragment = new FragmentTourismDetails();
		// These two fragments are created now but get their product arguments only in fillData,
		// before the pager adapter is attached.
		mOutLineFragment = new NEWFragmentTourismOutline();

	}

	/** 设置监听 */
	private void setListener() {
		// Opens the calendar only when a product has loaded and it has a departure date. If
		// tourism is still null, the tap does nothing.
		rl_select_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("暂无班期".equals(lastest)) {
					GeneralUtil.toastShow(NewTourismDetailsActivity.this.mContext,
							"此旅游产品暂无班期，请选择其他同类产品！");
				} else if (tourism != null) {
					// 跳转日历
					gotoPage(TourismCalendarActivity.class);
				}

			}
		});
		// The listener is removed before it is added so that a repeated setListener call does not
		// register it twice.
		sv_content.getViewTreeObserver().removeOnScrollChangedListener(
				onScrollChangedListener);
		sv_content.getViewTreeObserver().addOnScrollChangedListener(
				onScrollChangedListener);// 设置滑动监听事件

		ll_back.setOnClickListener(this);// 返回
		tab_outline_tv.setOnClickListener(this);
		tab_detail_tv.setOnClickListener(this);
		tab_assess_tv.setOnClickListener(this);

		tab_outline_tv_jing.setOnClickListener(this);
		tab_detail_tv_jing.setOnClickListener(this);
		tab_assess_tv_jing.setOnClickListener(this);

		mViewPager.setOnPageChangeListener(this);
		tv_tel_counseling.setOnClickListener(this);// 电话管家
	}

	/**
	 * Shows the pinned tab row once the inline row's top is at or above the pinned row's top. For
	 * example, inline y=120 and pinned y=150 gives 120 <= 150, so the pinned row is visible;
	 * inline y=400 hides it again.
	 */
	private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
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
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Runs on swipes and also after the tab clicks call setCurrentItem. Both tab rows are restyled
	 * together, so the inline and pinned copies always show the same selected tab.
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Page 0 is the outline, 1 the details and 2 the reviews, matching the order in which
		// fillData adds the fragments.
		switch (arg0) {
		case 0:// 产品大纲 切换tab风格
			tab_outline_tv.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_assess_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_outline_img.setVisibility(View.VISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			tab_detail_img.setVisibility(View.INVISIBLE);

			tab_outline_tv_jing.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_assess_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_outline_img_jing.setVisibility(View.VISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			tab_detail_img_jing.setVisibility(View.INVISIBLE);
			break;
		case 1:// 产品详情

			tab_detail_tv.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_outline_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_img.setVisibility(View.VISIBLE);
			tab_outline_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);

			tab_detail_tv_jing.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_outline_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_img_jing.setVisibility(View.VISIBLE);
			tab_outline_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			break;
		case 2:// 评价

			tab_assess_tv.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_outline_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_img.setVisibility(View.VISIBLE);
			tab_outline_img.setVisibility(View.INVISIBLE);
			tab_detail_img.setVisibility(View.INVISIBLE);

			tab_assess_tv_jing.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_outline_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_img_jing.setVisibility(View.VISIBLE);
			tab_outline_img_jing.setVisibility(View.INVISIBLE);
			tab_detail_img_jing.setVisibility(View.INVISIBLE);

			break;

		default:
			break;
		}
	}

	/**
	 * A single handler serves the back button, the tab labels, the booking button, and the buttons
	 * inside the phone dialogs, which register this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.ll_back:
			this.finish();
			break;
		// 电话管家
		case R.id.tv_tel_counseling:
			// 获取当前小管家信息
			String assistant_id = (String) SharedPreferencesUtils.getParam(
					mContext, "assistant_id", "");
			// Logged-in butler users get the butler layout with the list link hidden and only the
			// product principal's number offered.
			if ("assistant".equals(usergroup)) {
				// The dialog is built once, by whichever branch runs first. Later taps only show
				// it again, except that a butler dialog is replaced by the bound assistant's one.
				if (menuDialog == null) {
					menuDialog = new AlertDialog.Builder(this).create();
					Window mWindow = menuDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setWindowAnimations(R.style.mystyle);
					menuDialog.setCanceledOnTouchOutside(true);// 显示在view外侧
					// show() comes before setContentView because an AlertDialog builds its own
					// content when first shown. Content set earlier would be replaced.
					menuDialog.show();
					View v2 = LayoutInflater.from(this).inflate(
							R.layout.dialog_butlers_takephone, null);
					TextView alterdialog_more = (TextView) v2
							.findViewById(R.id.alterdialog_more);
					alterdialog_more.setVisibility(View.GONE);
					TextView tv_admin_phone = (TextView) v2
							.findViewById(R.id.tv_admin_phone);
					tv_admin_phone.setVisibility(View.VISIBLE);
					tv_admin_phone.setOnClickListener(this);
					menuDialog.setContentView(v2);

					WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
					// Stretches the bottom-anchored dialog across the full screen width.
					p.width = mScreenWidth; // 宽度设置为屏幕的
					mWindow.setAttributes(p);
				} else {
					menuDialog.show();
				}
			} else if ("0".equals(assistant_id) || "".equals(assistant_id)
					|| assistant_id == null || assistant_id.isEmpty()
					|| admin == null) {
				if (menuDialog == null) {
					menuDialog = new AlertDialog.Builder(this).create();
					Window mWindow = menuDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM);
					mWindow.setWindowAnimations(R.style.mystyle);
					menuDialog.setCanceledOnTouchOutside(true);// 显示在view外侧
					menuDialog.show();
					View v2 = LayoutInflater.from(this).inflate(
							R.layout.dialog_butlers_takephone, null);
					TextView alterdialog_more = (TextView) v2
							.findViewById(R.id.alterdialog_more);
					TextView tv_admin_phone = (TextView) v2
							.findViewById(R.id.tv_admin_phone);
					// The admin row stays at its layout visibility unless admin and its phone are
					// both present.
					if (admin != null) {
						if (admin.getPrincipal_tel() != null) {
							tv_admin_phone.setVisibility(View.VISIBLE);
							tv_admin_phone.setOnClickListener(this);
						}
					}
					alterdialog_more.setOnClickListener(this);
					menuDialog.setContentView(v2);

					WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
					p.width = mScreenWidth; // 宽度设置为屏幕的
					mWindow.setAttributes(p);
				} else {
					menuDialog.show();
				}
			} else {
				// A butler is bound, so this branch uses the direct-call layout. A dialog built by
				// another branch lacks takephone_select, which forces a rebuild here.
				if (menuDialog == null
						|| menuDialog.findViewById(R.id.takephone_select) == null) {
					// 1.获取自定义对话框中的控件
					menuDialog = new AlertDialog.Builder(this).create();
					Window mWindow = menuDialog.getWindow();
					mWindow.setGravity(Gravity.BOTTOM); // 底部显示
					mWindow.setWindowAnimations(R.style.mystyle); // 添加动画
					menuDialog.setCanceledOnTouchOutside(true);// 显示在view外侧
					menuDialog.show();

					View v2 = LayoutInflater.from(this).inflate(
							R.layout.dialog_takephone, null);
					TextView select = (TextView) v2
							.findViewById(R.id.takephone_select);
					TextView cancle = (TextView) v2
							.findViewById(R.id.alterdialog_cancel);

					select.setVisibility(View.VISIBLE);
					select.setOnClickListener(this);
					cancle.setOnClickListener(this);

					menuDialog.setContentView(v2);
					WindowManager m = mWindow.getWindowManager();
					Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

					WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
					// Full-width dialog again, this time from the window manager's display width
					// rather than the cached mScreenWidth.
					p.width = d.getWidth();
					mWindow.setAttributes(p);
				} else {
					menuDialog.show();
				}
			}
			break;
		// 立即预约
		case R.id.tv_reservations_now:
			// Reachable only after fillData enables the button, so tourism is set when gotoPage
			// runs.
			if ("暂无班期".equals(lastest)) {
				GeneralUtil.toastShow(mContext, "此旅游产品暂无班期，请选择其他同类产品！");
			} else {
				// 跳转日历
				gotoPage(TourismCalendarActivity.class);
			}
			break;

		// The inline and pinned labels share one case, so a tap on either restyles both rows and
		// moves the pager.
		case R.id.tv_tab_outline:
		case R.id.tv_tab_outline_jing:// 产品大纲 切换tab风格
			tab_outline_tv.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_assess_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_outline_img.setVisibility(View.VISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			tab_detail_img.setVisibility(View.INVISIBLE);

			tab_outline_tv_jing.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_assess_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_outline_img_jing.setVisibility(View.VISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			tab_detail_img_jing.setVisibility(View.INVISIBLE);
			// The smooth page change also triggers onPageSelected, which applies the same styles
			// again.
			mViewPager.setCurrentItem(0, true);// viewpager实现切换
			break;
		// tab tour_detail
		case R.id.tv_tab_detail:
		case R.id.tv_tab_detail_jing:// 产品详情 切换tab风格
			tab_detail_tv.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_outline_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_img.setVisibility(View.VISIBLE);
			tab_outline_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);

			tab_detail_tv_jing.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_outline_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_img_jing.setVisibility(View.VISIBLE);
			tab_outline_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(1, true);// viewpager实现切换
			break;
		// tab tour_assess
		case R.id.tv_tab_assess:
		case R.id.tv_tab_assess_jing:// 评价 切换tab风格
			tab_assess_tv.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_outline_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_tv.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_img.setVisibility(View.VISIBLE);
			tab_outline_img.setVisibility(View.INVISIBLE);
			tab_detail_img.setVisibility(View.INVISIBLE);

			tab_assess_tv_jing.setTextAppearance(mContext,
					R.style.SelectedLabelStyle);
			tab_outline_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_tv_jing.setTextAppearance(mContext,
					R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_img_jing.setVisibility(View.VISIBLE);
			tab_outline_img_jing.setVisibility(View.INVISIBLE);
			tab_detail_img_jing.setVisibility(View.INVISIBLE);
			mViewPager.setCurrentItem(2, true);// viewpager实现切换
			break;

		// Opens the butler list for the product's admin. When no product has loaded, the intent is
		// dropped.
		case R.id.alterdialog_more:// 查看管家列表
			Intent intent = new Intent();
			intent.setClass(mContext, ButlerPhoneListActivity.class);
			if (tourism == null) {
				break;
			}
			intent.putExtra("adminid", tourism.getAdmin_id());
			startActivity(intent);
			break;

		// 拨打产品负责人电话
		case R.id.tv_admin_phone:
			if (admin != null) {
				takePhone(admin.getPrincipal_tel());
			}
			menuDialog.dismiss();
			break;
		// Calls the bound butler using the number cached in preferences, falling back to the given
		// default when none is stored.
		case R.id.takephone_select:// 拨打当前管家电话
			String phonenum = (String) SharedPreferencesUtils.getParam(
					mContext, "assistant_phone", "01012345678");
			takePhone(phonenum);
			menuDialog.dismiss();
			break;
		case R.id.alterdialog_cancel:// 取消电话联系拨号dialog
			menuDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param phonenum
	 */
	private void takePhone(String phonenum) {
		// ACTION_CALL places the call directly rather than opening the dialer, so the app needs
		// the CALL_PHONE permission.
		Uri uri = Uri.parse("tel:" + phonenum);
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}

	/**
	 * Opens page c with the product, its latest date and the intent's store_id. Callers must make
	 * sure tourism is non-null, because it is dereferenced in both branches.
	 */
	private void gotoPage(Class c) {
		// 获取当前小管家信息
		String admin_id = (String) SharedPreferencesUtils.getParam(mContext,
				"admin_id", "");
		String usergroup = (String) SharedPreferencesUtils.getParam(mContext,
				"usergroup", "");
		// Members and users with no admin_id go straight through. A butler user may book only when
		// their admin_id equals the product's admin id. Any other non-member user gets a notice
		// instead.
		if (!admin_id.isEmpty() && !usergroup.equals("member")) {
			// 是同属一个公司的管家
			if ("assistant".equals(usergroup)
					&& tourism.getAdmin_id().equals(admin_id)) {
				Intent intent = new Intent();
				intent.setClass(mContext, c);
				intent.putExtra("tourism", tourism); // 传递实体类对象
				intent.putExtra("lastest", tourism.getLastest());// 最新团期
				intent.putExtra("store_id",
						getIntent().getStringExtra("store_id")); // 门店id
				startActivity(intent);
			} else {// 提示不允许预约

				new SweetAlertDialog(this)
						.setTitleText("温馨提示")
						.setContentText(
								getResources().getString(
										R.string.assistant_notice_cantby))
						.show();
			}
		} else {
			Intent inten = new Intent();
			inten.setClass(mContext, c);
			inten.putExtra("tourism", tourism); // 传递实体类对象
			inten.putExtra("lastest", tourism.getLastest());// 最新团期
			inten.putExtra("store_id", getIntent().getStringExtra("store_id")); // 门店id
			startActivity(inten);
		}
	}

	/** 网络加载json数据 */
	String urlpath;

	private RequestParams paramsTourism;
	private RequestParams paramsCityName;

	/**
	 * Body of the latest successful response, shared by all requests. Because the chain sends each
	 * request only after the previous message is handled, each handler case reads the body of its
	 * own request.
	 */
	private String jsonresult;
	/**
	 * Each request code has a failure code equal to code + 1. For example, detail uses 100 for
	 * success and 101 for failure.
	 */
	private static final int TOURISM_DETAIL = 100;
	private static final int OUT_CITY_NAME = 200;
	private static final int ADMIN_MSG = 300;
	/**
	 * Set in onDestroy so that messages already queued do not touch views of a finished activity.
	 */
	private boolean destroyed = false;

	@SuppressLint("HandlerLeak")
	private Handler contacthandler = new Handler() {

		public void handleMessage(Message msg) {
			// Drops messages arriving after destruction, in addition to the queue being cleared in
			// onDestroy.
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case TOURISM_DETAIL:// 获取产品详情成功
				// Parses the product, fills the UI, and starts the region request only when
				// fillData asked for it. Route type "10" skips both the region and admin requests.
				tourism = JsonUtil.jsonToTourism(jsonresult);
				// 填充数据
				if (fillData()) {
					// 获取门市城市
					postString("https://www.tourapp.example/api/route/region",
							paramsCityName, OUT_CITY_NAME);
				}
				break;
			case OUT_CITY_NAME:// 获取出发地数据成功
				CityBean citybean = JsonUtil.jsonToRegion(jsonresult);
				// Shows the departure city, then moves on to the butler info request whose URL
				// ends with the product's admin id.
				tv_tourism_handle_area.setText(citybean.getRegion_name() + "出发");
				postString("https://www.tourapp.example/api/admin/get_admininfo_by_id/"
						+ tourism.getAdmin_id(), null, ADMIN_MSG);
				break;
			// A failed detail request only shows a toast. Nothing further is requested, and
			// booking stays disabled.
			case TOURISM_DETAIL + 1:
				Toast.makeText(mContext, "网络请求失败！", Toast.LENGTH_SHORT).show();
				break;
			// A failed region lookup still continues the chain, so the butler info is fetched
			// anyway.
			case OUT_CITY_NAME + 1:// 获取出发地数据失败
				postString("https://www.tourapp.example/api/admin/get_admininfo_by_id/"
						+ tourism.getAdmin_id(), null, ADMIN_MSG);
				break;

			case ADMIN_MSG: // 获取小管家信息成功
				// Stored for the phone dialog and the principal-call button. A failed admin
				// request (301) falls to default and leaves admin null.
				admin = JsonUtil.jsonToAdminMsg(jsonresult);
				break;

			default:
				break;
			}
		};
	};

	/** 接收解析数据 */
	TourismBean tourism;
	private AlertDialog menuDialog;

	private Dialog progressDialog;

	/**
	 * Sends a POST and reports back through contacthandler with code on success or code + 1 on
	 * failure. The loading dialog is shown only if it is not already showing.
	 */
	private void postString(String urlpath, RequestParams param, final int code) {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		HttpClient.post(urlpath, param, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					// The body is decoded as UTF-8 into the shared field. The message is sent only
					// when jsonresult is non-null.
					jsonresult = new String(arg2, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (jsonresult != null) {
					contacthandler.sendEmptyMessage(code);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				try {
					if (arg2 != null) {
						new String(arg2, "UTF-8");
					}
					// The failure code is sent after the body decode, inside the same try block.
					contacthandler.sendEmptyMessage(code + 1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, so the loading dialog closes whichever way
				// a request ends.
				progressDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the pending messages are removed, so any message still being
		// dispatched also returns early.
		destroyed = true;
		contacthandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 填充数据 */
	List<AlbumBean> albumList;
	AlbumListBean album;

	/**
	 * Fills the header, banner and pager from tourism. It returns true when the departure region
	 * must be looked up by a further request.
	 */
	private boolean fillData() {
		boolean requestagain = true;

		tv_tourism_name1.setText(tourism.getProduct_name()); // tour_name1
		// 单价
		tv_tourism_price.setText("畅游价：￥" + tourism.getSell_price() + "起");
		// 公司简称
		String company = "";
		// A missing company, or the literal text "null" from the JSON, shows as an empty label.
		if ((tourism.getCompany() != null)
				&& (!"null".equals(tourism.getCompany()))) {
			company = tourism.getCompany();
		}
		company_tv.setText(company);
		tv_tourism_type.setText(tourism.getCategory());// 加载数据	type大类

		// Route type "10" is shown as departing from anywhere and returns false. Otherwise the
		// region id is added to paramsCityName for the request that follows.
		if (tourism.getRoute_type().equals("10")) {
			tv_tourism_handle_area.setText("全国出发");

			requestagain = false;
		} else {// 出发地
			// 获取 办理地区
			paramsCityName.add("region_id", tourism.getF_city());
		}

		albumList = new ArrayList<AlbumBean>();
		// The list from the product replaces the one just allocated, so the carousel uses the
		// product's own albums.
		albumList = tourism.getAlbumList();
		// The carousel is built only when the product has at least one image. Otherwise the banner
		// pager is left empty.
		if (albumList.size() > 0) {
			ViewPageScrollHelper.setScrollTime(vp_scroll_show,
					new SimpPagerAdapter<AlbumBean>(albumList, this) {
						@Override
						public Object instantiateItem(ViewGroup container,
								int position) {
							// 对ViewPager页号求模取出View列表中要显示的项
							position %= getRealCount();
							// 配置广告位图片
							ImageView imageView = new ImageView(activity);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageView
									.setBackgroundResource(R.drawable.default_image_desc);
							// The default image set as the background stays visible when the
							// picture URL is empty, and also until the loader finishes.
							if (GeneralUtil.strNotNull(albumList.get(position)
									.getPicture())) {
								WeilvApplication.imLoader.displayImage(
										albumList.get(position).getPicture(),
										imageView, WeilvApplication.options);
							}
							container.addView(imageView);
							return imageView;
						}
					}, 2, false).start(); // 设定轮播切换时间并开始轮播
		}
		// The outline and detail fragments receive the same product under different argument keys,
		// "tourism" and "tourismDetail".
		Bundle bundle = new Bundle();
		bundle.putSerializable("tourism", tourism);
		mOutLineFragment.setArguments(bundle);

		Bundle mBundle = new Bundle();// 传递产品
		mBundle.putSerializable("tourismDetail", tourism);
		mDetailsFragment.setArguments(mBundle);
		// 添加进viewpager
		fragmentList = new ArrayList<Fragment>();
		// The fragments are added in this order so that pages 0, 1 and 2 match the tab cases in
		// onPageSelected and onClick.
		fragmentList.add(mOutLineFragment);
		fragmentList.add(mDetailsFragment);
		visa_assess_Fragment = new FragmentAssess();
		fragmentList.add(visa_assess_Fragment);
		FragmentManager fragmentManager = getSupportFragmentManager();
		mViewPager.setAdapter(new MyFragmentAdapter(fragmentManager,
				fragmentList));

		// Booking is enabled only now that tourism is set, which gotoPage depends on.
		tv_reservations_now.setOnClickListener(this);
		tv_reservations_now.setClickable(true);// 虚拟按钮点击
		return requestagain;
	}

}
