/*
 * Routes the user to a housekeeper screen based on the saved "assistant_id" preference. It
 * finishes itself in both branches, so it never stays on the back stack.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

/**
 * 管家入口：已绑定管家时打开管家详情，否则打开管家列表
 */
public class HouseKeeperActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_container);
		startFragment();
	}

	private void startFragment() {
		String h_assistant_id = (String) SharedPreferencesUtils.getParam(this,
				"assistant_id", "0");
		// The default "0" means no assistant is saved. Any other value is passed on as
		// "assistantId".
		if (!"0".equals(h_assistant_id)) {
			Intent intent = new Intent(this, HouseKeeperDetailActivity.class);
			intent.putExtra("assistantId", h_assistant_id);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(this, HouseKeepersActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
