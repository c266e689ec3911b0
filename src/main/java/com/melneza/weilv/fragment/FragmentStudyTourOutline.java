/*
 * Shows a menu of rows for a study tour's notes sections, and each row opens its own activity with
 * a "title" and one text field taken from the StudyTourBean. The bean comes from the "studytour"
 * fragment argument in initData. strNotNull turns null, empty or the literal "null" into an empty
 * string before the text goes into the Bundle. initView must run before setListener, which
 * attaches listeners to the rows it finds.
 */
package com.melneza.weilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.BeforeSetoffStudyTourActivity;
import com.melneza.weilv.activity.CampPlanStudyTourActivity;
import com.melneza.weilv.activity.CoursePlanStudyTourActivity;
import com.melneza.weilv.activity.FreeProjectStudyTourActivity;
import com.melneza.weilv.activity.TheCostsOfStudyTourActivity;
import com.melneza.weilv.activity.VisaNoticeStudyTourActivity;
import com.melneza.weilv.activity.WarmPropmtStudyTourActivity;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.StudyTourBean;

/**
 * Lint is suppressed because of the two-argument constructor; Android recreates fragments through
 * the no-argument one, so their state must come from arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentStudyTourOutline extends BaseFragment {
	private Context context;
	private StudyTourBean studytour;
	private RelativeLayout rl_cost_of,rl_course_plan,rl_camp_plan,rl_present_item,rl_warm_propmt,rl_visa_information,rl_preparation;
	
	public FragmentStudyTourOutline(){
		
	}
	/**
	 * Values set here are replaced in initData: context by the application context and studytour
	 * by the argument, so a caller must still supply the "studytour" argument.
	 */
	public FragmentStudyTourOutline(Context context,StudyTourBean studytour) {
		this.context = context;
		this.studytour=studytour;
	}
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView=inflater.inflate(R.layout.fragment_studytour_outline, null);
		rl_cost_of=(RelativeLayout) rootView.findViewById(R.id.rl_cost_of);
		rl_course_plan=(RelativeLayout) rootView.findViewById(R.id.rl_course_plan);
		rl_camp_plan = (RelativeLayout) rootView.findViewById(R.id.rl_camp_plan);
		rl_present_item = (RelativeLayout) rootView.findViewById(R.id.rl_present_item);
		rl_warm_propmt = (RelativeLayout) rootView.findViewById(R.id.rl_warm_propmt);
		rl_visa_information = (RelativeLayout) rootView.findViewById(R.id.rl_visa_information);
		rl_preparation = (RelativeLayout) rootView.findViewById(R.id.rl_preparation);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The application context is kept here; the click handlers pass getActivity to setClass
		// instead.
		context=getActivity().getApplicationContext();
		 studytour = (StudyTourBean) getArguments().getSerializable(
				"studytour");
	}

	@Override
	protected void setListener() {
		// Every row follows the same pattern: an explicit intent to one activity, plus a Bundle
		// with a fixed "title" and one field under its own key, for example fee_notice for the
		// costs row.
		rl_cost_of.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), TheCostsOfStudyTourActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "费用说明");
				// strNotNull guards the getter's value, but studytour itself must already be set
				// by initData when a row is clicked.
				bundle.putString("fee_notice", strNotNull(studytour.getFee_notice()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rl_course_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), CoursePlanStudyTourActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "课程安排");
				bundle.putString("course_arrangement", strNotNull(studytour.getCourse_arrangement()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rl_camp_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), CampPlanStudyTourActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "营地安排");
				bundle.putString("camp_arrangement", strNotNull(studytour.getCamp_arrangement()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rl_present_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), FreeProjectStudyTourActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "赠送项目");
				bundle.putString("free_project", strNotNull(studytour.getFree_project()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rl_warm_propmt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), WarmPropmtStudyTourActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "温馨提示");
				bundle.putString("notice", strNotNull(studytour.getNotice()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rl_visa_information.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), VisaNoticeStudyTourActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "签证须知");
				bundle.putString("visa_notice", strNotNull(studytour.getVisa_notice()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rl_preparation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), BeforeSetoffStudyTourActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title", "行前准备");
				bundle.putString("before_setoff", strNotNull(studytour.getBefore_setoff()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	/**
	 * 字符串判断 为空 null给 ""
	 */
	private String strNotNull(String str) {
		// Treats the four-letter text "null" like a missing value: null, "" and "null" all return
		// "", while "abc" is returned unchanged.
		if (null == str || "".equals(str) || "null".equals(str)) {
			return "";
		}
		return str;
	}
}
