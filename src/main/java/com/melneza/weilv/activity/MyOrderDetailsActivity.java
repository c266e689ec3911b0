/*
 * Order detail screen. initData first shows the list-level fields from the passed OrderBean, then
 * loadOrder posts the order id, the stored member id and a token to fetch the full detail. A reply
 * whose state parses to a positive number is kept in ordermsg and drawn by showOrder, which also
 * decides whether the pay or refund button appears. onClick hands that same ordermsg to the
 * payment or refund screen, so both buttons do nothing until the detail has loaded.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.PlaneOrderBackBean;
import com.melneza.weilv.bean.ProposerBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 我的订单详情：订单列表点进来，extra "order" 为列表中的 OrderBean，按其订单号向服务器取订单详情。
 * 未支付的订单可以去支付，已支付的机票订单可以退票。
 */
public class MyOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_product_name;
	private TextView tv_order_sn;
	private TextView tv_order_state;
	private TextView tv_create_time;
	private TextView tv_contacts;
	private TextView tv_phone;
	private TextView tv_tour_time;
	private TextView tv_people;
	private TextView tv_totalprice;
	private LinearLayout ll_people;
	private LinearLayout ll_people_list;
	private LinearLayout ll_nodata;
	private Button btn_pay;
	private Button btn_refund;
	private Dialog progressDialog;

	/**
	 * order is the list entry, used only to prefill the screen and to supply the id. ordermsg is
	 * the server detail; it stays null until a load succeeds, and onClick checks for that.
	 */
	private OrderBean order;
	private OrderProductBean ordermsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail);
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		tv_contacts = (TextView) findViewById(R.id.tv_contacts);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tour_time = (TextView) findViewById(R.id.tv_tour_time);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		ll_people = (LinearLayout) findViewById(R.id.ll_people);
		ll_people_list = (LinearLayout) findViewById(R.id.ll_people_list);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_refund = (Button) findViewById(R.id.btn_refund);
		ll_back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_refund.setOnClickListener(this);

		// One dialog instance is reused; it is shown before each request and dismissed in
		// onFinish.
		progressDialog = GeneralUtil.createDialog(this, "奋力加载中");
	}

	private void initData() {
		tv_title.setText("订单详情");
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras. Both that case and a missing
		// "order" key show the no-data view and send no request.
		order = bundle == null ? null : (OrderBean) bundle.getSerializable("order");
		if (order == null) {
			ll_nodata.setVisibility(View.VISIBLE);
			return;
		}
		// 详情回来之前先显示列表里已有的内容
		tv_product_name.setText(GeneralUtil.strNullBack(order.getName()));
		tv_totalprice.setText("¥" + GeneralUtil.strNullBack(order.getPrice()));
		tv_order_state.setText(getPayState(order.getPay_status()));
		loadOrder(order.getId());
	}

	private void loadOrder(String order_id) {
		// Without a network the dialog is never shown and the prefilled fields remain.
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(getApplicationContext(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		// When no member id is stored, an empty string is sent and the token is built from it.
		String uid = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		params.put("member_id", uid);
		// The token is the upper-cased MD5Encode result of a fixed prefix followed by the member
		// id.
		params.put("wltoken", MD5Util.MD5Encode("WLTOKEN_SALT_PLACEHOLDER" + uid, "UTF8").toUpperCase());
		progressDialog.show();
		HttpClient.post("https://www.travel-shop.example/api/orderApi/getOrderDetail", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// onFinish still runs after this early return, so the dialog closes on
						// every path.
						if (responseBody == null) {
							Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							String jsonresult = new String(responseBody, "UTF-8");
							OrderProductBean bean = JsonUtil.jsonToMyOrderMsg(jsonresult);
							// The state must be non-empty, all digits and above zero. For example,
							// "1" shows the order, while "0", "" or "-1" show the failure toast,
							// because the minus sign fails isDigitsOnly.
							if (bean != null && !TextUtils.isEmpty(bean.getState())
									&& TextUtils.isDigitsOnly(bean.getState())
									&& Integer.parseInt(bean.getState()) > 0) {
								ordermsg = bean;
								showOrder();
							} else {
								Toast.makeText(getApplicationContext(), "订单信息获取失败", Toast.LENGTH_SHORT).show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							// 订单分类或状态不是数字
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "订单信息获取失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	private void showOrder() {
		tv_product_name.setText(GeneralUtil.strNullBack(ordermsg.getProduct_name()));
		tv_order_sn.setText(GeneralUtil.strNullBack(ordermsg.getOrder_sn()));
		tv_order_state.setText(getPayState(ordermsg.getPay_status()));
		tv_create_time.setText(formatSecond(ordermsg.getCreate_time()));
		tv_contacts.setText(GeneralUtil.strNullBack(ordermsg.getContacts()));
		tv_phone.setText(GeneralUtil.strNullBack(ordermsg.getPhone()));
		tv_tour_time.setText(getTourTime());
		// The count is the largest of adults plus children, nums, and num. For example, 2 adults,
		// 1 child, nums 0 and num 0 gives 3人; all zero leaves the field blank.
		int people = Math.max(ordermsg.getAdulenums() + ordermsg.getChildnums(),
				Math.max(ordermsg.getNums(), ordermsg.getNum()));
		tv_people.setText(people > 0 ? people + "人" : "");
		tv_totalprice.setText("¥" + GeneralUtil.strNullBack(ordermsg.getOrder_price()));

		// The list is cleared first so that calling showOrder again does not append the people
		// twice.
		ll_people_list.removeAllViews();
		if (ordermsg.getPpblist() != null && ordermsg.getPpblist().size() > 0) {
			ll_people.setVisibility(View.VISIBLE);
			int i = 0;
			for (ProposerBean pb : ordermsg.getPpblist()) {
				// The counter is incremented before use, so numbering starts at 1, as in 出行人1：name
				// followed by the mobile when present. Category -3 uses the 乘机人 label, the same
				// category the refund button checks.
				i++;
				TextView tv = new TextView(mContext);
				tv.setTextColor(getResources().getColor(R.color.black_text));
				tv.setTextSize(14);
				tv.setPadding(0, 8, 0, 8);
				String line = (ordermsg.getProduct_cat_id() == -3 ? "乘机人" : "出行人") + i + "："
						+ GeneralUtil.strNullBack(pb.getName());
				if (!TextUtils.isEmpty(pb.getMobile())) {
					line += "  " + pb.getMobile();
				}
				tv.setText(line);
				ll_people_list.addView(tv);
			}
		} else {
			ll_people.setVisibility(View.GONE);
		}

		// Only pay status "1" counts as paid. Any other value, including null, shows the pay
		// button, and getPayState reports it as 待支付.
		boolean paid = "1".equals(ordermsg.getPay_status());
		btn_pay.setVisibility(paid ? View.GONE : View.VISIBLE);
		// 已支付的机票订单可以申请退票
		btn_refund.setVisibility(paid && ordermsg.getProduct_cat_id() == -3 ? View.VISIBLE : View.GONE);
	}

	private String getPayState(String pay_status) {
		return "1".equals(pay_status) ? "已支付" : "待支付";
	}

	private String getTourTime() {
		if (ordermsg.getPlanelist() != null && ordermsg.getPlanelist().size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (PlaneOrderBackBean leg : ordermsg.getPlanelist()) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				// Each flight leg becomes one line of start port, end port and departure time,
				// with legs separated by newlines, so two legs give two lines.
				sb.append(leg.getPlaneBaseBean().getStartPortName()).append("—")
						.append(leg.getPlaneBaseBean().getEndPortName()).append("  ")
						.append(leg.getPlaneBaseBean().getOffTime());
			}
			return sb.toString();
		}
		// Without flight legs, the tour time goes through formatSecond instead.
		return formatSecond(ordermsg.getTour_time());
	}

	/** 秒数显示为日期，其他内容原样显示 */
	private String formatSecond(String time) {
		// An empty value or "0" counts as no time and shows blank.
		if (TextUtils.isEmpty(time) || "0".equals(time)) {
			return "";
		}
		// A digits-only string is treated as seconds and passed to DateUtil.SecondToDate, as with
		// "86400". Any string containing a non-digit, such as a dash, is returned unchanged.
		if (TextUtils.isDigitsOnly(time)) {
			return DateUtil.SecondToDate(Long.parseLong(time));
		}
		return time;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_pay:
			// Both buttons forward the detailed ordermsg, not the list OrderBean, and do nothing
			// until a load has succeeded.
			if (ordermsg != null) {
				Intent intent = new Intent(this, OrderPaymentActivity.class);
				intent.putExtra("ordermsg", ordermsg);
				startActivity(intent);
			}
			break;
		case R.id.btn_refund:
			if (ordermsg != null) {
				Intent intent = new Intent(this, PlaneRefundActivity.class);
				intent.putExtra("ordermsg", ordermsg);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
