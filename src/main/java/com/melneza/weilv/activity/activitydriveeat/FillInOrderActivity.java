/*
 * Collects contact details for a self-drive dining order and posts the order with the dishes
 * chosen on the previous screen. The dish list, total and shop id come from the starting Intent.
 * The arrival time is set through a time picker and the remark through OrderRemarkActivity; both
 * are kept in fields that submit reads. submit checks the form in a fixed order and stops at the
 * first failure. It then builds one JSON object holding the order and a products array, and posts
 * it with the member id, shop id and a derived key. A reply state of "1" opens the order detail
 * and closes this screen; any other reply shows the server message or a generic failure.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterdriveeat.DriveOrderFoodsAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.weixin.MD5Util;
import com.melneza.weilv.widget.NoScrollListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 自驾吃填写订单：菜单页带来所点的菜 "listFoods"、总价 "fee" 和店铺 "shopId"；
 * 填写联系人、电话、到店时间、人数、是否包间和备注后提交，成功后打开该订单的详情
 */
public class FillInOrderActivity extends BaseActivity implements View.OnClickListener {

	/** 填写备注的请求码 */
	private static final int REQUEST_REMARK = 0x31;

	/**
	 * Dishes with a count above zero, passed in as a Serializable list. It is never null after
	 * onCreate, so submit can loop over it even when the Intent lacks it.
	 */
	private ArrayList<Food> listFoods;
	/**
	 * Taken as-is from the caller and sent as the order price; this screen does not recompute it
	 * from listFoods.
	 */
	private float fee;
	private String shopId;
	private EditText et_contacts, et_phone, et_nums;
	private TextView tv_come_time, tv_mark, tv_total_fee;
	private CheckBox cb_is_room;
	private Dialog progressDialog;
	/** 到店时间（秒），0 为未选 */
	private long comeTime = 0;
	/**
	 * Starts as an empty string, so the order carries a remark value even if the remark screen is
	 * never opened.
	 */
	private String mark = "";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driveeat_fill_in_order);
		// The extra is the ArrayList of Food that FoodInfoFragment puts in, so Food has to stay
		// Serializable for this cast to work.
		listFoods = (ArrayList<Food>) getIntent().getSerializableExtra("listFoods");
		if (listFoods == null) {
			listFoods = new ArrayList<Food>();
		}
		fee = getIntent().getFloatExtra("fee", 0f);
		shopId = getIntent().getStringExtra("shopId");
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("填写订单");
		findViewById(R.id.ll_back).setOnClickListener(this);
		NoScrollListView lv_foods = (NoScrollListView) findViewById(R.id.lv_foods);
		DriveOrderFoodsAdapter adapter = new DriveOrderFoodsAdapter();
		lv_foods.setAdapter(adapter);
		adapter.replaceAll(listFoods);
		tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);
		tv_total_fee.setText("￥" + fee);
		et_contacts = (EditText) findViewById(R.id.et_contacts);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_nums = (EditText) findViewById(R.id.et_nums);
		tv_come_time = (TextView) findViewById(R.id.tv_come_time);
		tv_mark = (TextView) findViewById(R.id.tv_mark);
		cb_is_room = (CheckBox) findViewById(R.id.cb_is_room);
		// 默认填入登录用户的姓名和电话
		String realname = (String) SharedPreferencesUtils.getParam(mContext, "realname", "");
		if (GeneralUtil.strNotNull(realname)) {
			et_contacts.setText(realname);
		}
		et_phone.setText((String) SharedPreferencesUtils.getParam(mContext, "phone", ""));
		tv_come_time.setOnClickListener(this);
		tv_mark.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// Created once; the HTTP callbacks show it when each submit starts and dismiss it when it
		// finishes.
		progressDialog = GeneralUtil.createDialog(this, "正在提交...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_come_time:
			chooseComeTime();
			break;
		case R.id.tv_mark:
			Intent intent = new Intent(this, OrderRemarkActivity.class);
			intent.putExtra("order_remark", mark);
			startActivityForResult(intent, REQUEST_REMARK);
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/** 选择今天的到店时间 */
	private void chooseComeTime() {
		// Starts at the current moment, so the picker opens at the current time and the chosen
		// hour and minute land on today's date. Example: picking 18:30 makes comeTime the epoch
		// seconds of today 18:30:00, and the division by 1000 drops the leftover milliseconds.
		final Calendar calendar = Calendar.getInstance();
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				comeTime = calendar.getTimeInMillis() / 1000L;
				tv_come_time.setText(String.format(Locale.CHINA, "今天 %02d:%02d", hourOfDay, minute));
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result that carries data replaces the remark; cancelling keeps the previous
		// one. An empty remark puts the hint text back in the view.
		if (requestCode == REQUEST_REMARK && resultCode == RESULT_OK && data != null) {
			mark = data.getStringExtra("order_remark");
			tv_mark.setText(TextUtils.isEmpty(mark) ? "口味、偏好等要求" : mark);
		}
	}

	private void submit() {
		String contacts = et_contacts.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String nums = et_nums.getText().toString().trim();
		if (TextUtils.isEmpty(contacts)) {
			et_contacts.setError("请填写联系人");
			return;
		}
		if (!GeneralUtil.isMobileNO(phone)) {
			et_phone.setError("请输入正确手机号");
			return;
		}
		// comeTime stays 0 until the picker has been used, so 0 is how an unchosen time is
		// detected.
		if (comeTime == 0) {
			Toast.makeText(this, "请选择到店时间", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(nums) || "0".equals(nums)) {
			et_nums.setError("请填写就餐人数");
			return;
		}
		// Preference default "" when no user is stored. The same value is also hashed into the
		// request key below.
		String memberId = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		JSONObject data = new JSONObject();
		try {
			data.put("contacts", contacts);
			data.put("phone", phone);
			data.put("come_time", comeTime);
			data.put("nums", nums);
			data.put("is_room", cb_is_room.isChecked() ? 1 : 0);
			data.put("mark", mark);
			data.put("price", fee);
			data.put("model_id", getString(R.string.driveeat_model_id));
			// Each ordered dish becomes one product entry with its id, name, ordered count and
			// unit price.
			JSONArray products = new JSONArray();
			for (Food food : listFoods) {
				JSONObject product = new JSONObject();
				product.put("driving_shop_product_id", food.getId());
				product.put("describe", food.getDescribe());
				product.put("nums", food.getOrderCount());
				product.put("price", food.getPrice());
				products.put(product);
			}
			data.put("products", products);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		params.put("member_id", memberId);
		params.put("shop_id", shopId);
		params.put("data", data.toString());
		// The key is the uppercase hex MD5 of a fixed prefix followed by the member id. It is sent
		// in the query string beside the form fields.
		String key = MD5Util.MD5Encode("YOUR_SIGN_SALT" + memberId, "UTF8").toUpperCase(Locale.CHINESE);
		HttpClient.post(HttpClient.BASE_URL + "api/drivingApi/addOrder?key=" + key, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				progressDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody == null) {
					Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					String json = new String(responseBody, "UTF-8");
					OrderProductBean order = JsonUtil.jsonToOrderFood(json);
					// Only state "1" counts as success; a null bean or any other state falls
					// through to the message branch.
					if (order != null && "1".equals(order.getState())) {
						Toast.makeText(mContext, "订单提交成功，等待商家接单", Toast.LENGTH_SHORT).show();
						ActivitySwitcher.goOrderDetailAct(mContext, order.getOrder_id());
						finish();
					} else {
						// The raw reply is parsed a second time just to read "msg". A reply that
						// is not a JSON object throws JSONException and gets the generic failure
						// toast.
						String msg = new JSONObject(json).optString("msg");
						Toast.makeText(mContext, GeneralUtil.strNotNull(msg) ? msg : "提交失败", Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Any transport failure or error status ends here with one toast, and the form
				// stays filled so the user can submit again.
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
