/*
 * Shows the remarks profile of the member whose data is cached in
 * HousekeeperEditMemberActivity2.detailData, and lets each field be changed. Every label is filled
 * by initData from that shared cache, which runs on create, on resume, after a save and when a
 * picker window closes. That way edits made on other screens appear on return. Name, ID number,
 * email, contact and address open a separate edit screen selected by an action code. Gender and
 * birth date are picked in bottom popup windows. Their close button posts the single field with
 * submitSaveData, which writes the reply back into the cache before the labels are refilled.
 */
package com.melneza.weilv.activity.house.mem.organ;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.area.AreaUtil;
import com.melneza.weilv.base.area.CityPicker;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.widget.DatePicker2;
import com.melneza.weilv.widget.SexPicker;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseKeeperOrganAct extends BaseActivity {

	private LinearLayout topBar;
	private PopupWindow dateWindow;
	private PopupWindow sexWindow;
	
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView textview6;
	private TextView textview7;
	private TextView textview8;
	private Dialog dialog;
	
	/**
	 * Edit-screen code for the tapped row: 0 name, 1 ID number, 2 email, 3 contact, 4 address; -1
	 * means the row is handled here or opens another screen.
	 */
	public int action;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_house_keeper_organ);
		findViewByIds();
		
		initTopBar();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	/**
	 * 会员资料各项的点击事件
	 * @param v
	 */
	public void click(View v){
		// Reset on every tap so a code left by an earlier tap cannot reopen the edit screen for
		// gender, birth date or the contacts row.
		action = -1;
		switch (v.getId()) {
		case R.id.linear1://姓名
			action = 0;
			break;
		case R.id.linear2://性别
			showSexWindow();
			break;
		case R.id.linear3://出生日期
			showDateWindow();
			break;
		case R.id.linear4://身份证号
			action = 1;
			break;
		case R.id.linear5://邮箱地址
			action = 2;
			break;
		case R.id.linear6://意向联系人，联系方式
			ActivitySwitcher.goHouseKeeperOrganContactAct(mContext);
			break;
		case R.id.linear7://联系方式
			action = 3;
			break;
		case R.id.linear8://居住地址
			action = 4;
			break;
		default:
			break;
		}
		if(action>=0) ActivitySwitcher.goEditKeeperOrganAct(this,action);
	}
	
	/**
	 * Builds the birth-date window on first use and keeps it in dateWindow; later calls only
	 * re-sync the picker and show it again.
	 */
	private void showDateWindow() {
		if (dateWindow == null) {
			View popview = getLayoutInflater().inflate(R.layout.window_select_date,null);
			final DatePicker2 picker = (DatePicker2) popview.findViewById(R.id.datepicker);
			picker.select(textview3.getText().toString());
			picker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
						
				@Override
				public void selected(boolean selected) {
					// The label follows the picker before anything is saved. When the window is
					// dismissed, the label is refilled from the cached data.
					textview3.setText(picker.getSelect());
				}
			});

			Button closeBtn = (Button) popview.findViewById(R.id.closeBtn);
			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					textview3.setText(picker.getSelect());
					
					// The text just copied from the picker is what gets posted; on success the
					// save callback dismisses this window.
					submitSaveData("birth_date",textview3.getText().toString(),dateWindow);
				}
			});
			// The window spans the width in scW and 4/11 of the screen height, computed with
			// integer division first: a 1920 px screen gives 1920 / 11 = 174, times 4 = 696 px.
			dateWindow = new PopupWindow(popview, scW,WeilvApplication.getScreenHeight() / 11 * 4);
			dateWindow.setFocusable(true);
			dateWindow.setTouchable(true);
			dateWindow.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the popup dismiss it along with
			// setOutsideTouchable.
			ColorDrawable cd = new ColorDrawable(0x0000);
			dateWindow.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			dateWindow.setAnimationStyle(R.style.MenuBottom);
			dateWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					// Closing the window without saving drops whatever the picker showed, because
					// the label is reloaded from the cache.
					initData();
				}
			});

		}

		// The window is only reused, so the dim and the picker position are reapplied each time it
		// opens; a tap while it is already showing does nothing.
		if (!dateWindow.isShowing()) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			DatePicker2 picker = (DatePicker2) dateWindow.getContentView().findViewById(R.id.datepicker);
			picker.select(textview3.getText().toString());

			dateWindow.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * Same build-once pattern as the date window, for gender.
	 */
	private void showSexWindow() {
		if (sexWindow == null) {
			View popview = getLayoutInflater().inflate(R.layout.window_select_sex,null);
			final SexPicker picker = (SexPicker) popview.findViewById(R.id.sex);
			picker.initdata();
			picker.select(textview2.getText().toString());
			// The label is set to what the picker reports, so it shows the picker's choice even if
			// the cached text did not match any option.
			textview2.setText(picker.getSelect());
			picker.setOnSelectingListener(new SexPicker.OnSelectingListener() {

				@Override
				public void selected(String selecttxt) {
					textview2.setText(selecttxt);
				}
			});

			Button closeBtn = (Button) popview.findViewById(R.id.closeBtn);
			closeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String txt = textview2.getText().toString().trim();
					// Only the exact text "男" is sent as "1"; any other label, including an empty
					// one, is sent as "2".
					submitSaveData("gender", txt.equals("男") ? "1" : "2",
							sexWindow);
				}
			});
			sexWindow = new PopupWindow(popview, scW,WeilvApplication.getScreenHeight() / 11 * 4);
			sexWindow.setFocusable(true);
			sexWindow.setTouchable(true);
			sexWindow.setOutsideTouchable(true);
			ColorDrawable cd = new ColorDrawable(0x0000);
			sexWindow.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			sexWindow.setAnimationStyle(R.style.MenuBottom);
			sexWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow()
							.getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					initData();
				}
			});

		}

		if (!sexWindow.isShowing()) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			// The dismiss listener refills the label from the cached data, so the picker is
			// re-synced to it here, as when the window was built.
			SexPicker picker = (SexPicker) sexWindow.getContentView().findViewById(R.id.sex);
			picker.select(textview2.getText().toString());
			textview2.setText(picker.getSelect());

			sexWindow.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
		}
	}
	
	/*提交保存数据*/
	protected void submitSaveData(String select, String value, final PopupWindow window) {
		// The map carries the one changed field. After a successful save it is also passed to
		// updateDetailData, which merges it into the cache.
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(select, value);

		// 发送请求
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// dialog is created in findViewByIds during onCreate, so this handler relies on
				// that having run.
				dialog.show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String jsonresult = new String(arg2, "UTF-8");
					if (jsonresult != null) {
						JSONObject updateObj = new JSONObject(jsonresult);
						String status = updateObj.getString("status");
						// Only status "1" counts as saved; any other status leaves the window open
						// and the cache unchanged.
						if ("1".equals(status)) {
							JSONObject updateData = updateObj.getJSONObject("data");
							// 更新本地会员资料数据
							HousekeeperEditMemberActivity2.updateDetailData(map, updateData);

							// 关闭当前的弹窗
							window.dismiss();
							
							// Runs after the cache update, so the labels show the saved value.
							initData();
						} else {
							GeneralUtil.toastShow(HouseKeeperOrganAct.this, "保存失败!");
						}
					}
				} catch (Exception e) {
					// A reply that is not JSON or lacks status is logged and reported as a failed
					// save; onFinish still closes the progress dialog.
					e.printStackTrace();
					GeneralUtil.toastShow(HouseKeeperOrganAct.this, "保存失败!");
				}
				
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				// onFinish dismisses the dialog again; dismissing one that is already closed has
				// no effect.
				dialog.dismiss();
				GeneralUtil.toastShow(HouseKeeperOrganAct.this, "网络链接失败!");
			}

			@Override
			public void onFinish() {
				dialog.dismiss();
			}
		};
		// The member is identified by the shared personalId; select names both the changed field
		// and the map key.
		HttpClient.edit_member_info(HousekeeperEditMemberActivity2.personalId,select, map, handler);

	}
	
		
	private void findViewByIds() {
		topBar = (LinearLayout) findViewById(R.id.topbar);
		
		textview1 = (TextView) findViewById(R.id.text1);
		textview2 = (TextView) findViewById(R.id.text2);
		textview3 = (TextView) findViewById(R.id.text3);
		textview4 = (TextView) findViewById(R.id.text4);
		textview5 = (TextView) findViewById(R.id.text5);
		textview6 = (TextView) findViewById(R.id.text6);
		textview7 = (TextView) findViewById(R.id.text7);
		textview8 = (TextView) findViewById(R.id.text8);
		//进度条dialog
		initDialog();
		

	}
	
	
	private void initDialog(){
		dialog = new Dialog(this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		// The back key can cancel the progress dialog, but touches outside it cannot.
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tv = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		tv.setText("正在获取会员信息...");
	}
	
	/**
	 * Reads every field with getString, so the first missing key throws. The labels before it keep
	 * the new values and the rest keep their old text.
	 */
	private void initData() {
		try {
			JSONObject obj = HousekeeperEditMemberActivity2.detailData.getJSONObject("data");
			textview1.setText(GeneralUtil.strNullBack(obj.getString("remark_name")));
			String sex = GeneralUtil.getSexName(obj.getString("gender"));
			textview2.setText(sex);
			textview3.setText(GeneralUtil.strNullBack(obj.getString("birth_date")));
			String value = GeneralUtil.strNullBack(obj.getString("id_number"));
			// The label line is added only when an ID number exists, so an empty value leaves the
			// row blank.
			if(value.length()>0){
				value = "身份证\n"+value;
			}
			textview4.setText(value);

			textview5.setText(GeneralUtil.strNullBack(obj.getString("info_email")));
			
			value = GeneralUtil.strNullBack(obj.getString("contact"));
			value += ("\n" + GeneralUtil.strNullBack(obj.getString("contact_phone")));
			// With neither contact nor phone the text is just "\n", which trims to nothing, so it
			// is cleared.
			if(value.trim().length()==0) value = "";
			textview7.setText(value);
			
			String provinceName = AreaUtil.getNameById(obj.getString("info_province"));
			String cityName = AreaUtil.getNameById(obj.getString("info_city"));
			String countryName = AreaUtil.getNameById(obj.getString("info_country"));
			// Area names and the street address are joined with no separator, province first.
			textview8.setText(provinceName + cityName + countryName + GeneralUtil.strNullBack(obj.getString("info_address")));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets the title and makes the back row close this screen.
	 */
	private void initTopBar() {
		TextView title = ((TextView)topBar.findViewById(R.id.tv_title));
		title.setText("备注会员资料");
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
