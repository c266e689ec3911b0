/*
 * Shows the detail page of one travel product, named by the "pid" intent extra, and lets the user
 * follow it, call staff, pick a date, share it or open recommended products. onCreate reads the
 * login state from shared preferences, binds the views and posts the detail request. parseJson
 * fills the activity's list fields (albums, product, schedules, departure dates, recommendations)
 * and result() builds the views from them. Layout listeners record view heights and post to a
 * Handler. Message 0 installs the scroll listener that fades the title bar and pins the tab strip.
 * Message 1 builds the per-day jump buttons from the offsets that showDaysDetail collects.
 * Returning from the login screen with request code 0 reloads both the preferences and the data.
 */
package com.melneza.touris.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.touris.bean.TourisDetailsBean;
import com.melneza.touris.bean.TourisDetailsProduct;
import com.melneza.touris.bean.TourisDetailsSchedules;
import com.melneza.touris.bean.TourisDetailsTJproducts;
import com.melneza.touris.bean.TourisDetailsTimetables;
import com.melneza.touris.bean.TourisHomeAd;
import com.melneza.touris.view.ProductfeaturesView;
import com.melneza.touris.view.TravelIntroductionView;
import com.melneza.touris.widget.ad.ImageCycleView;
import com.melneza.touris.widget.loading.LoadingDialog;
import com.melneza.touris.widget.titlescrollview.NotifyingScrollView;
import com.melneza.touris.widget.titlescrollview.NotifyingScrollView.OnScrollChangedListener;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.ButlerPhoneListActivity;
import com.melneza.weilv.activity.ImagePagerActivity;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.application.ActivitysManager;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.net.Action.Action1;
import com.melneza.weilv.net.Action.ActionObject;
import com.melneza.weilv.net.Action.Func;
import com.melneza.weilv.net.NetHelper;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.BaseDialog.OnConfirmAct;
import com.melneza.weilv.widget.NoScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's API-level warnings are suppressed for the whole activity; calls such as
 * removeOnGlobalLayoutListener in showDaysDetail belong to newer API levels.
 */
@SuppressLint("NewApi")
public class TouristDetailActivity extends Activity {
	// 全局
	private RelativeLayout ll_title;
	/**
	 * Its scroll callbacks drive the title fade, the pinned tabs and the day-button highlight, but
	 * the listener is attached only when handler message 0 finds both measured heights above zero.
	 */
	private NotifyingScrollView scrollview;
	private Button back_btn;
	private Button share_btn;
	private TextView tv_title;
	/**
	 * These are read by getMemberInfoFromShared with empty-string defaults, and they are sent with
	 * both the detail request and the follow request.
	 */
	private String member_id, usergroup, assistant_id;
	/**
	 * True only when the stored user group is "member"; an assistant and a logged-out user both
	 * leave it false.
	 */
	private boolean is_member = false;

	// 广告
	private ImageCycleView imageCycleView;
	/**
	 * Rebuilt on each successful parse. The carousel, the image-pager click and the share image
	 * all read it.
	 */
	private List<TourisHomeAd> adList;
	/**
	 * Measured height of the carousel in pixels. It stays 0 until the carousel's first layout pass
	 * after a successful load.
	 */
	private int adHeight;

	// 基本信息，产品名称等
	private TextView tv_follow, tv_consult, tv_reserve, tv_productName, tv_productPrice, tv_productSn, tv_productSource,
			tv_productAllowNo, tv_productDates;
	/**
	 * Sent as the "pid" request parameter and used to build the shared product link.
	 */
	private String product_id;
	private String url = "https://www.travel-site.example/api/newtravel/detail";
	/**
	 * Each of these lists is replaced with a fresh list on every parse. productList holds at most
	 * one product, and the click handlers always read element 0.
	 */
	private List<TourisDetailsProduct> productList;
	private List<TourisDetailsSchedules> scheduleList;
	private List<TourisDetailsTimetables> timetableList;
	private List<TourisDetailsTJproducts> TJproductList;
	/**
	 * ll_label receives one tag chip per travel tag, and ll_productRecommendTotal is hidden when
	 * there are no recommendations.
	 */
	private LinearLayout ll_label, ll_productRecommendTotal;
	/**
	 * Same object as productList.get(0) once parsing has reached it; the fee-and-notice click
	 * reads it directly.
	 */
	private TourisDetailsProduct product;
	private TextView tv_price_commission;
	/**
	 * One endpoint serves both following and unfollowing, and the "is_delete" parameter tells them
	 * apart.
	 */
	private String FOLLOW_URL = "https://www.travel-site.example/api/newtravel/add_attention";

	// 中间标签
	private TextView tv_tab1, tv_tab2, tv_hide_tab1, tv_hide_tab2;
	private LinearLayout ll_betweenTopAndTab;
	/**
	 * Height of the block between the carousel and the tab strip. adHeight + topToTabHeight -
	 * titleHeight is the scroll offset at which the itinerary content sits just under the title
	 * bar.
	 */
	private int topToTabHeight;
	private int titleHeight;
	/**
	 * A second copy of the tab strip, pinned under the title bar once the page scrolls past the
	 * real one.
	 */
	private LinearLayout ll_tab_hide;
	private int tab_hideHeight;
	/**
	 * The scroll listener shows the day buttons only while the itinerary tab (tab 0) is selected.
	 */
	private boolean isTab1Selected = true;

	// 日期，天数等
	private LinearLayout ll_days_layout, ll_days, ll_context;
	/**
	 * Cumulative bottom offsets of the day views inside the itinerary, taken from
	 * travelIntroductionView when message 1 is handled; entry k is where day k+2 begins.
	 */
	private List<Integer> pYlist;
	/**
	 * Day buttons in day order, so index i always matches day i.
	 */
	private List<Button> btnList;
	private LinearLayout ll_travel_change;
	private TextView tv_up, tv_down;
	/**
	 * Stays true until every day view has reported its height once. After that, showDaysDetail
	 * stops registering layout listeners, so the offsets are collected only a single time.
	 */
	private boolean isGetViewTreeObserver = true;

	// 下部分产品推荐
	private LinearLayout ll_productRecommend1, ll_productRecommend2;
	private ImageView iv_productRecommendImage1, iv_productRecommendImage2;
	private TextView tv_productRecommendName1, tv_productRecommendName2, tv_productRecommendPrice1,
			tv_productRecommendPrice2;
	/**
	 * Both rows open other screens: the fee and notice details, and the date picker.
	 */
	private RelativeLayout rl_productFeeAndNotice, rl_productDates;

	// 页面加载
	private LoadingDialog loadingDialog;

	// 底部旅程
	private ImageView iv_simple_travel;
	/**
	 * Overlay that lists one row per day title. The image button toggles it, and tapping the
	 * overlay closes it.
	 */
	private ScrollView sv_simple_travel;
	private LinearLayout ll_simple_travel_context;

	// 页面更改函数
	private TravelIntroductionView travelIntroductionView;
	private ProductfeaturesView productfeaturesView;

