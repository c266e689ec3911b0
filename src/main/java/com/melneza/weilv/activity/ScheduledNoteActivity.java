/*
 * Shows a read-only notes screen filled from intent extras: onCreate inflates the layout, initView
 * binds the views, initData fills them, and setListener makes the back row close the screen.
 * initData relies on initView having run, since it writes into the bound fields. Each optional
 * section is hidden as a whole row when its extra is empty; otherwise its text goes through the
 * tihuannull format string, is parsed as HTML and shown in black. The payment section is always
 * shown with a fixed sentence.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;

public class ScheduledNoteActivity extends BaseActivity{
	private LinearLayout ll_back;
	private TextView tv_title,tv_contract_form,tv_sign_way,tv_apply_close,tv_notice,tv_special_limit;
	private LinearLayout tv_contract_form_lay,tv_sign_way_lay,tv_apply_close_lay,tv_notice_lay,tv_special_limit_lay;
    private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The layout must be inflated before initView, because findViewById searches only the
	    // current content view.
	    setContentView(R.layout.activity_schedulednote);
		initView();
		initData();
		setListener();
	}
	private void initView() {
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_contract_form=(TextView)findViewById(R.id.tv_contract_form);
		tv_special_limit=(TextView)findViewById(R.id.tv_special_limit);
		tv_sign_way=(TextView)findViewById(R.id.tv_sign_way);
		tv_apply_close=(TextView)findViewById(R.id.tv_apply_close);
		tv_notice=(TextView)findViewById(R.id.tv_notice);
        tv_contract_form_lay=(LinearLayout)findViewById(R.id.tv_contract_form_lay);
        tv_special_limit_lay=(LinearLayout)findViewById(R.id.tv_special_limit_lay);
        tv_sign_way_lay=(LinearLayout)findViewById(R.id.tv_sign_way_lay);
        tv_apply_close_lay=(LinearLayout)findViewById(R.id.tv_apply_close_lay);
        tv_notice_lay=(LinearLayout)findViewById(R.id.tv_notice_lay);
	}
    private void initData() {
    	// The application context is used here only to format string resources.
    	context=getApplicationContext();
     	Bundle bundle=getIntent().getExtras();
     	String title=bundle.getString("title");
     	String contract_form=bundle.getString("sign_way");
     	String special_limit=bundle.getString("special_limit");
     	bundle.getString("sign_way");
     	String apply_close=bundle.getString("apply_close");
     	String notice=bundle.getString("notice");
     	tv_title.setText(title);
		// TextUtils.isEmpty is true for both null and "", so a missing extra hides the whole row
		// container, label included.
		if(TextUtils.isEmpty(contract_form)){
			tv_contract_form_lay.setVisibility(View.GONE);
		}else{
			tv_contract_form.setTextColor(getResources().getColor(R.color.black_text));
			tv_contract_form.setText(Html.fromHtml(context.getString(R.string.tihuannull, contract_form)));
		}
		if(TextUtils.isEmpty(special_limit)){
			tv_special_limit_lay.setVisibility(View.GONE);
		}else{
			tv_special_limit.setTextColor(getResources().getColor(R.color.black_text));
			tv_special_limit.setText(Html.fromHtml(context.getString(R.string.tihuannull, special_limit)));
		}
		// This section has no extra and no empty check, so it is always visible.
		tv_sign_way.setTextColor(getResources().getColor(R.color.black_text));
		tv_sign_way.setText(Html.fromHtml(context.getString(R.string.tihuannull,"本平台产品通过翼支付第三方平台进行付款交易。")));
		if(TextUtils.isEmpty(apply_close)){
			tv_apply_close_lay.setVisibility(View.GONE);
		}else{
			tv_apply_close.setTextColor(getResources().getColor(R.color.black_text));
			tv_apply_close.setText(Html.fromHtml(context.getString(R.string.tihuannull, apply_close))); 
		}
		if(TextUtils.isEmpty(notice)){
			tv_notice_lay.setVisibility(View.GONE);
		}else{
			tv_notice.setTextColor(getResources().getColor(R.color.black_text));
			tv_notice.setText(Html.fromHtml(context.getString(R.string.tihuannull, notice)));
		}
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
