/*
 * Lists the top-level course categories. initData shows a progress dialog and requests the list.
 * The response is handed to contacthandler, which parses it into StewardSchoolBean items and binds
 * them to the ListView; onFinish closes the dialog whether the request succeeds or fails. Tapping
 * a row passes that item to StewardSchool2Activity, which uses its name and id to load the next
 * level. Back finishes the screen.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.StewardSchoolAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.StewardSchoolBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;

import java.util.ArrayList;

import org.apache.http.Header;

public class StewardSchoolActivity extends BaseActivity implements
		View.OnClickListener {

	private View backV;
	private ListView stewardSchool_lv;
	private String jsonresult = "";
	/**
	 * Message code for a successful download; 100 is used for a failure.
	 */
	private final int SEC_CODE = 99;
	private ArrayList<StewardSchoolBean> stewardSchoolBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setLiss();
	}

	private void initView() {
		setContentView(R.layout.steward_school);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("管家学堂");
		backV=findViewById(R.id.ll_back);
		stewardSchool_lv = (ListView) findViewById(R.id.stewardSchool_lv);
	}
	private void initData() {
		GeneralUtil.showProgressDialog(mContext, null);
		getJsonString("https://www.app-backend.example/api/assistantclass/get_sources");
	}
	
	
	private void setLiss() {
		backV.setOnClickListener(this);
		stewardSchool_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,StewardSchool2Activity.class);
				// The extra key must match the "stewardSchoolBean" key that StewardSchool2Activity
				// reads back with getSerializableExtra. position indexes the same list given to
				// the adapter.
				intent.putExtra("stewardSchoolBean", stewardSchoolBeans.get(position));
				startActivity(intent);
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
				// The body is parsed in contacthandler, not in this callback.
				if (jsonresult != null) {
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
				GeneralUtil.dismissDialog();
			}
		});
	}

	private Handler contacthandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEC_CODE:
				// The list is replaced on each success, and the new adapter points to this same
				// list, so click positions keep matching the visible rows.
				stewardSchoolBeans = JsonUtil.getStewardSchools(jsonresult);
				StewardSchoolAdapter adapter = new StewardSchoolAdapter(stewardSchoolBeans, mContext);
				stewardSchool_lv.setAdapter(adapter);
				break;
			case 100:
				// Shown for any failed request, whatever the status code.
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
