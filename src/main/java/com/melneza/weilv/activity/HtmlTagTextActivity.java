/*
 * Shows a title and an HTML body taken from the intent extras, and the back row closes the screen.
 * initData fills both views once. It reads the extras only when a bundle exists; otherwise both
 * values stay as empty strings.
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
import com.melneza.weilv.util.GeneralUtil;

/**
 * 图文说明页：标题取 extra "title"，正文取 extra "content"（HTML 文本）原样解析显示。
 * 签证的预订须知、常见问题，系统公告，管家学院的文章都从这里打开。
 */
public class HtmlTagTextActivity extends BaseActivity {
	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_htmltagtext);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	private void initData() {
		// This is kept in a field but used only for the string-resource lookup inside initData.
		context = getApplicationContext();
		Bundle b = getIntent().getExtras();
		String title = "";
		String content = "";
		if (b != null) {
			title = b.getString("title");
			content = b.getString("content");
		}
		// getString returns null for a missing key, so a missing title is shown as an empty
		// string.
		tv_title.setText(title == null ? "" : title);
		// 调用方把空内容拼成了 "null"，这种情况不显示
		tv_content.setText(Html.fromHtml(context.getString(R.string.tihuannull, GeneralUtil.strNullBack(content))));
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