	// 没商品数据返回
	private LinearLayout nodata_back_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_touris_detail);
		ActivitysManager.getInstance().addActivity(this);

		// 获取传来的产品id
		product_id = getIntent().getStringExtra("pid");
		// Optional; it is null when the caller did not pass it, and the share link then omits the
		// store query parameter.
		store_id = getIntent().getStringExtra("store_id");
		getMemberInfoFromShared();

		findViewId();

		loadingDialog = new LoadingDialog(this);

		getDataFromWeb();

		setOnCilck();
	}

	/**
	 * 控制路程部分的一些布局
	 * 
	 * @param scrollY
	 */
	private void changeDaysLayout(int scrollY) {
		// Scroll offset at which day 1 starts under the title bar. With adHeight 600,
		// topToTabHeight 400 and titleHeight 100, it is 900.
		int scroll = adHeight + topToTabHeight - titleHeight;
		// Nothing to highlight before message 1 has built the offsets and buttons.
		if (pYlist == null || pYlist.size() <= 0) {
			return;
		}
		List<Integer> list = new ArrayList<Integer>();
		list.addAll(pYlist);
		// The list becomes [0, end of day 1, end of day 2, …], so list[i] is the start offset of
		// day i.
		list.add(0, 0);
		// Every day whose start lies at or above scrollY resets all buttons and selects itself, so
		// the last such day wins. With scroll 900, pYlist [500, 1100] and scrollY 1500, day 0
		// (900) and day 1 (1400) qualify and day 2 (2000) does not, so D2 is lit. The bound on
		// btnList keeps the extra leading entry from indexing past the buttons.
		for (int i = 0; i < list.size() && i < btnList.size(); i++) {

			if (list.get(i) + scroll <= scrollY) {

				for (Button button : btnList) {
					button.setBackgroundResource(R.drawable.touris_detail_day_unselect);

				}
				btnList.get(i).setBackgroundResource(R.drawable.touris_detail_day_select);
			}
		}
	}

	/**
	 * 所有的点击事件
	 */
	private void setOnCilck() {
		// 咨询点击事件
		tv_consult.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A member whose assistant id is longer than one character dials the stored
				// assistant phone, using a placeholder number when none is stored. ACTION_CALL
				// dials directly, which Android allows only with the CALL_PHONE permission.
				if (is_member && assistant_id.length() > 1) {
					String assistantTel = (String) SharedPreferencesUtils.getParam(TouristDetailActivity.this,
							"assistant_phone", "01000000000");
					Uri uri = Uri.parse("tel:" + assistantTel);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				} else if (productList == null) {
					return;
				} else if (!is_member && usergroup.equals("assistant")) {
					String assistantTel = productList.get(0).getAdmin_mobile();
					Uri uri = Uri.parse("tel:" + assistantTel);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(TouristDetailActivity.this, ButlerPhoneListActivity.class);
					intent.setType("is_t");
					intent.putExtra("adminid_phone", productList.get(0).getAdmin_mobile());
					intent.putExtra("adminid", productList.get(0).getAdmin_id());
					startActivity(intent);
				}
			}
		});

		// 行程详情控制
		ll_travel_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isShown is true only when the view and all of its ancestors are visible.
				if (ll_days.isShown()) {
					ll_days.setVisibility(View.GONE);
					tv_up.setText("查看");
					tv_down.setText("详情");
					// Collapsing hides each day's detail text and image grid. Expanding shows
					// them, and on the first expand it also measures the day views.
					showDaysDetail(false);
				} else {
					ll_days.setVisibility(View.VISIBLE);
					tv_up.setText("简略");
					tv_down.setText("行程");
					showDaysDetail(true);
				}
			}
		});

		// 简单旅程
		iv_simple_travel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sv_simple_travel.isShown()) {
					sv_simple_travel.setVisibility(View.GONE);
				} else {
					sv_simple_travel.setVisibility(View.VISIBLE);
				}
			}
		});

		// Tapping the overlay's rows or its scroll area closes the overlay, the same as the toggle
		// button does.
		ll_simple_travel_context.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sv_simple_travel.setVisibility(View.GONE);
			}
		});

		sv_simple_travel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				sv_simple_travel.setVisibility(View.GONE);
			}
		});

		// 中间标签点击
		tv_tab1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTabState(0);
				addTabViewToLayout(0);
			}
		});

		tv_tab2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTabState(1);
				addTabViewToLayout(1);
			}
		});

		// 中间标签隐藏点击
		tv_hide_tab1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTabState(0);
				addTabViewToLayout(0);
			}
		});
		tv_hide_tab2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTabState(1);
				addTabViewToLayout(1);
			}
		});

		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Forwards the five text fields of the parsed product. It reads product, which is set only
		// after a parse has reached getProductsFromJson.
		rl_productFeeAndNotice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TouristDetailActivity.this, FeeIncludeActivity.class);
				intent.putExtra("fee_include", product.getFee_include());
				intent.putExtra("fee_not_include", product.getFee_not_include());
				intent.putExtra("sign_way", product.getSign_way());
				intent.putExtra("special_limit", product.getSpecial_limit());
				intent.putExtra("warm_prompt", product.getWarm_prompt());
				startActivity(intent);
			}
		});

		// 收藏对应的点击事件
		tv_follow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assistants get a toast and cannot follow. A member toggles according to the
				// current "0" or "1" attention flag. Every other case, logged-out users included,
				// gets the login prompt.
				if (!is_member && usergroup.equals("assistant")) {

					Toast.makeText(TouristDetailActivity.this, "抱歉，暂时不提供管家收藏功能！", Toast.LENGTH_SHORT).show();
				} else if (is_member && productList.get(0).getIs_attention().equals("0")) {
					uploadFollowProduct(0);
				} else if (is_member && productList.get(0).getIs_attention().equals("1")) {
					uploadFollowProduct(1);
				} else {
					showDialog();
				}

			}
		});

		// 选日期和立即预订点击事件
		tv_reserve.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Booking opens only for status "5", and result() also greys out and disables the
				// button for any other status. timetableList is passed as Serializable, which
				// works because it is created as an ArrayList.
				if (productList != null && "5".equals(productList.get(0).getStatus())) {
					Intent it = new Intent(TouristDetailActivity.this, TouristPickDateActivty.class);
					it.putExtra("datelist", (Serializable) timetableList);
					it.putExtra("adult_price", productList.get(0).getAdult_price());
					it.putExtra("child_price", productList.get(0).getChild_price());
					it.putExtra("product_name", productList.get(0).getProduct_name());
					it.putExtra("child_notice", productList.get(0).getChild_standard());
					it.putExtra("product_id", productList.get(0).getProduct_id());
					it.putExtra("admin_type", productList.get(0).getAdmin_type());
					it.putExtra("category_id", productList.get(0).getCategory_id());
					it.putExtra("store_id", getIntent().getStringExtra("store_id"));
					startActivity(it);
				}
			}
		});
		// 选日期和立即预订点击事件
		rl_productDates.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (productList != null && "5".equals(productList.get(0).getStatus())) {
					Intent it = new Intent(TouristDetailActivity.this, TouristPickDateActivty.class);
					it.putExtra("datelist", (Serializable) timetableList);
					it.putExtra("adult_price", productList.get(0).getAdult_price());
					it.putExtra("child_price", productList.get(0).getChild_price());
					it.putExtra("product_name", productList.get(0).getProduct_name());
					it.putExtra("child_notice", productList.get(0).getChild_standard());
					it.putExtra("product_id", productList.get(0).getProduct_id());
					it.putExtra("admin_type", productList.get(0).getAdmin_type());
					it.putExtra("category_id", productList.get(0).getCategory_id());
					it.putExtra("store_id", getIntent().getStringExtra("store_id"));
					startActivity(it);
				}
			}
		});

		// 分享的点击事件
		share_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The first album picture serves as the share image, or null when the product has
				// no album.
				String qrurl = adList == null || adList.isEmpty() ? null : adList.get(0).getSrc();
				String registerurl;
				if (store_id == null) {
					registerurl = "https://www.travel-site.example/front/newtravel/detail/" + product_id;
				} else {
					registerurl = "https://www.travel-site.example/front/newtravel/detail/" + product_id + "?store_id="
							+ store_id;
				}
				// Normalises the provider sentence for the share text. result() writes
				// "本产品由…提供服务", which contains both markers and so only gains a final "。". Text
				// that lacks the opening marker is prefixed with it, and text that has it but
				// lacks "提供" gets "提供。" appended.
				String str = tv_productSource.getText().toString().trim();
				if (!str.contains("本产品由")) {
					str = "本产品由" + tv_productSource.getText().toString().trim();
				} else if (!str.contains("提供")) {
					str = tv_productSource.getText().toString().trim() + "提供。";
				} else {
					str = tv_productSource.getText().toString().trim() + "。";
				}

				GeneralUtil.showShare(TouristDetailActivity.this, tv_productName.getText().toString().trim(), str,
						qrurl, registerurl);
			}

		});

		// 底部产品推荐的点击
		ll_productRecommend1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(TouristDetailActivity.this, TouristDetailActivity.class);
				it.putExtra("pid", TJproductList.get(0).getProduct_id());
				startActivity(it);
			}
		});

		// When there is only one recommendation this slot is made INVISIBLE, and invisible views
		// receive no clicks, so index 1 is read only when at least two were parsed.
		ll_productRecommend2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(TouristDetailActivity.this, TouristDetailActivity.class);
				it.putExtra("pid", TJproductList.get(1).getProduct_id());
				startActivity(it);
			}
		});
	}

	/**
	 * An is_delete of 0 adds the follow and 1 removes it. On status 1 the cached flag on
	 * productList.get(0) is flipped and tv_follow is restyled to match, which keeps the next click
	 * choosing the opposite action.
	 */
	protected void uploadFollowProduct(final int is_delete) {
		loadingDialog.show();

		NetHelper.post(FOLLOW_URL).paramers(new Func<ArrayMap<String, String>>() {

			@Override
			public ArrayMap<String, String> call() {
				// The parameters are built when the request is sent, from the current member and
				// product.
				ArrayMap<String, String> map = new ArrayMap<String, String>();
				map.put("member_id", member_id);
				map.put("product_id", productList.get(0).getProduct_id());
				map.put("product_type", productList.get(0).getRoute_type());
				map.put("is_delete", String.valueOf(is_delete));

				return map;
			}
		}).stringResult(new Action1<String>() {

			@Override
			public void call(String t) {
				try {
					JSONObject obj = new JSONObject(t);
					int status = obj.optInt("status");
					String msg = obj.optString("msg");
					// Only statuses 1 and 0 change the UI. Any other status just dismisses the
					// loading dialog.
					switch (status) {
					case 1:
						if (is_delete == 0) {

							productList.get(0).setIs_attention("1");
							Drawable icon = getResources().getDrawable(R.drawable.touris_detail_follow_fouced);
							// setCompoundDrawables uses the bounds exactly as set, so the icon
							// needs its intrinsic size here or it draws with empty bounds.
							icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
							tv_follow.setCompoundDrawables(null, icon, null, null);
							tv_follow.setCompoundDrawablePadding(3);
							tv_follow.setTextColor(Color.parseColor("#FF9702"));
							tv_follow.setText("  已收藏  ");
						} else {

							productList.get(0).setIs_attention("0");
							Drawable icon = getResources().getDrawable(R.drawable.touris_detail_follow);
							icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
							tv_follow.setCompoundDrawables(null, icon, null, null);
							tv_follow.setCompoundDrawablePadding(3);
							tv_follow.setTextColor(Color.parseColor("#A7B0B9"));
							tv_follow.setText("    收藏    ");
						}
						Toast.makeText(TouristDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
						break;
					case 0:
						Toast.makeText(TouristDetailActivity.this, "操作失败，请稍候再试！", Toast.LENGTH_SHORT).show();
						break;
					}
					loadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).onError(new Action1<String>() {

			@Override
			public void call(String t) {
				loadingDialog.dismiss();
				Toast.makeText(TouristDetailActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 把不同的view加载到layout中
	 * 
	 * @param i
	 */
	protected void addTabViewToLayout(int i) {

		// Clears the shared content area so that only one tab's view is attached at a time. An
		// index other than 0 or 1 leaves it empty.
		if (ll_context.getChildCount() > 0) {
			ll_context.removeAllViews();
		}

		switch (i) {
		case 0:
			isTab1Selected = true;
			// Day buttons appear only for itineraries of more than one day, and the features tab
			// always hides them.
			if (scheduleList.size() > 1) {
				ll_days_layout.setVisibility(View.VISIBLE);
			}
			if (travelIntroductionView.getTravelIntroductionView() != null) {
				ll_context.addView(travelIntroductionView.getTravelIntroductionView());
			}
			break;
		case 1:
			isTab1Selected = false;
			ll_days_layout.setVisibility(View.GONE);
			if (productfeaturesView.getProductfeaturesView() != null) {
				ll_context.addView(productfeaturesView.getProductfeaturesView());
			}
			break;
		}
	}

	/**
	 * 改变中间标签的状态
	 * 
	 * @param i
	 */
	protected void changeTabState(int i) {
		// Fresh drawables are loaded on each call, and their bounds are set explicitly because
		// setCompoundDrawables does not size them.
		Drawable select = getResources().getDrawable(R.drawable.touris_detail_tab_selected);
		Drawable unselect = getResources().getDrawable(R.drawable.touris_detail_tab_unselected);
		select.setBounds(0, 0, select.getMinimumWidth(), select.getMinimumHeight());
		unselect.setBounds(0, 0, unselect.getMinimumWidth(), unselect.getMinimumHeight());

		switch (i) {
		case 0:
			tv_tab1.setCompoundDrawables(null, null, null, select);
			tv_tab2.setCompoundDrawables(null, null, null, unselect);
			tv_hide_tab1.setCompoundDrawables(null, null, null, select);
			tv_hide_tab2.setCompoundDrawables(null, null, null, unselect);
			tv_tab1.setTextColor(Color.parseColor("#FFA45B"));
			tv_tab2.setTextColor(Color.parseColor("#6F7277"));
			tv_hide_tab1.setTextColor(Color.parseColor("#FFA45B"));
			tv_hide_tab2.setTextColor(Color.parseColor("#6F7277"));
			break;
		case 1:
			tv_tab1.setCompoundDrawables(null, null, null, unselect);
			tv_tab2.setCompoundDrawables(null, null, null, select);
			tv_hide_tab1.setCompoundDrawables(null, null, null, unselect);
			tv_hide_tab2.setCompoundDrawables(null, null, null, select);
			tv_tab1.setTextColor(Color.parseColor("#6F7277"));
			tv_tab2.setTextColor(Color.parseColor("#FFA45B"));
			tv_hide_tab1.setTextColor(Color.parseColor("#6F7277"));
			tv_hide_tab2.setTextColor(Color.parseColor("#FFA45B"));
			break;
		}
	}

	/**
	 * 请求网络，返回所有数据
	 */
	private void getDataFromWeb() {
		// Also called again from onActivityResult after login, which rebuilds every list and view
		// from scratch.
		loadingDialog.show();
		NetHelper.post(url).paramers(new Func<ArrayMap<String, String>>() {

			@Override
			public ArrayMap<String, String> call() {
				ArrayMap<String, String> params = new ArrayMap<String, String>();
				params.put("pid", product_id);
				params.put("member_id", member_id);
				params.put("assistant_id", assistant_id);
				// When the caller tags the intent with type "order", the request adds check=see.
				if (getIntent().getType() != null) {
					if ("order".equals(getIntent().getType())) {
						params.put("check", "see");
					}
				}
				return params;
			}
		}).objectResult(new ActionObject<TourisDetailsBean>() {

			@Override
			public TourisDetailsBean parseJson(String json) {
				TourisDetailsBean bean = new TourisDetailsBean();
				try {
					JSONObject obj = new JSONObject(json);
					bean.setStatus(obj.optString("status"));
					bean.setMsg(obj.optString("msg"));
					bean.setData(obj.optString("data"));

					TouristDetailActivity.this.status = obj.optString("status");
					if (obj.optString("status").equals("1")) {
						JSONObject data = obj.optJSONObject("data");

						// optJSONArray returns null for a missing key. The helper's catch-all then
						// leaves adList empty rather than failing the parse.
						JSONArray index_ads = data.optJSONArray("albums");
						getAdListFromJson(index_ads);
						bean.setAdList(adList);

						// A missing product_info makes getProductsFromJson throw inside its own
						// catch, which leaves productList empty.
						JSONObject product_info = data.optJSONObject("product_info");
						getProductsFromJson(product_info);
						bean.setProductDetailsList(productList);

						JSONArray schedules = data.optJSONArray("schedules");
						getSchedulesFromJson(schedules);
						bean.setProductDetailsSchedulesList(scheduleList);

						JSONArray timetables = data.optJSONArray("loop_dates");
						getTimetablesFromJson(timetables);
						bean.setProductDetailsTimetablesList(timetableList);

						JSONArray tj_products = data.optJSONArray("tj_products");
						getTJproductFromJson(tj_products);
						bean.setProductDetailsTJproductList(TJproductList);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return bean;
			}

			@Override
			public void result(TourisDetailsBean t) {
				// Assistants never see the follow button, whatever the response.
				if (!is_member && usergroup.equals("assistant")) {
					tv_follow.setVisibility(View.GONE);
				}

				if (t.getStatus().equals("1")) {

					// The title bar starts fully transparent over the carousel, and the scroll
					// listener raises the alpha as the page scrolls.
					ll_title.getBackground().setAlpha(0);

					ViewTreeObserver titleVto = ll_title.getViewTreeObserver();
					// Each of these layout listeners records a measured height once and then
					// unregisters itself, so later layouts do not overwrite the value.
					titleVto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							titleHeight = ll_title.getMeasuredHeight();
							ll_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					});

					ViewTreeObserver tab_hideVto = ll_tab_hide.getViewTreeObserver();
					tab_hideVto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							tab_hideHeight = ll_tab_hide.getMeasuredHeight();
							ll_tab_hide.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					});
					// Sizes and fills the carousel from adList.
					getAdView();

					// 基本信息加载
					tv_productName.setText(t.getProductDetailsList().get(0).getProduct_name());
					// 标签的加载
					if (ll_label.getChildCount() > 0) {
						ll_label.removeAllViews();
					}
					// The first tag chip sits flush left, and each later chip gets a 10-pixel left
					// margin.
					List<String> tags = t.getProductDetailsList().get(0).getTravel_tags();
					if (tags != null && tags.size() > 0) {
						for (int i = 0; i < tags.size(); i++) {
							TextView tv = new TextView(TouristDetailActivity.this);
							tv.setText(tags.get(i));
							tv.setTextColor(Color.parseColor("#FF9600"));
							tv.setBackgroundResource(R.drawable.tag_icon);
							tv.setPadding(5, 0, 5, 0);
							if (i != 0) {
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.setMargins(10, 0, 0, 0);
								tv.setLayoutParams(lp);
							}
							ll_label.addView(tv);
						}
					} else {
						ll_label.setVisibility(View.GONE);
					}
					tv_productPrice.setText(
							"¥" + GeneralUtil.strIntPrice(t.getProductDetailsList().get(0).getAdult_price(), "0"));
					// The rebate line appears only for assistants.
					if (usergroup.equals("assistant")) {
						tv_price_commission.setVisibility(View.VISIBLE);
						tv_price_commission.setText("返佣: ¥ "
								+ GeneralUtil.strPrice(t.getProductDetailsList().get(0).getGj_adult_rebate(), "0.00"));
					}
					tv_productSn.setText(t.getProductDetailsList().get(0).getProduct_sn());

					if (GeneralUtil.strNotNull(t.getProductDetailsList().get(0).getCompany_name())) {
						tv_productSource.setText(
								"本产品由" + t.getProductDetailsList().get(0).getCompany_name() + "提供服务");
					} else {
						tv_productSource.setVisibility(View.GONE);
					}
					if (GeneralUtil.strNotNull(t.getProductDetailsList().get(0).getBusinesslicNo())) {
						tv_productAllowNo.setText("经营许可证号：" + t.getProductDetailsList().get(0).getBusinesslicNo());
					} else {
						tv_productAllowNo.setVisibility(View.GONE);
					}

					// Departure dates are joined with " , ", so three dates read "A , B , C". With
					// no dates, the placeholder text "无班期" is shown instead.
					String time = "";
					if (t.getProductDetailsTimetablesList() != null
							&& t.getProductDetailsTimetablesList().size() > 0) {
						for (int i = 0; i < t.getProductDetailsTimetablesList().size(); i++) {
							if (i == 0) {
								time = time + t.getProductDetailsTimetablesList().get(i).getDate_time();
							} else {
								time = time + " , " + t.getProductDetailsTimetablesList().get(i).getDate_time();
							}
						}
					} else {
						time = "无班期";
					}

					// Any status other than "5" greys out and disables booking, replaces the date
					// text and hides share and follow. The booking click handlers also check
					// status "5".
					if (!"5".equals(t.getProductDetailsList().get(0).getStatus())) {
						tv_reserve.setBackgroundColor(getResources().getColor(R.color.gray_btn_bg_color));
						time = "无班期";
						tv_reserve.setClickable(false);
						tv_productDates.setClickable(false);
						share_btn.setVisibility(View.GONE);
						tv_follow.setVisibility(View.GONE);
					}

					tv_productDates.setText(time);

					// A single recommendation fills slot 1 with a two-decimal price and hides slot
					// 2. Two or more fill both slots with whole-number prices, and any beyond the
					// second are not shown.
					if (t.getProductDetailsTJproductList() != null && t.getProductDetailsTJproductList().size() > 0) {
						if (t.getProductDetailsTJproductList().size() == 1) {
							tv_productRecommendName1.setText(t.getProductDetailsTJproductList().get(0).getProduct_name());
							tv_productRecommendPrice1.setText("¥" + GeneralUtil
									.strPrice(t.getProductDetailsTJproductList().get(0).getAdult_price(), "0.00"));
							// A thumbnail that already contains the full image-host prefix is
							// loaded as it is. Any other value is prefixed with the site root.
							if (t.getProductDetailsTJproductList().get(0).getThumb()
									.contains("http://img.travel-site.example//uploads/")) {
								WeilvApplication.imLoader.displayImage(
										t.getProductDetailsTJproductList().get(0).getThumb(),
										iv_productRecommendImage1);
							} else {
								WeilvApplication.imLoader.displayImage(
										"https://www.travel-site.example/" + t.getProductDetailsTJproductList().get(0)
												.getThumb(),
										iv_productRecommendImage1);
							}
							ll_productRecommend2.setVisibility(View.INVISIBLE);
						} else {
							tv_productRecommendName1.setText(t.getProductDetailsTJproductList().get(0).getProduct_name());
							tv_productRecommendPrice1.setText("¥" + GeneralUtil
									.strIntPrice(t.getProductDetailsTJproductList().get(0).getAdult_price(), "0"));
							if (t.getProductDetailsTJproductList().get(0).getThumb()
									.contains("http://img.travel-site.example//uploads/")) {
								WeilvApplication.imLoader.displayImage(
										t.getProductDetailsTJproductList().get(0).getThumb(),
										iv_productRecommendImage1);
							} else {
								WeilvApplication.imLoader.displayImage(
										"https://www.travel-site.example/" + t.getProductDetailsTJproductList().get(0)
												.getThumb(),
										iv_productRecommendImage1);
							}

							tv_productRecommendName2.setText(t.getProductDetailsTJproductList().get(1).getProduct_name());
							tv_productRecommendPrice2.setText("¥" + GeneralUtil
									.strIntPrice(t.getProductDetailsTJproductList().get(1).getAdult_price(), "0"));
							if (t.getProductDetailsTJproductList().get(1).getThumb()
									.contains("http://img.travel-site.example//uploads/")) {
								WeilvApplication.imLoader.displayImage(
										t.getProductDetailsTJproductList().get(1).getThumb(),
										iv_productRecommendImage2);
							} else {
								WeilvApplication.imLoader.displayImage(
										"https://www.travel-site.example/" + t.getProductDetailsTJproductList().get(1)
												.getThumb(),
										iv_productRecommendImage2);
							}
						}

					} else {
						ll_productRecommendTotal.setVisibility(View.GONE);
					}
					// adHeight and topToTabHeight are measured separately, and each sends message
					// 0. The handler attaches the scroll listener only once both are above zero,
					// so the second arrival is the one that installs it.
					ViewTreeObserver imVto = imageCycleView.getViewTreeObserver();
					imVto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							adHeight = imageCycleView.getMeasuredHeight();
							imageCycleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							handler.sendEmptyMessage(0);
						}
					});

					ViewTreeObserver vto = ll_betweenTopAndTab.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							topToTabHeight = ll_betweenTopAndTab.getMeasuredHeight();
							ll_betweenTopAndTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							handler.sendEmptyMessage(0);
						}
					});

					// 页面更改初始化
					travelIntroductionView = new TravelIntroductionView(TouristDetailActivity.this, scheduleList,
							handler);
					productfeaturesView = new ProductfeaturesView(TouristDetailActivity.this, productList);
					// 默认为行程安排
					if (ll_context.getChildCount() > 0) {
						ll_context.removeAllViews();
					}
					// The itinerary tab is the default content after each load.
					ll_context.addView(travelIntroductionView.getTravelIntroductionView());

					// 底部旅程
					if (ll_simple_travel_context.getChildCount() > 0) {
						ll_simple_travel_context.removeAllViews();
					}
					// One overlay row per day: an icon with the "day N" text, then the title. The
					// day value must parse as an integer. Days below 10 get more trailing spaces
					// so that the titles line up.
					for (int i = 0; i < scheduleList.size(); i++) {
						LinearLayout ll = new LinearLayout(TouristDetailActivity.this);
						ll.setOrientation(LinearLayout.HORIZONTAL);

						TextView tvDay = new TextView(TouristDetailActivity.this);
						TextView tvTitle = new TextView(TouristDetailActivity.this);
						String strDay = "";
						if (Integer.parseInt(scheduleList.get(i).getDay()) < 10) {
							strDay = "第" + scheduleList.get(i).getDay() + "天       ";
						} else {
							strDay = "第" + scheduleList.get(i).getDay() + "天    ";
						}
						String strTitle = scheduleList.get(i).getTitle();
						Drawable icon = getResources().getDrawable(R.drawable.cruise_dingwei_1);
						icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 20, 0, 0);
						ll.setLayoutParams(lp);
						tvDay.setCompoundDrawables(icon, null, null, null);
						tvDay.setCompoundDrawablePadding(10);
						tvDay.setTextColor(Color.WHITE);
						tvDay.setTextSize(16f);
						tvTitle.setTextColor(Color.WHITE);
						tvTitle.setTextSize(16f);
						tvDay.setText(strDay);
						tvTitle.setText(strTitle);

						ll.addView(tvDay);
						ll.addView(tvTitle);

						ll_simple_travel_context.addView(ll);
					}
					// A one-day itinerary is expanded at once, which also triggers the offset
					// measurement, and its day buttons stay hidden.
					if (scheduleList.size() == 1) {
						showDaysDetail(true);
						ll_days_layout.setVisibility(View.GONE);
					}

					// Restores the followed styling when the server reports the product as already
					// followed.
					if (productList.get(0).getIs_attention() != null
							&& productList.get(0).getIs_attention().equals("1")) {

						Drawable icon = getResources().getDrawable(R.drawable.touris_detail_follow_fouced);
						icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
						tv_follow.setCompoundDrawables(null, icon, null, null);
						tv_follow.setCompoundDrawablePadding(3);
						tv_follow.setTextColor(Color.parseColor("#FF9702"));
						tv_follow.setText("  已收藏  ");
					}
				} else {
					// On a failed status the title bar is made opaque so that the back button
					// stays visible over the empty page, and sharing is hidden.
					nodata_back_ll.setVisibility(View.VISIBLE);

					ll_title.getBackground().setAlpha(255);
					Button back = (Button) ll_title.findViewById(R.id.back_btn);
					Button share = (Button) ll_title.findViewById(R.id.share_btn);
					back.getBackground().setAlpha(255);
					share.setVisibility(View.INVISIBLE);
					tv_title.setText("产品详情");
					back.setBackgroundResource(R.drawable.touris_detail_back_1);
				}
				loadingDialog.dismiss();
			}
		}).onError(new Action1<String>() {

			@Override
			public void call(String t) {

				loadingDialog.dismiss();
				Toast.makeText(TouristDetailActivity.this, "网络不给力，请稍候再试！", Toast.LENGTH_SHORT).show();
			}
		});
	}

	protected void getAdView() {

		// The carousel is 3/10 of the screen height, so a 1920-pixel-high screen gives 576 pixels.
		DisplayMetrics dm = new DisplayMetrics();
		dm = this.getApplicationContext().getResources().getDisplayMetrics();

		LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				dm.heightPixels * 3 / 10);
		imageCycleView.setLayoutParams(cParams);

		ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

			@Override
			public void onImageClick(int position, View imageView) {

				ArrayList<String> urls = new ArrayList<String>();
				// A tap opens the pager with every album URL and the tapped index.
				for (TourisHomeAd i : adList) {
					urls.add(i.getSrc());
				}
				Intent intent = new Intent(TouristDetailActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", position);
				startActivity(intent);
			}

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				// 使用ImageLoader对图片进行加载
				WeilvApplication.imLoader.displayImage(imageURL, imageView);
			}
		};
		imageCycleView.setImageResources(adList, mAdCycleViewListener);
		// A single picture gets an extra pushImageCycle call after setImageResources.
		if (adList.size() == 1) {
			imageCycleView.pushImageCycle();
		}
	}

	private void getAdListFromJson(JSONArray index_ads) {
		// A fresh list on every call. If an exception is thrown, the entries added before it are
		// kept.
		adList = new ArrayList<TourisHomeAd>();
		try {
			for (int i = 0; i < index_ads.length(); i++) {
				JSONObject adJ = index_ads.optJSONObject(i);
				TourisHomeAd ad = new TourisHomeAd();
				// Three picture forms are handled. A path containing "/upload/album/" but not
				// "http" gets the site root prepended. A bare name with neither that path nor "http" gets the
				// album directory prepended. Anything else is used unchanged.
				if (adJ.optString("picture").contains("/upload/album/")
						&& !adJ.optString("picture").contains("http")) {
					String s = "https://www.travel-site.example/" + adJ.optString("picture");
					ad.setSrc(s);
				} else if (!adJ.optString("picture").contains("/upload/album/")
						&& !adJ.optString("picture").contains("http")) {
					String s = "https://www.travel-site.example/upload/album/" + adJ.optString("picture");
					ad.setSrc(s);
				} else {
					ad.setSrc(adJ.optString("picture"));
				}


				ad.setAlbum_id(adJ.optString("album_id"));

				adList.add(ad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getProductsFromJson(JSONObject product_info) {
		// Adds exactly one product when parsing succeeds. When belongs is "2" and supply_type is
		// "1", the adult price comes from sell_price instead of adult_price.
		productList = new ArrayList<TourisDetailsProduct>();
		try {

			product = new TourisDetailsProduct();
			product.setIs_attention(product_info.optString("is_attention"));
			product.setFeature(product_info.optString("feature"));
			product.setAdmin_mobile(product_info.optString("admin_mobile"));
			product.setAdmin_id(product_info.optString("admin_id"));
			product.setAdmin_type(product_info.optString("admin_type"));
			product.setProduct_id(product_info.optString("product_id"));
			product.setProduct_name(product_info.optString("product_name"));
			product.setProduct_sn(product_info.optString("product_sn"));
			product.setCategory_id(product_info.optString("category_id"));
			product.setVerify_mark(product_info.optString("verify_mark"));
			product.setRoute_type(product_info.optString("route_type"));
			belongs = product_info.optString("belongs");
			supply_type = product_info.optString("supply_type");
			if ("2".equals(belongs) && "1".equals(supply_type)) {
				product.setAdult_price(product_info.optString("sell_price"));
			} else {
				product.setAdult_price(product_info.optString("adult_price"));
			}
			product.setChild_price(product_info.optString("child_price"));

			product.setFee_include(product_info.optString("fee_include"));
			product.setChild_standard(product_info.optString("child_standard"));
			product.setFee_not_include(product_info.optString("fee_not_include"));
			product.setNotice(product_info.optString("notice"));
			product.setPay_way(product_info.optString("pay_way"));
			product.setCompany_name(product_info.optString("company_name"));
			product.setBusinesslicNo(product_info.optString("businesslicNo"));

			// The rebate is stored already normalised through strPrice with a "0.00" fallback.
			product.setGj_adult_rebate(GeneralUtil.strPrice(product_info.optString("gj_adult_rebate"), "0.00"));

			product.setStatus(product_info.optString("status"));

			// Tag entries with an empty name are skipped. An element that is not an object throws
			// before the product is added, which leaves productList empty.
			JSONArray travelJson = product_info.optJSONArray("travel_tags");
			List<String> tagsList = new ArrayList<String>();
			if(travelJson!=null && travelJson.length()>0 ) {
				for (int i = 0; i < travelJson.length(); i++) {
					String tag = travelJson.getJSONObject(i).optString("tag_name");
					if(tag!=null && !tag.equals("")){
						tagsList.add(tag);
					}
				}
			}
			product.setTravel_tags(tagsList);


			product.setSign_way(product_info.optString("sign_way"));
			product.setSpecial_limit(product_info.optString("special_limit"));
			product.setWarm_prompt(product_info.optString("warm_prompt"));

			productList.add(product);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getSchedulesFromJson(JSONArray schedules) {
		// Each schedule becomes one day entry, and its album pictures are turned into full URLs by
		// getAlbums.
		scheduleList = new ArrayList<TourisDetailsSchedules>();
		if (schedules != null && schedules.length() > 0) {
			try {
				for (int i = 0; i < schedules.length(); i++) {
					JSONObject schedulesJ = schedules.optJSONObject(i);
					TourisDetailsSchedules product = new TourisDetailsSchedules();
					product.setSchedule_id(schedulesJ.optString("schedule_id"));
					product.setProduct_id(schedulesJ.optString("product_id"));
					product.setProduct_type(schedulesJ.optString("product_type"));
					product.setDay(schedulesJ.optString("day"));
					product.setTitle(schedulesJ.optString("title"));
					product.setSchedule_images(schedulesJ.optString("schedule_images"));
					product.setBreakfast(schedulesJ.optString("breakfast"));
					product.setLunch(schedulesJ.optString("lunch"));
					product.setDinner(schedulesJ.optString("dinner"));
					product.setRoom(schedulesJ.optString("room"));
					product.setVehicle(schedulesJ.optString("vehicle"));
					product.setActivities(schedulesJ.optString("activities"));
					product.setAdmin_type(schedulesJ.optString("admin_type"));
					product.setAdd_time(schedulesJ.optString("add_time"));
					product.setUpd_time(schedulesJ.optString("upd_time"));

					JSONArray albums = schedulesJ.optJSONArray("albums");
					product.setAlbums(getAlbums(albums));

					scheduleList.add(product);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the status string of the latest detail response, written during parsing.
	 */
	String status = "";
	/**
	 * Set by getProductsFromJson and read by getTimetablesFromJson to pick the price fields for
	 * each departure date.
	 */
	private String belongs = "";
	private String supply_type = "";

	private void getTimetablesFromJson(JSONArray timetables) {
		timetableList = new ArrayList<TourisDetailsTimetables>();
		if (timetables != null && timetables.length() > 0) {
			try {
				for (int i = 0; i < timetables.length(); i++) {
					JSONObject timetablesJ = timetables.optJSONObject(i);
					TourisDetailsTimetables product = new TourisDetailsTimetables();
					product.setDate_time(timetablesJ.optString("date_time"));
					// The same belongs and supply_type rule as the product price: sell prices
					// replace the adult and child prices.
					if ("2".equals(belongs) && "1".equals(supply_type)) {
						product.setAdult(timetablesJ.optString("sell_price"));
						product.setChild(timetablesJ.optString("child_sell_price"));
					} else {
						product.setAdult(timetablesJ.optString("adult"));
						product.setChild(timetablesJ.optString("child"));
					}
					product.setMembers(timetablesJ.optString("members"));
					product.setOrder_members(timetablesJ.optString("order_members"));
					product.setWeek(timetablesJ.optString("week"));
					product.setStock(timetablesJ.optString("stock"));

					timetableList.add(product);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void getTJproductFromJson(JSONArray tj_products) {
		// Only the name, id, thumbnail and adult price are kept for each recommendation.
		TJproductList = new ArrayList<TourisDetailsTJproducts>();
		if (tj_products != null && tj_products.length() > 0) {
			try {
				for (int i = 0; i < tj_products.length(); i++) {
					JSONObject tj_productJ = tj_products.optJSONObject(i);
					TourisDetailsTJproducts product = new TourisDetailsTJproducts();
					product.setProduct_name(tj_productJ.optString("product_name"));
					product.setProduct_id(tj_productJ.optString("product_id"));
					product.setThumb(tj_productJ.optString("thumb"));
					product.setAdult_price(tj_productJ.optString("adult_price"));
					TJproductList.add(product);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private List<String> getAlbums(JSONArray optString) {
		// Never returns null; a missing or empty array gives an empty list.
		List<String> list = new ArrayList<String>();
		if (optString != null && optString.length() > 0) {
			for (int i = 0; i < optString.length(); i++) {
				JSONObject childJ = optString.optJSONObject(i);
				// As in the ad list, the site root is prepended here only when the picture
				// contains the album path and does not contain "http". A value with both is used
				// unchanged.
				if (childJ.optString("picture").contains("/upload/album/")
						&& !childJ.optString("picture").contains("http")) {
					String s = "https://www.travel-site.example/" + childJ.optString("picture");
					list.add(s);
				} else if (!childJ.optString("picture").contains("/upload/album/")
						&& !childJ.optString("picture").contains("http")) {
					String s = "https://www.travel-site.example/upload/album/" + childJ.optString("picture");
					list.add(s);
				} else {
					list.add(childJ.optString("picture"));
				}
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * Must run before setOnCilck and before any result arrives, because both use these fields
	 * without null checks.
	 */
	private void findViewId() {
		tv_follow = (TextView) findViewById(R.id.tv_follow);
		tv_consult = (TextView) findViewById(R.id.tv_consult);
		tv_reserve = (TextView) findViewById(R.id.tv_reserve);
		imageCycleView = (ImageCycleView) findViewById(R.id.cycleView);
		tv_productName = (TextView) findViewById(R.id.tv_productName);
		ll_label = (LinearLayout) findViewById(R.id.ll_label);
		tv_productPrice = (TextView) findViewById(R.id.tv_productPrice);
		tv_productSn = (TextView) findViewById(R.id.tv_productSn);
		tv_productSource = (TextView) findViewById(R.id.tv_productSource);
		tv_productDates = (TextView) findViewById(R.id.tv_productDates);
		ll_context = (LinearLayout) findViewById(R.id.ll_context);
		rl_productFeeAndNotice = (RelativeLayout) findViewById(R.id.rl_productFeeAndNotice);

		iv_productRecommendImage1 = (ImageView) findViewById(R.id.iv_productRecommendImage1);
		tv_productRecommendName1 = (TextView) findViewById(R.id.tv_productRecommendName1);
		tv_productRecommendPrice1 = (TextView) findViewById(R.id.tv_productRecommendPrice1);

		iv_productRecommendImage2 = (ImageView) findViewById(R.id.iv_productRecommendImage2);
		tv_productRecommendName2 = (TextView) findViewById(R.id.tv_productRecommendName2);
		tv_productRecommendPrice2 = (TextView) findViewById(R.id.tv_productRecommendPrice2);
		back_btn = (Button) findViewById(R.id.back_btn);
		share_btn = (Button) findViewById(R.id.share_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);

		ll_tab_hide = (LinearLayout) findViewById(R.id.ll_tab_hide);
		tv_hide_tab1 = (TextView) findViewById(R.id.tv_hide_tab1);
		tv_hide_tab2 = (TextView) findViewById(R.id.tv_hide_tab2);
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		scrollview = (NotifyingScrollView) findViewById(R.id.scrollview);
		ll_betweenTopAndTab = (LinearLayout) findViewById(R.id.ll_betweenTopAndTab);
		tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
		tv_tab2 = (TextView) findViewById(R.id.tv_tab2);

		ll_days_layout = (LinearLayout) findViewById(R.id.ll_days_layout);
		ll_days = (LinearLayout) findViewById(R.id.ll_days);
		ll_travel_change = (LinearLayout) findViewById(R.id.ll_travel_change);
		tv_up = (TextView) findViewById(R.id.tv_up);
		tv_down = (TextView) findViewById(R.id.tv_down);

		iv_simple_travel = (ImageView) findViewById(R.id.iv_simple_travel);
		sv_simple_travel = (ScrollView) findViewById(R.id.sv_simple_travel);
		ll_simple_travel_context = (LinearLayout) findViewById(R.id.ll_simple_travel_context);
		ll_productRecommendTotal = (LinearLayout) findViewById(R.id.ll_productRecommendTotal);
		ll_productRecommend1 = (LinearLayout) findViewById(R.id.ll_productRecommend1);
		ll_productRecommend2 = (LinearLayout) findViewById(R.id.ll_productRecommend2);

		rl_productDates = (RelativeLayout) findViewById(R.id.rl_productDates);
		tv_price_commission = (TextView) findViewById(R.id.tv_price_commission);
		nodata_back_ll = (LinearLayout) findViewById(R.id.nodata_back_ll);
		tv_productAllowNo = (TextView) findViewById(R.id.tv_productAllowNo);

	}

	private String store_id;
	/**
	 * Created as a field during construction on the main thread, so its messages run on the UI
	 * thread. Message 0 attaches the scroll listener and message 1 builds the day buttons.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (adHeight > 0 && topToTabHeight > 0) {
					scrollview.setOnScrollChangedListener(new OnScrollChangedListener() {

						@Override
						public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
							Button back = (Button) ll_title.findViewById(R.id.back_btn);
							Button share = (Button) ll_title.findViewById(R.id.share_btn);

							// Overscroll can report a negative offset, and it is clamped so the
							// alpha stays within range.
							if (t < 0) {
								t = 0;
							}
							if (t > adHeight) {
								ll_title.getBackground().setAlpha(255);
								back.getBackground().setAlpha(255);
								share.getBackground().setAlpha(255);
								tv_title.setText("产品详情");
								back.setBackgroundResource(R.drawable.touris_detail_back_1);
								share.setBackgroundResource(R.drawable.touris_detail_share_1);
								if (isTab1Selected && scheduleList.size() > 1) {
									ll_days_layout.setVisibility(View.VISIBLE);
								} else {
									ll_days_layout.setVisibility(View.GONE);
								}
							} else {
								// Below the carousel height the title alpha grows in proportion to
								// the scroll. With adHeight 600 and t 300, the bar gets 127 while
								// the back and share icons get 128.
								int progress = (int) ((new Float(t) / new Float(adHeight)) * 255);
								ll_title.getBackground().setAlpha(progress);
								back.getBackground().setAlpha(255 - progress);
								share.getBackground().setAlpha(255 - progress);
								tv_title.setText("");
								back.setBackgroundResource(R.drawable.touris_detail_back);
								share.setBackgroundResource(R.drawable.touris_detail_share);

								ll_days_layout.setVisibility(View.GONE);
							}
							// The pinned tab copy appears 60 pixels before the real strip would
							// reach the top. With adHeight 600 and topToTabHeight 400, that
							// happens from t 941 onward.
							if (t > adHeight + topToTabHeight - 60) {
								ll_tab_hide.setVisibility(View.VISIBLE);
							} else {
								ll_tab_hide.setVisibility(View.GONE);
							}
							// Checked last, so a one-day itinerary never shows day buttons
							// whatever branch ran above.
							if (scheduleList.size() <= 1) {
								ll_days_layout.setVisibility(View.GONE);
							}
						}

						@Override
						public void onScroll(int scrollY) {

							// Keeps the highlighted day button in step with the scroll position.
							changeDaysLayout(scrollY);

						}
					});
				}

				break;
			case 1:

				// Rebuilds the buttons D1 to Dn, one per entry in pYlist, with D1 selected. Each
				// button's tag is its day index.
				btnList = new ArrayList<Button>();
				pYlist = travelIntroductionView.getPointYs();
				if (ll_days.getChildCount() > 0) {
					ll_days.removeAllViews();
				}
				for (int i = 0; i < pYlist.size(); i++) {
					final int pos = i;
					Button btn = new Button(TouristDetailActivity.this);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 10, 0, 0);
					btn.setLayoutParams(params);
					if (pos == 0) {
						btn.setBackgroundResource(R.drawable.touris_detail_day_select);
					} else {
						btn.setBackgroundResource(R.drawable.touris_detail_day_unselect);
					}
					btn.setText("D" + (i + 1));
					btn.setTag(i);
					btn.setTextColor(Color.WHITE);
					btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Button b = (Button) v;
							int tag = (Integer) b.getTag();

							changeBtnBg(b);
							// D1 scrolls to the content start. Dk scrolls there plus the end
							// offset of day k-1: with start 900 and pYlist [500, 1100], D3 scrolls
							// to 2000.
							int scroll = adHeight + topToTabHeight - titleHeight;

							if (tag == 0) {
								scrollview.smoothScrollTo(0, scroll);
							} else {
								scroll = scroll + pYlist.get(tag - 1);
								scrollview.smoothScrollTo(0, scroll);

							}

						}
					});
					btnList.add(btn);
					ll_days.addView(btn);
				}
				break;
			}
		}
	};
	private BaseDialog dialog;

	protected void showDaysDetail(boolean b) {
		// Shows or hides each day's detail text and image grid. On the first expand it also
		// measures every day view once.
		for (int i = 0; i < travelIntroductionView.viewList.size(); i++) {
			final View view = travelIntroductionView.viewList.get(i);
			final int pos = i;
			TextView day_detial = (TextView) view.findViewById(R.id.day_detial);
			NoScrollGridView gridview = (NoScrollGridView) view.findViewById(com.app.zxing.R.id.gridview);
			if (b) {
				day_detial.setVisibility(View.VISIBLE);
				gridview.setVisibility(View.VISIBLE);

				if (isGetViewTreeObserver) {
					view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// Heights accumulate into pointYs, so entry pos is entry pos-1 plus
							// this height. Heights 500, 600 and 700 give [500, 1100, 1800].
							int height = view.getHeight();
							if (travelIntroductionView.pointYs.size() == 0) {
								travelIntroductionView.pointYs.add(height);
							} else {
								travelIntroductionView.pointYs
										.add(travelIntroductionView.pointYs.get(pos - 1) + height);
							}

							view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

							// The last day view's callback posts message 1 to build the buttons
							// and clears the flag, so later expands do not add duplicate offsets.
							if (pos == travelIntroductionView.viewList.size() - 1) {
								handler.sendEmptyMessage(1);
								isGetViewTreeObserver = false;
							}
						}
					});

				}
			} else {
				day_detial.setVisibility(View.GONE);
				gridview.setVisibility(View.GONE);
			}
		}
	}

	private void changeBtnBg(View v) {
		// Resets every day button, then marks the tapped one.
		for (Button button : btnList) {
			button.setBackgroundResource(R.drawable.touris_detail_day_unselect);
		}
		v.setBackgroundResource(R.drawable.touris_detail_day_select);
	}

	private void showDialog() {
		// Confirming opens the login screen with request code 0. onActivityResult then reloads,
		// whatever the result code.
		dialog = new BaseDialog(this, new OnConfirmAct() {

			@Override
			public void confirmAct() {
				Intent intentlogin = new Intent();

				intentlogin.setClass(TouristDetailActivity.this, NewLoginActivity.class);
				startActivityForResult(intentlogin, 0);
				dialog.dismiss();
			}
		});
		dialog.setTitle("温馨提示");
		dialog.setContentText("请先登录再进行此操作！");
		dialog.show();

	}

	private void getMemberInfoFromShared() {

		// A member's assistant id is the stored assistant_id, and an assistant uses its own uid.
		// Anyone else gets an empty assistant id.
		member_id = (String) SharedPreferencesUtils.getParam(this, "uid", "");
		usergroup = (String) SharedPreferencesUtils.getParam(this, "usergroup", "");
		if (!usergroup.equals("") && usergroup.equals("member")) {
			is_member = true;
			assistant_id = (String) SharedPreferencesUtils.getParam(this, "assistant_id", "");
		} else if (!usergroup.equals("") && usergroup.equals("assistant")) {
			is_member = false;
			assistant_id = (String) SharedPreferencesUtils.getParam(this, "uid", "");
		} else {
			is_member = false;
			assistant_id = "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 only comes from the login prompt. Preferences are reread before reloading
		// so that the request carries the new identity.
		if (requestCode == 0) {

			getMemberInfoFromShared();
			getDataFromWeb();
		}

	}
}
