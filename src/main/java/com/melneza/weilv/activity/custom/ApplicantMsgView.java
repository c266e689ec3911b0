/*
 * Inflates an applicant form with a name field and a spinner of five occupation types, and reads
 * both back. init must run before either getter because it binds the widgets and fills the
 * spinner.
 */
package com.melneza.weilv.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CustomSpinnerAdapter;
import com.melneza.weilv.bean.Tag;

import java.util.ArrayList;
import java.util.List;

public class ApplicantMsgView {
	private Context context;
	private EditText et_applicant_name;
	private Spinner sp_orderer_type;
	List<Tag> tagArr = new ArrayList<Tag>();
	String[] typename = { "在职人员", "自由职业者", "在校学生", "退休人员",
			"学龄前儿童" };
	private View view;

	public ApplicantMsgView(Context context) {
		this.context = context;
	}

	public View init() {
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_applicant_msg, null, false);
		et_applicant_name = (EditText) view
				.findViewById(R.id.et_applicant_name);
		sp_orderer_type = (Spinner) view.findViewById(R.id.sp_orderer_type);
		initData();
		return view;
	}

	private void initData() {
		// Each Tag gets its array index as state, so spinner order matches typename order.
		for (int i = 0; i < typename.length; i++) {
			Tag type = new Tag();
			type.setState(i);
			type.setTagName(typename[i]);
			tagArr.add(type);
		}
		// tagArr is appended to and not cleared before it is handed to the adapter.
		sp_orderer_type.setAdapter(new CustomSpinnerAdapter(context, tagArr));
	}

	public String getApplicantName() {
		return et_applicant_name.getText().toString().trim();
	}

	public String getOrderErType() {
		// The spinner position indexes typename directly, so position 2 returns "在校学生". With no
		// item selected the position is -1, and the array lookup throws.
		int typeid = sp_orderer_type.getSelectedItemPosition();
		return typename[typeid];
	}
}
