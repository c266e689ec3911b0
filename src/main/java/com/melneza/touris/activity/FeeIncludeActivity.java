/*
 * Shows booking notes passed in through intent extras, one section per extra: fee included, fee
 * not included, signing method, special limits and warm prompt. Any section whose extra
 * GeneralUtil.strNotNull rejects has its whole LinearLayout hidden. The others are recoloured and
 * filled with the extra, formatted into the tihuannull string resource, trimmed and parsed as
 * HTML. The payment section is always shown with fixed text. The back area only finishes the
 * activity.
 */
package com.melneza.touris.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;

/**
 * 费用包含说明，特别说明
 */
public class FeeIncludeActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title,tv_fee_include,tv_fee_not_include,tv_notice,tv_payway,tv_special,tv_warm_prompt;
	private Context context;
	/**费用包含       费用不包含
	 * 预订须知			特别说明   温馨说明     支付方式*/
	private LinearLayout ll_fee_include,ll_nofee_include,ll_notice_title,ll_payway_title,ll_special_title
	,ll_warm_prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_include);
		
		initView();
		initData();
		setListener();
	}
	private void initView() {
		 ll_back = (LinearLayout) findViewById(R.id.ll_back);
		 tv_title = (TextView) findViewById(R.id.tv_title);
		 tv_fee_include = (TextView) findViewById(R.id.tv_fee_include);
		 tv_fee_not_include = (TextView) findViewById(R.id.tv_fee_not_include);
		 tv_notice = (TextView) findViewById(R.id.tv_notice);
		 tv_payway = (TextView) findViewById(R.id.tv_payway);
		 tv_special = (TextView) findViewById(R.id.tv_special);
		 tv_warm_prompt = (TextView) findViewById(R.id.tv_warm_prompt);
		 
		 ll_fee_include=(LinearLayout) findViewById(R.id.ll_fee_include);
		 ll_nofee_include=(LinearLayout) findViewById(R.id.ll_nofee_include);
		 ll_notice_title=(LinearLayout) findViewById(R.id.ll_notice_title);
		 ll_payway_title=(LinearLayout) findViewById(R.id.ll_payway_title);
		 ll_special_title=(LinearLayout) findViewById(R.id.ll_special_title);
		 ll_warm_prompt=(LinearLayout) findViewById(R.id.ll_warm_prompt);
	}

	private void initData() {
		// The application context serves only for string resource formatting, which is the same
		// whichever context is used.
		this.context = FeeIncludeActivity.this.getApplicationContext();
		tv_title.setText("预订须知");
		String fee_include = getIntent().getStringExtra("fee_include");//费用包含
		String fee_not_include = getIntent().getStringExtra("fee_not_include");//费用不包含
		// The signing method extra fills the notice section, tv_notice inside ll_notice_title.
		String sign_way = getIntent().getStringExtra("sign_way");//签约方式
		String special_limit = getIntent().getStringExtra("special_limit");//特别说明
		String warm_prompt = getIntent().getStringExtra("warm_prompt");//温馨提示
		String payway="本平台产品通过支付宝、微信等第三方平台进行付款交易。";
		// The whole section layout is hidden, not just its text, so no empty block remains.
		if(!GeneralUtil.strNotNull(fee_include)){
			ll_fee_include.setVisibility(View.GONE);
		}else{
			tv_fee_include.setTextColor(getResources().getColor(R.color.tourism_text));
			// Because the formatted string is parsed with Html.fromHtml, markup inside the extra
			// is rendered rather than shown literally.
			tv_fee_include.setText(Html.fromHtml(context.getString(R.string.tihuannull,fee_include).trim()));
		}

		if(!GeneralUtil.strNotNull(fee_not_include)){
			ll_nofee_include.setVisibility(View.GONE);
		}else{
			tv_fee_not_include.setTextColor(getResources().getColor(R.color.tourism_text));
	    	tv_fee_not_include.setText(Html.fromHtml(context.getString(R.string.tihuannull,fee_not_include).trim()));
		}
		
		if(!GeneralUtil.strNotNull(sign_way)){
			ll_notice_title.setVisibility(View.GONE);
		}else{
			tv_notice.setTextColor(getResources().getColor(R.color.tourism_text));
			tv_notice.setText(Html.fromHtml(context.getString(R.string.tihuannull,sign_way).trim()));
		}

		if(!GeneralUtil.strNotNull(special_limit)){
			ll_special_title.setVisibility(View.GONE);
		}else{
			tv_special.setTextColor(getResources().getColor(R.color.tourism_text));
	    	tv_special.setText(Html.fromHtml(context.getString(R.string.tihuannull,special_limit).trim()));
		}
		
		if(!GeneralUtil.strNotNull(warm_prompt)){
			ll_warm_prompt.setVisibility(View.GONE);
		}else{
			tv_warm_prompt.setTextColor(getResources().getColor(R.color.tourism_text));
	    	tv_warm_prompt.setText(Html.fromHtml(context.getString(R.string.tihuannull,warm_prompt).trim()));
		}								

		// The payment section has no visibility check, because its text is the fixed payway
		// string, never an extra.
		tv_payway.setTextColor(getResources().getColor(R.color.tourism_text));
		tv_payway.setText(Html.fromHtml(context.getString(R.string.tihuannull,payway).trim()));  
	    	
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
