/*
 * Switches between an entry panel and an in-page publish form hosted in fl_publish. showPublish
 * and hidePublish swap the two panels and add or remove PublishDishFragment. fromPublished decides
 * whether back closes only the form or returns to the published list. Results from started
 * activities are forwarded to the form while it exists.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.stores.PublishDishFragment;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.ActivitySwitcher;

/**
 * 我的店铺：发布商品和查看已发布的商品。
 * 已发布商品列表的"发布"按钮以 action 为 REQUEST_CODE_PUBLISH_ONE、"type" 为当前分类打开本页，
 * 直接进入发布表单；发布成功或返回时回到已发布商品列表（列表页打开本页时已关闭）。
 */
public class StoresHomeActivity extends BaseActivity implements View.OnClickListener,
		PublishDishFragment.OnPublishedListener {

	private TextView tv_title;
	private View ll_entries, fl_publish;
	private PublishDishFragment publishFragment;
	/** 从已发布商品列表直接进入发布 */
	private boolean fromPublished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stores_manage);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_entries = findViewById(R.id.ll_entries);
		fl_publish = findViewById(R.id.fl_publish);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ll_publish).setOnClickListener(this);
		findViewById(R.id.ll_published).setOnClickListener(this);
		Bundle bundle = getIntent().getExtras();
		// Only an action equal to REQUEST_CODE_PUBLISH_ONE opens the form directly, using "type"
		// with a default of 1. Missing extras or any other action show the entry panel.
		fromPublished = bundle != null && bundle.getInt("action") == ActivitySwitcher.REQUEST_CODE_PUBLISH_ONE;
		if (fromPublished) {
			showPublish(bundle.getInt("type", 1));
		} else {
			tv_title.setText("我的店铺");
		}
	}

	private void showPublish(int type) {
		tv_title.setText("发布商品");
		ll_entries.setVisibility(View.GONE);
		fl_publish.setVisibility(View.VISIBLE);
		publishFragment = new PublishDishFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		publishFragment.setArguments(args);
		// commitAllowingStateLoss lets the swap run even after the state has been saved; the cost
		// is that the change is not restored if the activity is recreated.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_publish, publishFragment)
				.commitAllowingStateLoss();
	}

	private void hidePublish() {
		getSupportFragmentManager().beginTransaction().remove(publishFragment).commitAllowingStateLoss();
		publishFragment = null;
		fl_publish.setVisibility(View.GONE);
		ll_entries.setVisibility(View.VISIBLE);
		tv_title.setText("我的店铺");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.ll_publish:
			showPublish(1);
			break;
		case R.id.ll_published:
			ActivitySwitcher.goPublishedActivity(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Form opened from the entry panel: back only closes the form. Opened from the published
		// list: back reopens that list before finishing, because that list was closed when it
		// opened this page.
		if (publishFragment != null && !fromPublished) {
			hidePublish();
		} else {
			if (fromPublished) {
				ActivitySwitcher.goPublishedActivity(this);
			}
			finish();
		}
	}

	@Override
	public void onPublished() {
		ActivitySwitcher.goPublishedActivity(this);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (publishFragment != null) {
			// Forwarded only while the form exists; otherwise the result is dropped.
			publishFragment.onResult(requestCode, resultCode, data);
		}
	}
}
