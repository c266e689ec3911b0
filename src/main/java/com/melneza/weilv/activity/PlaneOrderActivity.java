/*
 * Shows the flight legs and passengers already chosen for a booking, keeps a running total price,
 * and posts the order. Tickets are read from the local order table once, in initData. Passengers
 * are re-read from the local passenger table each time the adapter reports a deletion through the
 * handler, and each time the add-passenger page returns. Each re-read and each insurance toggle
 * recomputes the total. Submit validates the input, posts the passenger and flight arrays, and on
 * success clears both local tables and hands an OrderProductBean to the payment page. Back, by
 * button or key, removes the last chosen ticket before closing.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.db.DBUtils;
import com.melneza.db.DatabaseHelper;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.PlaneOrderPeopleAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.PlaneOrderBean;
import com.melneza.weilv.bean.PlaneOrderPostResultBean;
import com.melneza.weilv.bean.PlanePeopleBean;
import com.melneza.weilv.bean.ProposerBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.NetworkUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.NoScrollListView;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机票填写订单。航班列表页选定的机票（本地订单表，单程一张、往返两张）和已选的乘机人（本地乘机人表）
 * 显示在这里，填写联系人后提交订单，成功后转到订单支付。Intent 的 type 为航班列表页的行程类型：
 * "single_trip" 为单程，其他为往返。
 */
