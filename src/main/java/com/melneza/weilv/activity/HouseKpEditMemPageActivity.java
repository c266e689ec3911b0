/*
 * Edits one member field, either as free text or as a single choice from a string array passed in
 * the intent. onCreate runs initView, initData and setListener in that order, because the
 * listeners read the type and adapter that initData sets. initData picks the mode and shows either
 * the EditText or the ListView. The save button reads whichever one is showing and returns it,
 * together with the title, through setResult.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.adapter.TextLeftAndRightAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑会员信息的单项页面。extra "type" 为 1 时输入文本，为 2 时从 "spinnerContent" 给出的选项中单选；
 * "title" 为项目名，"content" 为当前值。保存时以 RESULT_OK 返回 "title" 和新的 "content"，
 * 调用方按 title 判断改的是哪一项。
 */
public class HouseKpEditMemPageActivity extends BaseActivity {

	private static final int TYPE_TEXT = 1;
	private static final int TYPE_SELECT = 2;

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_right;
	private EditText et_content;
	private ListView lv_content;
	private TextLeftAndRightAdapter adapter;

	private int type;
	private String title;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeper_self_member_item);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		et_content = (EditText) findViewById(R.id.et_content);
		lv_content = (ListView) findViewById(R.id.lv_content);
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing type defaults to text. An unknown number also ends in text mode, because the
		// else branch below overwrites type.
		type = intent.getIntExtra("type", TYPE_TEXT);
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		// Content is normalised to an empty string, so the equals check and
		// setSelection(content.length()) below never see null.
		if (content == null) {
			content = "";
		}
		tv_title.setText(title);
		tv_right.setText("保存");

		String[] choices = intent.getStringArrayExtra("spinnerContent");
		// Select mode needs a non-empty choice array. Type 2 with null or empty choices falls back
		// to the EditText.
		if (type == TYPE_SELECT && choices != null && choices.length > 0) {
			et_content.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
			List<Object> list = new ArrayList<Object>();
			// 当前值不在选项中时不预选
			int selectIndex = -1;
			for (int i = 0; i < choices.length; i++) {
				list.add(choices[i]);
				// If the current value appears more than once, the last match wins. For example,
				// choices {A, B, A} with content A gives index 2.
				if (choices[i].equals(content)) {
					selectIndex = i;
				}
			}
			adapter = new TextLeftAndRightAdapter(mContext);
			lv_content.setAdapter(adapter);
			adapter.setData(list, true, selectIndex, "#2f2f2f");
		} else {
			// type is reset so the save handler, which branches on it, reads the EditText in this
			// fallback.
			type = TYPE_TEXT;
			lv_content.setVisibility(View.GONE);
			et_content.setVisibility(View.VISIBLE);
			et_content.setText(content);
			et_content.setSelection(content.length());
		}
	}

	private void setListener() {
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is visible only in select mode, and that is the only mode that creates
				// the adapter.
				adapter.select(position);
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value;
				if (type == TYPE_SELECT) {
					value = adapter.getSelectItem().toString();
				} else {
					// Text input is trimmed, so surrounding spaces are dropped and an all-blank
					// entry returns an empty string.
					value = et_content.getText().toString().trim();
				}
				Intent data = new Intent();
				data.putExtra("title", title);
				data.putExtra("content", value);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
