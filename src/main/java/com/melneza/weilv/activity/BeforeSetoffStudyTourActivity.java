/*
 * Shows a read-only text page. The "title" extra becomes the header, and "before_setoff" is
 * inserted into the R.string.tihuannull format and rendered as HTML.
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

public class BeforeSetoffStudyTourActivity extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title, tv_before_setoff;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_before_setoff_studytour);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_before_setoff = (TextView) findViewById(R.id.tv_before_setoff);
	}
	private void initData() {
		context = getApplicationContext();
		// Assumes the intent carries extras. A missing key leaves a null title or text.
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		String before_setoff = b.getString("before_setoff");
		tv_title.setText(title);
		tv_before_setoff.setTextColor(getResources().getColor(R.color.black_text));
		// getString substitutes the text into the resource first, then Html.fromHtml parses the
		// result, so markup inside before_setoff renders as formatting.
		tv_before_setoff.setText(Html.fromHtml(context.getString(
				R.string.tihuannull, before_setoff)));
	}
	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BeforeSetoffStudyTourActivity.this.finish();
			}
		});
	}
}
