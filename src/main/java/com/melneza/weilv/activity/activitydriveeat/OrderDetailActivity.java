/*
 * Loads one order's details and shows them in two swipeable tabs, order state and order info,
 * under an animated cursor line. onCreate sizes and places the cursor, reads the order id, then
 * requests the details. Only when the parsed state is 1 are the pager, tabs and title set up. The
 * parsed response is kept in the static `result`, which OrderAppraiseAct reads directly, so it
 * always holds the most recently loaded order. Tabs and pages stay in sync: a page change checks
 * the matching radio button, and that button's listener moves the cursor and selects the page.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.result.OrderInfoResult;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.Header;

public class OrderDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	private String memberId,orderID;
	private RadioButton curRadioBtn;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private LinearLayout topBar;
	private RadioGroup radiogroup;
	private ViewPager vPager;
	private ImageView iv_top_ine;
	/**
	 * Index of the page last selected; set only in onPageSelected.
	 */
	private int curIndex = 0;
	/**
	 * Static, so it outlives this activity and is overwritten by every successful load.
	 */
	public static OrderInfoResult result;	//当前订单信息
	public Dialog progressDialog;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_state_layout);
		findViewByIds();
		initData();
		loadOrderDetail();
	}

	private void initData()
	{
		orderID = getIntent().getStringExtra("orderID");
	}
	
	//-- 拉取订单详情
	public void loadOrderDetail()
	{
		((TextView)progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("拼命加载中...");
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
				progressDialog.show();
			}
			
			@Override
			public void onFinish()
			{
				super.onFinish();
				progressDialog.dismiss();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error)
			{
				Toast.makeText(OrderDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				if(responseBody != null)
				{
					try
					{
						String jsonresult = new String(responseBody, "UTF-8");
						// JsonUtil parses the whole response; setup continues only when its state
						// equals 1.
						result = JsonUtil.getOrderDetailExtended(jsonresult);
						if (result.state==1) {
							// Because loadOrderDetail is public it can run again; setListeners
							// then refreshes the first fragment instead of building the tabs
							// twice.
							setListeners();
							initTopBar();
						}
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			}
		};

		memberId= (String) SharedPreferencesUtils.getParam(WeilvApplication.getApplication(), "uid", "");
		String data = getData();
		HttpClient.getOrderDetails(MD5Util.MD5Encode("YOUR_SIGN_SALT"+memberId, "UTF8").toUpperCase(Locale.CHINESE), memberId, data,"-1", responseHandler);
	}
	
	private String getData()
	{
		// The request names driving_order_id as the where_field, together with the order id and
		// the model id from resources.
		String where_field = "driving_order_id";
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("order_id", orderID);
			obj.put("model_id", this.getString(R.string.driveeat_model_id));
			obj.put("where_field", where_field);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return obj.toString();
	}
	
	private void initTopBar()
	{
		TextView txtTitle = (TextView) topBar.findViewById(R.id.tv_title);
		txtTitle.setText(result.data.partner.partner_shop_name);
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	private void setListeners()
	{
		// The size check separates the first successful load, which creates exactly two fragments
		// and wires the pager, from later loads.
		if (fragmentList.size()<2) {
			fragmentList.add(new OrderStateFragment());
			fragmentList.add(new OrderInfoFragment());
			vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
			vPager.setOnPageChangeListener(this);//PageChangeListener
			vPager.setCurrentItem(0);
			curRadioBtn = (RadioButton) radiogroup.getChildAt(0);
			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId)
				{
					RadioButton btn = (RadioButton) group.findViewById(checkedId);
					if(checkedId == R.id.radioBtn1)
					{
						// The cursor is scW/4 wide, so an offset of scW/8 centers it under the
						// left tab and 5*scW/8 under the right tab. For example, with scW=800 it
						// spans 100–300 or 500–700.
						moveCursor(scW*5/8, scW/8);
						vPager.setCurrentItem(0);
					} 
					else if(checkedId == R.id.radioBtn2)
					{
						moveCursor(scW/8, scW*5/8);
						vPager.setCurrentItem(1);
					}
					curRadioBtn = btn;
				}
			});
		}else{
			((OrderStateFragment)(fragmentList.get(0))).initData();
		}
	}
	/**
	 * Serves the shared fragment list by position; the one-argument constructor leaves the list
	 * null.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
        private ArrayList<Fragment> fragmentsList;
        public MyFragmentPagerAdapter(FragmentManager fm){
        	super(fm);
        }
        
        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
        {
                super(fm);
                fragmentsList = fragments;
                
        }
        @Override
        public int getCount() {return fragmentsList.size();}
        @Override
        public Fragment getItem(int position) {return fragmentsList.get(position);}
        @Override
        public int getItemPosition(Object object) {return super.getItemPosition(object);}
	}
	private void findViewByIds()
	{
		// The member id and order id are read here and read again in loadOrderDetail and initData.
		memberId= (String) SharedPreferencesUtils.getParam(this, "uid", "");
		orderID = getIntent().getStringExtra("orderID");
		topBar = (LinearLayout) findViewById(R.id.topbar);
		iv_top_ine = (ImageView) findViewById(R.id.iv_top_line);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		vPager = (ViewPager) findViewById(R.id.vPager);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_top_ine.getLayoutParams();
		params.width = scW / 4;
		iv_top_ine.setLayoutParams(params);
		// The first animation moves the cursor from 0 to scW/8, under the first tab, before any
		// data arrives.
		moveCursor(0, scW / 8);
		progressDialog = new Dialog(this,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	
	@Override
	public void onPageSelected(int arg0)
	{
        // Swiping checks the radio button at the same index, and its listener then moves the
        // cursor to match.
        radiogroup.check(radiogroup.getChildAt(arg0).getId()); 
		curIndex = arg0;
	}
	protected void moveCursor(int x, int tox)
	{
		Animation animation = new TranslateAnimation(x, tox, 0, 0);
		animation.setDuration(300);
		// A TranslateAnimation does not move the view's layout; fill-after keeps the line drawn at
		// its end point, and each later call gives its start offset explicitly.
		animation.setFillAfter(true);
		iv_top_ine.startAnimation(animation);
	}
}
