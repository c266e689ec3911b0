/*
 * Shows the places a member has visited or wants to visit, fetched from the server and laid out in
 * a grid that switches between domestic and abroad. onCreate builds the views, wires the
 * listeners, then initData reads the intent extras, sets the titles and calls getData. getData
 * posts uid, sel_type and cate_type; on success, getJourney fills the grid, or showTestLayout
 * shows a prompt to take the travel test. Toggling a radio button clears the shared list and
 * adapter, changes cate_type and fetches again.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.GonePlaceAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.TourismInvestigationBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的去过的地方,我想去的地方
 * 
 */
public class MyGonePlaceActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	// 国内
	private RadioButton domesticBtn;
	// 国外
	private RadioButton abroadBtn;
	// 测试
	private Button testBtn;
	// 返回
	private LinearLayout ll_back;
	// 我/Ta去过的地方,想去的地方
	private TextView tourism_title;
	private TextView tv_title;
	private ImageView resultTxt;
	// grid
	private GridView gridJourney;
	private GonePlaceAdapter adapter;
	private List<TourismInvestigationBean> list;
	// 是否测试了
	private RelativeLayout testLayout;
	private Intent intent;
	private Dialog dialog;
	private TextView msg;

	// 去过的地方传整形1,想去的地方传整形2
	private int sel_type = 1;
	// 国内传整形1,国外传整形2
	private int cate_type = 1;
	/** 最近一次请求的序号，旧请求的返回不再处理 */
	private int reqSeq;
	/**
	 * True when the profile is the viewer's own ("我" titles), false for another member ("Ta"
	 * titles); set from the intent.
	 */
	private boolean member = false;
	/**
	 * Sent to the server as the "uid" parameter.
	 */
	private String member_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gone_place);
		// initData must run after initView and setListener, since it writes to the title views and
		// getData uses the dialog and testLayout.
		initView();
		setListener();
		initData();
	}

	private void initView() {
		adapter = new GonePlaceAdapter(this);
		// Accumulates beans across responses; getJourney only appends to it, so callers must clear
		// it before fetching again.
		list = new ArrayList<TourismInvestigationBean>();
		testLayout = (RelativeLayout) findViewById(R.id.test_layout);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tourism_title = (TextView) findViewById(R.id.tourism_title);
		resultTxt = (ImageView) findViewById(R.id.result_txt);
		tv_title = (TextView) findViewById(R.id.tv_title);
		domesticBtn = (RadioButton) findViewById(R.id.domestic);
		abroadBtn = (RadioButton) findViewById(R.id.abroad);
		testBtn = (Button) findViewById(R.id.go_test);
		gridJourney = (GridView) findViewById(R.id.grid_journey);
		gridJourney.setAdapter(adapter);
		// 弹出对话框
		dialog = new Dialog(MyGonePlaceActivity.this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在获取旅历信息...");
	}

	private void getData() {
		// Hides any earlier test prompt before each new request.
		testLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("uid", member_id);
		params.put("sel_type", sel_type);
		params.put("cate_type", cate_type);
		// Captures this request's number so its success callback can tell whether a newer request
		// has started since.
		final int seq = ++reqSeq;
		dialog.show();
		HttpClient.post("https://www.travel-app.example/api/memberJourneyApi/get_member_journey", params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog.dismiss();
				GeneralUtil.toastShow(MyGonePlaceActivity.this, "获取数据失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Drops a stale response: if domestic is requested (seq 1) and abroad is then
				// tapped (seq 2), the domestic response sees reqSeq 2 and returns, leaving the
				// dialog for the abroad response.
				if (seq != reqSeq) {
					return;
				}
				dialog.dismiss();
				try {
					String jsonresult = new String(responseBody, "UTF-8");
					if (jsonresult != null) {
						JSONObject obj = new JSONObject(jsonresult);
						String state = obj.optString("status");
						// Status "1" fills the grid and "-1" shows the test prompt; any other
						// status only dismisses the dialog.
						if ("1".equals(state)) {
							testLayout.setVisibility(View.GONE);
							getJourney(obj);
						} else if ("-1".equals(state)) {
							showTestLayout();
						}
					}
				} catch (Exception e) {
					GeneralUtil.toastShow(MyGonePlaceActivity.this, "获取数据失败");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Picks the prompt image from member and sel_type. When viewing another member it also hides
	 * the test button, so only one's own profile offers the test.
	 */
	private void showTestLayout() {
		testLayout.setVisibility(View.VISIBLE);
		if (member) {
			if (sel_type == 1) {
				resultTxt.setImageResource(R.drawable.goed);
			} else {
				resultTxt.setImageResource(R.drawable.want);
			}
		} else {
			testBtn.setVisibility(View.GONE);
			if (sel_type == 1) {
				resultTxt.setImageResource(R.drawable.ta_goed);
			} else {
				resultTxt.setImageResource(R.drawable.ta_want);
			}
		}
	}

	/**
	 * Maps each item's title to the city name and desc to the country name, then passes the whole
	 * list to the adapter. optString turns missing fields into empty strings, while a missing
	 * "data" array throws and shows the failure toast.
	 */
	private void getJourney(JSONObject obj) {
		try {
			JSONArray array = obj.getJSONArray("data");
			int size = array.length();
			for (int i = 0; i < size; i++) {
				TourismInvestigationBean bean = new TourismInvestigationBean();
				String cateName = array.getJSONObject(i).optString("title");
				String cateDesc = array.getJSONObject(i).optString("desc");
				String pic = array.getJSONObject(i).optString("pic");
				String selType = array.getJSONObject(i).optString("sel_type");
				bean.setCityName(cateName);
				bean.setCountryName(cateDesc);
				bean.setTourismPic(pic);
				bean.setSelType(selType);
				list.add(bean);
			}
			adapter.setData(list);

		} catch (Exception e) {
			GeneralUtil.toastShow(this, "获取数据失败");
			e.printStackTrace();
		}

	}

	private void initData() {
		// Defaults: member is true and sel_type is 0 when absent. A sel_type of 0 takes the else
		// branch ("want to go" titles) and is still sent to the server as 0.
		member = getIntent().getBooleanExtra("member", true);
		sel_type = getIntent().getIntExtra("sel_type", 0);
		member_id = getIntent().getStringExtra("member_id");
		if (1 == sel_type) {
			tv_title.setText("去过的地方");
			// 是否是当前用户自己
			if (member) {
				tourism_title.setText("我去过的地方");
			} else {
				tourism_title.setText("Ta去过的地方");
			}
		} else {
			tv_title.setText("想去的地方");
			if (member) {
				tourism_title.setText("我想去的地方");
			} else {
				tourism_title.setText("Ta想去的地方");
			}
		}
		getData();

	}

	private void setListener() {
		ll_back.setOnClickListener(this);
		domesticBtn.setOnCheckedChangeListener(this);
		abroadBtn.setOnCheckedChangeListener(this);
		testBtn.setOnClickListener(this);
		testLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.test_layout:
			// Tapping the prompt overlay hides it without starting the test.
			if (testLayout.getVisibility() == View.VISIBLE) {
				testLayout.setVisibility(View.GONE);
			}
			break;
		// 跳转至旅历测试界面
		case R.id.go_test:
			// The "type" extra mirrors cate_type (1 domestic, 2 abroad), and this screen finishes
			// so the test opens in its place.
			if (1 == cate_type) {
				intent = new Intent(MyGonePlaceActivity.this, TourismInvestigationActvity.class);
				intent.putExtra("type", 1);
			} else {
				intent = new Intent(MyGonePlaceActivity.this, TourismInvestigationActvity.class);
				intent.putExtra("type", 2);
			}
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also calls this listener; acting only on isChecked means each switch
		// fetches once.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.domestic:
				// Both the adapter and the list are cleared, so new results do not append to the
				// previous category's items.
				adapter.clearData();
				list.clear();
				cate_type = 1;
				getData();
				break;
			case R.id.abroad:
				adapter.clearData();
				list.clear();
				cate_type = 2;
				getData();
				break;
			default:
				break;

			}
		}
	}

}
