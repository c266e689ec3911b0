package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;

/**
 * 游学
 *
 */
public class StudyTourActivity extends BaseActivity{
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_studytour1,iv_studytour2;
	/**
	 * Application context, set in initData and used to build the WebActivity intents.
	 */
	private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studytour);
        initView();
        initData();
        setListener();
    }

    private void initView() {
    	ll_back = (LinearLayout)findViewById(R.id.ll_back);
    	tv_title = (TextView)findViewById(R.id.tv_title);
    	iv_studytour1 = (ImageView)findViewById(R.id.iv_studytour1);
    	iv_studytour2 = (ImageView)findViewById(R.id.iv_studytour2);
    }

    private void initData() {
    	tv_title.setText("游学");
    	// Because this is the application context and not the activity, the intents below add
    	// FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a
    	// non-activity context.
    	context = getApplicationContext();
		WeilvApplication.imLoader.displayImage("drawable://2130838403",iv_studytour1,WeilvApplication.options);
		WeilvApplication.imLoader.displayImage("drawable://2130838402",iv_studytour2,WeilvApplication.options);
    }

    private void setListener() {
    	ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	iv_studytour1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				intent.putExtra("url", "http://www.app-backend.example/20150720/stxw.html");
				intent.putExtra("title", "英国希望之星");
				intent.putExtra("back", true);
				// The bundle is empty, so putExtras adds nothing; the url, title and back extras
				// set above are what WebActivity receives.
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
    	iv_studytour2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				intent.putExtra("url", "http://www.app-backend.example/20150720/dream.html");
				// Same extras as the first image, with a different page and title.
				intent.putExtra("title", "中韩艺术交流周");
				intent.putExtra("back", true);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
    }
}
