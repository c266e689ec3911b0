/*
 * Hosts PublishDishFragment for editing an already published item. The launching intent's extras
 * become the fragment's arguments. When the server confirms the save, the fragment calls
 * onPublished and this activity finishes with RESULT_OK. Pressing back finishes with
 * RESULT_CANCELED.
 */
package com.melneza.weilv.activity.activitydriveeat.stores;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;

/**
 * 编辑已发布的商品：已发布商品列表带来 "one"（Food），保存成功后以 RESULT_OK 返回，列表随之刷新
 */
public class EditPublishedActivity extends BaseActivity implements PublishDishFragment.OnPublishedListener {

	private PublishDishFragment publishFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_published);
		((TextView) findViewById(R.id.tv_title)).setText("编辑商品");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		publishFragment = new PublishDishFragment();
		// Passing the extras unchanged lets the fragment find the "one" item and open in edit
		// mode.
		publishFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_publish, publishFragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onPublished() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment opens its photo and ingredient pages through this activity, so their
		// results arrive here and must be handed on.
		publishFragment.onResult(requestCode, resultCode, data);
	}
}
