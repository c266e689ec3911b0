/*
 * Payment screen for a submitted order. initData fills the summary from the OrderProductBean extra
 * and disables paying when the bean is missing or already paid. The radio group switches
 * payChannel between "card" and "quick", and pay() hands the order number, price and channel to
 * PayAgent. A RESULT_PAID callback marks the bean paid and moves to the success screen; any other
 * result re-enables the button and shows the returned message with a hint to pay later.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.PlaneOrderBackBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.payment.sdk.PayAgent;

/**
 * 订单支付：显示提交成功的订单（extra "ordermsg"，OrderProductBean），选择支付方式后交给支付服务付款。
 * 付款成功转到购买成功页；未付款时停留在本页，订单可在“我的订单”中继续支付。
 */
public class OrderPaymentActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_product_name;
	private TextView tv_order_sn;
	private TextView tv_contacts;
	private TextView tv_phone;
	private TextView tv_tour_time;
	private TextView tv_people;
	private TextView tv_totalprice;
	private TextView tv_pay_notice;
	private RadioGroup rg_pay;
	private Button btn_pay;

	private OrderProductBean ordermsg;
	/** 支付方式 */
	private String payChannel = "quick";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_order_payment);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
		tv_contacts = (TextView) findViewById(R.id.tv_contacts);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tour_time = (TextView) findViewById(R.id.tv_tour_time);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		tv_pay_notice = (TextView) findViewById(R.id.tv_pay_notice);
		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
		btn_pay = (Button) findViewById(R.id.btn_pay);
	}

	private void initData() {
		tv_title.setText("订单支付");
		ordermsg = (OrderProductBean) getIntent().getSerializableExtra("ordermsg");
		if (ordermsg == null) {
			GeneralUtil.toastShow(mContext, "订单信息有误");
			// With the button disabled, pay(), which reads ordermsg, cannot be triggered when
			// there is no order.
			btn_pay.setEnabled(false);
			return;
		}
		tv_product_name.setText(GeneralUtil.strNullBack(ordermsg.getProduct_name()));
		tv_order_sn.setText(GeneralUtil.strNullBack(ordermsg.getOrder_sn()));
		tv_contacts.setText(GeneralUtil.strNullBack(ordermsg.getContacts()));
		tv_phone.setText(GeneralUtil.strNullBack(ordermsg.getPhone()));
		tv_tour_time.setText(getTourTime());
		// This is the largest of adults plus children, nums, and num; if all are zero the field
		// stays blank.
		int people = Math.max(ordermsg.getAdulenums() + ordermsg.getChildnums(),
				Math.max(ordermsg.getNums(), ordermsg.getNum()));
		tv_people.setText(people > 0 ? people + "人" : "");
		tv_totalprice.setText("¥" + GeneralUtil.strNullBack(ordermsg.getOrder_price()));
		// 已付款的订单不再付款
		if ("1".equals(ordermsg.getPay_status())) {
			btn_pay.setEnabled(false);
			btn_pay.setText("已支付");
		}
	}

	/** 出行时间：秒数显示为日期，机票显示各航段起飞时间，其他原样显示 */
	private String getTourTime() {
		if (ordermsg.getPlanelist() != null && ordermsg.getPlanelist().size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (PlaneOrderBackBean leg : ordermsg.getPlanelist()) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				// Unlike the detail screen, each leg line here holds only the departure time.
				sb.append(leg.getPlaneBaseBean().getOffTime());
			}
			return sb.toString();
		}
		String tour_time = ordermsg.getTour_time();
		if (TextUtils.isEmpty(tour_time) || "0".equals(tour_time)) {
			return "";
		}
		if (TextUtils.isDigitsOnly(tour_time)) {
			return DateUtil.SecondToDate(Long.parseLong(tour_time));
		}
		return tour_time;
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_pay_card) {
					payChannel = "card";
				} else {
					payChannel = "quick";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_pay:
			pay();
			break;
		default:
			break;
		}
	}

	private void pay() {
		// The button is disabled before the call so a second tap cannot start a second payment.
		// Only the unpaid branch turns it back on, and the paid branch leaves the screen.
		btn_pay.setEnabled(false);
		new PayAgent().pay(ordermsg.getOrder_sn(), ordermsg.getOrder_price(), payChannel,
				new PayAgent.Callback() {
					@Override
					public void onPayResult(int resultCode, String message) {
						if (resultCode == PayAgent.RESULT_PAID) {
							// The bean is marked paid locally before being passed on, so the
							// success screen receives it with status "1".
							ordermsg.setPay_status("1");
							Intent intent = new Intent(OrderPaymentActivity.this, BuySucActivity.class);
							intent.putExtra("OrderProductBean", ordermsg);
							startActivity(intent);
							finish();
						} else {
							btn_pay.setEnabled(true);
							tv_pay_notice.setVisibility(View.VISIBLE);
							// The message from PayAgent is inserted into the notice as is.
							tv_pay_notice.setText("订单未支付：" + message + "。您可以稍后在“我的订单”中继续支付。");
							GeneralUtil.toastShow(mContext, "订单未支付");
						}
					}
				});
	}
}
