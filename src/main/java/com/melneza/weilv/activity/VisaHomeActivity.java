/*
 * Shows the visa home screen: an auto-scrolling ad banner, a grid of at most eight hot countries,
 * and links to search, the country picker and a per-country visa list. Data arrives through a
 * chain of asynchronous HTTP GETs. Each response body is stored in the shared jsonresult field,
 * and then a message code is posted to contacthandler on the main thread. The handler parses the
 * body and starts the next request, so the order is always ads, then regions, then visa types. A
 * failed request posts the code plus one, which lets the chain continue past it.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.ScrollAdAdapter;
import com.melneza.weilv.adapter.VisaHotCountryAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CountryBean;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.net.NetTools;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.NoScrollGridView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class VisaHomeActivity extends BaseActivity {
	private ViewPager vp_scroll_show;
	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_right;
	private ImageView iv_right;
	private NoScrollGridView gv_hot_country;
	private TextView tv_more_country;
	private ImageView iv_visa_handle_flow;
	private ImageView iv_visa_home_bottom;

	private List<CountryBean> commonstatelist;
	private VisaHotCountryAdapter homehotadapter;

	public static List<String> str_list_filter;

	BaseDialog dialog;

	/**
	 * Only the strong context field is used afterwards; it is read once here while the activity is
	 * alive.
	 */
	private WeakReference<Context> wrContext;
	private Context context;
	private Dialog progressDialog;

	private String city_id = "";
	/**
	 * Failures arrive as 201, 301 and 401. The handler acts on 201 and 301; 401 falls to the
	 * default case and is ignored.
	 */
	private final int CODE_AD = 200;
	private final int CODE_COUNTRY = 300;
	private final int CODE_VISA_TYPE = 400;
	/**
	 * Stays empty until the region request succeeds, so a grid tap before then passes an empty
	 * city_id to VisaListActivity.
	 */
	private String city_id_bj = "";
	/**
	 * Every response overwrites this field, and the handler reads it when the message is
	 * processed, so each case sees whatever body arrived most recently.
	 */
	private String jsonresult = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_visa_home);
		wrContext = new WeakReference<Context>(this);
		context = wrContext.get();
		initView();
		initData();
		setListener();
	}

	private void initView() {
		vp_scroll_show = (ViewPager) findViewById(R.id.vp_scroll_show);
		// Keeps the banner at a 750:304 width-to-height ratio; for example, a 1080 px wide screen
		// gives 1080*304/750 = 437 px after integer division.
		vp_scroll_show.getLayoutParams().height = WeilvApplication
				.getScreenWidth() * 304 / 750;
		vp_scroll_show.requestLayout();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		gv_hot_country = (NoScrollGridView) findViewById(R.id.gv_hot_country);
		tv_more_country = (TextView) findViewById(R.id.tv_more_country);
		iv_visa_handle_flow = (ImageView) findViewById(R.id.iv_visa_handle_flow);
		iv_visa_home_bottom = (ImageView) findViewById(R.id.iv_visa_home_bottom);
	}

	private void initData() {
		tv_title.setText("签证");
		iv_right.setImageResource(R.drawable.actionbar_search_normal);
		// Falls back to "149" when no city has been saved; the value becomes the query parameter
		// for the ad and region requests.
		city_id = SharedPreferencesUtils.getParam(context, "city_id", "149")
				.toString();
		// Starts the request chain; the region and visa-type requests are issued only from
		// contacthandler once this one reports back.
		getJsonString("https://www.visa-travel.example/api/ad/ad_img_show/85/", "city_id="
				+ city_id, CODE_AD);
		commonstatelist = new ArrayList<CountryBean>();

		// The dialog is shown once and dismissed from the onFinish of a completed request, so it
		// closes whether that request succeeded or failed.
		progressDialog = new Dialog(VisaHomeActivity.this,
				R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("努力加载中");
		progressDialog.show();
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, SearchAvtivity.class);
				intent.putExtra("search_tpe", "签证");
				startActivity(intent);
			}
		});

		gv_hot_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				CountryBean countryb = (CountryBean) gv_hot_country
						.getAdapter().getItem(i);
				Intent intent = new Intent();
				intent.setClass(context, VisaListActivity.class);
				Bundle bundle = new Bundle();
				// Uses city_id_bj, the city whose region list actually loaded, rather than
				// city_id.
				bundle.putString("city_id", city_id_bj);
				bundle.putString("country_id", new StringBuilder(String
						.valueOf(countryb.getId())).toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		tv_more_country.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, CountryChoiceActvity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 字符串的方式获取json数据
	 */
	private void getJsonString(String path, String str, final int code) {
		// With an empty query string, as the visa-type calls use, the URL ends in a bare "?".
		String urlpath = path + "?" + str;
		try {
			HttpClient.get(urlpath, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					try {
						jsonresult = new String(bytes, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (jsonresult != null) {
						// A failed request sends code + 1 instead, so the handler can continue the
						// chain from its fallback case.
						contacthandler.sendEmptyMessage(code);
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes,
						Throwable throwable) {
					contacthandler.sendEmptyMessage(code + 1);
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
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
	 * Created during construction on the main thread, so it processes the chain's messages there,
	 * where touching views is allowed.
	 */
	private Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A JSONException stops the chain here, because the region request is only made after
			// the banner has been built.
			case CODE_AD:

				try {
					JSONArray jsonVisa = new JSONArray(jsonresult);
					List<NewADBean> datas = NetTools.jsontoNewADBean(jsonVisa);
					ViewPageScrollHelper.setScrollTime(vp_scroll_show,
							new ScrollAdAdapter(datas, VisaHomeActivity.this),
							5, true).start();
					getJsonString("https://www.visa-travel.example/api/visaApi/getVisaRegions",
							"city_id=" + city_id, CODE_COUNTRY);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;

			// The ad request failed; the region list is still fetched so the grid can fill.
			case 201:
				getJsonString("https://www.visa-travel.example/api/visaApi/getVisaRegions",
						"city_id=" + city_id, CODE_COUNTRY);
				break;

			// The list is trimmed to eight before binding; an empty list means the city has no
			// products and triggers the fallback dialog.
			case CODE_COUNTRY:
				commonstatelist = JsonUtil.jsonToCountrys(jsonresult);
				commonstatelist = getHotCountry(commonstatelist);
				homehotadapter = new VisaHotCountryAdapter(context,
						commonstatelist);
				gv_hot_country.setAdapter(homehotadapter);
				// The city is saved as city_id_bj only after the region list has come back
				// non-empty.
				if (commonstatelist.size() > 0) {
					getJsonString("https://www.visa-travel.example/api/visaApi/getVisaType", "",
							CODE_VISA_TYPE);
					city_id_bj = city_id;
					SharedPreferencesUtils.setParam(context, "city_id_bj",
							city_id_bj);
				} else {
					// No products for this city: fall back to the nationwide list
					city_id = "52";
					city_id_bj = city_id;
					SharedPreferencesUtils.setParam(context, "city_id_bj",
							city_id_bj);
					showDialog();
					tv_more_country.setVisibility(View.VISIBLE);
				}
				break;

			case CODE_VISA_TYPE:
				// Stored in a public static field so other screens can read the visa-type filter;
				// it stays null until this response arrives.
				str_list_filter = JsonUtil.jsonToVisaType(jsonresult);
				break;

			// The region request failed: the user is told, and the chain moves on to the visa
			// types.
			case 301:
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
				getJsonString("https://www.visa-travel.example/api/visaApi/getVisaType", "",
						CODE_VISA_TYPE);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Drops pending chain messages so that no case runs against views after the activity is
		// gone.
		contacthandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Returns at most the first eight countries, and hides the "more" link when nothing was cut.
	 * For example, 12 countries give 8 and the link stays visible; 5 give all 5 and the link is
	 * hidden.
	 */
	private List<CountryBean> getHotCountry(List<CountryBean> clist) {
		int ii;
		if (clist.size() > 8) {
			ii = 8;
		} else {
			ii = clist.size();
		}
		// subList returns a view that is backed by clist, not a separate copy.
		List<CountryBean> list = clist.subList(0, ii);
		if (clist.size() <= 8)
			tv_more_country.setVisibility(View.GONE);
		return list;
	}

	/**
	 * Only reached after city_id has been switched to the fallback value. Confirming refetches the
	 * regions for that city.
	 */
	private void showDialog() {
		dialog = new BaseDialog(VisaHomeActivity.this,
				new BaseDialog.OnConfirmAct() {
					@Override
					public void confirmAct() {
						// Posts CODE_COUNTRY again, so a non-empty nationwide list goes through
						// the same grid-binding and visa-type steps.
						getJsonStr("https://www.visa-travel.example/api/visaApi/getVisaRegions",
								"city_id=" + city_id, CODE_COUNTRY);
						dialog.dismiss();
					}
				});
		dialog.setTitle("温馨提示");
		dialog.setContentText("对不起！你当前的城市没有产品，点击确认将为你获取全国的产品。");
		dialog.show();
	}

	/**
	 * 字符串的方式获取json数据
	 */
	private void getJsonStr(String path, String str, final int code) {
		// Works the same way as getJsonString, posting the code on success and the code plus one
		// on failure, and dismissing the progress dialog on finish.
		String urlpath = path + "?" + str;
		try {
			HttpClient.get(urlpath, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					try {
						jsonresult = new String(bytes, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (jsonresult != null) {
						contacthandler.sendEmptyMessage(code);
					}
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes,
						Throwable throwable) {
					contacthandler.sendEmptyMessage(code + 1);
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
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
}
