/*
 * Shows one member's avatar and name and fetches that member's full detail record, so that sibling
 * edit screens can open. onCreate runs initDialog, then initData, then loadData. initData reads
 * the "memberInfo" extra into the static bean and personalId. loadData requests every field and
 * stores the reply in the static detailData. The navigation handlers open a sibling screen only
 * while detailData and bean are set. submitSaveData sends a partial save for personalId, and on
 * success updateDetailData patches the changed keys into detailData, so all screens read one
 * shared copy.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.HouseKeeperBean;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.CircleImageView;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousekeeperEditMemberActivity2 extends BaseActivity {
	private LinearLayout topBar;
	
	private Dialog dialog;
	/**
	 * Holds the whole server reply ("status", "msg", "data"), not only the data object; it is null
	 * after any load failure, and dataIsLoaded relies on that.
	 */
	public static JSONObject detailData;
	/**
	 * Static so that submitSaveData, which is static, can address the same member; it is only set
	 * once initData has run.
	 */
	public static String personalId;
	public static HouseKeeperBean bean;
	private CircleImageView imgView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeper_edit_member2);
		imgView=(CircleImageView)findViewById(R.id.user_icon_img);
		topBar = (LinearLayout) findViewById(R.id.topbar);
		initDialog();
		initData();
		loadData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initDialog(){
		dialog = new Dialog(this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		// The dialog can be dismissed with back but not by touching outside it.
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在获取会员信息...");
	}
	
	private void initData(){
		// The activity expects the "memberInfo" extra; without it bean is null and the next line
		// throws.
		bean = (HouseKeeperBean) getIntent().getSerializableExtra("memberInfo");
		personalId = bean.getId();
		if(!Utility.isEmpty(bean.getPic())){
			WeilvApplication.imLoader.displayImage("https://www.tourhub.example/"+bean.getPic(), imgView,WeilvApplication.options);
		}
		initTopBar(bean.getDisplayName());
	}
	
	private void loadData() {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				dialog.show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// getString reads a numeric status 1 as "1", so both number and string replies
					// pass the check below.
					String jsonresult = new String(responseBody, "UTF-8");
					if (jsonresult != null) {
						detailData = new JSONObject(jsonresult);
						String status = detailData.getString("status");
						if(!"1".equals(status)){
							detailData = null;
						}else{
							String dataStr = detailData.getString("data");
							// An absent or empty data payload is replaced with an empty-field
							// skeleton, so the edit screens always find an object under "data".
							if(!GeneralUtil.strNotNull(dataStr) || dataStr.equals("{}") || dataStr.equals("[]")){
								initDetailData();
							}
						}
					}
				} catch (Exception e) {
					detailData = null;
					e.printStackTrace();
				} 
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				detailData = null;
				dialog.dismiss();
				GeneralUtil.toastShow(HousekeeperEditMemberActivity2.this,
						"网络链接失败!");
			}

			@Override
			public void onFinish() {
				// onFinish dismisses the dialog on every outcome; the extra dismiss in onFailure
				// does no harm.
				dialog.dismiss();
			}
		};
		
		// "*" selects every field, and the empty map means nothing is written.
		HttpClient.edit_member_info(personalId,"*",new HashMap<String, Object>(),handler);
	}

	protected void initDetailData() {
		detailData = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			detailData.put("msg", "操作成功！");
			detailData.put("status", 1);
			data.put("member_id", "");
			data.put("occupation", "");
			data.put("position", "");
			data.put("income", "");
			data.put("marital_status", "");
			data.put("hobby", "");
			data.put("educational_background", "");
			data.put("character", "");
			// These two hold the string "[]" rather than a JSONArray, so readers must accept
			// either form.
			data.put("travel_mode", "[]");
			data.put("destination_type", "[]");
			data.put("create_time", "");
			data.put("remark_name", "");
			data.put("gender", "");
			data.put("birth_date","");
			data.put("id_number", "");
			data.put("info_email", "");
			data.put("info_province", "");
			data.put("info_city", "");
			data.put("info_country", "");
			data.put("info_address", "");
			data.put("contact", "");
			data.put("contact_phone", "");
			data.put("info_school", "");
			data.put("blood_type", "");
			data.put("nation", "");
			data.put("religiou", "");
			data.put("family", "");
			data.put("exit_log", "");
			data.put("passport", "");
			data.put("diet_taboo", "");
			
			
			data.put("theme", "");
			data.put("type", "");
			data.put("season", "");
			data.put("region", "");
			
			detailData.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initTopBar(String titleTxt) {
		TextView tv = (TextView) topBar.findViewById(R.id.tv_title);
		tv.setText(titleTxt);
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Each go... handler below is bound to a view and navigates only after dataIsLoaded passes;
	 * otherwise dataIsLoaded shows its toast.
	 */
	public void goHouseKeeperMemBaseAct(View v){
		if(dataIsLoaded()){
			ActivitySwitcher.goHouseKeeperMemBaseAct(this);
		}
	}
	
	public void goHouseKeeperOrganAct(View v){
		if(dataIsLoaded()){
			ActivitySwitcher.goHouseKeeperOrganAct(this);
		}
	}
	
	public void goHouseKeeperExtendAct(View v){
		if(dataIsLoaded()){
			ActivitySwitcher.goHouseKeeperExtendAct(this);
		}
	}
	
	public void goHouseKeeperPersonalAct(View v){
		if(dataIsLoaded()){
			ActivitySwitcher.goHouseKeeperPersonalAct(this);
		}
	}
	
	public void goHouseKeeperRemarkAct(View v){
		if(dataIsLoaded()){
			ActivitySwitcher.goHouseKeeperRemarkAct(this);
		}
	}
	
	/**
	 * onBefore decides whether the request is sent at all. onSuccess runs only after detailData
	 * has been patched. onFailure covers a non-"1" status or an unparseable reply, but a network
	 * failure only shows a toast.
	 */
	public static interface SaveCallBack{
		public boolean onBefore();
		public void onSuccess();
		public void onFailure();
	}
	
	/**
	 * Each key of map names a field to copy from updateData; map's values are ignored here.
	 */
	public static void updateDetailData(HashMap<String, Object> map,JSONObject updateData){
		Set<String> set = map.keySet();
		try {
			Set<String> ss = set;
			JSONObject detaildata = new JSONObject();
			String dataStr = detailData.getString("data");
			// When the stored data is empty, a fresh object is built; otherwise the existing
			// object is edited in place. If a key is missing from updateData, getString throws and
			// the loop stops, so keys handled before it keep their new values.
			if(GeneralUtil.strNotNull(dataStr) && !dataStr.equals("{}") && !dataStr.equals("[]")){
				detaildata = detailData.getJSONObject("data");
			}
			for(String s:ss){
				detaildata.remove(s);
				// For example, "[\"car\",\"ship\"]" becomes a two-element array, while "a[b" fails
				// to parse and is stored as the plain string.
				String updateStr = updateData.getString(s);
				// values containing '[' that parse as JSON arrays are stored as JSON arrays
				if(GeneralUtil.strNotNull(updateStr) && updateStr.indexOf("[")>=0){
					try {
						JSONArray arr = new JSONArray(updateStr);
						detaildata.put(s,arr);
					} catch (JSONException ex) {
						detaildata.put(s, updateStr);
					}
				}else{
					detaildata.put(s, updateData.getString(s));
				}
			}
			detailData.remove("data");
			detailData.put("data", detaildata);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void submitSaveData(final Context context, final Dialog dialog,String select,
			final HashMap<String, Object> map,final SaveCallBack callback) {
		// If onBefore returns false, no request or dialog is shown.
		if(callback.onBefore()){
			AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					dialog.show();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String jsonresult = new String(responseBody, "UTF-8");
						if (jsonresult != null) {
							JSONObject updateObj = new JSONObject(jsonresult);
							String status = updateObj.getString("status");
							if (!"1".equals(status)) {
								callback.onFailure();
							}else{
								JSONObject updateData = updateObj.getJSONObject("data");
								// detailData is patched before onSuccess, so the callback and
								// other screens already see the saved values.
								updateDetailData(map,updateData);
								callback.onSuccess();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onFailure();
					} 
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					dialog.dismiss();
					GeneralUtil.toastShow(context,"网络链接失败!");
				}

				@Override
				public void onFinish() {
					dialog.dismiss();
				}
			};
			// The static personalId is used, so this needs an instance of this activity to have
			// run initData first.
			HttpClient.edit_member_info(personalId,select,map,handler);
		}
	}
	
	public boolean dataIsLoaded(){
		boolean loaded = (detailData != null && bean != null);
		if(!loaded){
			// mContext comes from BaseActivity. The toast asks the user to go back and load the
			// screen again.
			GeneralUtil.toastShow(mContext,"加载数据失败，请返回重新加载！");
		}
		return loaded;
	}
}
