/*
 * Inflates a ticket applicant form with name, phone, email, an ID-document type spinner of four
 * entries, an ID number field and a remove button, and returns each field trimmed. Both init
 * variants bind the same views and fill the spinner. init(boolean) can hide the remove button at
 * creation, and setDecrease switches it later. The caller supplies the remove action through
 * setOnclickDecrease. Every getter and setter needs init to have run first.
 */
package com.melneza.weilv.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CustomSpinnerAdapter;
import com.melneza.weilv.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public class TicketApplicantMsgView {
	private Context context;
	private EditText et_applicant_name;
	/**
	 * Phone, email and ID number fields are public, so callers can use them directly besides the
	 * getters.
	 */
	public EditText et_applicant_phone;
	public EditText et_applicant_email;
	public EditText et_applicant_idcard;
	private Spinner sp_orderer_type;
	private Button btn_decrease_applicant;
	List<Tag> tagArr = new ArrayList<Tag>();
	String[] typename = { "身份证", "护照", "港澳通行证",
			"台湾通行证" };
	private View view;

	public TicketApplicantMsgView(Context context) {
		this.context = context;
	}

	public View init() {
		view = LayoutInflater.from(context).inflate(
				R.layout.ticket_layout_applicant_msg, null, false);
		et_applicant_name = (EditText) view
				.findViewById(R.id.et_applicant_name);
		et_applicant_phone = (EditText) view
				.findViewById(R.id.et_applicant_phone);
		et_applicant_email = (EditText) view
				.findViewById(R.id.et_applicant_email);
		sp_orderer_type = (Spinner) view.findViewById(R.id.sp_orderer_type);
		et_applicant_idcard = (EditText) view
				.findViewById(R.id.et_applicant_idcard);
		btn_decrease_applicant = (Button) view
				.findViewById(R.id.btn_decrease_applicant);
		initData();
		return view;
	}
	
	/**
	 * @param decrease 是否需要减少按钮 true：显示  false：隐藏
	 */
	public View init(boolean decrease) {
		view = LayoutInflater.from(context).inflate(
				R.layout.ticket_layout_applicant_msg, null, false);
		et_applicant_name = (EditText) view
				.findViewById(R.id.et_applicant_name);
		et_applicant_phone = (EditText) view
				.findViewById(R.id.et_applicant_phone);
		et_applicant_email = (EditText) view
				.findViewById(R.id.et_applicant_email);
		sp_orderer_type = (Spinner) view.findViewById(R.id.sp_orderer_type);
		et_applicant_idcard = (EditText) view
				.findViewById(R.id.et_applicant_idcard);
		btn_decrease_applicant = (Button) view
				.findViewById(R.id.btn_decrease_applicant);
		// Only false changes visibility, leaving the layout's own setting for true. INVISIBLE
		// keeps the button's space, so the row does not shift.
		if (!decrease) {
			btn_decrease_applicant.setVisibility(View.INVISIBLE);
		}
		initData();
		return view;
	}
	/**
	 * 设置是否需要减少按钮
	 * @param decrease true：显示  false：隐藏
	 */
	public void setDecrease(boolean decrease) {
		// Unlike init(boolean), this also restores VISIBLE when passed true.
		if (!decrease) {
			btn_decrease_applicant.setVisibility(View.INVISIBLE);
		}else {
			btn_decrease_applicant.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		for (int i = 0; i < typename.length; i++) {
			Tag type = new Tag();
			// The state is the array index, keeping spinner positions in step with typename.
			type.setState(i);
			type.setTagName(typename[i]);
			tagArr.add(type);
		}
		sp_orderer_type.setAdapter(new CustomSpinnerAdapter(context, tagArr));
	}

	public String getApplicantName() {
		return et_applicant_name.getText().toString().trim();
	}
	public String getApplicantIdCard() {
		return et_applicant_idcard.getText().toString().trim();
	}
	public String getApplicantEmail() {
		return et_applicant_email.getText().toString().trim();
	}
	public String getOrderErType() {
		int typeid = sp_orderer_type.getSelectedItemPosition();
		// Spinner position 1 returns "护照". With no selection the position is -1 and the lookup
		// throws.
		return typename[typeid];
	}

	public String getApplicantPhone() {
		return et_applicant_phone.getText().toString().trim();
	}
	
	public void setOnclickDecrease(View.OnClickListener listener) {
		btn_decrease_applicant.setOnClickListener(listener);
		
	}
	
}
