/*
 * Shows the plane-ticket help page. It loads the help layout, sets the title bar text, and makes
 * the bar's back area close the screen.
 */
package com.melneza.weilv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;

/**
 * 机票帮助：机票首页“帮助”入口打开的购票、证件、退改签说明
 */
public class planeHelpActivity extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_help);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("机票帮助");
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish returns to whichever screen started this one, and no result is set.
				finish();
			}
		});
	}
}
