/*
 * Builds and submits a group-tour order. Product, departure date, prices and head counts arrive in
 * the launching intent, and the screen shows them with a total. The user picks one traveller per
 * head from the common-visitor screen, and the contact name and phone are prefilled from saved
 * preferences. Submitting checks login, user group, the contact fields and the traveller count,
 * then posts the order JSON with a member token. On a positive status it opens payment with the
 * returned order and closes itself.
 */
package com.melneza.touris.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.touris.utils.PriceChangeUtils;
import com.melneza.touris.view.FillOrderTravelInfoView;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.activity.OrderPaymentActivity;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CommonVisitorsBean;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟团游填写订单：选团期页带来产品、团期 (goDate)、成人/儿童人数和价格；
 * 从常用游客里选出游人，填写联系人后提交订单，成功后去支付
 */
public class TouristFillOrderActivity extends BaseActivity implements View.OnClickListener {

	private static final String POST_ORDER_URL = "https://www.travel-shop.example/api/orderApi/postOrder";
	/** 选择常用游客的请求码；常用游客页以 101 返回 */
	private static final int REQUEST_TRAVEL_PEOPLE = 0x41;

	/**
	 * All taken as text straight from the intent; prices are converted only for display and for
	 * the total, and are sent raw in the order.
	 */
	private String product_id, admin_type, category_id, adult_price, child_price, goDate, product_name, store_id;
	/**
	 * Parsed from the intent's strings; their sum is how many travellers must be chosen.
	 */
	private int adultNum, childNum;
	private LinearLayout ll_travel_people;
	private EditText et_contacts, et_phone;
	private TextView tv_total_price;
	/**
	 * Chosen travellers in the order the picker returned them; each pick result replaces the whole
	 * list.
	 */
	private List<CommonVisitorsBean> travelPeople = new ArrayList<CommonVisitorsBean>();
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touris_fillorder);
		Intent intent = getIntent();
		product_id = intent.getStringExtra("product_id");
		admin_type = intent.getStringExtra("admin_type");
		category_id = intent.getStringExtra("category_id");
		adult_price = intent.getStringExtra("adult_price");
		child_price = intent.getStringExtra("child_price");
		goDate = intent.getStringExtra("goDate");
		product_name = intent.getStringExtra("product_name");
		store_id = intent.getStringExtra("store_id");
		adultNum = GeneralUtil.getNum(intent.getStringExtra("adult_num"));
		childNum = GeneralUtil.getNum(intent.getStringExtra("child_num"));
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("填写订单");
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_product_name)).setText(product_name);
		((TextView) findViewById(R.id.tv_go_date)).setText("出发日期：" + goDate);
		((TextView) findViewById(R.id.tv_adult_info)).setText("成人 " + adultNum + " × ￥"
				+ PriceChangeUtils.cutLastTwoNum(GeneralUtil.strPrice(adult_price, "0.00")));
		TextView tv_child_info = (TextView) findViewById(R.id.tv_child_info);
		tv_child_info.setText("儿童 " + childNum + " × ￥"
				+ PriceChangeUtils.cutLastTwoNum(GeneralUtil.strPrice(child_price, "0.00")));
		// The child line is hidden when no children are booked.
		tv_child_info.setVisibility(childNum > 0 ? View.VISIBLE : View.GONE);
		// The seats-left line stays blank when the extra is missing or empty.
		String left = getIntent().getStringExtra("leftPersionNum");
		((TextView) findViewById(R.id.tv_left_num)).setText(TextUtils.isEmpty(left) ? "" : "余位 " + left);
		ll_travel_people = (LinearLayout) findViewById(R.id.ll_travel_people_list);
		et_contacts = (EditText) findViewById(R.id.et_contacts);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		String realname = (String) SharedPreferencesUtils.getParam(mContext, "realname", "");
		// The saved real name is filled in only when present, while the saved phone is filled in
		// even when empty.
		if (GeneralUtil.strNotNull(realname)) {
			et_contacts.setText(realname);
		}
		et_phone.setText((String) SharedPreferencesUtils.getParam(mContext, "phone", ""));
		// The total is set once, because counts and prices are assigned only in onCreate.
		tv_total_price.setText("￥" + PriceChangeUtils.cutLastTwoNum(getTotalPrice().toString()));
		findViewById(R.id.btn_submit).setOnClickListener(this);
		progressDialog = GeneralUtil.createDialog(this, "正在提交...");
		refreshTravelPeople();
	}

	/** 成人价 × 成人数 + 儿童价 × 儿童数 */
	private BigDecimal getTotalPrice() {
		// For example, 1999.00 × 2 adults plus 999.50 × 1 child gives 4997.50; the half-up
		// rounding to two places matters only when a price has more decimals.
		BigDecimal adult = new BigDecimal(GeneralUtil.strPrice(adult_price, "0.00")).multiply(new BigDecimal(adultNum));
		BigDecimal child = new BigDecimal(GeneralUtil.strPrice(child_price, "0.00")).multiply(new BigDecimal(childNum));
		return adult.add(child).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/** 每位出游人一行，已选的显示姓名；点任一行去选常用游客 */
	private void refreshTravelPeople() {
		// Rebuilt from scratch each time, so the list always has exactly one row per traveller
		// slot.
		ll_travel_people.removeAllViews();
		View.OnClickListener chooseListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTravelPeople();
			}
		};
		// Slots beyond the chosen list get a null name; for example, 3 seats with 1 pick give one
		// named row and two rows built with null.
		for (int i = 0; i < adultNum + childNum; i++) {
			String name = i < travelPeople.size() ? travelPeople.get(i).getName() : null;
			FillOrderTravelInfoView view = new FillOrderTravelInfoView(this, name);
			view.setOnclick(chooseListener);
			ll_travel_people.addView(view.getFillOrderTravelInfoView());
		}
	}

	private void chooseTravelPeople() {
		// The ids of the current picks and the required head count go to the picker screen.
		ArrayList<String> to_id_list = new ArrayList<String>();
		for (CommonVisitorsBean bean : travelPeople) {
			to_id_list.add(bean.getTo_id());
		}
		Intent intent = new Intent(this, TravelCommoninformationActivity.class);
		intent.putStringArrayListExtra("to_id_list", to_id_list);
		intent.putExtra("tourism_num", adultNum + childNum);
		startActivityForResult(intent, REQUEST_TRAVEL_PEOPLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 with extras is taken; a cancel or any other code keeps the current
		// picks.
		if (requestCode == REQUEST_TRAVEL_PEOPLE && resultCode == 101 && data != null && data.getExtras() != null) {
			List<CommonVisitorsBean> list = (List<CommonVisitorsBean>) data.getExtras().getSerializable("list");
			// The list is replaced, not merged; a null list clears all picks.
			travelPeople.clear();
			if (list != null) {
				travelPeople.addAll(list);
			}
			refreshTravelPeople();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Login is read from saved preferences; an empty id sends the user to the login screen and
		// stops.
		String member_id = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		if (TextUtils.isEmpty(member_id)) {
			GeneralUtil.toastShow(mContext, "请先登录！");
			startActivity(new Intent(this, NewLoginActivity.class));
			return;
		}
		String usergroup = (String) SharedPreferencesUtils.getParam(mContext, "usergroup", "");
		// Only the member and assistant groups may order; any other group gets a notice and stops.
		if (!"member".equals(usergroup) && !"assistant".equals(usergroup)) {
			GeneralUtil.toastShow(mContext, getString(R.string.assistant_notice_cantby));
			return;
		}
		String contacts = et_contacts.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(contacts)) {
			et_contacts.setError("请完善预订人信息");
			return;
		}
		// The phone must be exactly 11 characters after trimming.
		if (phone.length() != 11) {
			et_phone.setError("请输入正确手机号");
			return;
		}
		// Fewer picks than seats blocks submission with a prompt that states the required count.
		if (travelPeople.size() < adultNum + childNum) {
			GeneralUtil.toastShow(mContext, "请选择" + (adultNum + childNum) + "位出游人");
			return;
		}
		// The order data is built only after every check has passed.
		postOrder(member_id, usergroup, getOrderData(member_id, usergroup, contacts, phone));
	}

	private String getOrderData(String member_id, String usergroup, String contacts, String phone) {
		JSONObject orderdata = new JSONObject();
		try {
			JSONObject dataMain = new JSONObject();
			dataMain.put("admin_type", admin_type);
			dataMain.put("contacts", contacts);
			// Unix seconds; for example, 1,700,000,000,000 ms becomes 1,700,000,000.
			dataMain.put("create_time", String.valueOf(System.currentTimeMillis() / 1000L));
			dataMain.put("email", "");
			dataMain.put("is_comment", "0");
			dataMain.put("is_ticket", "0");
			dataMain.put("member_id", member_id);
			dataMain.put("group", usergroup);
			dataMain.put("order_source", "android");
			dataMain.put("order_status", "0");
			dataMain.put("phone", phone);
			dataMain.put("product_category", category_id);
			dataMain.put("product_id", product_id);
			dataMain.put("product_name", product_name);

			JSONObject dataTravel = new JSONObject();
			dataTravel.put("is_oldman", "0");
			dataTravel.put("is_adult", "0");
			dataTravel.put("is_foreign", "0");
			dataTravel.put("insurance", "");
			dataTravel.put("adule", adultNum);
			dataTravel.put("child", childNum);
			dataTravel.put("adule_price", adult_price);
			dataTravel.put("child_price", child_price);
			// The city id comes from preferences, with a fixed fallback when none is saved.
			dataTravel.put("f_city", SharedPreferencesUtils.getParam(mContext, "city_id", "149"));
			dataTravel.put("f_time", goDate);
			JSONObject person_info = new JSONObject();
			person_info.put("fulldir", "下单后会电话询问，默认邮寄到旅行社");
			JSONArray people = new JSONArray();
			// Every chosen traveller is listed in pick order, with id type, number and phone.
			for (CommonVisitorsBean bean : travelPeople) {
				JSONObject person = new JSONObject();
				person.put("to_id", bean.getTo_id());
				person.put("name", bean.getName());
				person.put("id_type", bean.getId_type());
				person.put("id_number", bean.getId_number());
				person.put("phone", bean.getPhone());
				people.put(person);
			}
			person_info.put("people", people);
			dataTravel.put("person_info", person_info);

			orderdata.put("dataMain", dataMain);
			orderdata.put("dataTravel", dataTravel);
			orderdata.put("product_id", product_id);
			orderdata.put("cat_id", 1);
			orderdata.put("group", usergroup);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderdata.toString();
	}

	private void postOrder(String member_id, String usergroup, String orderdata) {
		RequestParams params = new RequestParams();
		params.put("orderdata", orderdata);
		params.put("member_id", member_id);
		// The token is the upper-cased MD5 of a fixed prefix joined to the member id, sent with
		// every order.
		params.put("wltoken", MD5Util.MD5Encode("YOUR_TOKEN_SALT" + member_id, "UTF8").toUpperCase());
		// The store id is sent only when the launching intent supplied one.
		if (!TextUtils.isEmpty(store_id)) {
			params.put("store_id", store_id);
		}
		HttpClient.post(POST_ORDER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog is shown for the request and dismissed in onFinish, which the library
				// runs after success or failure.
				progressDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A success with no body does nothing beyond closing the dialog.
				if (responseBody == null) {
					return;
				}
				try {
					handleResult(JsonUtil.jsonToOrderMsg(new String(responseBody, "UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					// A non-numeric status makes parseInt in handleResult throw, and it ends up
					// here as a failed order.
					GeneralUtil.toastShow(mContext, "订单提交失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 与其他产品的填写订单相同的返回状态 */
	private void handleResult(OrderProductBean orderproduct) {
		// A missing status counts as 0; any value outside -3 to 0, such as 1 or 25, is treated as
		// success and goes to payment.
		int status = TextUtils.isEmpty(orderproduct.getState()) ? 0 : Integer.parseInt(orderproduct.getState());
		switch (status) {
		case -3:
			GeneralUtil.toastShow(mContext, "会员不存在");
			break;
		case -2:
			GeneralUtil.toastShow(mContext, "会员登录失败");
			break;
		case -1:
			GeneralUtil.toastShow(mContext, "产品不可预订");
			break;
		case 0:
			GeneralUtil.toastShow(mContext, "创建订单异常，当前日期无法预订");
			break;
		default:
			GeneralUtil.toastShow(mContext, "订单提交成功");
			Intent intent = new Intent(this, OrderPaymentActivity.class);
			// The returned order travels as an extra to the payment screen, and this screen then
			// closes, so going back skips it.
			intent.putExtra("ordermsg", orderproduct);
			startActivity(intent);
			finish();
			break;
		}
	}
}
