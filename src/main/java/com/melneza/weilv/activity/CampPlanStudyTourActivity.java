/*
 * Shows a title and a camp arrangement text, both taken from intent extras. The arrangement is
 * inserted as the format argument of the tihuannull string resource, and the result is rendered as
 * HTML. The back bar finishes the activity.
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

public class CampPlanStudyTourActivity extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_camp_plan;
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campplan_studytour);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_camp_plan=(TextView)findViewById(R.id.tv_camp_plan);
	}

	private void initData() {
		context=getApplicationContext();
		// The caller must supply an extras bundle holding "title" and "camp_arrangement".
		Bundle b=getIntent().getExtras();
		String title=b.getString("title");
		String camp_plan=b.getString("camp_arrangement");
		tv_title.setText(title);
		tv_camp_plan.setTextColor(this.getResources().getColor(R.color.black_text));
		// Html.fromHtml turns any markup in the formatted string into styled text rather than
		// literal tags.
		tv_camp_plan.setText(Html.fromHtml(context.getString(R.string.tihuannull, camp_plan)));
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
