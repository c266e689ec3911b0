/*
 * Shows a ticket's booking notes: initView finds two text views, and initData fills one with the
 * policy entries joined into plain text and the other with the product reminder rendered from
 * HTML, using the TicketBean given to the constructor.
 */
package com.melneza.weilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.KeyValueBean;
import com.melneza.weilv.bean.TicketBean;

import java.util.List;

/**
 * 购票须知
 * */

@SuppressLint("ValidFragment")
public class FragmentTicketBooking extends BaseFragment {

	private Context context;
	private TicketBean ticket;
	private TextView tv_policy, tv_hint;
	
	public FragmentTicketBooking(Context context, TicketBean ticket) {
		this.context = context;
		this.ticket = ticket;
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_ticket_booking, null);
		tv_policy = (TextView)rootView.findViewById(R.id.tv_policy);
		tv_hint = (TextView)rootView.findViewById(R.id.tv_hint);
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		List<KeyValueBean> policylist = ticket.getPolicy();
		tv_policy.setText(policys(policylist));
		// fromHtml renders the reminder's markup as styled text rather than showing the raw tags.
		tv_hint.setText(Html.fromHtml(ticket.getProduct_reminder()));
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Joins the entries in list order; known keys get a label line, unknown keys get none, and a
	 * null list gives "". Example: key freePolicy with value "A" yields "免票政策:\nA\n".
	 */
	private String policys(List<KeyValueBean> policylist){
		String str = "";
		if(policylist != null){
			for(KeyValueBean kvb : policylist){
				String keyname = "";
				String key = kvb.getKey();
				if("freePolicy".equals(key)){
					keyname = "免票政策:\n";
				}else if("offerCrowd".equals(key)){
					keyname = "优惠人群:\n";
				}else if("oldPeople".equals(key)){
					keyname = "老人:\n";
				}else if("age".equals(key)){
					keyname = "年龄:\n";
				}else if("explanation".equals(key)){
					keyname = "说明:\n";
				}
				
				// A null value is concatenated as the text "null".
				String value = kvb.getValue() + "\n";
				str += (keyname + value);
			}
		}
		
		return str;
	}
}
