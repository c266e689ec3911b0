/*
 * Shows a visa notice passed in the launch intent. The title extra fills the header, and the
 * visa_notice extra is put into the tihuannull string resource and rendered as HTML. The back bar
 * is the only control, and it finishes the activity.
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

/**
 *@description:签证注意事项
 */
public class VisaNoticeStudyTourActivity extends BaseActivity {
	
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_visa_notice;
    private Context context; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visa_notice_studytour);
		initView();
		initData();
		setListener();
	}
   
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_visa_notice = (TextView) findViewById(R.id.tv_visa_notice);
		
	}

	private void initData() {
		context = getApplicationContext();
		// The launch intent must carry extras; if there are none, the getString calls fail here.
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		String visa_notice = b.getString("visa_notice");
		tv_title.setText(title);
		tv_visa_notice.setTextColor(getResources().getColor(R.color.black_text));
		// The notice text is inserted as the resource's format argument before HTML parsing, so
		// any tags inside it are rendered rather than shown as text.
		tv_visa_notice.setText(Html.fromHtml(context.getString(R.string.tihuannull, visa_notice)));
	}
	
	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VisaNoticeStudyTourActivity.this.finish();
			}
		});
	}
}
