/*
 * Inflates one payment-option row whose root layout is the click target. init must run before
 * setOnClickisSelect, which attaches the caller's listener to that root.
 */
package com.melneza.weilv.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melneza.weilv.R;

import java.util.HashMap;

public class StudyTourPaymentView {
	private Context context;
	private TextView tv_studytour_payment;
	private RadioButton rb_studytour_selected;
	private LinearLayout ll_payment_choose;
	private View view;
	HashMap<String, Boolean> states = new HashMap<String, Boolean>(); 

	public StudyTourPaymentView(Context context) {
		this.context = context;
	}
	public View init(String name) {
		view = LayoutInflater.from(context).inflate(R.layout.layout_studytour_payment, null , false);
		tv_studytour_payment = (TextView) view.findViewById(R.id.tv_studytour_payment);
		// The inflated root itself is the clickable row, so layout_studytour_payment's root must
		// be a LinearLayout or this cast throws ClassCastException.
		ll_payment_choose = (LinearLayout) view;
		return view;
	}
	public void setOnClickisSelect(View.OnClickListener listener) {
		ll_payment_choose.setOnClickListener(listener);
	}
	public void getChooseType() {
		tv_studytour_payment.getText();
	}
	
	public void setChooseType() {
		tv_studytour_payment.getText();
	}
}
