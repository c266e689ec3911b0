/*
 * The home screen of a housekeeper store. It reads the store id and user id from shared
 * preferences, and on every resume it shows a progress dialog and posts to the store index API.
 * The response callback keeps the raw JSON in jsonresultdata and, on status "1", sends
 * GET_HOTEL_INDEX to contacthandler. That handler parses the JSON into shopHomeBean and fills the
 * header, counts, balance and product list. Message 601 reports no network; message 603 opens the
 * retail setting screen for the product at the static pos. contacthandler is handed to the list
 * adapter. Clicks open the detail, product type, partner, record, order, message and share
 * screens.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.onekeyshare.OnekeyShare;
import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterhousekeepershop.HouseKeeperShopHomeListAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopHomeBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollListView;
import com.melneza.weilv.widget.RoundImageView2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**管家部落首页
 */
public class HousKeeperShopHomeActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_right;
	//详情区域
	private RelativeLayout hk_shop_detial_lay,shop_money_lay;
	private TextView shop_products,shop_order,shop_partners,shop_news,shop_name,shop_product,shop_partner,shop_money_show,bianji;
	//商品列表
	private NoScrollListView product_list;
	private RoundImageView2 shop_head;
	private HouseKeeperShopHomeListAdapter adapter;
	//商品数据源
	private List<HouseKeeperShopBean> datas=new ArrayList<HouseKeeperShopBean>();
	private ShopHomeBean shopHomeBean=new ShopHomeBean();
	//dialog
	private Dialog progressDialog;
	/**
	 * store_id and uid are filled in onCreate. types and pro_type go both to the adapter and to
	 * the 603 intent.
	 */
	private String store_id="",uid="",types="1",pro_type="5";
	/**
	 * Written by the network callback and read by contacthandler, so the handler always parses the
	 * last successful response body.
	 */
	private String jsonresultdata="";
	/**
	 * Static, so it is shared by every instance of this screen; message 603 uses it as the index
	 * into datas.
	 */
	public static int pos=0;
	private ScrollView scroll_lay;
	private String qrurl,registerurl;
	/**
	 * What value 600 posted to contacthandler means; messages 601 and 603 use literal codes.
	 */
	public static final int GET_HOTEL_INDEX=600;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housekeeper_shop_home);
		mContext=this;
		// Read before loadData runs in onResume, which sends these two fields as the request
		// parameters.
		store_id=(String)SharedPreferencesUtils.getParam(mContext, "store_id", "");
		uid=(String)SharedPreferencesUtils.getParam(mContext, "uid", "");
		// With no saved store id, GeneralUtil.isPartner is called with the uid and "1".
		if("".equals(store_id)){
			GeneralUtil.isPartner(mContext, uid, "1");
		}
		// Built once here; each loadData shows it again. Cancelable, so the back key can close it
		// while loading.
		progressDialog = new Dialog(this,R.style.progress_dialog);  
        progressDialog.setContentView(R.layout.progressbar_wait);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("请稍等，正在加载数据...");
		// initView must run first, because initDate sets tv_title and setClick attaches listeners
		// to the views it finds.
		initView();
		initDate();
		setClick();
	}
	private void initView(){
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(com.melneza.weilv.R.drawable.shop_share);
		iv_right.setVisibility(View.VISIBLE);
		hk_shop_detial_lay=(RelativeLayout) findViewById(R.id.hk_shop_detial_lay);
		shop_money_lay=(RelativeLayout) findViewById(R.id.shop_money_lay);
		shop_products=(TextView) findViewById(R.id.shop_products);
		shop_order=(TextView) findViewById(R.id.shop_order);
		shop_partners=(TextView) findViewById(R.id.shop_partners);
		shop_news=(TextView) findViewById(R.id.shop_news);
		product_list=(NoScrollListView) findViewById(R.id.product_list);
		shop_head=(RoundImageView2) findViewById(R.id.shop_head);
		
		shop_name=(TextView) findViewById(R.id.shop_name);
		shop_product=(TextView) findViewById(R.id.shop_product);
		shop_partner=(TextView) findViewById(R.id.shop_partner);
		shop_money_show=(TextView) findViewById(R.id.shop_money_show);
		scroll_lay=(ScrollView) findViewById(R.id.scroll_lay);
		// Starts at the top. The list is made non-focusable, and after each load the scroll is
		// reset again.
		scroll_lay.smoothScrollTo(0, 0);
		product_list.setFocusable(false);
		bianji=(TextView) findViewById(R.id.bianji);
		// The adapter holds the datas list itself, so refilling datas and calling
		// notifyDataSetChanged updates the rows.
		adapter =new HouseKeeperShopHomeListAdapter(mContext, datas,types,pro_type,contacthandler);
		product_list.setAdapter(adapter);
		
	}
	private void initDate(){
		tv_title.setText("管家部落");
		// These locals hide the fields and are read again from preferences to build the QR image
		// URL and the share link.
		String store_id=(String)SharedPreferencesUtils.getParam(mContext, "store_id", "");
		String uid=(String)SharedPreferencesUtils.getParam(mContext, "uid", "");
		qrurl="https://www.tripshop.example/api/qrcodeApi/store_qr/"+store_id;
		registerurl="https://www.tripshop.example/assistant/assistant/assistant_index/"+uid;
		String address=(String)SharedPreferencesUtils.getParam(mContext, "company_address", "");
		// The assistant phone is requested only when a company address is saved that is neither
		// empty nor the text "null".
		if(!"null".equals(address)&&!"".equals(address)){
			GeneralUtil.requestAssistantPhone(mContext, uid);
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from any screen opened here refreshes the counts,
		// balance and products.
		loadData();
	}
	private void setClick(){
		ll_back.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		hk_shop_detial_lay.setOnClickListener(this);
		shop_money_lay.setOnClickListener(this);
		shop_products.setOnClickListener(this);
		shop_order.setOnClickListener(this);
		shop_partners.setOnClickListener(this);
		shop_news.setOnClickListener(this);
		shop_head.setOnClickListener(this);
		shop_name.setOnClickListener(this);
		bianji.setOnClickListener(this);
		shop_product.setOnClickListener(this);
		shop_partner.setOnClickListener(this);
		product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				Intent intent=new Intent();
				// The clicked position indexes datas directly; the store id field is passed along
				// with the product id.
				intent.putExtra("pid", datas.get(postion).getProduct_id());
				intent.setClass(mContext, TouristDetailActivity.class);
				intent.putExtra("store_id", store_id);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
				case R.id.ll_back://返回
					finish();
					break;
				// The name, avatar and edit label all open the store detail screen, passing the
				// balance text currently shown.
				case R.id.shop_name://店铺详情
				case R.id.shop_head:
				case R.id.bianji:
					Intent intent_d=new Intent(mContext,HouseKeeperShopDetialActivity.class);
					intent_d.putExtra("money", shop_money_show.getText().toString());
					startActivity(intent_d);
					break;
				case R.id.iv_right://分享
					showShare();
					break;
				case R.id.shop_product://产品分销
				case R.id.shop_products:
					Intent intent_p=new Intent(mContext,HouseKeeperProductTypeActivity.class);
					// Counts come from the last parsed shopHomeBean, or from the one built at
					// field set-up if no load has finished yet.
					intent_p.putExtra("t_num", shopHomeBean.getT_num());
					intent_p.putExtra("c_num", shopHomeBean.getC_num());
					intent_p.putExtra("y_num", shopHomeBean.getY_num());
					intent_p.putExtra("v_num", shopHomeBean.getV_num());
					startActivity(intent_p);
					break;
				case R.id.shop_partner://合伙人界面
				case R.id.shop_partners:
					Intent intent_pa=new Intent(mContext,HouseKeeperPartnerActivity.class);
					startActivity(intent_pa);
					break;
				case R.id.shop_money_lay://余额
					Intent intent_m=new Intent(mContext,HouseKeeperRecodeActivity.class);
					startActivity(intent_m);
					break;
				case R.id.shop_order://零售订单
					Intent intent_o=new Intent(mContext,HouseKeeperRetailOrderActivity.class);
					startActivity(intent_o);
					break;
				case R.id.shop_news://消息
					Intent intent_n=new Intent(mContext,HouseKeeperShopNewsActivity.class);
					startActivity(intent_n);
					break;
			default:
				break;
		}
		
	}


	/**
	 *分享
	 */
	private void showShare() {
		// The SDK is set up before the share panel is built. registerurl serves as the title link,
		// the link and the site link, qrurl as the image, and the text adds the assistant_name
		// saved in preferences.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("悠游，您家门口的旅行管家");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(registerurl);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我是悠游管家"+(String)SharedPreferencesUtils.getParam(mContext, "assistant_name", "")+"，这是我的部落");
		oks.setImageUrl(qrurl);
		// url在微信、Facebook等平台中使用
		oks.setUrl(registerurl);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("分享");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(com.melneza.weilv.R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(registerurl);

		// 启动分享GUI
		oks.show(this);

	}
	
	/**
	 * The body is decoded as UTF-8 and stored before the message is sent, so contacthandler parses
	 * this same string. The dialog is dismissed on every path.
	 */
	AsyncHttpResponseHandler handler=new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			
			if (responseBody!=null) {
			try {
				jsonresultdata=new String(responseBody,"UTF-8");
				JSONObject json_login=new JSONObject(jsonresultdata);
				// status is compared as the string "1"; any other value shows the server's msg. A
				// missing key throws and lands in the catch.
				if("1".equals(json_login.getString("status"))){
					contacthandler.sendEmptyMessage(GET_HOTEL_INDEX);
				}else{
					Toast.makeText(getApplicationContext(), json_login.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
			}
			}else{
					progressDialog.dismiss();
					Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			progressDialog.dismiss();
			try {
				if (responseBody!=null) {
					new String(responseBody,"UTF-8");
					
					// The toast adds the HTTP status code, e.g. 请求失败500.
					Toast.makeText(getApplicationContext(), "请求失败"+statusCode, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}
	};
	/**
	 * Created with no looper argument while the activity is built, so messages are handled on the
	 * thread that created it, which is also where views are updated.
	 */
	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_HOTEL_INDEX:
				// Parses the whole response kept in jsonresultdata.
				shopHomeBean=JsonUtil.jsonToHouseKeeperHomeData(jsonresultdata);
				if(shopHomeBean.getShopHomeStoreIfobean()!=null){
					// A name already containing 部落 is shown as is; otherwise 的部落 is added, so 小王
					// becomes 小王的部落.
					if(shopHomeBean.getShopHomeStoreIfobean().getStore_name().contains("部落")){
						shop_name.setText(shopHomeBean.getShopHomeStoreIfobean().getStore_name());
					}else{
						shop_name.setText(shopHomeBean.getShopHomeStoreIfobean().getStore_name()+"的部落");
					}
					String head_url=shopHomeBean.getShopHomeStoreIfobean().getStore_avatar();
					// The raw avatar path is saved before the prefix is added. Any path containing
					// http is used unchanged; a relative path is put after the site root.
					SharedPreferencesUtils.setParam(mContext, "shop_head", head_url);
					if(!head_url.contains("http")){
						head_url="https://www.tripshop.example/"+head_url;
					}
						WeilvApplication.imLoader.displayImage(head_url,shop_head, WeilvApplication.options);
					SharedPreferencesUtils.setParam(mContext, "shop_name", shopHomeBean.getShopHomeStoreIfobean().getStore_name());
				}
				shop_partner.setText("合伙人："+shopHomeBean.getPartner_count()+"人");
				shop_product.setText("分销产品："+shopHomeBean.getGoods_count()+"个");
				if(shopHomeBean.getShopHomeCashAccountBean()!=null){
					// Active and inactive balances are added as BigDecimal and formatted with two
					// decimals and at least one integer digit: 10.5 and 2 give 12.50, and 0.5 and
					// 0 give 0.50.
					BigDecimal b1=new BigDecimal(shopHomeBean.getShopHomeCashAccountBean().getActive());
					BigDecimal b2=new BigDecimal(shopHomeBean.getShopHomeCashAccountBean().getInactive());
					DecimalFormat fnum=new DecimalFormat("##0.00"); 
					String active=fnum.format(b1.add(b2));
					shop_money_show.setText(active+"");
				}
				// Clear then addAll replaces the contents of the same list the adapter holds.
				datas.clear();
				datas.addAll(shopHomeBean.getHouseKeeperShopBeans());
				adapter.notifyDataSetChanged();
				scroll_lay.smoothScrollTo(0, 0);
				break;
			// Sent by loadData when no network is available.
			case 601://网络连接失败
				progressDialog.dismiss();
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 603:
				Intent intent=new Intent(HousKeeperShopHomeActivity.this,HouseKeeperSetRetailActivity.class);
				intent.setType("set");
				intent.putExtra("types", types);
				intent.putExtra("pro_type", pro_type);
				// Uses the static pos, so it must index a row still present in datas.
				intent.putExtra("pro_bean", (Serializable)datas.get(pos));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
/**
 * The dialog is shown before the network check. Offline, message 601 closes it and shows a toast. Online, the
 * first five products (limit 5, type 1) are requested for this store and assistant.
 */
private synchronized void loadData(){
	progressDialog.show();
	
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			RequestParams params = new RequestParams();
			params.put("store_id", store_id);
			params.put("assistant_id", uid);
			params.put("type", "1");
			params.put("limit", "5");
			// The reply goes to handler, which dismisses the dialog whether the request succeeds
			// or fails.
			HttpClient.post("https://www.tripshop.example/api/assistant/assistant_store_index", params, handler);
		} else {
			contacthandler.sendEmptyMessage(601);
		}	
	
	}
}
