/*
 * Inflates a study-tour price block showing full price, deposit, a member-type label and a people
 * counter with minus and plus buttons. The constructor stores the prices, and init uses the
 * deposit to decide whether its row shows. Either initData variant writes both prices with a ¥
 * prefix and "0.00" as the fallback. The counter buttons run listeners supplied by the caller,
 * which reads and writes the count through the getter and setter.
 */
package com.melneza.weilv.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.util.GeneralUtil;

public class StudyTourMsgView {
	private Context context;
	private TextView tv_price_full;
	private TextView tv_earnest_price;
	private TextView tv_studytourPeopleCount;
	private TextView tv_studytourSub;
	private TextView tv_studytourPlus;
	private TextView tv_members_type;
	private LinearLayout ll_earnest_price;
	private View view;
	private String price_full;
	private String earnest_price;
	private String price;

	public StudyTourMsgView(Context context, String price_full,
			String earnest_price) {
		this.context = context;
		this.price_full = price_full;
		this.earnest_price = earnest_price;
	}

	public View init(String name) {
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_studytour_msg, null, false);
		tv_price_full = (TextView) view.findViewById(R.id.tv_price_full);
		tv_earnest_price = (TextView) view.findViewById(R.id.tv_earnest_price);
		tv_studytourSub = (TextView) view.findViewById(R.id.tv_studytourSub);
		tv_studytourPeopleCount = (TextView) view
				.findViewById(R.id.tv_studytourPeopleCount);
		tv_studytourPlus = (TextView) view.findViewById(R.id.tv_studytourPlus);
		tv_members_type = (TextView) view.findViewById(R.id.tv_members);
		tv_members_type.setText(GeneralUtil.strNullBack(name));
		ll_earnest_price = (LinearLayout) view
				.findViewById(R.id.ll_earnest_price);
		// Only the exact strings "" and "0.00" hide the deposit row; null or "0" leave it visible.
		if ("".equals(earnest_price) || "0.00".equals(earnest_price)) {
			ll_earnest_price.setVisibility(View.GONE);
		} else {
			ll_earnest_price.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void initData(String price_full, String earnest_price) {
		// Both fields fall back to "0.00" when strNotNull rejects the value, so an empty price
		// shows "¥0.00".
		tv_price_full.setText("¥" + (GeneralUtil.strNotNull(price_full) ? price_full : "0.00"));
		tv_earnest_price.setText("¥" + (GeneralUtil.strNotNull(earnest_price) ? earnest_price : "0.00"));
	}
	
	/**
	 * Expects the full price at index 0 and the deposit at index 1; fewer than two arguments
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void initData1(String ...price) {
		tv_price_full.setText("¥" + (GeneralUtil.strNotNull(price[0]) ? price[0] : "0.00"));
		tv_earnest_price.setText("¥" + (GeneralUtil.strNotNull(price[1]) ? price[1] : "0.00"));
		
	}

	public void setOnclickSub(View.OnClickListener listener) {
		tv_studytourSub.setOnClickListener(listener);
	}

	public void setOnclickPlus(View.OnClickListener listener) {
		tv_studytourPlus.setOnClickListener(listener);
	}

	/**
	 * Parses the counter text, so non-numeric text throws NumberFormatException.
	 */
	public int getStudytourPeopleCount() {
		return Integer.parseInt(tv_studytourPeopleCount.getText().toString()
				.trim());
	}

	public void setStudytourPeopleCount(int num) {
		tv_studytourPeopleCount.setText(GeneralUtil.strNullBack(num + ""));
		// The minus button uses order_minus_bg from 1 upward and order_nonminus_bg at 0 or below.
		if (num >= 1) {
			tv_studytourSub.setBackgroundResource(R.drawable.order_minus_bg);
		} else {
			tv_studytourSub
					.setBackgroundResource(R.drawable.order_nonminus_bg);
		}
	}
}
