/*
 * Lets the user send feedback text and optional contact details. onCreate binds the views, sets
 * the title and counter, then attaches listeners. Submit trims and checks the text, then posts it
 * with member_id and the app version name to the feedback endpoint. The button is disabled while
 * the request runs. A status of "1" closes the page; any other status shows the server's message
 * or a default one.
 */
package com.melneza.weilv.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：登录后从“关于”页进入，填写反馈内容和联系方式后提交。
 */
public class AboutFeedbackActivity extends BaseActivity implements View.OnClickListener {

	/** 反馈内容最多字数 */
	private static final int MAX_LENGTH = 200;

	private LinearLayout ll_back;
	private TextView tv_title;
	private EditText et_feedback;
	private EditText et_contact;
	private TextView tv_count;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_feedback);
		initView();
		initData();
		// The order matters: initData and setListener use the views that initView looks up.
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		et_contact = (EditText) findViewById(R.id.et_contact);
		tv_count = (TextView) findViewById(R.id.tv_count);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	private void initData() {
		tv_title.setText("意见反馈");
		tv_count.setText("0/" + MAX_LENGTH);
	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		et_feedback.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the raw length and does not cap typing, so it can read above
				// 200; the limit is enforced only on submit.
				tv_count.setText(s.length() + "/" + MAX_LENGTH);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_submit:
			// Checks use the trimmed text, so input of only spaces counts as empty, and the
			// counter may show more characters than the length check sees.
			String content = et_feedback.getText().toString().trim();
			// Contact is optional; an empty string is sent as is.
			String contact = et_contact.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				et_feedback.setError("请填写您的意见或建议");
				return;
			}
			if (content.length() > MAX_LENGTH) {
				et_feedback.setError("反馈内容不能超过" + MAX_LENGTH + "字");
				return;
			}
			submit(content, contact);
			break;
		default:
			break;
		}
	}

	private void submit(String content, String contact) {
		// Blocks repeat taps while the request is pending; onFinish makes the button clickable
		// again.
		btn_submit.setClickable(false);
		RequestParams params = new RequestParams();
		// member_id and mContext are inherited from BaseActivity.
		params.put("member_id", member_id);
		params.put("content", content);
		params.put("contact", contact);
		params.put("version", GeneralUtil.getVersionNameNow(mContext));
		HttpUtil.requestPost("api/member/feedback", params, new HttpUtil.SucessHandler() {
			@Override
			public void handler(JSONObject data) throws JSONException {
				// Only the string "1" counts as success; a missing status reads as an empty string
				// and takes the failure branch.
				if ("1".equals(data.optString("status"))) {
					GeneralUtil.toastShow(mContext, "感谢您的反馈！");
					finish();
				} else {
					String msg = data.optString("msg");
					// Falls back to a fixed message when the server gives none.
					GeneralUtil.toastShow(mContext, TextUtils.isEmpty(msg) ? "提交失败，请稍后再试" : msg);
				}
			}

			@Override
			public void onFinish() {
				btn_submit.setClickable(true);
			}
		});
	}
}
