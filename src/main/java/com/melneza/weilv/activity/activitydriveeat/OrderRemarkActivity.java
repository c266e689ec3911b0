/*
 * Edits an order remark in a text box, starting from the "order_remark" intent extra. Tapping a
 * quick-tag view appends that tag's text and a comma to the trimmed current text. The text watcher
 * warns once the text reaches 30 characters. Save returns the trimmed text under "order_remark"
 * with RESULT_OK, while back closes the screen without setting a result.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;

/**
 * @Description: 订单备注
 */
public class OrderRemarkActivity extends BaseActivity implements OnClickListener, TextWatcher{
	private EditText order_remark;
	private TextView title;
	private ImageView back_img;
	private TextView tv_noc;
	private TextView tv_nos;
	private TextView tv_noj;
	private TextView tv_noxc;
	private TextView tv_nol;
	private TextView tv_yan;
	private TextView tv_you;
	private TextView tv_children;
	/** 头部保存文字 */
	private TextView save_title;
	/**
	 * Remark passed in by the caller; it may be null or empty.
	 */
	private String order_remarks;

	/**
	 * Holds the combined text only between a tag click and setRemarkMsg, which clears it.
	 */
	private String remarkmsg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		order_remarks = getIntent().getStringExtra("order_remark");
		setContentView(R.layout.activity_order_remark);
		findViewByIds();
		// Listeners are attached before initData, so prefilling a remark of 30 or more characters
		// already triggers the length warning.
		setLinenters();
		initData();
	}

	private void findViewByIds() {
		order_remark = (EditText) findViewById(R.id.order_remark);
		title = (TextView) findViewById(R.id.tv_title);
		save_title = (TextView) findViewById(R.id.save_title);
		save_title.setVisibility(View.VISIBLE);
		back_img = (ImageView) findViewById(R.id.back_img);
		tv_noc = (TextView) findViewById(R.id.tv_noc);
		tv_nos = (TextView) findViewById(R.id.tv_nos);
		tv_noj = (TextView) findViewById(R.id.tv_noj);
		tv_noxc = (TextView) findViewById(R.id.tv_noxc);
		tv_nol = (TextView) findViewById(R.id.tv_nol);
		tv_yan = (TextView) findViewById(R.id.tv_yan);
		tv_you = (TextView) findViewById(R.id.tv_you);
		tv_children = (TextView) findViewById(R.id.tv_children);

	}

	private void setLinenters() {
		back_img.setOnClickListener(this);
		save_title.setOnClickListener(this);
		order_remark.addTextChangedListener(this);
		tv_noc.setOnClickListener(this);
		tv_nos.setOnClickListener(this);
		tv_noj.setOnClickListener(this);
		tv_noxc.setOnClickListener(this);
		tv_nol.setOnClickListener(this);
		tv_yan.setOnClickListener(this);
		tv_you.setOnClickListener(this);
		tv_children.setOnClickListener(this);
	}

	private void initData() {
		title.setText("订单备注");
		// 将订单备注信息添加进去
		if (!TextUtils.isEmpty(order_remarks)) {
			order_remark.setText(order_remarks);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_noc:
			// Current text "abc" plus tag text "X" becomes "abcX,"; the trim drops any trailing
			// space typed before the tag.
			remarkmsg = order_remark.getText().toString().trim().concat(tv_noc.getText().toString().concat(","));
			setRemarkMsg();

			break;
		case R.id.tv_nos:
			remarkmsg = order_remark.getText().toString().trim().concat(tv_nos.getText().toString().concat(","));
			setRemarkMsg();

			break;
		case R.id.tv_noj:
			remarkmsg = order_remark.getText().toString().trim().concat(tv_noj.getText().toString().concat(","));
			setRemarkMsg();

			break;
		case R.id.tv_noxc:
			remarkmsg = order_remark.getText().toString().trim().concat(tv_noxc.getText().toString().concat(","));
			setRemarkMsg();

			break;
		case R.id.tv_nol:
			remarkmsg = order_remark.getText().toString().trim().concat(tv_nol.getText().toString().concat(","));
			setRemarkMsg();

			break;
		case R.id.tv_yan:
			remarkmsg = order_remark.getText().toString().trim().concat(tv_yan.getText().toString().concat(","));
			setRemarkMsg();

			break;
		case R.id.tv_you:
			remarkmsg = order_remark.getText().toString().trim().concat(tv_you.getText().toString().concat(","));
			setRemarkMsg();

			break;
		case R.id.tv_children:
			remarkmsg = order_remark.getText().toString().trim().concat(tv_children.getText().toString().concat(","));
			setRemarkMsg();

			break;
		case R.id.back_img:
			// Finishing without setResult leaves the caller with the default canceled result.
			finish();
			break;
		case R.id.save_title:
			Intent intent = new Intent();
			// Returned trimmed, under the same extra key used to receive the remark.
			intent.putExtra("order_remark", order_remark.getText().toString().trim());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void setRemarkMsg() {

		// Replacing the whole text fires onTextChanged, so a tag that pushes the text to 30
		// characters shows the warning.
		order_remark.setText(remarkmsg);
		remarkmsg = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The warning only shows a toast; nothing here cuts or blocks the text.
		if (s.length() >= 30) {
			GeneralUtil.toastShow(WeilvApplication.getApplication(), "已超出输入字数的限制,请重新输入");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
