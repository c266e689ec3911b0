/*
 * Shows a store page in one of two modes picked by the launching intent's type: "look_housekeeper"
 * views a housekeeper's store, and any other type is a partner viewing their own store. onCreate
 * reads ids from the intent and SharedPreferences, initView binds views and dialogs, and initDate
 * picks the mode and endpoint before loadData posts through the shared response handler. The int
 * field type tells that handler which request it is answering: 0 is a store load, rendered later
 * by contacthandler message 600 from the saved jsonresultdata text, and 1 is the become-partner
 * request.
 */
package com.melneza.weilv.activity.housekeepershop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.melneza.weilv.adapter.adapterhousekeepershop.PartnerShopAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ShopHomeBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.MyDialog;
import com.melneza.weilv.widget.NoScrollGridView;
import com.melneza.weilv.widget.RoundImageView2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view it wires; the mode is re-read from
 * getIntent().getType() wherever it matters rather than cached.
 */
public class PartnerShopActivity extends BaseActivity implements
		View.OnClickListener {
   /**
    * Static, so it is shared by all instances; message 603 uses it as an index into datas, so it
    * must be below datas.size() when that message is handled.
    */
   public  static int pos = 0;
	/* 首页的标示号=600 */
	public static final int GET_HOTEL_INDEX = 600;
	/**
	 * Made clickable only in partner mode, where it opens the store detail page.
	 */
	private RelativeLayout hk_shop_detial_lay;
	private ScrollView scroll;
	private NoScrollGridView product_gridview;
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than reassigned, or the grid would keep showing the old list.
	 */
	private List<HouseKeeperShopBean> datas = new ArrayList<HouseKeeperShopBean>();
	private ShopHomeBean shopHomeBean = new ShopHomeBean();
	private PartnerShopAdapter adapter;
	private ImageView iv_right, close;

	/**
	 * balance stays empty unless a successful store load returns a "balance" key.
	 */
	private String assistant_id = "", uid = "", balance = "";
	private TextView tv_title;
	private Context mContext;

	private LinearLayout ll_back;

	/**
	 * Fall back to "no_partner" and "member" when the preferences hold no value.
	 */
	private String is_partner = "", usergroup = "";
	/**
	 * store_id is overwritten from the intent in onCreate; types and pro_type keep these fixed
	 * values and go to the adapter and to the retail settings screen.
	 */
	private String store_id = "", types = "1", pro_type = "5";
	/* 加载框 */
	private Dialog progressDialog;
	/**
	 * Must be set before each loadData call, because both the request parameters and the branch
	 * taken in onSuccess depend on it.
	 */
	private int type = 0;
	/**
	 * True from the moment a request is posted until onFinish; only the become-partner click
	 * checks it.
	 */
	private boolean loading = false;
	private String registerurl;
	/**
	 * Set when the partner opens the detail page, so onResume knows to reload the store
	 * afterwards.
	 */
	private boolean change_info = false;
	private String a_phone = "";
	//管家店铺相关控件
	private RoundImageView2 shop_head;
	private TextView shop_name, shop_money_show,shop_product,shop_partner;
	private RelativeLayout shop_money_lay;
	private TextView add_partner, more_product;
	private String qrurl;
	
	private MyDialog mydialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partner_shop);
		mContext = this;
		// getStringExtra returns null when the extra is absent, so these ids may be null.
		assistant_id = getIntent().getStringExtra("assistant_id");
		uid = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		is_partner = (String) SharedPreferencesUtils.getParam(mContext,
				"is_partner", "no_partner");
		usergroup = (String) SharedPreferencesUtils.getParam(mContext,
				"usergroup", "member");
		store_id = getIntent().getStringExtra("store_id");
		a_phone = getIntent().getStringExtra("a_phone");
		// initView must run first because initDate and setClick use the views it binds.
		initView();
		initDate();
		setClick();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setVisibility(View.VISIBLE);
		hk_shop_detial_lay = (RelativeLayout) findViewById(R.id.hk_shop_detial_lay);
		/***********************管家店铺相关控件页面***********************************/
		scroll = (ScrollView) findViewById(R.id.scroll);
		add_partner = (TextView) findViewById(R.id.add_partner);
		shop_head = (RoundImageView2) findViewById(R.id.shop_head);//店标
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_product = (TextView) findViewById(R.id.shop_product);
		shop_partner = (TextView) findViewById(R.id.shop_partner);
		shop_money_lay = (RelativeLayout) findViewById(R.id.shop_money_lay);
		shop_money_show = (TextView) findViewById(R.id.shop_money_show);
		product_gridview = (NoScrollGridView) findViewById(R.id.product_gridview);
		// The adapter is bound to datas, which is still empty at this point; message 600 fills it
		// later.
		adapter = new PartnerShopAdapter(mContext, datas,pro_type);
		product_gridview.setAdapter(adapter);
		scroll.smoothScrollTo(0, 0);
		// Keeps the grid from taking focus, so the enclosing ScrollView is not scrolled down to
		// it.
		product_gridview.setFocusable(false);
		more_product = (TextView) findViewById(R.id.more_product);
		mydialog = MyDialog.createDialog(mContext,
                R.layout.wran_dialog);
		// The close button belongs to the dialog's layout, so it is looked up on the dialog rather
		// than on the activity.
		close = (ImageView) mydialog.findViewById(R.id.close_img);
		close.setVisibility(View.VISIBLE);
		// 加载框初始化
		progressDialog = new Dialog(mContext, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("请稍等，正在加载数据...");
	}

	private void initDate() {
		// These locals come from preferences, not the intent, so the QR image and share link
		// always use the stored store_id and uid.
		String store_id =  (String) SharedPreferencesUtils.getParam(mContext,
				"store_id", "");
		String uid =  (String) SharedPreferencesUtils.getParam(mContext,
				"uid", "");
		qrurl = "https://www.travel-shop.example/api/qrcodeApi/store_qr/"+store_id;
		registerurl ="https://www.travel-shop.example/assistant/assistant/partner_index/"+uid;  
		// Users who are already partners, or who are assistants, are not offered the
		// become-partner button.
		if ("is_partner".equals(is_partner)
				|| "assistant".equals(usergroup)) {
			add_partner.setVisibility(View.GONE);
		}
		if ("is_partner".equals(is_partner)) {
		}
		
		// Housekeeper mode hides the balance row and requests the housekeeper store endpoint.
		if ("look_housekeeper".equals(getIntent().getType())) {
			tv_title.setText("管家部落");
			shop_money_lay.setVisibility(View.GONE);
			// Only members get the call icon; in this mode a tap on it dials a_phone.
			if ("member".equals(usergroup)) {
				iv_right.setVisibility(View.VISIBLE);
				iv_right.setImageResource(R.drawable.shop_telphone);
			} else {
				iv_right.setVisibility(View.GONE);
			}
			
			// 查询管家详情请求参数
			type = 0;
			loadData("https://www.travel-shop.example/api/assistant/assistant_store_index");
		} else {
			// Partner mode makes the header and balance row clickable and turns the right icon
			// into a share button.
			hk_shop_detial_lay.setOnClickListener(this);
			shop_money_lay.setOnClickListener(this);
			iv_right.setImageResource(R.drawable.shop_share);
			shop_partner.setVisibility(View.GONE);
			// 合伙人查看自己部落
			tv_title.setText("的部落");
			// 请求合伙人管家详情
			type = 0;
			loadData("https://www.travel-shop.example/api/assistant/partner_store_index");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 合伙人修改个人资料后返回,回刷数据
		if (change_info && "partner".equals(getIntent().getType())) {
			change_info = false;
			// 管家详情请求参数
			type = 0;
			loadData("https://www.travel-shop.example/api/assistant/partner_store_index");
		}
	}

	private void setClick() {
		ll_back.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		add_partner.setOnClickListener(this);
		close.setOnClickListener(this);
		more_product.setOnClickListener(this);
		shop_product.setOnClickListener(this);
		// A tapped product opens its detail page with its product id and this page's store_id.
		product_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent=new Intent();
				intent.putExtra("pid", datas.get(position).getProduct_id());
				intent.putExtra("store_id", store_id);
			intent.setClass(mContext, TouristDetailActivity.class);
			startActivity(intent);
			}
		});

	}

	/* 公用接口请求加载数据 */
	private synchronized void loadData(final String url) {
		// When offline no request is made and message 601 shows a toast instead.
		if (NetworkUtil.isNetworkAvailable(mContext)) {
			progressDialog.show();
			RequestParams params = new RequestParams();
			// A store load sends assistant_id with type "2" in housekeeper mode or uid in partner
			// mode, plus store_id, a limit of 6 products and show_type "1"; a become-partner
			// request sends assistant_id, store_id and uid.
			if (type == 0) {
				if ("look_housekeeper".equals(getIntent().getType())) {
					params.put("assistant_id",assistant_id);
					params.put("type", "2");
				} else {
					params.put("uid", uid);
				}
				params.put("store_id", store_id);
				params.put("limit", "6");
				params.put("show_type", "1");
			} else {
				params.put("assistant_id",assistant_id);
				params.put("store_id", store_id);
				params.put("uid", uid);
			}


			// Set before posting; onFinish clears it once the request ends.
			loading = true;
			HttpClient.post(url, params, handler);
		} else {
			contacthandler.sendEmptyMessage(601);
		}
	};

	/**
	 * Created on the main thread, so its callbacks run there and can update views directly.
	 */
	AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onFinish() {
			// Runs after success or failure, so the dialog and loading flag are reset either way.
			progressDialog.dismiss();
			loading = false;
			// 请求网络结束后的操作
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if (responseBody != null) {
				try {
					// The raw text is kept in a field because message 600 parses it a second time
					// into a ShopHomeBean.
					jsonresultdata = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(jsonresultdata);
					// Only status "1" counts as success.
					if ("1".equals(obj.getString("status"))) {
						if (type == 0) {
							// The check scans the whole response text, so "balance" anywhere in it
							// leads to reading data.balance; a missing key there throws and ends
							// in the catch toast.
							if(jsonresultdata.contains("balance")){
								balance = GeneralUtil.strPrice(obj.getJSONObject("data")
										.getString("balance"),"0.00");
							}
							// Store rendering is deferred to contacthandler through message 600.
							contacthandler.sendEmptyMessage(GET_HOTEL_INDEX);
						} else {
							// A successful become-partner request hides the button, records the
							// "applay" preference and shows the dialog.
							add_partner.setVisibility(View.GONE);
							SharedPreferencesUtils.setParam(mContext, "applay", "applay");
							mydialog.show();
						}
					} else {
						Toast.makeText(mContext, obj.optString("msg"),
								Toast.LENGTH_LONG).show();
						// A failed store load closes the page; for become-partner, status "3" is
						// handled like success except that no dialog is shown.
						if (type == 0) {
							finish();
						}else {
							if("3".equals(obj.getString("status"))){
								add_partner.setVisibility(View.GONE);
								SharedPreferencesUtils.setParam(mContext, "applay", "applay");
							}
						}
						
					}
				} catch (Exception e) {
					// Any JSON error, such as a missing "status" key, lands here and shows a
					// toast.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT)
							.show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			progressDialog.dismiss();
			try {
				if (arg2 != null) {
					// The server's error body, if any, is shown in the toast after the failure
					// prefix.
					String s = new String(arg2, "UTF-8");
					Toast.makeText(getApplicationContext(), "请求失败" + s,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "请求失败,请重试",
							Toast.LENGTH_SHORT).show();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	};

	private String jsonresultdata = "";
	private Handler contacthandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 600:// 合伙人详情数据

				// Parses the text saved by onSuccess, so this message only makes sense after a
				// successful type 0 response.
				shopHomeBean = JsonUtil
						.jsonToHouseKeeperHomeData(jsonresultdata);
				// 店铺信息
				if (shopHomeBean.getShopHomeStoreIfobean() != null) {
					//判断部落是否已经拼接了部落字样
					if(shopHomeBean.getShopHomeStoreIfobean().getStore_name().contains("部落")){
						shop_name.setText(shopHomeBean
								.getShopHomeStoreIfobean().getStore_name());
					}else{
						shop_name.setText(shopHomeBean
								.getShopHomeStoreIfobean().getStore_name() + "的部落");
					}
					// The raw avatar value is saved to preferences before a relative path gets the
					// site host prefixed.
					String head_url =  shopHomeBean.getShopHomeStoreIfobean().getStore_avatar() ;
					SharedPreferencesUtils.setParam(mContext,
							"shop_head", head_url);
					if(!head_url.contains("http")){
						head_url = "https://www.travel-shop.example/"+head_url;
					}
					WeilvApplication.imLoader.displayImage(head_url, shop_head, WeilvApplication.options);
					SharedPreferencesUtils.setParam(mContext,
							"shop_name", shopHomeBean
							.getShopHomeStoreIfobean().getStore_name());
					// In partner mode the title always gets the suffix, even if the name already
					// contains it.
					if(!"look_housekeeper".equals(getIntent().getType())){
						tv_title.setText(shopHomeBean
								.getShopHomeStoreIfobean().getStore_name() + "的部落");
					}
				}
				// 合伙人数或余额
				if("look_housekeeper".equals(getIntent().getType())){
                   shop_partner.setText("合伙人："+shopHomeBean.getPartner_count()+"人");
				}else{
					shop_money_show.setText(balance);
				}
				// 总产品数
				shop_product.setText("分销产品："+shopHomeBean.getGoods_count()+"个");
				// 展示产品列表
				if (shopHomeBean.getHouseKeeperShopBeans() != null) {
					// Replaces the list contents and refreshes the grid, then scrolls back to the
					// top.
					datas.clear();
					datas.addAll(shopHomeBean.getHouseKeeperShopBeans());
					adapter.notifyDataSetChanged();
					scroll.smoothScrollTo(0, 0);
				}

				break;
			case 601:
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 603:
				// Opens retail settings of type "set" for the product at the static pos.
				Intent intent_s = new Intent(
						PartnerShopActivity.this,
						HouseKeeperSetRetailActivity.class);
				
				
				// 传管家合伙人对象
				intent_s.setType("set");
				intent_s.putExtra("types", types);
				intent_s.putExtra("pro_type", pro_type);
				intent_s.putExtra("pro_bean",
						(Serializable) datas.get(pos));
				startActivity(intent_s);
				break;
			default:
				break;
			}
		};
	};



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.iv_right:
		// The right icon dials in housekeeper mode and shares otherwise, matching the image set in
		// initDate.
		if("look_housekeeper".equals(getIntent().getType())){
			takePhone(a_phone);
			}else{
				 showShare();
			}
			break;
		case R.id.hk_shop_detial_lay: //合伙人走店铺详情
			// Flagged before leaving so onResume reloads the store when the user returns.
			change_info = true;
			Intent intent_d = new Intent(mContext,
					HouseKeeperShopDetialActivity.class);
			intent_d.putExtra("money", balance);
			startActivity(intent_d);
			break;
		case R.id.shop_product:
		case R.id.more_product:
			// Both the product count and the more link open the full product list, passing the
			// current mode as the intent type.
			Intent intent_p = new Intent(mContext, MoreProductActivity.class);
			if ("look_housekeeper".equals(getIntent().getType())) {
				intent_p.setType("housekeeper");
			} else {
				intent_p.setType("partner");
			}
			intent_p.putExtra("assistant_id", assistant_id);
			intent_p.putExtra("store_id", store_id);
			startActivity(intent_p);
			break;
		case R.id.shop_money_lay:
			Intent intent_m = new Intent(mContext, HouseKeeperRecodeActivity.class);
			startActivity(intent_m);
			break;
		case R.id.add_partner: // 成为合伙人
			// Ignored while any request is in flight; type is set to 1 first so loadData and
			// onSuccess take the become-partner path.
			if (!loading) {
				type = 1;
				loadData("https://www.travel-shop.example/api/assistant/become_partner");
			}
			break;
		case R.id.close_img: // 关闭
			mydialog.dismiss();
			break;
		default:
			break;
		}
	}

	private void showShare() {
		// The share SDK is initialised before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("微旅，您家门口的旅行管家");
		// titleUrl跳转链接
		oks.setTitleUrl(registerurl);
		// text是分享文本
		oks.setText("我是微旅管家合伙人"+(String) SharedPreferencesUtils.getParam(mContext, "realname", "")+"，这是我的部落");
		// imageUrl是图片的网络路径
		oks.setImageUrl(qrurl);
		// registerurl serves as title link, share URL and site URL, while qrurl supplies the
		// image.
		oks.setUrl(registerurl);
		// comment是我对这条分享的评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(registerurl);

		// 启动分享GUI
		oks.show(this);
	}

	private void takePhone(String phonenum) {
		Uri uri = Uri.parse("tel:" + phonenum);
		// ACTION_CALL places the call directly instead of opening the dialer, and needs the
		// call-phone permission.
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		startActivity(intent);
	}
}
