/*
 * Shows a study tour's course plan: the title and the HTML course arrangement come from the
 * launching intent's extras, and the back row closes the screen.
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

public class CoursePlanStudyTourActivity extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_course_plan;
	private Context context;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_courseplan_studytour);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_course_plan = (TextView) findViewById(R.id.tv_course_plan);
	}

	private void initData() {
		context = getApplicationContext();
		// getExtras() must not be null here, so the starting intent has to carry the title and
		// course_arrangement strings.
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		String course_plan = b.getString("course_arrangement");
		tv_title.setText(title);
		
		tv_course_plan.setTextColor(getResources().getColor(R.color.black_text));
		// The course text is inserted into the tihuannull string resource and the result is parsed
		// as HTML, so any markup in it is rendered rather than shown as text.
		tv_course_plan.setText(Html.fromHtml(context.getString(
				R.string.tihuannull, course_plan)));
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoursePlanStudyTourActivity.this.finish();
			}
		});
	}

}
