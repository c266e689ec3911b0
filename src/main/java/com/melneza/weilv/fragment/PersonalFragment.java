/*
 * Builds the personal tab and keeps its header in step with the login data saved through
 * SharedPreferencesUtils. onCreateView finds the views and routes every clickable id to onClick.
 * onResume, onHiddenChanged (when shown) and a login result each call updateHeader, which reads
 * the saved login flag, user group, names, phone and avatar. onClick lets About and Help through
 * without login, sends a logged-out user to the login screen for a result, and otherwise opens the
 * page for the tapped entry; logout clears the saved data and refreshes the header.
 */
package com.melneza.weilv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.AboutHomeActivity;
import com.melneza.weilv.activity.AssistantQrCodeActivity;
import com.melneza.weilv.activity.HelpOrModifyPwdActivity;
import com.melneza.weilv.activity.HouseKeeperDetailActivity;
import com.melneza.weilv.activity.HouseKeepersActivity;
import com.melneza.weilv.activity.HousekeeperMembersActivity;
import com.melneza.weilv.activity.HousekeeperPersonalInfoActivity;
import com.melneza.weilv.activity.NEWMyCommonVisitorsActivity;
import com.melneza.weilv.activity.NEWMyProfileActivity;
import com.melneza.weilv.activity.NewLoginActivity;
import com.melneza.weilv.activity.RebatesActivity;
import com.melneza.weilv.activity.StewardSchoolActivity;
import com.melneza.weilv.activity.SysNoticeActivity;
import com.melneza.weilv.activity.housekeepershop.HousKeeperShopHomeActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SetHeadUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.RoundImageView2;