public class PlaneOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for onActivityResult. REQ_ADD_PEOPLE reloads passengers whatever the result
	 * code is, while REQ_CONTACT fills the contact fields only on RESULT_OK with data.
	 */
	private static final int REQ_ADD_PEOPLE = 1;
	private static final int REQ_CONTACT = 2;
	/** PlaneOrderPeopleAdapter 删除乘机人后发的消息 */
	private static final int MSG_PEOPLE_DELETED = 10;
	/** 航空意外险，每人每段 */
	private static final String INSURANCE_PRICE = "30";
	/** 最多乘机人数 */
	private static final int MAX_PEOPLE = 9;

	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_flights;
	private LinearLayout ll_add_people;
	private NoScrollListView people_list;
	private EditText et_contact_name;
	private EditText et_contact_phone;
	private TextView tv_select_contact;
	private CheckBox cb_insurance;
	private TextView tv_totalprice;
	private Button btn_submit;
	private Dialog progressDialog;

	/**
	 * Comes from the Intent's MIME type, not an extra. It is sent unchanged as the "trip" form
	 * field and decides the parse mode in onOrderResult.
	 */
	private String type;
	/**
	 * Loaded once from the order table. Index 0 is labelled as the outbound leg and later entries
	 * as the return leg, and goBack deletes the last entry.
	 */
	private List<PlaneOrderBean> tickets = new ArrayList<PlaneOrderBean>();
	/**
	 * The adapter holds this same list instance, so loadPeoples clears and refills it in place
	 * rather than replacing it.
	 */
	private List<PlanePeopleBean> peoples = new ArrayList<PlanePeopleBean>();
	private PlaneOrderPeopleAdapter peopleAdapter;

	/**
	 * Created on the thread that builds the activity, so the reload after a deletion runs there
	 * and can update the list and total views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PEOPLE_DELETED) {
				loadPeoples();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_order);
		type = getIntent().getType();
		if (type == null) {
			type = "single_trip";
		}
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_flights = (LinearLayout) findViewById(R.id.ll_flights);
		ll_add_people = (LinearLayout) findViewById(R.id.ll_add_people);
		people_list = (NoScrollListView) findViewById(R.id.people_list);
		et_contact_name = (EditText) findViewById(R.id.et_contact_name);
		et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
		tv_select_contact = (TextView) findViewById(R.id.tv_select_contact);
		cb_insurance = (CheckBox) findViewById(R.id.cb_insurance);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		ll_back.setOnClickListener(this);
		ll_add_people.setOnClickListener(this);
		tv_select_contact.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		cb_insurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateTotal();
			}
		});

		progressDialog = GeneralUtil.createDialog(this, "正在提交订单...");
	}

	private void initData() {
		tv_title.setText("填写订单");
		cb_insurance.setText("航空意外险 ¥" + INSURANCE_PRICE + "/人/段");
		List<PlaneOrderBean> list = DBUtils.selectAllTicket(mContext);
		if (list != null) {
			tickets.addAll(list);
		}
		showFlights();
		// The adapter has to exist before loadPeoples, which calls peopleAdapter.notify.
		peopleAdapter = new PlaneOrderPeopleAdapter(peoples, mContext, handler);
		people_list.setAdapter(peopleAdapter);
		loadPeoples();
	}

	private void showFlights() {
		ll_flights.removeAllViews();
		// With no tickets only a hint line is shown, and getTotal then yields 0.
		if (tickets.size() == 0) {
			TextView tv = newLine("没有选定的航班，请返回重新选择", 14, "#999999");
			ll_flights.addView(tv);
			return;
		}
		for (int i = 0; i < tickets.size(); i++) {
			PlaneOrderBean t = tickets.get(i);
			// The leg prefix appears only when there are two or more tickets; a single ticket gets
			// no label.
			String leg = tickets.size() > 1 ? (i == 0 ? "去程  " : "返程  ") : "";
			// 本地订单表读出的空值可能是文字 "null"，strNullBack 显示为空
			ll_flights.addView(newLine(leg + GeneralUtil.strNullBack(t.getOffDate()) + "  "
					+ GeneralUtil.strNullBack(t.getCarrinerName()), 15, "#222222"));
			ll_flights.addView(newLine(GeneralUtil.strNullBack(t.getStartPortName())
					+ GeneralUtil.strNullBack(t.getStartT()) + " " + getHourMin(t.getOffTime()) + "  →  "
					+ GeneralUtil.strNullBack(t.getEndPortName()) + GeneralUtil.strNullBack(t.getEndT()) + " "
					+ GeneralUtil.strNullBack(t.getArriveTime()), 14, "#333333"));
			// Third line: cabin, ticket price and the tax-plus-fuel sum. For example, tax "50"
			// with an empty oil value gives 50 + 0 = 50.
			ll_flights.addView(newLine(GeneralUtil.strNullBack(t.getCabinName()) + "  ¥" + getTicketPrice(t)
					+ "  机建+燃油 ¥" + num(t.getTax()).add(num(t.getOil())).toPlainString(), 13, "#FF6600"));
		}
	}

	/**
	 * Builds one plain row with the given text size in sp and the parsed colour, padded 4dp above
	 * and below.
	 */
	private TextView newLine(String text, int sp, String color) {
		TextView tv = new TextView(mContext);
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setTextColor(android.graphics.Color.parseColor(color));
		tv.setPadding(0, GeneralUtil.dip2px(mContext, 4), 0, GeneralUtil.dip2px(mContext, 4));
		return tv;
	}

	/** "yyyy-MM-dd HH:mm" 取时分 */
	private String getHourMin(String offTime) {
		// A null time gives "". Otherwise the text after the first space is returned, and a value
		// without a space is returned whole.
		if (offTime == null) {
			return "";
		}
		String[] parts = offTime.split(" ");
		return parts.length > 1 ? parts[1] : offTime;
	}

	/** 票价：有优惠价用优惠价，否则用成人价 */
	private String getTicketPrice(PlaneOrderBean t) {
		// A sale value of zero, a negative sale value or an unparsable one falls back to fare. For
		// example, sale "680" with fare "1200" gives "680", while sale "0" gives "1200".
		BigDecimal sale = num(t.getSale());
		return (sale.signum() > 0 ? sale : num(t.getFare())).toPlainString();
	}

	/**
	 * Trims the text first. A null string throws inside the try, so null, empty and non-numeric
	 * input all become ZERO instead of an exception.
	 */
	private BigDecimal num(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	private void loadPeoples() {
		// Re-reads the whole passenger table instead of patching the list, so rows added or
		// removed on other pages are picked up.
		peoples.clear();
		List<PlanePeopleBean> list = DBUtils.selectAllPeoples(DatabaseHelper.PEOPLE_TABLE, mContext);
		if (list != null) {
			peoples.addAll(list);
		}
		peopleAdapter.notify(peoples);
		updateTotal();
	}

	/** 总价 = 每段（票价 + 机建 + 燃油 [+ 保险]）之和 × 乘机人数 */
	private BigDecimal getTotal() {
		// Worked example: two legs, each priced 680 with tax 50 and oil 0, insurance checked: 680
		// + 50 + 30 = 760 per leg, 1520 for both, × 2 passengers = 3040. With no passengers the
		// result is 0.
		BigDecimal one = BigDecimal.ZERO;
		for (PlaneOrderBean t : tickets) {
			// getTicketPrice returns the plain string of a BigDecimal, so parsing it again here
			// cannot fail.
			one = one.add(new BigDecimal(getTicketPrice(t))).add(num(t.getTax())).add(num(t.getOil()));
			if (cb_insurance.isChecked()) {
				one = one.add(new BigDecimal(INSURANCE_PRICE));
			}
		}
		return one.multiply(new BigDecimal(peoples.size()));
	}

	private void updateTotal() {
		// Rounded half-up to two decimals, so 3040 is shown as "¥3040.00".
		tv_totalprice.setText("¥" + getTotal().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			goBack();
			break;
		case R.id.ll_add_people:
			// The same passenger page is opened with type "add" to add travellers, or with type
			// "phone" when picking a contact.
			Intent intent = new Intent(mContext, PlaneAddPeopleActivity.class);
			intent.setType("add");
			startActivityForResult(intent, REQ_ADD_PEOPLE);
			break;
		case R.id.tv_select_contact:
			intent = new Intent(mContext, PlaneAddPeopleActivity.class);
			intent.setType("phone");
			startActivityForResult(intent, REQ_CONTACT);
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests with any other code are ignored.
		if (requestCode == REQ_ADD_PEOPLE) {
			// 乘机人页直接改本地乘机人表，返回时重新读取
			loadPeoples();
		} else if (requestCode == REQ_CONTACT && resultCode == RESULT_OK && data != null) {
			et_contact_name.setText(GeneralUtil.strNullBack(data.getStringExtra("name")));
			et_contact_phone.setText(GeneralUtil.strNullBack(data.getStringExtra("phone")));
		}
	}

	private void submit() {
		// Reads the logged-in id from shared preferences, with "" meaning not logged in.
		String uid = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		String contacts = et_contact_name.getText().toString().trim();
		String phone = et_contact_phone.getText().toString().trim();
		// Checks run in order: login, tickets, passenger count, contact name, phone format,
		// network. The first failure stops submission, and a missing login also opens the login
		// page.
		if (TextUtils.isEmpty(uid)) {
			GeneralUtil.toastShow(mContext, "请先登录！");
			startActivity(new Intent(mContext, NewLoginActivity.class));
			return;
		}
		if (tickets.size() == 0) {
			GeneralUtil.toastShow(mContext, "请先选择航班");
			return;
		}
		if (peoples.size() == 0) {
			GeneralUtil.toastShow(mContext, "请添加乘机人");
			return;
		}
		// Ten or more passengers are rejected. Exactly MAX_PEOPLE (9) is allowed.
		if (peoples.size() > MAX_PEOPLE) {
			GeneralUtil.toastShow(mContext, "对不起，最多只能选择9个乘机人");
			return;
		}
		if (TextUtils.isEmpty(contacts)) {
			et_contact_name.setError("联系人不能为空");
			return;
		}
		if (!GeneralUtil.isMobileNO(phone)) {
			et_contact_phone.setError("手机号不合法！");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(getApplicationContext(), "请检查您的网络设置", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params;
		// If building the JSON fails, submission stops before the progress dialog is shown, so
		// there is no dialog to dismiss.
		try {
			params = getOrderParams(uid, contacts, phone);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Shown just before the post. onFinish dismisses it after either onSuccess or onFailure.
		progressDialog.show();
		HttpClient.post("https://www.travel-app.example/api/flightApi/postOrder", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// An empty body only toasts; the form stays as it is.
						if (responseBody == null) {
							Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							onOrderResult(new String(responseBody, "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						Toast.makeText(getApplicationContext(), "请求失败,请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	private RequestParams getOrderParams(String uid, String contacts, String phone) throws JSONException {
		// One JSON object per passenger in list order. A missing mobile goes through strNullBack
		// rather than being put as a raw value.
		JSONArray passenger = new JSONArray();
		for (PlanePeopleBean p : peoples) {
			JSONObject o = new JSONObject();
			o.put("pname", p.getName());
			o.put("idtype", p.getCredType());
			o.put("idno", p.getCred());
			o.put("mobile", GeneralUtil.strNullBack(p.getPeople_phone()));
			passenger.put(o);
		}
		JSONArray flight = new JSONArray();
		// One object per ticket in tickets order, so the outbound leg comes first for a return
		// trip.
		for (PlaneOrderBean t : tickets) {
			JSONObject o = new JSONObject();
			o.put("BookKey", t.getBookKey());
			o.put("CabinKey", t.getCabinKey());
			o.put("AirLineCode", t.getAirLineCode());
			o.put("FlightNo", t.getFlightNo());
			o.put("StartPort", t.getStartPort());
			o.put("EndPort", t.getEndPort());
			o.put("OffTime", t.getOffTime());
			o.put("Cabin", t.getCabin());
			o.put("Fare", t.getFare());
			o.put("Sale", t.getSale());
			o.put("Oil", t.getOil());
			o.put("Tax", t.getTax());
			o.put("trip", t.getTrip());
			flight.put(o);
		}
		RequestParams params = new RequestParams();
		params.put("member_id", uid);
		params.put("trip", type);
		params.put("contacts", contacts);
		params.put("phone", phone);
		// Insurance is sent as "1" when the box is checked and "0" otherwise.
		params.put("baoxian", cb_insurance.isChecked() ? "1" : "0");
		// Both arrays are sent as JSON text inside ordinary form fields, not as a JSON body.
		params.put("passenger", passenger.toString());
		params.put("flight", flight.toString());
		return params;
	}

	private void onOrderResult(String jsonresult) {
		// Any type other than "single_trip" is parsed as "sound_trip".
		String trip = "single_trip".equals(type) ? "single_trip" : "sound_trip";
		PlaneOrderPostResultBean result = JsonUtil.jsonToPlaneOrderDesc(jsonresult, trip);
		// Success requires at least one flight in the parsed result. Otherwise the server's "msg"
		// field is shown; if the body is not JSON or msg is empty, the default text is used.
		if (result == null || result.getPlanelist() == null || result.getPlanelist().size() == 0) {
			String msg = "订单提交失败";
			try {
				msg = new JSONObject(jsonresult).optString("msg", msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GeneralUtil.toastShow(mContext, TextUtils.isEmpty(msg) ? "订单提交失败" : msg);
			return;
		}
		GeneralUtil.toastShow(mContext, "订单提交成功");
		// 订单已生成，选过的机票和乘机人清空
		DBUtils.deleteData(mContext, DatabaseHelper.ORDER_TABLE);
		DBUtils.deleteData(mContext, DatabaseHelper.PEOPLE_TABLE);
		// The built order travels under the key "ordermsg". finish() follows so Back from payment
		// does not reopen this now-emptied form.
		Intent intent = new Intent(mContext, OrderPaymentActivity.class);
		intent.putExtra("ordermsg", toOrderProduct(result));
		startActivity(intent);
		finish();
	}

	/** 机票订单结果转成支付页读取的订单 */
	private OrderProductBean toOrderProduct(PlaneOrderPostResultBean result) {
		// The order is marked with fixed codes: state "1", pay status "0", and category -3 set in
		// both its string and int fields.
		OrderProductBean order = new OrderProductBean();
		order.setState("1");
		order.setOrder_id(result.getOrderid());
		order.setOrder_sn(result.getOrdersn());
		order.setProduct_category("-3");
		order.setProduct_cat_id(-3);
		order.setProduct_name(result.getProduct_name());
		// Prefers the contact name returned by the server and falls back to the typed name. The
		// phone always comes from the form.
		order.setContacts(TextUtils.isEmpty(result.getContacts()) ? et_contact_name.getText().toString().trim()
				: result.getContacts());
		order.setPhone(et_contact_phone.getText().toString().trim());
		order.setOrder_price(result.getAmount());
		order.setPay_status("0");
		order.setPlanelist(result.getPlanelist());
		// Passengers are taken from the response, not the local list, with "" as the third
		// ProposerBean argument.
		List<ProposerBean> pblist = new ArrayList<ProposerBean>();
		if (result.getPeoplelist() != null) {
			for (PlanePeopleBean p : result.getPeoplelist()) {
				pblist.add(new ProposerBean(p.getName(), p.getPeople_phone(), "", p.getCredType(), p.getCred()));
			}
		}
		order.setPpblist(pblist);
		// Uses the response's passenger count when it has any, otherwise the local count.
		order.setNums(pblist.size() > 0 ? pblist.size() : peoples.size());
		// Counts one policy per passenger per leg: 2 passengers on a return trip give 4, and an
		// unchecked box gives 0.
		order.setBaoxiannum(cb_insurance.isChecked() ? peoples.size() * tickets.size() : 0);
		return order;
	}

	/** 返回航班列表重新选择时，去掉最后选定的那张机票 */
	private void goBack() {
		// Only the last ticket, matched by its CabinKey, is deleted. On a return trip the outbound
		// leg stays selected, and with no tickets it just closes.
		if (tickets.size() > 0) {
			DBUtils.deleteTicketByCabinKey(mContext, tickets.get(tickets.size() - 1).getCabinKey());
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through goBack and is consumed. Other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
