/*
 * Edits one field of a member's profile (phone, email, real name, ID document or address), chosen
 * by the mode string the starting Intent carries as its type. refreshView shows only the matching
 * inputs and fills them from extras. The title-bar right button then routes through onClick to the
 * matching modify method, which validates the input and posts it to the server. On status "1",
 * that method writes the new value to SharedPreferences, returns it with setResult(RESULT_OK) and
 * finishes. Phone mode runs in two stages, with an SMS code requested first, and address mode
 * drives three cascading spinners loaded from a local region database whose listeners keep
 * selProvince, selCity and selDistrict current.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CustomSpinnerAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.DBManager;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.IdCheckUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.TimeCount;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView mRight_txt;
	private EditText mNameEdit;
	private EditText mEmailEdit;
	private LinearLayout mPhone_Li;
	private TextView mPhoneNum;
	private TextView mCode;
	private TextView mBtn;
	private TimeCount time;
	private TextView mPhoneEdit;
	private LinearLayout mCred_Li;
	private TextView mCred_Content;
	private LinearLayout mAddress_Li;
	private TextView mAddress;
	private Spinner mProvinceSpinner;
	private Spinner mCitySpinner;
	private Spinner mDistrictSpinner;
	private Context mContext;
	private SQLiteDatabase db;
	private DBManager dbm;
	/**
	 * Document type choices for the cred spinner; position p maps to idtype p+1, so the first
	 * entry is type 1.
	 */
	List<Tag> list;
	private Spinner spinner;
	/**
	 * credType is the selected document name and credId its 1-based type sent as idtype;
	 * SpinnerSelectedListener sets both, and refreshView also sets credId.
	 */
	String credType = null;
	int credId = 0;
	/**
	 * Chosen province, city and district names; modifyAddress sends these as they stand, so
	 * refreshView or the spinner listeners must set them before saving.
	 */
	String selProvince;
	String selCity;
	String selDistrict;
	/**
	 * Verification code captured in the first phone stage and sent with the new number in the
	 * second.
	 */
	String code;
	private RequestParams params;
	/**
	 * Original number from the phone extra; it is both the SMS target and old_mobile.
	 */
	private String phone;
	private String type = null;
	/**
	 * initView must run before refreshView, which reads the spinner, the document list and every
	 * view looked up there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_info);
		type=getIntent().getType();
		params = new RequestParams();
		mContext=this;
		initView();
		initData();
		refreshView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView(){
		 ll_back=(LinearLayout) findViewById(R.id.ll_back);
		 tv_title=(TextView) findViewById(R.id.tv_title);
		 mRight_txt=(TextView) findViewById(R.id.tv_right);
		 mNameEdit=(EditText) findViewById(R.id.modify_name_edit);
		 mEmailEdit=(EditText) findViewById(R.id.modify_email_edit);
		 mPhone_Li=(LinearLayout) findViewById(R.id.modify_phone_li);
		 mPhoneNum=(TextView) findViewById(R.id.modify_phone_txt);
		 mCode=(TextView) findViewById(R.id.modify_security_code_edit);
		 mBtn=(TextView) findViewById(R.id.modify_security_code_btn);
		 // Countdown for the code button: 60000 ms in total with 1000 ms ticks, bound to mBtn and
		 // started each time a code is requested.
		 time = new TimeCount(60 * 1000, 1000,mBtn);
		 mPhoneEdit=(TextView) findViewById(R.id.modify_phone_edit);
		 mCred_Li=(LinearLayout) findViewById(R.id.modify_cred_li);
		 mCred_Content=(TextView) findViewById(R.id.my_cred_txt);
		 spinner = (Spinner) findViewById(R.id.my_cred_spinner);
			// The five document names are added in a fixed order that defines idtype numbers 1 to
			// 5.
			list = new ArrayList<Tag>();
			Tag tag = new Tag();
			tag.setTagName("身份证");
			list.add(tag);
			Tag tag1 = new Tag();
			tag1.setTagName("军官证");
			list.add(tag1);
			Tag tag2 = new Tag();
			tag2.setTagName("护照");
			list.add(tag2);
			Tag tag3 = new Tag();
			tag3.setTagName("港澳通行证");
			list.add(tag3);
			Tag tag4 = new Tag();
			tag4.setTagName("台胞证");
			list.add(tag4);
			CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(
					getApplicationContext(), list);
			spinner.setAdapter(spinnerAdapter);
			spinner.setVisibility(View.VISIBLE);
		 mAddress_Li=(LinearLayout) findViewById(R.id.modify_address_li);
		 mAddress=(TextView) findViewById(R.id.modify_detail_address);
		 mProvinceSpinner = (Spinner) this.findViewById(R.id.spinner_province);
			mCitySpinner = (Spinner) this.findViewById(R.id.spinner_city);
			mDistrictSpinner = (Spinner) this.findViewById(R.id.spinner_district);
			mProvinceSpinner.setPrompt("省");
			mCitySpinner.setPrompt("市");
			mDistrictSpinner.setPrompt("县");
			// Only the back area, the right title text and the code button route clicks into
			// onClick.
			ll_back.setOnClickListener(this);
			mRight_txt.setOnClickListener(this);
			mBtn.setOnClickListener(this);
	}
	private void initData(){
		// The default label is Save. refreshView switches it to Next in phone mode, and
		// modifyPhone reads the label to tell which stage it is in.
		mRight_txt.setText("保存");
		mRight_txt.setPadding(1,0,30,0);
	}
	/**
	 * Shows the block for the current mode; every mode except phone reads its current value from
	 * the content extra.
	 */
	private void refreshView() {
		String content = "";
		if ("phone".equals(type)) {
			mPhone_Li.setVisibility(View.VISIBLE);
			mRight_txt.setText("下一步");
			phone=getIntent().getStringExtra("phone");
			// Masks the middle digits, so 12345678901 shows as 123****8901; the extra must hold at
			// least 7 characters or substring throws.
			String str=phone.substring(0,3)+"****"+phone.substring(7);
			mPhoneNum.setText(str);
		} else {
			content = getIntent().getStringExtra("content");
		}
		if ("email".equals(type)) {
			mEmailEdit.setVisibility(View.VISIBLE);
			tv_title.setText(getString(R.string.modify, "邮箱"));
			mEmailEdit.setText(content);
		}
		if ("name".equals(type)) {
			mNameEdit.setVisibility(View.VISIBLE);
			tv_title.setText(getString(R.string.modify, "姓名"));
			mNameEdit.setText(content);
		}
		if ("cred".equals(type)) {
			mCred_Li.setVisibility(View.VISIBLE);
			tv_title.setText(getString(R.string.modify, "证件"));
			// This local type holds the cred_type extra and hides the mode field within this
			// block; a missing value defaults to "1".
			String type=getIntent().getStringExtra("cred_type");
			if(!GeneralUtil.strNotNull(type)){
				type="1";
			}
			// Values below 1 are raised to 1 and then mapped to a 0-based spinner position, so "3"
			// selects index 2 and sets credId to 3. A non-numeric extra makes parseInt throw.
			Integer ttype=Integer.parseInt(type);
			ttype=ttype>0?ttype:1;
			spinner.setSelection(ttype-1, true); 
			credId=ttype;
			// Later picks update credType and credId through this listener.
			spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
			mCred_Content.setText(content);

		}
		if ("address".equals(type)) {
			mAddress_Li.setVisibility(View.VISIBLE);
			 tv_title.setText(getString(R.string.modify, "地址"));
			// Content is space-separated as province, city, district and detail. For "A B C" an
			// empty detail is appended so the four-part path still runs. Any other token count
			// only loads provinces, with no preselection.
			String[] addressStrs = content.split(" ");
			List<String> addressList = new ArrayList<String>();
			for (int i = 0; i < addressStrs.length; i++) {
				addressList.add(addressStrs[i]);
			}
			if(addressList.size()==3){
				addressList.add("");
			}
			if (addressList != null && addressList.size() == 4) {
				initSpinner1(addressList.get(0));
				CustomSpinnerAdapter provinceAdapter=(CustomSpinnerAdapter) mProvinceSpinner.getAdapter();
				for(int i=0;i<provinceAdapter.getCount();i++){
					// The first province whose name contains the stored province token wins. Its
					// code, kept in the Tag phone field, loads the cities. Whichever city ends up
					// selected, the match or position 0, then supplies the code for the districts.
					if(provinceAdapter.getItem(i).getTagName().indexOf(addressList.get(0).trim())>=0){
						String pcode = provinceAdapter.getItem(i).getPhone(); 
						setCdata(pcode, addressList.get(1).trim());
						int selectCitySpinner=mCitySpinner.getSelectedItemPosition();
						CustomSpinnerAdapter cityAdapter=(CustomSpinnerAdapter) mCitySpinner.getAdapter();
						 pcode = cityAdapter.getItem(selectCitySpinner).getPhone(); 
						setDdata(pcode,addressList.get(2).trim());
						break;
					}
				}
				mAddress.setText(addressList.get(3));
				 // The sel fields are seeded from the stored tokens, not from the spinner items.
				 selProvince = addressList.get(0);
				 selCity = addressList.get(1).trim();
			   selDistrict=addressList.get(2).trim();
			}else{
				initSpinner1(null);
			}
		}
	}
	/**
	 * Rebuilds the district spinner for a city code and preselects the first item whose name
	 * contains defaultValue; null skips preselection, as when the user changes city.
	 */
	private void setDdata(String pcode,String defaultValue){
		List<Tag> dlist = initSpinner3(pcode);
		CustomSpinnerAdapter myAdapter = new CustomSpinnerAdapter(mContext, dlist);
		mDistrictSpinner.setAdapter(myAdapter);
		if(defaultValue != null) {
		for (int i = 0; i < dlist.size(); i++) {
			if(dlist.get(i).getTagName().indexOf(defaultValue) >= 0) {
				mDistrictSpinner.setSelection(i, false);
				break;
			}
		}
		}
		mDistrictSpinner.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
	}
	/**
	 * Works like setDdata one level up: reloads cities for a province code, then installs the
	 * listener that cascades to districts.
	 */
	private void setCdata(String pcode,String defaultValue){
		List<Tag> clist = initSpinner2(pcode);
		CustomSpinnerAdapter myAdapter = new CustomSpinnerAdapter(mContext, clist);
		mCitySpinner.setAdapter(myAdapter);
		if(defaultValue != null) {
		for (int i = 0; i < clist.size(); i++) {
			if(clist.get(i).getTagName().indexOf(defaultValue) >= 0) {
				mCitySpinner.setSelection(i, false);
				break;
			}
		}
		}
		mCitySpinner.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			finish();
			break;
		// Each mode maps to one modify method, and only the one matching type runs.
		case R.id.tv_right:
			if("phone".equals(type)){
				modifyPhone() ;
			}
			if("email".equals(type)){
				modifyEmail();
			}
			if("name".equals(type)){
				modifyName();
			}
			if("cred".equals(type)){
				// A document number containing a lowercase x is trimmed and uppercased before
				// validation, so 123x becomes 123X.
				if(mCred_Content.getText().toString().contains("x")){
					String cred= mCred_Content.getText().toString().trim().toUpperCase();
					mCred_Content.setText(cred);
				}
				modifyCred();
			}
			if("address".equals(type)){
				modifyAddress();
			}
			break;
		case R.id.modify_security_code_btn:
			// Starts the countdown before the request and sends the code to the original number
			// held in phone.
			time.start();
			String url_passport="https://www.tripservice.example/api/sms/send_identify_code";
			postJsonString(url_passport, phone);
			break;
		}
	}
	/**
	 * Requests an SMS code, sending only values[0] as mobile. Any JSON reply just toasts its msg,
	 * whatever the status, and HTTP failures toast the status code.
	 */
	private void postJsonString(String urlpath,String ... values){
		String urlstring = urlpath;
			
		try{
			RequestParams params = new RequestParams();
			params.put("mobile", values[0]);
			
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					if(responseBody == null) {
						Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
					}else {
						try {
							String jsonresult= new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(jsonresult);
							if("1".equals(obj.optString("status"))){
								//短信发送Toast
								Toast.makeText(ModifyInfoActivity.this, obj.optString("msg"), Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(ModifyInfoActivity.this,obj.optString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
	
				}

				@Override
				public void onFinish() {
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Toast.makeText(getApplicationContext(), "请求失败" + statusCode,
							Toast.LENGTH_SHORT).show();
		
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Submits the phone change; values must be uid, old number, new number and code, in that
	 * order. On status 1 it stores the new number under phone in SharedPreferences, returns it in
	 * the phone extra and finishes.
	 */
	private void postJsonPhone(String urlpath,String ... values){
		String urlstring = urlpath;
			
		try{
			RequestParams params = new RequestParams();
			params.put("uid", values[0]);
			params.put("old_mobile", values[1]);
			params.put("new_mobile", values[2]);
			params.put("code", values[3]);
			
			HttpClient.post(urlstring, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					if(responseBody == null) {
						Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
					}else {
						try {
							String jsonresult= new String(responseBody, "UTF-8");
							JSONObject obj = new JSONObject(jsonresult);
							if("1".equals(obj.optString("status"))){
								Toast.makeText(ModifyInfoActivity.this, obj.optString("msg"), Toast.LENGTH_LONG).show();
								Intent intent=new Intent();
								SharedPreferencesUtils.setParam(mContext, "phone", mPhoneEdit.getText().toString().trim());
								intent.putExtra("phone", mPhoneEdit.getText().toString().trim());
								setResult(RESULT_OK,intent);
								finish();
							}else{
								Toast.makeText(ModifyInfoActivity.this,obj.optString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
	
				}

				@Override
				public void onFinish() {
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Toast.makeText(getApplicationContext(), "请求失败" + statusCode,
							Toast.LENGTH_SHORT).show();
		
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Two stages keyed on the right label text. With Next, a non-empty code is kept and the
	 * new-number input replaces the masked old number. With Save, the new number, with spaces
	 * removed, is checked by Utility.checkMobile and posted.
	 */
	private void modifyPhone(){
		if("下一步".equals(mRight_txt.getText().toString())){
			if (TextUtils.isEmpty(mCode.getText().toString().trim())) {
				mCode.setError("验证码不能为空！");
			}else{
				code=mCode.getText().toString();
				mRight_txt.setText("保存");
				mPhone_Li.setVisibility(View.GONE);
				mPhoneEdit.setVisibility(View.VISIBLE);
			}
		}else if("保存".equals(mRight_txt.getText().toString())){
			if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) {
				mPhoneEdit.setError("手机号不能为空！");
			} else if (!Utility.checkMobile(mPhoneEdit.getText().toString().replaceAll(" ", ""))) {
				mPhoneEdit.setError("手机号码不合法！");
			} else {
				// uid falls back to an empty string when none is stored.
				String uid=(String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", "");
				String old_mobile=phone;
				String new_mobile=mPhoneEdit.getText().toString().replaceAll(" ", "");
				String Url = "https://www.tripservice.example/api/member/mobile";
				postJsonPhone(Url, uid,old_mobile,new_mobile,code);
	       	}
		}
	}
	/**
	 * Validates with Utility.isEmail, then posts uid and email. Status -1 shows the server msg as
	 * a field error and status 1 saves and returns the email; any other status leaves the screen
	 * unchanged.
	 */
	private void modifyEmail(){
		
		if (TextUtils.isEmpty(mEmailEdit.getText().toString().trim())) {
			mEmailEdit.setError("邮箱不能为空！");
		} else if (!Utility.isEmail(mEmailEdit.getText().toString().trim())) {
			mEmailEdit.setError("邮箱格式不合法！");
		} else {
			params = new RequestParams();
			params.add("uid", (String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", ""));
			params.add("email",mEmailEdit.getText().toString());
			HttpUtil.requestPost("api/member/update_info", params,new HttpUtil.SucessHandler() {
				
				@Override
				public void handler(JSONObject data) {
					if("-1".equals(data.opt("status"))){
						mEmailEdit.setError(data.optString("msg"));
					}else if("1".equals(data.opt("status"))){
						SharedPreferencesUtils.setParam(mContext, "email", mEmailEdit.getText().toString());
						Intent intent=new Intent();
						intent.putExtra("email", mEmailEdit.getText().toString().trim());
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			});
		}
			
	}
	/**
	 * A name starting with a Chinese character must have 2 to 4 Chinese characters as counted by
	 * GeneralUtil.getChineseCount. Otherwise it must be letters only, 2 to 16 long, so Li passes
	 * while A and Li3 fail.
	 */
	private void modifyName(){
		String name=mNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			mNameEdit.setError("名字不能为空！");
		}else{
			boolean flag = false;
			char[] chars =name.toCharArray(); 
			if(GeneralUtil.isChinese(chars[0])) {
				int count = GeneralUtil.getChineseCount(chars,true );
				flag =!(count < 2 || count > 4);
			} else {
				flag =  name.matches("^[a-zA-Z]*")&& name.length() >= 2 && name.length() <= 16;
			}
			
			if(!flag) {
				mNameEdit.setError("真实姓名必须是2-16个英文或2-4个中文！");
	        } else {
	        	params = new RequestParams();
				params.add("uid", (String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", ""));
				// The untrimmed text is sent and saved, while the result extra carries the trimmed
				// text.
				params.add("realname",mNameEdit.getText().toString());
				HttpUtil.requestPost("api/member/update_info", params,new HttpUtil.SucessHandler() {
							
							@Override
							public void handler(JSONObject data) {
								if("-1".equals(data.opt("status"))){
									mNameEdit.setError(data.optString("msg"));
								}else if("1".equals(data.opt("status"))){
									SharedPreferencesUtils.setParam(mContext, "realname", mNameEdit.getText().toString());
									Intent intent=new Intent();
									intent.putExtra("name", mNameEdit.getText().toString().trim());
									setResult(RESULT_OK,intent);
									finish();
								}
							}
						});
	        }	
		}
			
	}
	/**
	 * Only idtype 1 is checked locally with IdCheckUtil; other types are posted after the
	 * non-empty check alone.
	 */
	private void modifyCred(){
		
		if (TextUtils.isEmpty(mCred_Content.getText().toString().trim())) {
			mCred_Content.setError("证件号不能为空！");
		}else{
			if(credId==1){
				String credNum=mCred_Content.getText().toString();
				if(!IdCheckUtil.IDCardValidate(credNum)){
					mCred_Content.setError("证件号不合法！");
					return;
				}
			}
		    params = new RequestParams();
			params.add("uid", (String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", ""));
			params.add("idtype",credId+"");
			params.add("idnumber",mCred_Content.getText().toString());
			HttpUtil.requestPost("api/member/update_info", params,new HttpUtil.SucessHandler() {
				
				@Override
				public void handler(JSONObject data) {
					if("-1".equals(data.opt("status"))){
						mCred_Content.setError(data.optString("msg"));
					}else if("1".equals(data.opt("status"))){
						// idtype and idnumber are saved locally only after the server reports
						// status 1.
						SharedPreferencesUtils.setParam(mContext, "idtype", credId+"");
						SharedPreferencesUtils.setParam(mContext, "idnumber", mCred_Content.getText().toString().trim());
						Intent intent=new Intent();
						intent.putExtra("cred_type", credType);
						intent.putExtra("cred_content", mCred_Content.getText().toString().trim());
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			});
		}
			
	}
	/**
	 * Posts the current sel fields without local checks; address joins all four parts with spaces,
	 * the same format refreshView splits.
	 */
	private void modifyAddress(){
		    params = new RequestParams();
			params.add("uid", (String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", ""));
			params.add("province",selProvince);
			params.add("city",selCity);
			params.add("country",selDistrict);
			params.add("address",selProvince+" "+selCity+" "+selDistrict+" "
					+mAddress.getText().toString().trim());
			HttpUtil.requestPost("api/member/update_info", params,new HttpUtil.SucessHandler() {
						
				@Override
				public void handler(JSONObject data) {
					if("-1".equals(data.opt("status"))){
						mAddress.setError(data.optString("msg"));
					}else if("1".equals(data.opt("status"))){
						SharedPreferencesUtils.setParam(mContext, "address", selProvince+" "+selCity+" "+selDistrict+" "
								+mAddress.getText().toString().trim());
						Intent intent=new Intent();
						// Result extras split the address as province plus a trailing space, then
						// city and district together, then the detail with a leading space.
						intent.putExtra("province", selProvince+" ");
						intent.putExtra("city", selCity+" "+selDistrict);
						intent.putExtra("address", " "+mAddress.getText().toString().trim());
						setResult(RESULT_OK,intent);
						finish();
					}
				}
			});
			
	}
	/**
	 * Loads every province into mProvinceSpinner. Each row's name is decoded from column 2 as GBK
	 * bytes, and its code is kept in the Tag phone field. The loop stops at the last row, which is
	 * then read after it. For an empty table that read throws, and the empty catch leaves the list
	 * empty.
	 */
	public void initSpinner1(String defalutValue) {
		dbm = new DBManager(mContext);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<Tag> list = new ArrayList<Tag>();
		Cursor cursor = null;
		try {
			String sql = "select * from province";
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				Tag myListItem = new Tag();
				myListItem.setTagName(name);
				myListItem.setPhone(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			Tag myListItem = new Tag();
			myListItem.setTagName(name);
			myListItem.setPhone(code);
			list.add(myListItem);
			
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		// Each call opens a new DBManager and closes it, with its database and cursor, before the
		// adapter is built.
		dbm.closeDatabase();
		db.close();
		CustomSpinnerAdapter myAdapter = new CustomSpinnerAdapter(mContext, list);
		mProvinceSpinner.setAdapter(myAdapter);
		if(defalutValue != null && defalutValue.length() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getTagName().indexOf(defalutValue) >= 0) {
					mProvinceSpinner.setSelection(i, false);
					break;
				}
			}
		}
		// Attached after preselection; it reloads cities when the province changes.
		mProvinceSpinner.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
	}
	
	// Cities of the province with the given code
	public List<Tag> initSpinner2(String pcode) {
		// Follows the same reading pattern as initSpinner1, filtered by pcode; one stored city
		// name is replaced with another both inside the loop and for the last row.
		dbm = new DBManager(mContext);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<Tag> list = new ArrayList<Tag>();
		Cursor cursor = null;
		try {
			String sql = "select * from city where pcode=?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(pcode) });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				if("襄樊市".equals(name.trim())){
					name="襄阳市";
				}
				Tag myListItem = new Tag();
				myListItem.setTagName(name);
				myListItem.setPhone(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			if("襄樊市".equals(name.trim())){
				name="襄阳市";
			}
			Tag myListItem = new Tag();
			myListItem.setTagName(name);
			myListItem.setPhone(code);
			list.add(myListItem);
			
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	// Districts of the city with the given code
	public List<Tag> initSpinner3(String pcode) {
		// Follows the same pattern as initSpinner2 for the district table, without any renaming.
		dbm = new DBManager(mContext);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<Tag> list = new ArrayList<Tag>();
		Cursor cursor = null;
		try {
			String sql = "select * from district where pcode=?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(pcode) });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				Tag myListItem = new Tag();
				myListItem.setTagName(name);
				myListItem.setPhone(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			Tag myListItem = new Tag();
			myListItem.setTagName(name);
			myListItem.setPhone(code);
			list.add(myListItem);
			
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		dbm.closeDatabase();
		db.close();
		return list;
	}
	/**
	 * Keeps credType and credId in step with the spinner, so position p gives credId p+1.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				credType = list.get(position).getTagName();
				credId=position+1;

		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	/**
	 * A province pick records the name and reloads cities with no preselection, which chains on to
	 * districts through the city listener.
	 */
	class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selProvince = ((Tag) parent.getItemAtPosition(position)).getTagName();
				String  pcode = ((Tag) parent.getItemAtPosition(position)).getPhone(); 
				setCdata(pcode, null);

		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	/**
	 * A city pick records the name and reloads districts for that city's code.
	 */
	class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selCity = ((Tag) parent.getItemAtPosition(position)).getTagName();
				String  pcode = ((Tag) parent.getItemAtPosition(position)).getPhone(); 
				setDdata(pcode, null);

		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	/**
	 * A district pick only records the name; it is the last level of the chain.
	 */
	class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			selDistrict = ((Tag) parent.getItemAtPosition(position)).getTagName();
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
