/*
 * Shows the overview page of one cruise, taken from the serialized bean stored under the "cruise"
 * argument key. initData renders the features text as HTML, hiding it when empty, and formats the
 * departure date together with its weekday. setListener wires two rows that open detail screens
 * with cost texts or booking notes from the same bean. The click handlers read cruiseBean, so they
 * depend on initData having already assigned it.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.WarmPropmtStudyTourActivity;
import com.melneza.weilv.activity.TheCostsOfActivity;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.Utility;

/**
 * 邮轮概览fragment
 */
public class CruiseOverViewFragment extends BaseFragment {

	private Context context;
	private CruiseBean cruiseBean;
	private RelativeLayout rl_select_time;
	private RelativeLayout rl_cost_of;
	private RelativeLayout rl_book_notice;
	private TextView tv_description;
	private TextView tv_time;
	/**
	 * Monday-first labels: index 0 is 周一 and index 6 is 周日, so a day number from 1 to 7 maps to
	 * weekDays[day - 1].
	 */
	String[] weekDays = { "周一", "周二", "周三", "周四"
			,"周五" ,"周六" ,"周日" };

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_curise_xml, null);
		rl_select_time = (RelativeLayout) rootView
				.findViewById(R.id.rl_select_time);
		tv_description = (TextView) rootView.findViewById(R.id.tv_description);
		rl_cost_of = (RelativeLayout) rootView.findViewById(R.id.rl_cost_of);
		rl_book_notice = (RelativeLayout) rootView
				.findViewById(R.id.rl_book_notice);
		tv_time = (TextView) rootView.findViewById(R.id.tv_time);

		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// A missing "cruise" argument leaves cruiseBean null, and the next line then throws.
		cruiseBean = (CruiseBean) getArguments().getSerializable("cruise"); // 拿到对象
		// 设置Features线路特色
		if (!Utility.isEmpty(cruiseBean.getFeatures())) {
			tv_description.setVisibility(View.VISIBLE);
			tv_description.setText(Html.fromHtml(cruiseBean
					.getFeatures()));
		} else {
			tv_description.setVisibility(View.GONE);
		}
		//计算出出发星期
		int weekIndex = Utility.dayForWeek(DateUtil.MillisecondToDate(Long.parseLong(cruiseBean.getSetoff_date())*1000)); 
		// setoff_date holds seconds, so it is multiplied by 1000 before conversion; for example
		// "1500000000" becomes 1500000000000 ms. A non-numeric value makes parseLong throw. The
		// weekday lookup works only when dayForWeek returns 1 to 7, with 1 meaning Monday.
		String selectTime = DateUtil.MillisecondToDate(Long.parseLong(cruiseBean.getSetoff_date())*1000)+"\t"+" "+weekDays[weekIndex - 1];
		tv_time.setText(selectTime);
			
	}

	/**
	 * Both rows pass their texts through strNotNull, so the target screens receive an empty string
	 * instead of null or the text "null".
	 */
	@Override
	protected void setListener() {
		// 费用说明
		rl_cost_of.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TheCostsOfActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "费用说明");
				bundle.putString("fee_include", strNotNull(cruiseBean.getCost_include()));
				bundle.putString("fee_not_include", strNotNull(cruiseBean.getCost_exclusive()));
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		// 预订须知
		rl_book_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WarmPropmtStudyTourActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "预订须知");
				bundle.putString("notice", strNotNull(cruiseBean.getNotice()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Maps null, "" and the literal string "null" to "". For example, "null" returns "", while
	 * "含餐" is returned unchanged.
	 */
	private String strNotNull(String str){
		return str==null||"".equals(str)||"null".equals(str)?"":str;
	}

}
