/*
 * Shows a title plus the included and excluded fee texts, all passed in as intent extras. Each fee
 * string is inserted into the tihuannull string resource and rendered with Html.fromHtml in black
 * text. The back layout finishes the screen.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;

public class TheCostsOfActivity extends BaseActivity {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_fee_include;
	private TextView tv_fee_not_include;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thecosts_of);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_fee_include = (TextView) findViewById(R.id.tv_fee_include);
		tv_fee_not_include = (TextView) findViewById(R.id.tv_fee_not_include);
	}

	private void initData() {
		context = getApplicationContext();
		// 获取传递过来的内容
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		String fee_include = b.getString("fee_include");
		String fee_not_include = b.getString("fee_not_include");
		// 显示数据
		tv_title.setText(title);
		tv_fee_include.setTextColor(getResources().getColor(R.color.black_text));
		// getString substitutes fee_include into the resource's format, and the result is parsed
		// as HTML so tags in the fee text are rendered.
		tv_fee_include.setText(Html.fromHtml(context.getString(
				R.string.tihuannull, fee_include)));
		tv_fee_not_include.setTextColor(getResources().getColor(
				R.color.black_text));
		// The excluded-fee text gets the same resource and HTML treatment as the included one.
		tv_fee_not_include.setText(Html.fromHtml(context.getString(
				R.string.tihuannull, fee_not_include)));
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
