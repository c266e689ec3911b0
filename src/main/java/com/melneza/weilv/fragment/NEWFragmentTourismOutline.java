/*
 * Shows a tour's feature text and three entry rows, each opening a separate screen with fields
 * copied from the TourismBean passed in the arguments under "tourism". initView finds the views,
 * initData reads the bean and renders its feature text, and setListener wires the rows. The click
 * handlers read tourism, so they depend on initData having run first. String fields go through
 * strNotNull before being bundled, turning absent values into empty strings. gotoPage opens a
 * given screen with the whole bean, gated by the stored login id and user group.
 */
package com.melneza.weilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.RetreatRuleActivity;
import com.melneza.weilv.activity.ScheduledNoteActivity;
import com.melneza.weilv.activity.TheCostsOfActivity;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.SweetAlertDialog;

@SuppressLint("ValidFragment")
public class NEWFragmentTourismOutline extends BaseFragment {
	private TextView tv_description;//路线概览
	private RelativeLayout rl_cost_of, rl_book_notice, rl_retreat_rule;
	private TourismBean tourism;
	/**
	 * The application context, which gotoPage uses for preference reads.
	 */
	private Context context;

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.new_fragment_outline_xml, null);
		tv_description = (TextView) rootView.findViewById(R.id.tv_description);
		rl_cost_of = (RelativeLayout) rootView.findViewById(R.id.rl_cost_of);
		rl_book_notice = (RelativeLayout) rootView.findViewById(R.id.rl_book_notice);
		rl_retreat_rule = (RelativeLayout) rootView.findViewById(R.id.rl_retreat_rule);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		tourism = (TourismBean) getArguments().getSerializable("tourism");
		// The feature text is rendered as HTML rather than shown as plain text.
		tv_description.setText(Html.fromHtml(tourism.getFeature()));
	}

	@Override
	protected void setListener() {
		rl_cost_of.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TheCostsOfActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "费用说明");
				// The cost screen receives the included and excluded fees as strings, empty when
				// the bean has none.
				bundle.putString("fee_include",strNotNull(tourism.getFee_include()));
				bundle.putString("fee_not_include",strNotNull(tourism.getFee_not_include()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		rl_book_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ScheduledNoteActivity.class);
				Bundle bundle = new Bundle();
				// The keys bundled here must match the ones ScheduledNoteActivity reads.
				bundle.putString("title", "预订须知");
				bundle.putString("sign_way", strNotNull(tourism.getSign_way()));
				bundle.putString("special_limit",strNotNull( tourism.getSpecial_limit()));
				bundle.putString("sign_way", strNotNull(tourism.getSign_way()));
				bundle.putString("apply_close", strNotNull(tourism.getApply_close()));
				bundle.putString("notice", strNotNull(tourism.getNotice()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		rl_retreat_rule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), RetreatRuleActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "退改规则");
				// refund_schema is an int and passes through unchanged; only the string fields are
				// normalised.
				bundle.putInt("refund_schema", tourism.getRefund_schema());
				bundle.putString("custom_schema", strNotNull(tourism.getCustom_schema()));
				bundle.putString("route_type", strNotNull(tourism.getRoute_type()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Maps null, the empty string and the literal text "null" to "" and returns any other value as
	 * is; for example "null" gives "" while " " is kept.
	 */
	private String strNotNull(String str) {
		if (str == null||"".equals(str)||"null".equals(str)) {
			return "";
		} else
			return str;
	}


	private void gotoPage(Class c) {
		// Both values default to "", so a user who never logged in reads as an empty admin_id.
		String admin_id =(String) SharedPreferencesUtils.getParam(context, "admin_id", "");
		String usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "");
		// Only logged-in users outside group "member" are checked; an empty admin_id, or group
		// "member", goes straight through, so admin_id "" opens the screen even when usergroup is
		// "assistant".
		if (!admin_id.isEmpty() && !usergroup.equals("member")) {
			// 已经登录且非普通用户：只有与该行程同一公司的助理可以进入
			if (usergroup.equals("assistant") && admin_id.equals(tourism.getAdmin_id())) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The whole bean is passed under "tourism", the same key this fragment reads its
				// own arguments from.
				bundle.putSerializable("tourism", this.tourism);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), c);
				startActivity(intent);
			} else {
				// Shown to every logged-in non-member who fails the check, for example an
				// assistant whose admin_id differs from the tour's.
				new SweetAlertDialog(getActivity()).setTitleText("温馨提示").setContentText(getResources().getString(R.string.assistant_notice_cantby)).show();
			}
		} else {
			// 未登录或普通用户
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("tourism", this.tourism);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), c);
			startActivity(intent);
		}
	}
}
