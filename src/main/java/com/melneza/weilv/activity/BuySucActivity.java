/*
 * Shows the confirmation screen after a purchase. It fills its labels from the OrderProductBean
 * passed as an intent extra: the person count, the notice text and the time line each depend on
 * fields of that order. Dining orders, recognised by model id, get their own labels and an arrival
 * time. The back bar closes the screen, and the home button returns to NEWFragmentActivitys.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.util.DateUtil;

import java.util.Date;

public class BuySucActivity extends BaseActivity implements View.OnClickListener {
	private View backV;
	private TextView prodNameTv, contactTv, personCountTv, phoneTv,
			travelTimeTv, tv_productName, tv_eattime, tv_nums,tv_success_notice;
	private Button backHomeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView sets the layout and looks up every view before initData writes
		// into them and setLiss attaches listeners to them.
		initView();
		initData();
		setLiss();
	}

	private void initView() {
		setContentView(R.layout.activity_success_buy);
		((TextView) findViewById(R.id.tv_title)).setText("购买成功");
		backV = findViewById(R.id.ll_back);
		prodNameTv = (TextView) findViewById(R.id.buy_suc_prod_name);
		backHomeBtn = (Button) findViewById(R.id.buy_suc_backhome_btn);
		contactTv = (TextView) findViewById(R.id.buy_suc_contact);
		personCountTv = (TextView) findViewById(R.id.buy_suc_person_count);
		phoneTv = (TextView) findViewById(R.id.buy_suc_phone);
		travelTimeTv = (TextView) findViewById(R.id.buy_suc_trav_time);
		tv_success_notice=(TextView) findViewById(R.id.tv_success_notice);
		
        tv_productName = (TextView) findViewById(R.id.tv_productName);
		tv_eattime = (TextView) findViewById(R.id.tv_eattime);
		tv_nums = (TextView) findViewById(R.id.tv_nums);
	}

	private void initData() {
		OrderProductBean orderProductBean = (OrderProductBean) getIntent()
				.getSerializableExtra("OrderProductBean");
		// With no extra the screen keeps whatever text the layout defines.
		if (orderProductBean != null) {
			prodNameTv.setText(orderProductBean.getProduct_name());
			contactTv.setText(orderProductBean.getContacts());
			// An order whose model id equals the dining model resource gets store, arrival-time
			// and diner labels, and come_time is parsed as a number for DateUtil.
			if (getString(R.string.driveeat_model_id).equals(
					orderProductBean.getModel_id())) {
				tv_productName.setText("店家名称");
				tv_eattime.setText("到店时间");
				tv_nums.setText("就餐人数");
				personCountTv.setText(orderProductBean.getEat_num() + "人");
				travelTimeTv.setText(DateUtil.getyyyMMddHHmm(Long
						.parseLong(orderProductBean.getCome_time())));
			} else {
				// Non-dining orders show the larger of adults plus children and the nums field: 2
				// adults and 1 child with nums 2 shows "3".
				personCountTv
						.setText(Math.max(orderProductBean.getAdulenums()
								+ orderProductBean.getChildnums(),
								orderProductBean.getNums()) + "");
			}

			phoneTv.setText(orderProductBean.getPhone());
			// The deposit notice needs all three conditions: category -2, pay type not 1 and
			// again_confirm not 1.
			if (orderProductBean.getProduct_cat_id() == -2&&orderProductBean.getYoosure_pay_type()!=1&&orderProductBean.getAgain_confirm()!=1) {
				tv_success_notice.setText("您己完成定金支付，待销售商确认后，支付余款。");
			}else{
				tv_success_notice.setText("您的订单已经预订成功，祝您有个愉快的旅程！");
			}
			// This runs after both branches, so any parsable tour_time replaces the dining arrival
			// time. Exceptions here, such as a null or non-numeric tour_time, are only logged, and
			// the earlier text stays.
			try {
				if (orderProductBean.getTour_time().contains("-")) {
					travelTimeTv.setText(orderProductBean.getTour_time());

				} else {
					// A tour_time without "-" is taken as seconds since the epoch, and an empty
					// value or "null" becomes 0. "1500000000" becomes 1500000000000 ms, formatted
					// as year-month-day.
					long time = (!TextUtils.isEmpty(orderProductBean
							.getTour_time()) && !"null".equals(orderProductBean
							.getTour_time())) ? Long
							.parseLong(orderProductBean.getTour_time())
							: 0;
					travelTimeTv.setText(DateUtil.formatDate("yyyy年MM月dd日",
							new Date(1000 * time)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private void setLiss() {
		backV.setOnClickListener(this);
		backHomeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.buy_suc_backhome_btn:
			// CLEAR_TOP removes the activities above an existing NEWFragmentActivitys instance,
			// this one included, instead of stacking a new home screen on top.
			Intent home = new Intent(this, NEWFragmentActivitys.class);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			break;

		default:
			break;
		}

	}

}
