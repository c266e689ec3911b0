/*
 * Edits or creates a passenger. In "change" mode the fields are pre-filled from Intent extras;
 * save validates them and submit sends them to the add or edit endpoint. When the server answers
 * with state "1", updateSelected rewrites the passenger's row in the local passenger table if that
 * passenger was already selected, and then the screen closes. credType is state shared by
 * initData, the type picker, validation and the request.
 */
package com.melneza.weilv.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.db.DBUtils;
import com.melneza.db.DatabaseHelper;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.IdCheckUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乘机人信息。Intent 的 type 为 "change" 时修改已有乘机人（extra "id"、"member_id"、"name"、"phone"、
 * "cred_type"、"cred"），否则新增。证件类型用 DateUtil.getCredName 的编号。
 */
public class PlaneInputPeopleActivity extends BaseActivity implements View.OnClickListener {

	/** 可选的证件类型编号 */
	private static final int[] CRED_TYPES = { 0, 1, 4, 5, 9 };

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_right;
	private EditText et_name;
	private EditText et_phone;
	private TextView tv_cred_type;
	private EditText et_cred;

	private boolean isChange;
	/**
	 * Stays empty in add mode, where it is never sent.
	 */
	private String peopleId = "";
	/**
	 * Defaults to 0, the only type whose number save checks with IdCheckUtil.
	 */
	private int credType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plane_input_people);
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_cred_type = (TextView) findViewById(R.id.tv_cred_type);
		et_cred = (EditText) findViewById(R.id.et_cred);
		ll_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_cred_type.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		isChange = "change".equals(intent.getType());
		tv_right.setText("保存");
		if (isChange) {
			tv_title.setText("修改乘机人");
			peopleId = GeneralUtil.strNullBack(intent.getStringExtra("id"));
			et_name.setText(GeneralUtil.strNullBack(intent.getStringExtra("name")));
			et_phone.setText(GeneralUtil.strNullBack(intent.getStringExtra("phone")));
			et_cred.setText(GeneralUtil.strNullBack(intent.getStringExtra("cred")));
			String type = intent.getStringExtra("cred_type");
			// A missing or non-numeric cred_type leaves credType at 0.
			if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
				credType = Integer.parseInt(type);
			}
		} else {
			tv_title.setText("新增乘机人");
		}
		tv_cred_type.setText(DateUtil.getCredName(credType));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_cred_type:
			showCredTypes();
			break;
		case R.id.tv_right:
			save();
			break;
		default:
			break;
		}
	}

	/**
	 * Pre-checks the current type in the list. If credType is not in CRED_TYPES (for example 3
	 * taken from the Intent), checked stays 0 and the first entry is marked. Picking an entry sets
	 * credType and closes the dialog.
	 */
	private void showCredTypes() {
		String[] names = new String[CRED_TYPES.length];
		int checked = 0;
		for (int i = 0; i < CRED_TYPES.length; i++) {
			names[i] = DateUtil.getCredName(CRED_TYPES[i]);
			if (CRED_TYPES[i] == credType) {
				checked = i;
			}
		}
		new AlertDialog.Builder(this).setTitle("证件类型")
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						credType = CRED_TYPES[which];
						tv_cred_type.setText(DateUtil.getCredName(credType));
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Trims all inputs and upper-cases the document number, so a trailing lowercase x becomes X.
	 * Checks run in order: name, then a non-empty document number, then the ID-card format for
	 * type 0 only, then the phone format only when a phone is given. The first failure shows an
	 * error and stops.
	 */
	private void save() {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String cred = et_cred.getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(name)) {
			et_name.setError("姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(cred)) {
			et_cred.setError("证件号不能为空");
			return;
		}
		if (credType == 0 && !IdCheckUtil.IDCardValidate(cred)) {
			et_cred.setError("证件号不合法！");
			return;
		}
		if (!TextUtils.isEmpty(phone) && !GeneralUtil.isMobileNO(phone)) {
			et_phone.setError("手机号不合法！");
			return;
		}
		submit(name, phone, cred);
	}

	private void submit(final String name, final String phone, final String cred) {
		final String uid = (String) SharedPreferencesUtils.getParam(mContext, "uid", "");
		RequestParams params = new RequestParams();
		params.put("member_id", uid);
		params.put("name", name);
		params.put("phone", phone);
		params.put("cred_type", credType + "");
		params.put("cred", cred);
		String url = "https://www.travel-app.example/api/flightApi/addPassenger";
		// Edit mode adds the id and switches the endpoint; all other parameters are the same for
		// both modes.
		if (isChange) {
			params.put("id", peopleId);
			url = "https://www.travel-app.example/api/flightApi/editPassenger";
		}
		// Blocks a second submit while the request runs; onFinish re-enables the button after both
		// success and failure.
		tv_right.setClickable(false);
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject obj = new JSONObject(new String(responseBody, "UTF-8"));
					if ("1".equals(obj.optString("state"))) {
						// Runs before finish so the local selected copy matches what was saved.
						updateSelected(uid, name, phone, cred);
						Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), obj.optString("msg", "保存失败"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(getApplicationContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				tv_right.setClickable(true);
			}
		});
	}

	/** 修改的乘机人已选为本次乘机人时，本地乘机人表里的信息一并更新 */
	private void updateSelected(String uid, String name, String phone, String cred) {
		// Only applies when editing with a numeric id, which also ensures the parseInt below
		// succeeds.
		if (!isChange || TextUtils.isEmpty(peopleId) || !TextUtils.isDigitsOnly(peopleId)) {
			return;
		}
		int id = Integer.parseInt(peopleId);
		if (DBUtils.selectAllPeopleById(DatabaseHelper.PEOPLE_TABLE, mContext, id) != null) {
			// Replaces the row by deleting it and inserting it again under the same id, stored as
			// "true" so it stays selected.
			DBUtils.deleteById(mContext, id);
			DBUtils.insertPeople(mContext, id, uid, name, phone, credType + "", cred, "true");
		}
	}
}