/**
 * 我的：头部显示登录用户的头像和名字，下面是账户相关页面的入口；
 * 会员和管家（usergroup 为 "assistant"）看到的入口不同。
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

	/** 登录页的请求码 */
	private static final int REQUEST_LOGIN = 0x11;

	/**
	 * Stays null until onCreateView runs, which is what lets updateHeader bail out early.
	 */
	private View rootView;
	private RoundImageView2 head_img;
	private TextView tv_name, tv_phone;
	private View ll_member_items, ll_assistant_items, btn_logout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_personal_new, container, false);
		((TextView) rootView.findViewById(R.id.tv_title)).setText("我的");
		head_img = (RoundImageView2) rootView.findViewById(R.id.head_img);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
		ll_member_items = rootView.findViewById(R.id.ll_member_items);
		ll_assistant_items = rootView.findViewById(R.id.ll_assistant_items);
		btn_logout = rootView.findViewById(R.id.btn_logout);
		// Each id must exist in the layout, or findViewById returns null and setOnClickListener
		// throws; a new entry needs both its id here and a case in onClick.
		int[] ids = { R.id.rl_personal_head, R.id.rl_my_commtour, R.id.rl_my_butler, R.id.rl_my_qrcode,
				R.id.rl_my_shop, R.id.rl_my_clients, R.id.rl_ass_study, R.id.rl_my_rebate, R.id.rl_my_msg,
				R.id.rl_my_change_pwd, R.id.rl_my_help, R.id.rl_my_about, R.id.btn_logout };
		for (int id : ids) {
			rootView.findViewById(id).setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 其他页面可能改了登录状态或资料，回来时刷新
		updateHeader(getActivity());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// show/hide does not call onResume, so a tab shown again is refreshed here instead.
		if (!hidden) {
			updateHeader(getActivity());
		}
	}

	/**
	 * 按保存的登录信息刷新头部和入口
	 */
	public void updateHeader(Activity activity) {
		// Guards calls that arrive before onCreateView, or while detached when getActivity()
		// returns null.
		if (rootView == null || activity == null) {
			return;
		}
		boolean logined = isLogined();
		// Defaults to "member", so a missing value leads to the member entries.
		String usergroup = (String) SharedPreferencesUtils.getParam(activity, "usergroup", "member");
		if (logined) {
			String name = (String) SharedPreferencesUtils.getParam(activity, "realname", "");
			if ("assistant".equals(usergroup)) {
				name = (String) SharedPreferencesUtils.getParam(activity, "assistant_name", "");
			}
			// When GeneralUtil.strNotNull returns false for the chosen name (assistant_name for
			// assistants, realname otherwise), the username is shown instead.
			if (!GeneralUtil.strNotNull(name)) {
				name = (String) SharedPreferencesUtils.getParam(activity, "username", "");
			}
			tv_name.setText(name);
			String phone = (String) SharedPreferencesUtils.getParam(activity, "phone", "");
			// 中间四位隐藏，如 13812345678 显示为 138****5678
			if (phone != null && phone.length() == 11) {
				// substring(7) keeps the last four digits; a phone of any other length is shown
				// unmasked.
				phone = phone.substring(0, 3) + "****" + phone.substring(7);
			}
			tv_phone.setText(phone);
			tv_phone.setVisibility(View.VISIBLE);
			btn_logout.setVisibility(View.VISIBLE);
			SetHeadUtil.updateHeader(activity, head_img,
					(String) SharedPreferencesUtils.getParam(activity, "avatar", ""));
		} else {
			tv_name.setText("登录/注册");
			tv_phone.setVisibility(View.GONE);
			btn_logout.setVisibility(View.GONE);
			head_img.setImageResource(R.drawable.personal_icon);
		}
		// Requires both login and the assistant group, so a logged-out user with a leftover
		// usergroup still sees the member entries.
		boolean assistant = logined && "assistant".equals(usergroup);
		ll_assistant_items.setVisibility(assistant ? View.VISIBLE : View.GONE);
		ll_member_items.setVisibility(assistant ? View.GONE : View.VISIBLE);
	}

	private boolean isLogined() {
		// The default false covers a missing key; the cast expects the stored value to be a
		// boolean.
		return (Boolean) SharedPreferencesUtils.getParam(getActivity(), "logined", false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes for any result code, so a canceled login simply redraws the logged-out state.
		if (requestCode == REQUEST_LOGIN) {
			updateHeader(getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 关于、帮助不需要登录
		if (id == R.id.rl_my_about) {
			startActivity(new Intent(getActivity(), AboutHomeActivity.class));
			return;
		}
		if (id == R.id.rl_my_help) {
			// The same activity serves help and password change, told apart by the Intent type
			// "help" or "pwd".
			startActivity(new Intent(getActivity(), HelpOrModifyPwdActivity.class).setType("help"));
			return;
		}
		// Every remaining entry needs login; starting the login screen for a result lets
		// onActivityResult refresh the header afterwards.
		if (!isLogined()) {
			startActivityForResult(new Intent(getActivity(), NewLoginActivity.class), REQUEST_LOGIN);
			return;
		}
		String usergroup = (String) SharedPreferencesUtils.getParam(getActivity(), "usergroup", "member");
		// One empty Intent is shared; each case sets its target class before starting it.
		Intent intent = new Intent();
		switch (id) {
		case R.id.rl_personal_head:
			if ("assistant".equals(usergroup)) {
				intent.setClass(getActivity(), HousekeeperPersonalInfoActivity.class);
			} else {
				intent.setClass(getActivity(), NEWMyProfileActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rl_my_commtour:
			startActivity(intent.setClass(getActivity(), NEWMyCommonVisitorsActivity.class));
			break;
		case R.id.rl_my_butler:
			String assistant_id = (String) SharedPreferencesUtils.getParam(getActivity(), "assistant_id", "0");
			// A missing, empty or "0" id means no housekeeper is bound, so the housekeeper list
			// opens; otherwise the detail page opens with that id as assistantId.
			if (!GeneralUtil.strNotNull(assistant_id) || "0".equals(assistant_id)) {
				intent.setClass(getActivity(), HouseKeepersActivity.class);
			} else {
				intent.setClass(getActivity(), HouseKeeperDetailActivity.class);
				intent.putExtra("assistantId", assistant_id);
			}
			startActivity(intent);
			break;
		case R.id.rl_my_qrcode:
			startActivity(intent.setClass(getActivity(), AssistantQrCodeActivity.class));
			break;
		case R.id.rl_my_shop:
			startActivity(intent.setClass(getActivity(), HousKeeperShopHomeActivity.class));
			break;
		case R.id.rl_my_clients:
			startActivity(intent.setClass(getActivity(), HousekeeperMembersActivity.class));
			break;
		case R.id.rl_ass_study:
			startActivity(intent.setClass(getActivity(), StewardSchoolActivity.class));
			break;
		case R.id.rl_my_rebate:
			startActivity(intent.setClass(getActivity(), RebatesActivity.class));
			break;
		case R.id.rl_my_msg:
			startActivity(intent.setClass(getActivity(), SysNoticeActivity.class));
			break;
		case R.id.rl_my_change_pwd:
			startActivity(intent.setClass(getActivity(), HelpOrModifyPwdActivity.class).setType("pwd"));
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登录：清空保存的账户资料，引导页不再出现
	 */
	private void logout() {
		// The two setParam calls come after clearParam, so their false values are what remains for
		// logined and isFirstIn; in the reverse order clearParam would wipe them if it empties the
		// same store.
		SharedPreferencesUtils.clearParam();
		SharedPreferencesUtils.setParam(getActivity(), "logined", false);
		SharedPreferencesUtils.setParam(getActivity(), "isFirstIn", false);
		Toast.makeText(getActivity(), "已退出登录", Toast.LENGTH_SHORT).show();
		// Refreshes at once, so the header and entries switch to the logged-out view without
		// leaving the tab.
		updateHeader(getActivity());
	}
}
