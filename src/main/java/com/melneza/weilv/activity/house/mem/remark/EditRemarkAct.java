/*
 * Lets the user type one remark for a member and save it to the server. The top bar's save text
 * calls saveRemark, which rejects empty input, shows a progress dialog and posts three fields: the
 * assistant id from shared preferences, the member id from
 * HousekeeperEditMemberActivity2.personalId, and the text. On status "1" the screen closes; on any
 * other status it stays open and shows a toast. The views and the dialog must be built in onCreate
 * before any save can run.
 */
package com.melneza.weilv.activity.house.mem.remark;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditRemarkAct extends BaseActivity {
	private LinearLayout topbar;
	private Dialog dialog;
	private ClearEditText edt;// 备注信息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_keeper_remark_edit);
		// findViewByIds must run before initTopBar, because initTopBar reads topbar; initDialog
		// must run before the first save, because saveRemark shows the dialog.
		findViewByIds();
		initTopBar();
		initDialog();
	}

	private void initTopBar() {
		((TextView) topbar.findViewById(R.id.tv_title)).setText("添加备注");
		TextView saveTxt = (TextView) topbar.findViewById(R.id.tv_right);
		saveTxt.setText("保存");
		saveTxt.setTextColor(getResources().getColor(R.color.orange));
		saveTxt.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				saveRemark();
			}
		});
		topbar.findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}
	
	private void initDialog() {
		dialog = new Dialog(this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		// The back key can close the dialog, but a tap outside it cannot.
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) dialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在保存备注信息...");
	}

	private void findViewByIds() {
		topbar = (LinearLayout) findViewById(R.id.topbar);
		edt = (ClearEditText) findViewById(R.id.edt);
		List<ClearEditText> arr = new ArrayList<>();
		arr.add(edt);
		
		
		// The clear icon is given the same width and height, 20dp each, converted to pixels for
		// this device.
		GeneralUtil.setCancelDrawable(arr, R.drawable.cancel_img2, GeneralUtil.dip2px(mContext, 20), GeneralUtil.dip2px(mContext, 20));
		
		
	}

	public void saveRemark(){
		String tag=edt.getText().toString();
		// Only text that GeneralUtil.strNotNull accepts is posted; anything else puts an error on
		// the field and sends nothing.
		if(GeneralUtil.strNotNull(tag)){
		
			dialog.show();
			RequestParams tagParam=new RequestParams();
			// If "uid" was never stored, the "" default is passed as assistant_id.
			tagParam.put("assistant_id", SharedPreferencesUtils.getParam(mContext, "uid", ""));
			// personalId is a static field on another screen, so it must be set before this screen
			// opens.
			tagParam.put("member_id", HousekeeperEditMemberActivity2.personalId);
			tagParam.put("tag",tag);
			
			HttpUtil.requestPost("api/assistant/member_tag", tagParam, new HttpUtil.SucessHandler() {
				@Override
				public void handler(JSONObject data) throws JSONException {
					// The dialog is closed before the status is read, so it closes on both the
					// success and the failure path.
					dialog.dismiss();
					// Finishing returns to the previous screen; KeeperRemarksAct reloads its list
					// in onResume, so a saved remark appears there.
					if("1".equals(data.getString("status"))){
						finish();
					}else{
						GeneralUtil.toastShow(mContext, "保存失败");
					}
				}
			});
		}else{
			edt.setError("请填写备注信息");
		}
	}
}
