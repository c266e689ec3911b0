/*
 * Lets the user type a text message and posts it through api/assistant/send_sms to the member
 * whose id and phone come in the fragment arguments, sending as the assistant id saved in
 * SharedPreferences. A message must not be empty before it is sent. After a reply with status 1
 * the fragment pops the back stack, or, when the stack has no entries, sends message 1000 to the
 * Handler given to the constructor.
 */
package com.melneza.weilv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsFragment extends BaseFragment {//给用户发送短信的输入界面
	private Context context;
	private TextView tv_phoneNum;
	private EditText et_content_new_message;
	private Button btn_send_new_message;
	private RequestParams params;
	private String id = null;
	private String member_id = null;
	private String phone = null;
	FragmentManager manager;
	Handler handler;

	public SendSmsFragment() {
	}

	/**
	 * The handler is used only when the back stack is empty after a successful send; with the
	 * no-argument constructor it stays null and nothing is signalled.
	 */
	public SendSmsFragment(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.activity_newmessage, null);
		tv_phoneNum = (TextView) rootView.findViewById(R.id.tv_phoneNum);
		et_content_new_message = (EditText) rootView
				.findViewById(R.id.et_content_new_message);
		btn_send_new_message = (Button) rootView
				.findViewById(R.id.btn_send_new_message);
		// An unset assistant_id gives the default empty string, which is still posted.
		// getArguments must hold member_id and phone; a fragment created without arguments throws
		// a NullPointerException here.
		id = (String) SharedPreferencesUtils.getParam(getActivity(),
				"assistant_id", "");
		member_id = getArguments().getString("member_id");
		phone = getArguments().getString("phone");
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = getActivity().getApplicationContext();
		manager = getActivity().getSupportFragmentManager();
		tv_phoneNum.setText(phone);
	}

	@Override
	protected void setListener() {
		btn_send_new_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 得到InputMethodManager的实例
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				switch (v.getId()) {
				case R.id.btn_send_new_message:
					if (checkEdit()) {
						SendSms();
					}
					break;
				}
			}
		});
	}

	private boolean checkEdit() {
		boolean boo = true;
		String content = et_content_new_message.getText().toString();
		// isEmpty does not trim, so whitespace-only text passes this check and is sent trimmed, as
		// empty content.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(context, "短信内容不能为空", Toast.LENGTH_LONG).show();
			boo = false;

		}
		return boo;
	}

	private void SendSms() {
		params = new RequestParams();
		params.add("assistant_id", id);
		params.add("member_id", member_id);
		params.add("content", et_content_new_message.getText().toString()
				.trim());
		HttpUtil.requestPost("api/assistant/send_sms", params,
				new HttpUtil.SucessHandler() {

					@Override
					public void handler(JSONObject data) throws JSONException {
						// String.valueOf lets status be either the number 1 or the string "1". A
						// missing status becomes "null" and, like any value other than 1, returns
						// without a toast or navigation.
						String status = String.valueOf(data.opt("status"));
						if ("1".equals(status)) {
							Toast.makeText(getActivity(), "短信发送成功！", Toast.LENGTH_SHORT)
									.show();
						} else {
							return;
						}
						if (manager.getBackStackEntryCount() >= 1) {
							manager.popBackStack();
						} else if (handler != null) {
							handler.sendEmptyMessage(1000);
						}

					}
				});

	}
}
