/*
 * Shows one study-tour product. On creation it posts the product id to fetch details; the handler
 * then chains two more posts, first for admin info by the product's admin id and then for a share
 * link, and each starts only after the previous reply has been handled. Every reply body goes into
 * the shared jsonresult field and is routed through contacthandler by a message code, so the order
 * of these calls matters. The parsed product fills the header, an auto-scrolling photo pager and
 * three fragment pages. Two tab bars, one inline and one pinned, are kept in the same selected
 * state by tab clicks, page swipes and a scroll listener.
 */
package com.melneza.weilv.activity;

import android.annotation.SuppressLint;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.MyFragmentAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.AdminBean;
import com.melneza.weilv.bean.AlbumBean;
import com.melneza.weilv.bean.StudyTourBean;
import com.melneza.weilv.fragment.FragmentAssess;
import com.melneza.weilv.fragment.FragmentStudyTourDetails;
import com.melneza.weilv.fragment.FragmentStudyTourOutline;
import com.melneza.weilv.net.SimpPagerAdapter;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.WrapContentHeightViewPager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyTourDetailsActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	/**
	 * Message codes that postString passes to contacthandler on success. A failed request sends
	 * the code plus one instead (101, 301, 401), and the switch has no case for those.
	 */
	private final static int STUDYTOUR_DETAIL = 100;
	private final static int ADMIN_MSG = 300;
	private final static int SHARE_CODE = 400;
	/**
	 * Set in onDestroy so that replies arriving after the activity is gone are ignored by the
	 * handler.
	 */
	private boolean destroyed = false;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_right;
	private List<Fragment> fragmentList;
	private WrapContentHeightViewPager mViewPager;
	FragmentStudyTourOutline fragmentStudytourOutLine;
	FragmentStudyTourDetails fragmentStudytourDetali;
	private FragmentAssess visa_assess_Fragment;
	/**
	 * Suffix "dong" marks the tab bar that scrolls with the content; "jing" marks the copy that is
	 * shown or hidden by the scroll listener.
	 */
	private LinearLayout tabs_layout_dong;
	private LinearLayout tabs_layout_jing;
	
	private ImageView tab_studytour_img;
	private TextView tab_studytour_tv;
	private ImageView tab_detail_studytour_img;
	private TextView tab_detail_studytour_tv;
	private ImageView tab_assess_img;
	private TextView tab_assess_tv;
	
	private ImageView tab_studytour_img_jing;
	private TextView tab_studytour_tv_jing;
	private ImageView tab_detail_studytour_img_jing;
	private TextView tab_detail_studytour_tv_jing;
	private ImageView tab_assess_img_jing;
	private TextView tab_assess_tv_jing;

	private TextView tv_studytour_name1,company_tv,tv_studytour_price,tv_studytour_details_profit;
	private TextView tv_reservations_now,tv_tel_counseling;

	/**
	 * Body of the latest reply, written by postString's callback and read by contacthandler. Only
	 * one request is in flight at a time, so each handler case reads the reply it was sent for.
	 */
	private String jsonresult;
	private Dialog progressDialog;
	private String usergroup = "";
	private AlertDialog mDialog,menuDialog;
	private ViewPager vp_scroll_show;
	List<AlbumBean> albumList;
	/**
	 * Reused buffers for getLocationOnScreen, so no arrays are allocated on every scroll event;
	 * index 1 holds the y coordinate.
	 */
	int[] location = new int[2];  
	int[] location2 = new int[2];  
	private String registerurl;
	private String qrurl;

	private Context mContext;
	private StudyTourBean studytour;
	private ScrollView sv_content;
    String urlpath; 
    String id = null;
	private RequestParams params;
	String lastest = null;
	private AdminBean admin = null;
	/**
	 * Number dialled from the admin-phone entry; both phone dialogs reset it to this same value
	 * when they are built.
	 */
	private String phone_number = "10000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: views must be found before initData fills them and before
		// setListener attaches to them.
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_studytour_details);
	    mContext = this;
		initView();
		initData();
		setListener();
		
	}
	
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_studytour_name1 = (TextView) findViewById(R.id.tv_studytour_name1);
		company_tv = (TextView) findViewById(R.id.company_tv);
		tv_studytour_price = (TextView) findViewById(R.id.tv_studytour_price);
		tv_studytour_details_profit = (TextView) findViewById(R.id.tv_studytour_details_profit);
		tv_tel_counseling = (TextView) findViewById(R.id.tv_tel_counseling);
		tv_reservations_now = (TextView) findViewById(R.id.tv_reservations_now);
		// The booking button stays inert until fillData has parsed the product, so
		// OrderDetailActivity never receives a null bean.
		tv_reservations_now.setClickable(false);
		vp_scroll_show = (ViewPager) findViewById(R.id.vp_scroll_show);
		// The banner height follows scW at a width-to-height ratio of 1.92; for example, scW 1080
		// gives 1080 / 1.92 = 562.5, which the cast truncates to 562.
		vp_scroll_show.getLayoutParams().height = (int) (scW / 1.92);
		vp_scroll_show.requestLayout();
		sv_content = (ScrollView) findViewById(R.id.sv_content);
		
		mViewPager = (WrapContentHeightViewPager) this.findViewById(R.id.viewpager_content);
		tabs_layout_dong = (LinearLayout) findViewById(R.id.tabs_layout_dong);
		tabs_layout_jing = (LinearLayout) findViewById(R.id.tabs_layout_jing);
		
		tab_studytour_img = (ImageView) findViewById(R.id.iv_tab_outline_studytour);
		tab_studytour_tv = (TextView) findViewById(R.id.tv_tab_outline_studytour);
		tab_detail_studytour_img = (ImageView) findViewById(R.id.iv_tab_detail_studytour);
		tab_detail_studytour_tv = (TextView) findViewById(R.id.tv_tab_detail_studytour);
		tab_assess_img = (ImageView) findViewById(R.id.iv_tab_assess_studytour);
		tab_assess_tv = (TextView) findViewById(R.id.tv_tab_assess_studytour);
		
		tab_studytour_img_jing = (ImageView) findViewById(R.id.iv_tab_outline_jing_studytour);
		tab_studytour_tv_jing = (TextView) findViewById(R.id.tv_tab_outline_jing_studytour);
		tab_detail_studytour_img_jing = (ImageView) findViewById(R.id.iv_tab_detail_jing_studytour);
		tab_detail_studytour_tv_jing = (TextView) findViewById(R.id.tv_tab_detail_jing_studytour);
		tab_assess_img_jing = (ImageView) findViewById(R.id.iv_tab_assess_jing_studytour);
		tab_assess_tv_jing = (TextView) findViewById(R.id.tv_tab_assess_jing_studytour);

	}

	private void initData() {
		// From here on mContext is the application context, not the activity, and it is used for
		// preferences and text appearances.
		mContext = getApplicationContext();
		tv_title.setText("产品详情");
		// Users with no stored group are treated as "member"; only "assistant" changes the request
		// and the profit line.
		usergroup = (String)SharedPreferencesUtils.getParam(mContext, "usergroup","member");
        progressDialog=new Dialog(this,R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg =(TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在加载产品信息...");
        
        // The launching intent must carry extras with an "id"; if the bundle is absent, this line
        // throws.
        String id = getIntent().getExtras().getString("id");
        params = new RequestParams();
        params.add("id",id);
		// Only assistants send their assistant_id, which the detail request uses alongside the
		// product id.
		if("assistant".equals(usergroup)){
			 params.put("assistant_id",(String)SharedPreferencesUtils.getParam(mContext, "assistant_id", ""));
		}
        // Starts the chain: the reply arrives as STUDYTOUR_DETAIL, whose handler case issues the
        // next request.
        postString("https://www.tour-shop.example/api/yoosure/get_detail", params, STUDYTOUR_DETAIL);
		 // The fragments are created here but receive their arguments only in fillData, before the
		 // adapter is attached.
		 fragmentStudytourOutLine = new FragmentStudyTourOutline();
		 fragmentStudytourDetali = new FragmentStudyTourDetails();
	}
	
	private void setListener() {
		ll_back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);

		// Removing first ensures the listener is registered only once, even if setListener runs
		// again.
		sv_content.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);  
		sv_content.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
		
		tab_studytour_tv.setOnClickListener(this);
		tab_detail_studytour_tv.setOnClickListener(this);
		tab_assess_tv.setOnClickListener(this);
		
		tab_studytour_tv_jing.setOnClickListener(this);
		tab_detail_studytour_tv_jing.setOnClickListener(this);
		tab_assess_tv_jing.setOnClickListener(this);
		
		tv_reservations_now.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so clickability has to be switched off again
		// after the listener is attached; fillData re-enables it.
		tv_reservations_now.setClickable(false);
		tv_tel_counseling.setOnClickListener(this);
		iv_right.setOnClickListener(this);
	}
	
	
	// 滑动监听
	private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {  
		  
	    @Override  
	    public void onScrollChanged() {  
	       
	    	// The pinned bar is shown once the inline bar's y on screen reaches or passes it. For
	    	// example, with the inline bar at y 300 and the pinned bar at 120 the pinned bar stays
	    	// hidden; after scrolling the inline bar to 110, 110 <= 120 shows it.
	    	tabs_layout_dong.getLocationOnScreen(location);  
	        tabs_layout_jing.getLocationOnScreen(location2);  
	        if(location[1] <= location2[1]){  
	        	tabs_layout_jing.setVisibility(View.VISIBLE);  
	        }else{  
	        	tabs_layout_jing.setVisibility(View.GONE);  
	        } 
	    }

	};
	
	
	 /**
	  * Created on the main thread, so every case below runs there and may touch views even though
	  * the replies arrive in HTTP callbacks.
	  */
	 private Handler contacthandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {	
				if (destroyed) {
					return;
				}
				switch(msg.what){
				case STUDYTOUR_DETAIL:
					// fillData and the admin request both dereference the parsed bean, so this
					// case relies on the detail JSON parsing into a non-null object.
					studytour = JsonUtil.jsonToStudyTourDetais(jsonresult);
					fillData(studytour);
					//获取管家信息
					postString("https://www.tour-shop.example/api/admin/get_admininfo_by_id/"+studytour.getAdmin_id(), null, ADMIN_MSG);
					break;
					// The admin reply is stored in admin, and the share-link request is built from
					// the product bean parsed in the previous step.
					case ADMIN_MSG:
						admin = JsonUtil.jsonToAdminMsg(jsonresult);
						//获取分享链接
					    RequestParams param = new RequestParams();
					    param.put("cat_id", "-2");
					    param.put("product_id", studytour.getYoosure_id());
					    // A missing or empty store_id in the launching intent is sent as an empty
					    // string rather than left out.
					    if(getIntent().getStringExtra("store_id")!= null && !"".equals(getIntent().getStringExtra("store_id"))){
					    	 param.put("store_id", getIntent().getStringExtra("store_id"));
						}else{
							 param.put("store_id", "");
						}
					    postString("https://www.tour-shop.example/api/share/getShareUrl", param,SHARE_CODE);
						break;
					case SHARE_CODE:
						try {
							JSONObject obj = new JSONObject(jsonresult);
							// Only a status of 1 reveals the share button. Any other status, or a
							// JSON error, leaves qrurl and registerurl null and keeps the share
							// button as it was.
							if(1 == obj.getInt("status")){
							   qrurl = obj.getJSONObject("data").optString("thumb");
							   registerurl = obj.getJSONObject("data").optString("url");
							   iv_right.setImageResource(R.drawable.share_icon);
							   iv_right.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
				}
			}
		};

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageSelected(int arg0) {
		// Page index maps to tab: 0 outline, 1 details, 2 reviews. Both bars get the same styling
		// so that swiping keeps them in step with the tab clicks in onClick.
		switch (arg0) {
		case 0:
			tab_studytour_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_detail_studytour_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_studytour_img.setVisibility(View.VISIBLE);
			tab_detail_studytour_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			
			tab_studytour_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_detail_studytour_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_studytour_img_jing.setVisibility(View.VISIBLE);
			tab_detail_studytour_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			
			break;

		case 1:
			tab_studytour_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_studytour_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_assess_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_studytour_img.setVisibility(View.INVISIBLE);
			tab_detail_studytour_img.setVisibility(View.VISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			
			tab_studytour_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_studytour_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_assess_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_studytour_img_jing.setVisibility(View.INVISIBLE);
			tab_detail_studytour_img_jing.setVisibility(View.VISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			
			break;
		case 2:
			tab_studytour_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_studytour_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);

			tab_detail_studytour_img.setVisibility(View.INVISIBLE);
			tab_detail_studytour_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.VISIBLE);
			
			tab_studytour_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_studytour_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);

			tab_studytour_img_jing.setVisibility(View.INVISIBLE);
			tab_detail_studytour_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.VISIBLE);
			
			break;

		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
			
		case R.id.iv_right:
			// Reached only through iv_right, which is shown only after the share reply has set
			// qrurl and registerurl, by which time studytour is already parsed.
			GeneralUtil.showShare(this, studytour.getYoosure_name(), "", qrurl,registerurl);
			break;
		case R.id.tv_tel_counseling:
			//拨打电话
			   String assistant_id = (String)SharedPreferencesUtils.getParam(mContext, "assistant_id", "");
		    	if("assistant".equals(usergroup)){
		    		//管家登录
		    		if(menuDialog == null){
		    			menuDialog = new AlertDialog.Builder(this).create();
		    			Window mWindow = menuDialog.getWindow();
		    			mWindow.setGravity(Gravity.BOTTOM);
				    	mWindow.setWindowAnimations(R.style.mystyle);
		    			menuDialog.setCanceledOnTouchOutside(true);
		    			// show() comes before setContentView so that the custom layout replaces
		    			// the alert's default content instead of being overwritten when the dialog
		    			// is first shown.
		    			menuDialog.show();
		    			
		    			View v1 = LayoutInflater.from(this).inflate(R.layout.dialog_butlers_takephone, null);
		    			TextView alterdialog_more = (TextView) v1.findViewById(R.id.alterdialog_more);
		    			// Assistants get only the admin-phone entry; the "more" entry is hidden.
		    			alterdialog_more.setVisibility(View.GONE);
		    			TextView tv_admin_phone = (TextView) v1.findViewById(R.id.tv_admin_phone);
		    			tv_admin_phone.setVisibility(View.VISIBLE);
		    			tv_admin_phone.setOnClickListener(this);
		    			menuDialog.setContentView(v1);
		    			
		    			phone_number = "10000000000";

		    		    WindowManager.LayoutParams p = mWindow.getAttributes();
		    		    // Stretches the bottom dialog across the width given by scW.
		    		    p.width = scW;
		    		    mWindow.setAttributes(p);
		    		}else{
		    			menuDialog.show();
		    		}
		    	}
		    	else if("0".equals(assistant_id) || !GeneralUtil.strNotNull(assistant_id)){
		    		//非授权管家登录
		    		//不是管家
		    		if(menuDialog == null){
		    			menuDialog = new AlertDialog.Builder(this).create();
		    			Window mWindow = menuDialog.getWindow();
		    			mWindow.setGravity(Gravity.BOTTOM);
				    	mWindow.setWindowAnimations(R.style.mystyle);
		    			menuDialog.setCanceledOnTouchOutside(true);
		    			menuDialog.show();
		    			
		    			View v1 = LayoutInflater.from(this).inflate(R.layout.dialog_butlers_takephone, null);
		    			TextView alterdialog_more = (TextView) v1.findViewById(R.id.alterdialog_more);
		    			// Users without a linked assistant also get the "more" entry, which opens
		    			// ButlerPhoneListActivity.
		    			alterdialog_more.setOnClickListener(this);
		    			TextView tv_admin_phone = (TextView) v1.findViewById(R.id.tv_admin_phone);
		    			tv_admin_phone.setVisibility(View.VISIBLE);
		    			tv_admin_phone.setOnClickListener(this);
		    			menuDialog.setContentView(v1);
		    			
		    			phone_number = "10000000000";

		    		    WindowManager.LayoutParams p = mWindow.getAttributes();
		    		    p.width = scW;
		    		    mWindow.setAttributes(p);
		    		}else{
		    			menuDialog.show();
		    		}
		        }
		        else{
		        	//是管家
		        	 if (menuDialog == null) {
		                  menuDialog = new AlertDialog.Builder(this).create();
		                  Window mWindow = menuDialog.getWindow();
		                  mWindow.setGravity(Gravity.BOTTOM);
		  		    	  mWindow.setWindowAnimations(R.style.mystyle);
		                  menuDialog.setCanceledOnTouchOutside(true);
		                  menuDialog.show();
		                  View v = LayoutInflater.from(this).inflate(R.layout.dialog_takephone, null);
		                  TextView select = (TextView) v.findViewById(R.id.takephone_select);
		                  TextView cancle = (TextView) v.findViewById(R.id.alterdialog_cancel);
		                  select.setVisibility(View.VISIBLE);
		                  select.setOnClickListener(this);
		                  cancle.setOnClickListener(this);
		                  menuDialog.setContentView(v);

		  			    Display d = mWindow.getWindowManager().getDefaultDisplay();
		          		WindowManager.LayoutParams p = mWindow.getAttributes();
		          		// This branch takes its width from the default display rather than from
		          		// scW.
		          		p.width = d.getWidth();
		          		mWindow.setAttributes(p);

		              }else{
		                 menuDialog.show();
		              }
		        }
			break;
			
		case R.id.tv_reservations_now:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, OrderDetailActivity.class);
			Bundle mBundle = new Bundle();
			// The whole parsed bean is passed to the order screen, together with the store_id this
			// activity was launched with.
			mBundle.putSerializable("data", studytour);
			intent1.putExtras(mBundle);	
			intent1.putExtra("store_id", getIntent().getStringExtra("store_id"));
			startActivity(intent1);
			break;

		case R.id.tv_tab_outline_studytour:
		case R.id.tv_tab_outline_jing_studytour:
			tab_studytour_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_detail_studytour_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_studytour_img.setVisibility(View.VISIBLE);
			tab_detail_studytour_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			
			tab_studytour_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_detail_studytour_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_studytour_img_jing.setVisibility(View.VISIBLE);
			tab_detail_studytour_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);
			
			// Styling is set here directly, and setCurrentItem also fires onPageSelected when the
			// page actually changes, which applies the same styles again.
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.tv_tab_detail_studytour:
		case R.id.tv_tab_detail_jing_studytour:
			tab_studytour_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_studytour_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_assess_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_studytour_img.setVisibility(View.INVISIBLE);
			tab_detail_studytour_img.setVisibility(View.VISIBLE);
			tab_assess_img.setVisibility(View.INVISIBLE);
			
			tab_studytour_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_studytour_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);
			tab_assess_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);

			tab_studytour_img_jing.setVisibility(View.INVISIBLE);
			tab_detail_studytour_img_jing.setVisibility(View.VISIBLE);
			tab_assess_img_jing.setVisibility(View.INVISIBLE);

			
			mViewPager.setCurrentItem(1, true);
			break;
		case R.id.tv_tab_assess_studytour:
		case R.id.tv_tab_assess_jing_studytour:
			tab_studytour_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_studytour_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);

			tab_studytour_img.setVisibility(View.INVISIBLE);
			tab_detail_studytour_img.setVisibility(View.INVISIBLE);
			tab_assess_img.setVisibility(View.VISIBLE);
			
			tab_studytour_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_detail_studytour_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
			tab_assess_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);

			tab_studytour_img_jing.setVisibility(View.INVISIBLE);
			tab_detail_studytour_img_jing.setVisibility(View.INVISIBLE);
			tab_assess_img_jing.setVisibility(View.VISIBLE);
			
			mViewPager.setCurrentItem(2, true);
			break;
		case R.id.alterdialog_more:
			//更多电话
			Intent intent = new Intent();
			intent.setClass(mContext, ButlerPhoneListActivity.class);
			// The intent is built first but is dropped if the product has not been parsed yet,
			// because the admin id comes from the bean.
			if (studytour == null) {
				break;
			}
			intent.putExtra("adminid", studytour.getAdmin_id());
			startActivity(intent);
			break;
		case R.id.tv_admin_phone:
		    //管家头衔拨打管家电话
			takePhone(phone_number);
			menuDialog.dismiss();
			break;
		case R.id.takephone_select:
			//非管家拨打助理电话
			String phonenum = (String)SharedPreferencesUtils.getParam(mContext, "assistant_phone", "10000000000");
			takePhone(phonenum);
			menuDialog.dismiss();
			break;
		case R.id.alterdialog_cancel:
			menuDialog.dismiss();
			break;
		}
	}
	private void takePhone(String phonenum){
	    // ACTION_CALL places the call directly rather than opening the dialer, which requires the
	    // CALL_PHONE permission.
	    Uri uri = Uri.parse("tel:" + phonenum);  
	    Intent intent = new Intent(Intent.ACTION_CALL, uri);  
	    startActivity(intent); 
	}

	@SuppressLint("NewApi")
	private void fillData(StudyTourBean studytour) {
		// Called once from the STUDYTOUR_DETAIL case. It fills the header, starts the photo pager,
		// hands the bean to the fragments and finally enables booking.
		tv_studytour_name1.setText(GeneralUtil.strNullBack(studytour.getYoosure_name()));
		if(GeneralUtil.strNotNull(studytour.getCompany())){
		   // The agency line is filled only when a company is present; otherwise the layout's own
		   // text remains.
		   company_tv.setText(getString(R.string.cruise_travel_agent_info,studytour.getCompany()));
		}
		// Displays a "from" price, for example "¥" + "2980" + "起"; a missing price goes through
		// strNullBack first.
		tv_studytour_price.setText("¥" + GeneralUtil.strNullBack(studytour.getCamper_price()) +"起");
		if(usergroup.equals("assistant")){
			String profitprice = studytour.getGj_camper_rebate();
			tv_studytour_details_profit.setVisibility(View.VISIBLE);
			// Assistants see a commission line, and strPrice falls back to "0.00" when the rebate
			// cannot be used, giving "返佣:¥0.00".
			String profit = "返佣:"+"¥"+GeneralUtil.strPrice(profitprice, "0.00");
			tv_studytour_details_profit.setText(profit);
		}else{
			tv_studytour_details_profit.setVisibility(View.GONE);
		}
		tab_studytour_tv.setTextAppearance(mContext, R.style.SelectedLabelStyle);
		tab_assess_tv.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
		// The reviews tab starts with a count of 0, formatted into the label_visa_assess string.
		tab_assess_tv.setText(mContext.getString(R.string.label_visa_assess,0));
		
		tab_studytour_tv_jing.setTextAppearance(mContext, R.style.SelectedLabelStyle);
		tab_assess_tv_jing.setTextAppearance(mContext, R.style.BigerSizeDarkGreyTextStyle);
		tab_assess_tv_jing.setText(mContext.getString(R.string.label_visa_assess,0));
		
		albumList = new ArrayList<AlbumBean>();
		albumList = studytour.getAlbumList();
		// The photo pager is set up only when the bean has at least one picture; otherwise
		// vp_scroll_show keeps no adapter.
		if(albumList!=null&&albumList.size()>0){
			ViewPageScrollHelper.setScrollTime(vp_scroll_show, new SimpPagerAdapter<AlbumBean>(albumList, StudyTourDetailsActivity.this) {
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// Positions wrap around the real picture count; for example, with 3 pictures,
					// position 7 maps to 7 % 3 = 1.
					int i = position % (getRealCount());
					ImageView imageView = new ImageView(activity);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setBackgroundResource(R.drawable.default_image_desc);
					// Each page shows the default background and loads the picture only when its
					// URL is non-empty.
					if (GeneralUtil.strNotNull(StudyTourDetailsActivity.this.albumList.get(i).getPicture()))
						WeilvApplication.imLoader.displayImage(StudyTourDetailsActivity.this.albumList.get(i).getPicture(),
								imageView, WeilvApplication.options);
					container.addView(imageView);
					return imageView;
				}
			}, 2, false).start();
		}

		fragmentList = new ArrayList<Fragment>();
		
		Bundle bundle  = new Bundle();
		bundle.putSerializable("studytour", studytour);
		// Both fragments read the same bean, under different argument keys, and receive it before
		// the adapter is set.
		fragmentStudytourOutLine.setArguments(bundle);
		
		Bundle mBundle  = new Bundle();
		mBundle.putSerializable("studytourDetail", studytour);
		fragmentStudytourDetali.setArguments(mBundle);
		
		fragmentList = new ArrayList<Fragment>();
		// The adapter holds three pages: 0 is the outline, 1 the details and 2 the reviews.
		fragmentList.add(fragmentStudytourOutLine);
		fragmentList.add(fragmentStudytourDetali);
		visa_assess_Fragment = new FragmentAssess();
		fragmentList.add(visa_assess_Fragment);
		
        FragmentManager fragmentManager = getSupportFragmentManager();
        mViewPager.setAdapter(new MyFragmentAdapter(fragmentManager, fragmentList));
        
        // Booking becomes possible only now that studytour holds parsed data.
        tv_reservations_now.setClickable(true);
	}
	
	private void postString(String urlpath,RequestParams param,final int code) {
		// The progress dialog is shown for each of the three chained requests and is dismissed in
		// onFinish, which runs after either success or failure.
		progressDialog.show();
		String urlstring = urlpath;
        try {
            HttpClient.post(urlstring,param,new AsyncHttpResponseHandler() {	
	            @Override
	            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {	
	            	// A null body sends no message, so the chain of follow-up requests stops
	            	// there.
	            	if (responseBody != null) {
		           	 try {	
		                    // Replies are decoded as UTF-8 into the shared field before the
		                    // handler is signalled to read it.
		                    jsonresult = new String(responseBody, "UTF-8");
		        		} catch (UnsupportedEncodingException e) {
		        			e.printStackTrace();
		        		}
		                contacthandler.sendEmptyMessage(code);
	                }
	            }

				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] errorResponse, Throwable error) {
					// code + 1 matches no case in contacthandler, so after a failure only the
					// dialog dismissal in onFinish has any effect.
					contacthandler.sendEmptyMessage(code+1);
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

	@Override
	protected void onDestroy() {
		// Set before the superclass teardown so that any handler message still queued returns at
		// once.
		destroyed = true;
		super.onDestroy();
	}

}
