/*
 * Shows the signed-in member's profile and lets them edit it. On each resume, initData fills the
 * rows from values in SharedPreferences. Phone, email, name, ID and address rows open
 * ModifyInfoActivity, and onActivityResult writes the returned values back into the rows. Sex and
 * birthday are edited here, in a list dialog and in a wheel date picker. Each of those choices is
 * posted to api/member/update_info, and the value is saved locally only when the response status
 * is "1". The shared sdf formatter is created in onCreate before any click can use it.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.SimpleDialog;
import com.melneza.weilv.widget.wheelView.NumericWheelAdapter;
import com.melneza.weilv.widget.wheelView.OnWheelChangedListener;
import com.melneza.weilv.widget.wheelView.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout mPhone_Li;
	private TextView mPhone_Txt;
	private LinearLayout mEmail_Li;
	private TextView mEmail_Txt;
	private LinearLayout mName_Li;
	private TextView mName_Txt;
	private LinearLayout mCred_Li;
	private TextView mCred_Type;
	private TextView mCred_Content;
	private LinearLayout mAddress_Li;
	private TextView mAddrss_Txt;
	private LinearLayout mSex_Li;
	private TextView mSex_Txt;
	private LinearLayout mBirthday_Li;
	private TextView mBirthday;

	/**
	 * Unmasked phone number read in initData and sent to ModifyInfoActivity from the phone row; it
	 * stays null until initData has run with the member signed in.
	 */
	String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile);
		// Created here because the birthday row and the picker's confirm button both parse
		// "yyyy-MM-dd" text with " 00:00:00" appended, so this pattern must match that form.
		sdf = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		initView();  
	}
	
	@Override
	protected void onResume() {
		// Running in onResume rather than onCreate reloads the rows every time the screen comes
		// back to the front. Android calls onActivityResult before onResume, so the stored
		// preferences then set these views again.
		initData();
		super.onResume();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		mPhone_Li = (LinearLayout) findViewById(R.id.my_phone_li);
		mPhone_Txt = (TextView) findViewById(R.id.my_phone_txt);
		mEmail_Li = (LinearLayout) findViewById(R.id.my_email_li);
		mEmail_Txt = (TextView) findViewById(R.id.my_email_txt);
		mName_Li = (LinearLayout) findViewById(R.id.my_name_li);
		mName_Txt = (TextView) findViewById(R.id.my_name_txt);
		mCred_Li = (LinearLayout) findViewById(R.id.my_cred_li);
		mCred_Type = (TextView) findViewById(R.id.my_cred_type_txt);
		mCred_Content = (TextView) findViewById(R.id.my_cred_txt);
		mAddress_Li = (LinearLayout) findViewById(R.id.my_address_li);
		mAddrss_Txt = (TextView) findViewById(R.id.my_address_txt);
		mSex_Li = (LinearLayout) findViewById(R.id.my_sex_li);
		mSex_Txt = (TextView) findViewById(R.id.my_sex_txt);
		mBirthday_Li = (LinearLayout) findViewById(R.id.my_birthday_li);
		mBirthday = (TextView) findViewById(R.id.my_birthday_txt);

		// One listener, this activity, handles every row, and onClick tells the rows apart by view
		// id.
		ll_back.setOnClickListener(this);
		mPhone_Li.setOnClickListener(this);
		mEmail_Li.setOnClickListener(this);
		mName_Li.setOnClickListener(this);
		mCred_Li.setOnClickListener(this);
		mAddress_Li.setOnClickListener(this);
		mSex_Li.setOnClickListener(this);
		mBirthday_Li.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_title.setText("编辑个人资料");
		// Nothing is filled in when the "logined" flag is false; the views then keep their layout
		// defaults.
		if ((Boolean) (SharedPreferencesUtils.getParam(getApplicationContext(),
				"logined", false))) {//已登录
			phone = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "phone", "");
			// Keeps the first three and last four characters and masks the middle: for example
			// 12345678901 gives 123****8901.
			String hideNum = phone.substring(0, 3) + "****" + phone.substring(7);
			if(hideNum!=null){
				mPhone_Txt.setText(hideNum);
			}
			String email = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "email", "未绑定");
			if (Utility.isEmpty(email)) {
				mEmail_Txt.setText("未绑定");
			} else {
				mEmail_Txt.setText(email);
			}
			String name = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "realname", "");
			if (Utility.isEmpty(name)) {
				mName_Txt.setText("");
			} else {
				mName_Txt.setText(name);
			}
			// A missing idtype defaults to "1". Values "1" to "5" each pick one label; any other
			// non-empty value leaves the type label as it was but still shows the number.
			String type = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "idtype", "1");
			String cred = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "idnumber", "");
			if(!Utility.isEmpty(type)){
				if(type.equals("1")){
					mCred_Type.setText("身份证");
				}else if(type.equals("2")){
					mCred_Type.setText("军官证");
				}
				else if(type.equals("3")){
					mCred_Type.setText("护照");
				}
				else if(type.equals("4")){
					mCred_Type.setText("港澳通行证");
				}
				else if(type.equals("5")){
					mCred_Type.setText("台胞证");
				}
				mCred_Content.setText(cred);
			}
			else {
				mCred_Type.setText("暂无证件");
				mCred_Content.setText("");
			}
			// Stored codes are "2", "1" and "0", and the sex dialog writes only "1" or "2". Any
			// other value leaves the row's text unchanged.
			String sex = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "sex", "1");
			if("2".equals(sex)){
				mSex_Txt.setText("女");
			} else if("1".equals(sex)){
				mSex_Txt.setText("男");
			} else if("0".equals(sex)){
				mSex_Txt.setText("未知");
			}
			String address = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "address", "");
			if (Utility.isEmpty(address)) {
				mAddrss_Txt.setText("");
			} else {
				mAddrss_Txt.setText(address);
			}
			String birthday = (String) SharedPreferencesUtils.getParam(
					getApplicationContext(), "birthday", "");
			if (Utility.isEmpty(birthday)) {
				mBirthday.setText("");
			} else {
				mBirthday.setText(birthday);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Only the ModifyInfoActivity cases use this intent. The MIME type set on it tells the
		// editor which field to edit, and the request code, 1 to 5, tells onActivityResult which
		// row to update.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.my_phone_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("phone");
			intent.putExtra("phone", phone);
			startActivityForResult(intent,1);
			break;
		case R.id.my_email_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("email");
			startActivityForResult(intent,2);
			break;
		case R.id.my_name_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("name");
			startActivityForResult(intent,3);
			break;
		case R.id.my_cred_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("cred");
			startActivityForResult(intent,4);
			break;
		case R.id.my_address_li:
			intent.setClass(this, ModifyInfoActivity.class);
			intent.setType("address");
			startActivityForResult(intent,5);
			break;
		case R.id.my_sex_li:
			// The position passed to onItem indexes the tags list. Tag id 0 is sent to the server
			// as sex "2", and tag id 1 as sex "1", which matches the codes initData reads.
			final SimpleDialog simple = new SimpleDialog(this);
			simple.setTitle("选择性别");
			Tag femaleTag = new Tag();
			femaleTag.setTagName("女");
			femaleTag.setTagId(0);
			Tag maleTag = new Tag();
			maleTag.setTagName("男");
			maleTag.setTagId(1);
			final List<Tag> tags = new ArrayList<Tag>();
			tags.add(femaleTag);
			tags.add(maleTag);
			simple.setValues(tags);
			simple.setOnItemLister(new SimpleDialog.OntemClickListener() {
				@Override
				public void onItem(int positon) {
					simple.dismiss();
					if(String.valueOf(tags.get(positon).getTagId()).equals("0")){
						RequestParams param = new RequestParams();
						param.add("uid", (String) SharedPreferencesUtils.getParam(
								getApplicationContext(), "uid", ""));
						param.add("sex", "2");
						HttpUtil.requestPost("api/member/update_info", param, new HttpUtil.SucessHandler() {
							
							@Override
							public void handler(JSONObject data) {
								// Status is compared as a string, so a numeric status in the JSON
								// matches neither branch and nothing changes. On "-1" the server
								// message is shown as an error on the row.
								if ("-1".equals(data.opt("status"))) {
									mSex_Txt.setError(data.optString("msg"));
								} else if ("1".equals(data.opt("status"))) {
									mSex_Txt.setText("女");
									// The local value changes only after the server reports
									// success, so the next initData shows what was actually saved.
									SharedPreferencesUtils.setParam(getApplicationContext(), "sex", "2");
								}
							}
						});
					} else {
						RequestParams param = new RequestParams();
						param.add("uid", (String) SharedPreferencesUtils.getParam(
								getApplicationContext(), "uid", ""));
						param.add("sex", "1");
						HttpUtil.requestPost("api/member/update_info", param, new HttpUtil.SucessHandler() {
							
							@Override
							public void handler(JSONObject data) {
								if ("-1".equals(data.opt("status"))) {
									mSex_Txt.setError(data.optString("msg"));
								} else if ("1".equals(data.opt("status"))) {
									mSex_Txt.setText("男");
									SharedPreferencesUtils.setParam(getApplicationContext(), "sex", "1");
								}
							}
						});
					}
					
				}
			});
			simple.show();
			break;
		case R.id.my_birthday_li:	
			// The picker starts at the shown birthday, or at 1990-01-01 when the row is empty.
			// Text that does not parse is only logged, and no picker opens.
			try {
				if(!TextUtils.isEmpty(mBirthday.getText())){
					showDateTimePicker(sdf.parse(mBirthday.getText()+" 00:00:00"));
				} else {
					showDateTimePicker(sdf.parse("1990-01-01 00:00:00"));
				}				
			} catch (ParseException e) {
				e.printStackTrace();
			}			
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, and only here is the superclass also told of the result.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1:
				String phoneNumber = data.getStringExtra("phone");
				// Uses the same three-plus-four mask as initData, applied to the new number
				// returned under the "phone" extra.
				String hideNum = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
				mPhone_Txt.setText(hideNum);
				break;
			case 2:
				mEmail_Txt.setText(data.getStringExtra("email"));
				break;
			case 3:
				mName_Txt.setText(data.getStringExtra("name"));
				break;
			case 4:
				mCred_Type.setText(data.getStringExtra("cred_type"));
				mCred_Content.setText(data.getStringExtra("cred_content"));
				break;
			case 5:
				// The row shows province, city and street run together with no separator.
				String addressStr = data.getStringExtra("province");
				addressStr+=data.getStringExtra("city");
				addressStr+=data.getStringExtra("address");
				mAddrss_Txt.setText(addressStr);
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Bounds of the year wheel: item index = year - START_YEAR, so 1990 is index 90.
	 */
	private static int START_YEAR = 1900, END_YEAR = 2100;
	private SimpleDateFormat sdf;
	private Dialog dialogTime;
	// 时间选择器
	private void showDateTimePicker(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, and so do the wheel's item indexes, while its labels run 1
		// to 12; this value serves directly as the month index.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		// Months with 31 days and with 30 days, as strings, so that month + 1 can be tested with
		// contains. Any month in neither list is February.
		String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
		String months_little[] = { "4", "6", "9", "11" };

		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		dialogTime = new Dialog(MyProfileActivity.this,
				R.style.DialogControl);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_day_layout, null);

		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		}
		wv_day.setLabel("日");
		// Wheel days start at index 0, so the 15th is index 14.
		wv_day.setCurrentItem(day - 1);

		// Changing the year matters only for February: the day wheel is rebuilt for the selected
		// month. Rebuilding it does not move the day index, which may then exceed the new day
		// count.
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
				} else if (list_little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0)
							|| (year_num % 400 == 0))
						wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		};

		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Converts the wheel index back to a calendar month: index 1 gives 2, which takes
				// the February branch and tests the year wheel's current year.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0)
							|| ((wv_year.getCurrentItem() + START_YEAR) % 400 == 0))
						wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
				}
			}
		};

		// The listeners are added only after the initial items are set above, so those
		// setCurrentItem calls run before any listener is attached.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// 根据屏幕密度来指定选择器字体的大小
		int textSize = (int) getResources().getDimension(R.dimen.text_20_size);
		// Sets one dimension resource on all three wheels so they scale with screen density.
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view
				.findViewById(R.id.btn_datetime_cancel);
		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// The date is built from the wheel labels; month and day use "%02d", so May 15
					// gives "-05-15". Appending midnight lets the shared sdf parse it.
					final String dataStr = wv_year.getAdapter().getItem(wv_year.getCurrentItem()) +"-"+wv_month.getAdapter().getItem(wv_month.getCurrentItem())
							     +"-"+wv_day.getAdapter().getItem(wv_day.getCurrentItem());
					java.util.Date d1 = new java.util.Date();
					java.util.Date d2 = sdf.parse(dataStr+" 00:00:00");
					// Compares the chosen date's midnight with the current time, so today is
					// accepted and any later day is refused.
					if(d1.getTime()<d2.getTime()) {
						Toast.makeText(MyProfileActivity.this, "选择日期不能晚于当前时间", Toast.LENGTH_LONG).show();
						return ;
					}
					// Month and day count: someone whose seventeenth birthday falls later this year is
					// rejected.
					if(DateUtil.isYoungerThan(d2, d1, 17)) {
						Toast.makeText(MyProfileActivity.this, "年龄未满17岁", Toast.LENGTH_LONG).show();
						return;
					}
					// The row is updated before the request, and the success handler saves this
					// same text to preferences.
					mBirthday.setText(dataStr);
					SimpleDateFormat sdf = new SimpleDateFormat("MM");
					int time1 = Integer.valueOf(sdf.format(d1));
					int time2 = Integer.valueOf(sdf.format(d2));
					int old = d1.getYear()-d2.getYear();
					if(time1>time2) old++;
					RequestParams param = new RequestParams();
					param.add("uid", (String) SharedPreferencesUtils.getParam(
							getApplicationContext(), "uid", ""));
					param.add("birthday", dataStr);
					HttpUtil.requestPost("api/member/update_info", param, new HttpUtil.SucessHandler() {
						
						@Override
						public void handler(JSONObject data) {
							// Same status handling as the sex update: "-1" puts the server message
							// on the row as an error, and "1" stores the new date.
							if ("-1".equals(data.opt("status"))) {
								mBirthday.setError(data.optString("msg"));
							} else if ("1".equals(data.opt("status"))) {
								SharedPreferencesUtils.setParam(
										getApplicationContext(), "birthday",
										mBirthday.getText().toString());
							}
						}
					});
				} catch (ParseException e) {
					e.printStackTrace();
				}
				finally{
					// Runs on every path, including the early returns and a parse failure, so the
					// picker always closes after confirm.
					dialogTime.dismiss();
				}	
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogTime.dismiss();
			}
		});
		dialogTime.setContentView(view);
		WindowManager m = dialogTime.getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogTime.getWindow().getAttributes();
		// Makes the dialog as wide as the screen, so the picker spans the full width of the
		// display.
		p.width = d.getWidth();
		dialogTime.getWindow().setAttributes(p);
		dialogTime.show();
	}
	
}
