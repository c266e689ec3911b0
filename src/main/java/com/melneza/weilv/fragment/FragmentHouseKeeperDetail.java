/*
 * Adapts HouseKeeperItemFragment into a main-screen tab for the user's bound housekeeper. The
 * constructor sets the check argument to false, onCreate adds the saved assistant id to those same
 * arguments, and onViewCreated hides the back control. When the saved is_detachable flag is true,
 * the right-hand control opens the housekeeper list; otherwise no listener is set here.
 */
package com.melneza.weilv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melneza.weilv.activity.HouseKeepersActivity;
import com.melneza.weilv.util.SharedPreferencesUtils;

/**
 * 主界面管家标签（已有管家时）：即 HouseKeeperItemFragment 显示本人已绑定的管家。
 * 作为标签页没有返回键；解绑入口打开管家列表页面，因为主界面没有 fragmentContainer 可替换。
 */
public class FragmentHouseKeeperDetail extends HouseKeeperItemFragment {

	public FragmentHouseKeeperDetail() {
		Bundle bundle = new Bundle();
		// 不弹"暂不能更换管家"提示；HouseKeeperItemFragment 会显示已存的 assistant_id
		bundle.putBoolean("check", false);
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Writes into the Bundle set in the constructor; the id falls back to "0" when nothing is
		// saved.
		getArguments().putString("assistantId",
				(String) SharedPreferencesUtils.getParam(getActivity(), "assistant_id", "0"));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(com.melneza.weilv.R.id.ll_back).setVisibility(View.INVISIBLE);
		boolean unBindAuth_flag = (Boolean) SharedPreferencesUtils.getParam(
				getActivity(), "is_detachable", false);
		if (unBindAuth_flag) {
			view.findViewById(com.melneza.weilv.R.id.ll_right).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(), HouseKeepersActivity.class));
						}
					});
		}
	}
}
