/*
 * Shows a title and one fee-notice text passed as intent extras, inserting the notice into the
 * tihuannull string resource and rendering it as HTML in black. The back layout finishes the
 * screen.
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

public class TheCostsOfStudyTourActivity extends BaseActivity {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_fee_notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thecosts_of_studytour);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_fee_notice = (TextView) findViewById(R.id.tv_fee_notice);
	}

	private void initData() {
		context = getApplicationContext();
		// 获取传递过来的内容
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		// The local named fee_include holds the "fee_notice" extra.
		String fee_include = b.getString("fee_notice");
		// 显示数据
		tv_title.setText(title);
		tv_fee_notice.setTextColor(getResources().getColor(R.color.black_text));
		// The notice is formatted into the resource and then parsed as HTML.
		tv_fee_notice.setText(Html.fromHtml(context.getString(
				R.string.tihuannull, fee_include)));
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
