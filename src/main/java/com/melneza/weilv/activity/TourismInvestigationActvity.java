/*
 * Loads the journey options for one trip type from the server, lays them out two per row in a
 * list, and posts the user's selection back as a test whose verdict appears in an overlay.
 * initData fetches the options. getData flattens the nested categories into
 * TourismInvestigationBean rows held in list and handed to the adapter. commitTest reads the
 * chosen items from the adapter and submits them with the stored uid. One progress dialog serves
 * both requests, with its message text swapped before the submit, and while the result overlay is
 * visible both back controls hide it instead of closing the screen.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.TourismAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.TourismInvestigationBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourismInvestigationActvity extends BaseActivity implements View.OnClickListener{
	private LinearLayout commitLayout ,resultLayout,iv_back;
	private ImageView resultImg;
	private TextView resultTxt,tv_title;
	private ListView listJourney;
	/**
	 * Rows built by getData; each bean carries up to two items, with keys ending in _l for the
	 * left one and _r for the right one.
	 */
	private List<TourismInvestigationBean> list;
	private TourismAdapter adapter;
	private TextView msg;
	/**
	 * Shared by the load and the submit requests; each response callback dismisses it before
	 * handling the body.
	 */
	private Dialog dialog;
	private int type=1;//出行类型 1：国内，其他：国外
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.tourism_invesstigation);
		 // initView must run first, because initData writes to tv_title, attaches the adapter to
		 // listJourney and shows dialog, all of which are created there.
		 initView();
		 initData();
		 initListener();
	}
	private void initView() {
		commitLayout=(LinearLayout) findViewById(R.id.commit_layout);
		resultLayout=(LinearLayout) findViewById(R.id.result_layout);
		resultImg=(ImageView) findViewById(R.id.result_img);
		resultTxt=(TextView) findViewById(R.id.result_txt);
		list=new ArrayList<TourismInvestigationBean>();
		adapter=new TourismAdapter(this);
		listJourney=(ListView) findViewById(R.id.list_journey);
		iv_back=(LinearLayout) findViewById(R.id.ll_back);
		tv_title=(TextView) findViewById(R.id.tv_title);
		dialog = new Dialog(this, R.style.progress_dialog);
	     dialog.setContentView(R.layout.progressbar_wait);
	     dialog.setCanceledOnTouchOutside(false);
	     dialog.setCancelable(true);
	     dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	     // Keeps a handle on the dialog's text so commitTest can relabel the same dialog for the
	     // submit.
	     msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
	     msg.setText("正在获取旅历信息...");
	     

		commitLayout.setOnClickListener(this);
		resultLayout.setOnClickListener(this);
	}
	private void initData() {
		// A missing extra yields 0, which counts as abroad, so the field's initial 1 never
		// survives onCreate.
		type=getIntent().getIntExtra("type", 0);
		if(1==type){
			tv_title.setText("玩转中国");
		}else{
			tv_title.setText("玩转地球");
		}
		
		listJourney.setAdapter(adapter);
		//获取旅历数据
		RequestParams params=new RequestParams();
		params.put("type", type);
		dialog.show();
		HttpClient.post("https://www.tourapp.example/api/memberJourneyApi/get_journey_source", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dialog.dismiss();
				try {
					String jsonresult=new String(arg2,"UTF-8");
					if(jsonresult!=null){
						JSONObject obj=new JSONObject(jsonresult);
						String state=obj.optString("status");
						// Only status "1" leads to parsing; any other status shows the server's
						// msg, and a body that is not JSON or lacks msg ends in the generic
						// failure toast below.
						if("1".equals(state)){
							getData(obj);
						}else{
							GeneralUtil.toastShow(TourismInvestigationActvity.this, obj.getString("msg"));
						}
					}
				} catch (Exception e) {
				GeneralUtil.toastShow(TourismInvestigationActvity.this, "获取数据失败");
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dialog.dismiss();
				GeneralUtil.toastShow(TourismInvestigationActvity.this, "获取数据失败");	
			}
		});
	}

	/**
	 * Each top-level entry is a category whose own data array holds the items. Rows are appended
	 * to list, and the adapter receives the list only after every category has parsed, so any
	 * exception skips setData.
	 */
	private void getData(JSONObject obj) {
		
			try {
				JSONArray array=obj.getJSONArray("data");
				int size=array.length();
				TourismInvestigationBean bean=null;
				Map<String , String> map = null;	
				for(int i=0;i<size;i++){
					String cateName=array.getJSONObject(i).optString("cate_name");
					String cateDesc=array.getJSONObject(i).optString("cate_desc");
					JSONArray data=array.getJSONObject(i).getJSONArray("data");
					for(int j=0;j<data.length();j++){
						String title=data.getJSONObject(j).optString("title");
						String jid=data.getJSONObject(j).optString("jid");
						String desc=data.getJSONObject(j).optString("desc");
						String pic=data.getJSONObject(j).optString("pic");
						//偶数下标放左侧，奇数下标放右侧，两项组成一行
						if(j%2==0){
							bean=new TourismInvestigationBean();	
							if(j==0){
								bean.setTourismTitle(cateName+":"+cateDesc);
							}else{
								bean.setTourismTitle("");
							}
							map = new HashMap<String , String>();
							map.put("city_name_l", title);
							map.put("country_name_l", desc);
							map.put("pic_l", pic);
							map.put("jid_l", jid);
							// Without this, the last item of an odd-length category would be
							// dropped, since otherwise only the odd branch adds a row.
							if(j==data.length()-1){
								bean.setMap(map);
								list.add(bean);
							}
								
						}else{
							map.put("city_name_r", title);
							map.put("country_name_r", desc);
							map.put("pic_r", pic);
							map.put("jid_r", jid);
							// Relies on the preceding even index having created bean and map; j
							// restarts at 0 for each category, so every category begins in the
							// even branch.
							bean.setMap(map);
							list.add(bean);
						}
						
					}
				}
				adapter.setData(list);
			} catch (Exception e) {
				GeneralUtil.toastShow(this, "获取数据失败");
				e.printStackTrace();
			}
	}
	private void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The overlay sits over the list: the first tap hides it, and a later tap closes
				// the screen.
				if(resultLayout.getVisibility()==View.VISIBLE)
					resultLayout.setVisibility(View.GONE);
				else
					finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_layout:
			try {
				commitTest();
			} catch (JSONException e) {
				GeneralUtil.toastShow(this, "提交测试失败");
				e.printStackTrace();
			}
			break;
		case R.id.result_layout:
			resultLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/*
	 * 提交测试
	 */
	private void commitTest() throws JSONException {
		if(adapter==null)
			return ;
		// The adapter's array holds the selected items, and its length decides whether submission
		// goes ahead.
		JSONArray array=adapter.getArray();
		int count=array.length();
		// Submission happens only above ten: nine or fewer returns with this warning, and exactly
		// ten shows the next warning and sends nothing.
		if(count==0||count<10){
			GeneralUtil.toastShow(this, "您必须选择十个以上选项才可以提交！");
			return ;
		}else if((count<=10)){
			GeneralUtil.toastShow(this, "您必须选择10个以上的选项才能提交！");
		}else{
			// Falls back to an empty uid when none is stored. The payload {"uid": ..., "data":
			// [selected items]} is sent as one string form field named data.
			String member_id=(String) SharedPreferencesUtils.getParam(this, "uid", "");
			JSONObject obj=new JSONObject();
			obj.put("uid", member_id);
			obj.put("data", array);
			
			RequestParams params=new RequestParams();
			params.put("data", obj.toString());
			msg.setText("正在提交测试...");
			dialog.show();
			HttpClient.post("https://www.tourapp.example/api/memberJourneyApi/save_data", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					dialog.dismiss();
					try {
						String jsonresult=new String(arg2,"UTF-8");
						if(jsonresult!=null){
							JSONObject obj=new JSONObject(jsonresult);
							String state=obj.optString("status");
							//1:不满意，2：满意，其他：很满意
							if("1".equals(state)){
								// Each branch shows the overlay, picks the image and text colour
								// for the verdict, and uses the server's msg as the text.
								resultLayout.setVisibility(View.VISIBLE);
								resultImg.setBackgroundResource(R.drawable.dissatisfied);
								resultTxt.setText(obj.getString("msg"));
								resultTxt.setTextColor(getResources().getColor(R.color.white));
							}else if("2".equals(state)){
								resultLayout.setVisibility(View.VISIBLE);
								resultImg.setBackgroundResource(R.drawable.satisfied);
								resultTxt.setText(obj.getString("msg"));
								resultTxt.setTextColor(getResources().getColor(R.color.satisfied_c));
							}else{
								resultLayout.setVisibility(View.VISIBLE);
								resultImg.setBackgroundResource(R.drawable.very_satisfied);
								resultTxt.setText(obj.getString("msg"));
								resultTxt.setTextColor(getResources().getColor(R.color.very_satisfied_c));
							}
						}
					} catch (Exception e) {
						GeneralUtil.toastShow(TourismInvestigationActvity.this, "提交测试失败");
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					dialog.dismiss();
					GeneralUtil.toastShow(TourismInvestigationActvity.this, "提交测试失败");
				}
			});
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Same rule as the on-screen back control: hide the overlay first, and leave only when it
		// is already hidden.
		if(resultLayout.getVisibility()==View.VISIBLE){
			resultLayout.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}	
	}
}
