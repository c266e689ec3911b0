/*
 * Shows the second level of one course category as an expandable list. onCreate reads the
 * StewardSchoolBean passed under "stewardSchoolBean", uses its name as the title and its id in the
 * request path. The response is handed to contacthandler, which parses the groups and sets the
 * adapter. A child click opens either WebActivity or HtmlTagTextActivity, depending on the group's
 * pid. The bean must be read before initView, and initView must run before setLiss, because both
 * later steps use what the earlier one sets.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.StewardSchool2Adapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.StewardSchool2Bean;
import com.melneza.weilv.bean.StewardSchoolBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class StewardSchool2Activity extends BaseActivity implements
		View.OnClickListener {

	private View backV;
	private ExpandableListView stewardSchool_lv;
	private String jsonresult = "";
	/**
	 * Message code for a successful download; 100 is used for a failure.
	 */
	private final int SEC_CODE = 99;
	private ArrayList<StewardSchool2Bean> stewardSchool2Beans;
	private StewardSchoolBean stewardSchoolBean;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bean must not be null: initView reads its name and initData reads its id.
		stewardSchoolBean = (StewardSchoolBean) getIntent().getSerializableExtra("stewardSchoolBean");
		initView();
		initData();
		setLiss();
	}
	
	private void initView() {
		setContentView(R.layout.steward_school2);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(stewardSchoolBean.getName()+"");
		backV=findViewById(R.id.ll_back);
		stewardSchool_lv = (ExpandableListView) findViewById(R.id.stewardSchool_lv);
	}
	private void initData() {
		GeneralUtil.showProgressDialog(mContext, "奋力加载中");
		getJsonString("https://www.app-backend.example/api/assistantclass/get_sources_info/"+stewardSchoolBean.getId());
	}
	
	
	private void setLiss() {
		backV.setOnClickListener(this);
		stewardSchool_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// stewardSchool2Beans is assigned in the same handler step that sets the adapter,
				// so rows, and therefore clicks, exist only after it is filled.
				StewardSchool2Bean.Title title = stewardSchool2Beans.get(groupPosition).getTitle().get(childPosition);
				Intent intent = null;
				// pid "34" holds a link opened in the web page instead of HTML text
				if("34".equals(stewardSchool2Beans.get(groupPosition).getPid())){
					intent = new Intent(mContext,WebActivity.class);
					// Runs the HTML content through Html.fromHtml in a throwaway TextView to get
					// plain text with tags removed and entities decoded. That text is sent as the
					// url.
					TextView textView = new TextView(mContext);
					textView.setText(Html.fromHtml(title.getContent()+""));
				    intent.putExtra("url", textView.getText().toString());
				    intent.putExtra("title", "");
				    intent.putExtra("back", true);
				    intent.putExtra("webType", 2);
				}else{
					intent = new Intent(mContext,HtmlTagTextActivity.class);
				    intent.putExtra("title", title.getStitle()+"");
				    intent.putExtra("content", title.getContent()+"");
				}
				startActivity(intent);
				// Returning false reports the click as not consumed.
				return false;
			}
		});
	}

	private void getJsonString(String urlpath) {
		HttpClient.get(urlpath, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					jsonresult = new String(responseBody, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonresult != null) {
					// Parsing and adapter setup run inside contacthandler rather than in this
					// callback.
					contacthandler.sendEmptyMessage(SEC_CODE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				contacthandler.sendEmptyMessage(100);
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, closing the dialog opened in initData.
				GeneralUtil.dismissDialog();
			}
		});
	}

	private Handler contacthandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEC_CODE:
				// Rebuilds the list and the adapter from the latest jsonresult each time this
				// message arrives.
				stewardSchool2Beans = JsonUtil.getStewardSchool2s(jsonresult);
				StewardSchool2Adapter adapter = new StewardSchool2Adapter(stewardSchool2Beans, mContext);
				stewardSchool_lv.setAdapter(adapter);
				break;
			case 100:
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}

	}

}
