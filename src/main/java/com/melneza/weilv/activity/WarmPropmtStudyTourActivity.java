/*
 * Shows a reminder text passed in the launch intent. The title extra fills the header, and the
 * notice extra is put into the tihuannull string resource and rendered as HTML. The back bar is
 * the only control, and it finishes the activity.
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
 *@description:温馨提示
 */
public class WarmPropmtStudyTourActivity extends BaseActivity {
	
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_wram_propmt;
    private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warmpropmt_studytour);
		initView();
		initData();
		setListener();
	}
   
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_wram_propmt = (TextView) findViewById(R.id.tv_wram_propmt);
		
	}

	private void initData() {
		context = getApplicationContext();
		// The launch intent must carry extras; if there are none, the getString calls fail here.
		Bundle b = getIntent().getExtras();
		String title = b.getString("title");
		String wram_propmt = b.getString("notice");
		tv_title.setText(title);
		tv_wram_propmt.setTextColor(getResources().getColor(R.color.black_text));
		// The text is inserted as the resource's format argument before HTML parsing, so any
		// markup inside it is rendered.
		tv_wram_propmt.setText(Html.fromHtml(context.getString(R.string.tihuannull, wram_propmt)));
	}


	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WarmPropmtStudyTourActivity.this.finish();
			}
		});
	}
}
