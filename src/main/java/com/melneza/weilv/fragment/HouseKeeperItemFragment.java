/*
 * Shows one housekeeper's profile and lets the member bind to that housekeeper or phone them.
 * onCreateView picks which id to show, preferring the id saved under assistant_id in
 * SharedPreferences over the assistantId argument, and builds the title bar, the service button
 * and an optional unbind entry. onActivityCreated then fetches the profile for that id and fills
 * the rows, name, counts and avatar. The saved id, the shown id and the phone number from the
 * reply are kept in fields that the service button reads on each tap, and a successful bind writes
 * the shown id back to preferences.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.BaseDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管家详情（Fragment）
 */
public class HouseKeeperItemFragment extends Fragment {
	private ViewGroup viewGroup;
	private Context context;
	/**
	 * Mobile number from the profile reply; the service button dials it once the shown housekeeper
	 * is the user's own.
	 */
	private String phoneNum;
	/**
	 * Id of the housekeeper on screen, set in onCreateView before any request is made, and sent
	 * both in the profile request path and in the bind request.
	 */
	private String currentAssiantId;
	BaseDialog myDialog;
	private LinearLayout ll_top_image;

	/**
	 * Copy of the saved assistant_id, where "0" means no housekeeper; it is refreshed in
	 * initServiceBt and set to the shown id after a successful bind, so later taps dial instead of
	 * binding again.
	 */
	String hasKeeper_flag = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Application context, used for preferences, strings, colours and toasts.
		context = getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		if (null != container) {
			// 获取Item Details的xml
			viewGroup = (ViewGroup) inflater.inflate(R.layout.houserkeeper_detail, null, false);
			// 是否为跳转到管家界面
			Boolean check = getArguments().getBoolean("check");
			// Falls back to "0" when nothing is saved, and the checks below treat "0", an empty
			// string and null alike as no bound housekeeper.
			String assistant_id = (String) SharedPreferencesUtils.getParam(context, "assistant_id", "0");
			// A user who already has a housekeeper always sees that one, whatever id the caller
			// passed: saved "7" with argument "12" shows 7, while saved "0" with argument "12"
			// shows 12.
			if ((!"".equals(assistant_id) && (assistant_id != null))
					&& ((!"0".equals(assistant_id)))) {
				// check is true when the caller routed here to change housekeepers; the dialog
				// tells the user the bound housekeeper cannot be swapped yet.
				if (check) {// 如果跳转到管家就弹弹框
					MyAlertDialog();
					currentAssiantId = assistant_id;
				} else {// 不是管家就正常显示
					currentAssiantId = assistant_id;
				}
			} else {
				currentAssiantId = getArguments().getString("assistantId");
			}
			// Must run after currentAssiantId is set, because initServiceBt compares it with the
			// saved id to choose the button state.
			initView();

			viewGroup.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentManager fManager = getActivity().getSupportFragmentManager();
					int backStackCount = fManager.getBackStackEntryCount();
					// With more than one back-stack entry another fragment of this activity lies
					// below, so pop; otherwise closing the activity is the only way back.
					if (backStackCount > 1) {
						fManager.popBackStack();
					} else {
						getActivity().finish();
					}
				}
			});

			return viewGroup;
		}
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so currentAssiantId and viewGroup are already set when the id
		// is appended to the path and the reply is written into the views.
		HttpUtil.requestPost("api/assistant/info/" + currentAssiantId, null,
				new HttpUtil.SucessHandler() {
					@Override
					public void handler(JSONObject data) throws JSONException {
						// Any status other than 1 leaves the layout defaults in place and only
						// shows a toast.
						if (data.getInt("status") == 1) {
							JSONObject obj = data.getJSONObject("data");
							// getString throws JSONException when a field is missing, which stops
							// the remaining rows from being filled; the seller fields use
							// optString and show an empty string instead.
							phoneNum = obj.getString("mobile");
							// 多个所在公司，取其一
							JSONArray sellerArr = obj.getJSONArray("sellers");
							JSONObject seller = new JSONObject();
							// Only the first seller is shown. With an empty array, seller stays an
							// empty JSONObject and its name and address are shown empty.
							if (sellerArr != null && sellerArr.length() > 0) {
								seller = sellerArr.getJSONObject(0);
							}
							// 精通业务
							initCommon(viewGroup.findViewById(R.id.goodBusiness_ll), "精通业务", obj.getString("advantage"));
							// 所属商家
							initCommon(viewGroup.findViewById(R.id.keeperLoc_ll), "管家所属", seller.optString("name"));
							// 商家地址
							initCommon(viewGroup.findViewById(R.id.keeperCompanyAddr_ll), "公司地址", seller.optString("address"));
							// 联系电话
							initCommon(viewGroup.findViewById(R.id.keeperPhone_ll), "联系电话", obj.getString("mobile"));
							// 个人邮箱
							initCommon(viewGroup.findViewById(R.id.keeperEmail_ll), "个人邮箱", obj.getString("email"));
							// 人生格言
							initCommon(viewGroup.findViewById(R.id.keeperMotto_ll), "人生格言", obj.getString("motto"));
							// 姓名
							GeneralUtil.setText(viewGroup.findViewById(R.id.keeperName), obj.getString("name"));
							// 办理方案
							GeneralUtil.setText(viewGroup.findViewById(R.id.keeperScheme),
									GeneralUtil.getFormatResstr(context, R.string.keeper_scheme, obj.getInt("order_count")));
							// 评分
							GeneralUtil.setText(viewGroup.findViewById(R.id.keeperScore),
									GeneralUtil.getFormatResstr(context, R.string.keeper_score, obj.getString("level")));
							// Only a non-empty avatar path is loaded, both into the round icon and
							// as the top banner background, which otherwise keeps the default set
							// in initView.
							if (GeneralUtil.strNotNull(obj.getString("avatar"))) {
								WeilvApplication.imLoader.displayImage("https://www.travel-app.example/"+obj.getString("avatar"),(ImageView) getActivity().findViewById(R.id.houseKeeperIcon),WeilvApplication.options);
								HttpUtil.imageLoader("https://www.travel-app.example/"+obj.getString("avatar"),ll_top_image);
							}
						} else {
							GeneralUtil.toastShow(context, "系统异常");
						}
					}
				});
	}

	private void initView() {

		ll_top_image = (LinearLayout) viewGroup.findViewById(R.id.ll_top_image);
		// Default banner, shown until, or unless, the profile reply supplies an avatar.
		ll_top_image.setBackgroundResource(R.drawable.default_persion_bg);

		View bar_name_view = LayoutInflater.from(context).inflate(R.layout.bar_name_title, null, false);
		// Inserted at index 0 so the title bar sits above the detail content; tv_title and ll_back
		// are looked up afterwards because they belong to this bar.
		viewGroup.addView(bar_name_view, 0);
		GeneralUtil.setText(viewGroup.findViewById(R.id.tv_title), GeneralUtil
				.getResStr(context, R.string.butler_detail_title));
		// 返回键的处理
		viewGroup.findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentManager fManager = getFragmentManager();
						int backStackCount = fManager.getBackStackEntryCount();
						if (backStackCount == 1) {
							getActivity().finish();
						} else {
							fManager.popBackStack();
						}
					}
				});

		initServiceBt();
		// is_detachable is a saved flag; only when it is true does the right corner of the bar get
		// the unbind icon and a tap that opens the housekeeper list.
		boolean unBindAuth_flag = (Boolean) SharedPreferencesUtils.getParam(
				context, "is_detachable", false);
		// 允许解绑时（unBindAuth_flag为true），需另设置按钮，跳到解绑列表界面
		if (unBindAuth_flag) {
			// 解绑
			((ImageView) viewGroup.findViewById(R.id.iv_right))
					.setImageResource(R.drawable.icon_keeper_unbind);
			// 列表按钮处理
			viewGroup.findViewById(R.id.ll_right).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							FragmentManager fM = getActivity()
									.getSupportFragmentManager();
							FragmentTransaction fT = fM.beginTransaction();
							fT.replace(R.id.fragmentContainer,
									new HouseKeeperListFragment());
							// Added to the back stack so the back button returns to this detail
							// screen.
							fT.addToBackStack(null);
							fT.commit();
						}
					});
		}

	}

	private void initServiceBt() {
		hasKeeper_flag = (String) SharedPreferencesUtils.getParam(context, "assistant_id", "0");
		// The button keeps its layout look when the shown housekeeper is the bound one, and turns
		// cyan with the bind label when nothing is bound or the ids differ, e.g. saved "0", or
		// saved "7" while showing "12".
		final Button keeperService_bt = (Button) viewGroup.findViewById(R.id.keeperService_bt);
		// 当前没有管家的时候，当前管家与显示的管家不同，显示绑定管家
		if ("0".equals(hasKeeper_flag)
				|| (currentAssiantId != null && (!hasKeeper_flag.equals(currentAssiantId)))) {
			keeperService_bt.setBackgroundColor(GeneralUtil.getColor(context, R.color.cyan));
			keeperService_bt.setText("绑定管家");
		}
		// 如果不是显示现在的管家 点击绑定管家
		keeperService_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again on every tap against hasKeeper_flag rather than the label, so a
				// bind that just succeeded turns the next tap into a phone call.
				if ("0".equals(hasKeeper_flag) || (!hasKeeper_flag.equals(currentAssiantId))) {
					RequestParams params = new RequestParams();
					// The member id comes from the saved uid, or an empty string when none is
					// saved.
					params.put("member_id", SharedPreferencesUtils.getParam(context, "uid", ""));
					params.put("assistant_id", currentAssiantId);
					HttpUtil.requestPost("https://www.travel-app.example/api/assistant/attach_member",
							params, new HttpUtil.SucessHandler() {
								@Override
								public void handler(JSONObject data) throws JSONException {
									if (data.getInt("status") == 1) {
										// Saves the new binding so that later screens, and the
										// checks in onCreateView, treat this housekeeper as the
										// user's own.
										SharedPreferencesUtils.setParam(context, "assistant_id", currentAssiantId);
										keeperService_bt.setBackgroundColor(GeneralUtil.getColor(context, R.color.yellow_light));
										keeperService_bt.setText("电话咨询");
										// 把赋值新的管家id
										hasKeeper_flag = currentAssiantId;
										GeneralUtil.toastShow(context, "管家为您服务");
									} else {
										GeneralUtil.toastShow(context, "绑定失败");
									}
								}
							});
				} else {
					// Places the call directly with ACTION_CALL rather than opening the dialler;
					// phoneNum is only set once the profile reply has arrived.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
					getActivity().startActivity(intent);
				}
			}
		});
	}

	/**
	 * view is one row layout holding a keeperTitle and a keeperDes text view, which receive the
	 * label and the value.
	 */
	private void initCommon(View view, String title, String content) {
		GeneralUtil.setText(view.findViewById(R.id.keeperTitle), title);
		GeneralUtil.setText(view.findViewById(R.id.keeperDes), content);
	}

	private void MyAlertDialog() {
		// The confirm action only dismisses the dialog; nothing else on this screen changes.
		myDialog = new BaseDialog(getActivity(),
				new BaseDialog.OnConfirmAct() {
					@Override
					public void confirmAct() {
						myDialog.dismiss();
					}
				});
		myDialog.setTitle("温馨提示");
		myDialog.setContentText("暂不能更换管家！\n前往我的管家");
		myDialog.show();
	}

}
