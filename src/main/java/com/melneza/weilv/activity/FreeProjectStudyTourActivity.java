/*
 * Shows a title and an HTML-formatted body, both taken from the launching intent's extras, with a
 * back control that closes the screen. onCreate looks up the views first, then fills them, then
 * wires the back listener, because initData and setListener both use the fields that initView
 * sets.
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

public class FreeProjectStudyTourActivity extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_title,tv_free_project;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_project_studytour);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_free_project = (TextView) findViewById(R.id.tv_free_project);
		
	}
	
	private void initData() {
		context = getApplicationContext();
		// getExtras is used without a null check, so the launching intent must carry a bundle;
		// missing "title" or "free_project" keys give null text.
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		String free_project = b.getString("free_project");
		tv_title.setText(title);
		tv_free_project.setTextColor(getResources().getColor(R.color.black_text));
		// The free_project value is inserted into the string resource as a format argument, and
		// the result is parsed as HTML, so any markup in the extra is rendered rather than shown
		// literally.
		tv_free_project.setText(Html.fromHtml(context.getString(R.string.tihuannull, free_project)));
		
	}
	
	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FreeProjectStudyTourActivity.this.finish();
			}
		});
		
	}
}
