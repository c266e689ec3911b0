/*
 * Shows a paged list of study-tour products that can be sorted, filtered and opened for details.
 * onCreate binds the views, chooses the first request from the launching Intent, then attaches the
 * click, sort, filter, refresh and load-more listeners. Every request goes through postJsonString,
 * which tags it with an integer code. The HTTP callbacks turn each reply into a Message for
 * contacthandler, which switches on that code. One shared RequestParams object carries limit,
 * offset, sort, filter and the launch criteria across all later requests, so a refresh or page
 * load keeps whatever criteria are already set.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.SearchTypeAdapter;
import com.melneza.weilv.adapter.StudyTourListLVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.StudyTourListBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

/**
 * 游学产品列表页
 */
public class StudyTourListActivity extends BaseActivity {
	private LoadListView lv_studytour;
	private StudyTourListLVAdapter studytouradapter;
	private LinearLayout ll_back;
	private TextView tv_title,tv_orderby,tv_filtrate;
	private ListView mPopListView;
	private View popview;
	public PopupWindow popupWindow;
	private Context mContext;
	private Dialog progressDialog;
	private String jsonresult,getway;

    private LinearLayout iv_nodata;
	/**
	 * Request codes become Message.what values. A failed request is reported as its code plus one,
	 * so each code and its successor must stay free of other uses: 11/12, 50/51, 100/101, 150/151
	 * and 300/301.
	 */
	private static final int GET_STUDY_TOUR_LIST_REFLASH = 150;
	private static final int GET_STUDY_TOUR_LIST_MORE = 50;
    private static final int GET_STUDY_TOUR_LIST = 11;
    private static final int GET_STUDYTOUR_HOTCOUNTRY_LIST = 100;
    private static final int GET_STUDYTOUR_THEME_LIST = 300;

	/**
	 * Holds the most recently parsed page; each handler case overwrites it.
	 */
	List<StudyTourListBean> btl_list;
	private int offset = 1;//分页偏移量
	private int limit = 10;//每页条数
	private List<String> str_list_orderby;
	private List<String> str_list_type;
	/**
	 * Changed in place by initData and by every listener. Keys that are put stay until removed, so
	 * sort, filter and launch keys all ride along on later refreshes and page loads.
	 */
	private RequestParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studytour_list);
		// initView must run before initData, which writes to tv_title and the list view; reversing
		// the order would throw a NullPointerException.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		this.tv_title = (TextView) findViewById(R.id.tv_title);
		this.tv_orderby = (TextView) findViewById(R.id.tv_orderby);
		this.tv_filtrate = (TextView) findViewById(R.id.tv_filtrate);
		this.lv_studytour = (LoadListView) findViewById(R.id.lv_studytour);
        this.iv_nodata = (LinearLayout) findViewById(R.id.iv_nodata);

		popview = getLayoutInflater().inflate(R.layout.popup_dialog, null);
		mPopListView = (ListView) popview.findViewById(R.id.dialogsimple_list);
	}

	private void initData() {
		mContext= getApplicationContext();
		tv_title.setText("游学产品");

		String[] strtype = getResources().getStringArray(R.array.studytour_type);    //产品类型
		str_list_type = Arrays.asList(strtype);
		String[] strorderby  = getResources().getStringArray(R.array.studytour_orderby);    //排序方式
		str_list_orderby = Arrays.asList(strorderby);

		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中...");

        // A non-empty Intent type means the screen was opened from a keyword search; otherwise the
        // int extra "type" chooses the launch mode.
        getway=getIntent().getType();
		params = new RequestParams();
		params.put("limit", limit);

        // Only when the stored user group is exactly "assistant" is the stored assistant_id sent
        // with every request.
        if("assistant".equals((String) SharedPreferencesUtils.getParam(mContext, "usergroup", ""))){
            params.put("assistant_id", (String) SharedPreferencesUtils.getParam(mContext, "assistant_id", ""));
		}

        if (!GeneralUtil.strNotNull(getway)) {
            int type = getIntent().getExtras().getInt("type");
            String GetCbsURL="https://www.travel-app.example/api/yoosure/get_list";
            switch (type) {
                case 0:
                    postJsonString(GetCbsURL,params,GET_STUDY_TOUR_LIST);
                    break;
                case 1://热门城市
                    String city_name = getIntent().getExtras().getString("d_name");
                    params.add("d_name", city_name);
                    postJsonString(GetCbsURL,params,GET_STUDYTOUR_HOTCOUNTRY_LIST);
                    break;
                case 2://主题点击
                    String theme_name = getIntent().getExtras().getString("type_name");
                    params.add("type_name",theme_name);
                    postJsonString(GetCbsURL,params,GET_STUDYTOUR_THEME_LIST);
                    break;
                case 3://热门国家
                    String country_name = getIntent().getExtras().getString("d_name");
                    params.add("d_name", country_name);
                    postJsonString(GetCbsURL,params,GET_STUDYTOUR_HOTCOUNTRY_LIST);
                    break;
                case 4:
                    // new 更多点击
                    String newADd_name = getIntent().getExtras().getString("d_name");
                    String newADtype_name = getIntent().getExtras().getString("type_name");
                    // d_name takes precedence over type_name. If both extras are null, no initial
                    // request is sent and the list stays empty.
                    if (newADd_name != null) {
                        params.add("d_name", newADd_name);
                        postJsonString(GetCbsURL, params, GET_STUDYTOUR_HOTCOUNTRY_LIST);
                    } else if (newADd_name == null && newADtype_name != null) {
                        params.add("type_name", newADtype_name);
                        postJsonString(GetCbsURL, params, GET_STUDYTOUR_THEME_LIST);
                    }
                    break;
                default:
                    break;
            }
        }else {
            // The keyword becomes both the title and the yoosure_name filter. Its reply is handled
            // under the theme code, so it fills the list the same way a theme launch does.
            String keyword = getIntent().getExtras().getString("key");
            tv_title.setText(keyword);
            params.put("yoosure_name", keyword);
            postJsonString("https://www.travel-app.example/api/yoosure/get_list", params, GET_STUDYTOUR_THEME_LIST);
        }

		// The requests above are asynchronous, so their replies are handled only after this empty
		// adapter exists. That keeps studytouradapter non-null for the refresh and load callbacks,
		// which call getList() on it.
		this.studytouradapter = new StudyTourListLVAdapter(mContext, new ArrayList<StudyTourListBean>());
		lv_studytour.setAdapter(studytouradapter);
	}

	private void setListener() {
		//点击事件
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		//排序点击事件
		this.tv_orderby.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp(v,str_list_orderby);
				// Both menus share mPopListView, so each click re-registers the item listener.
				// This replaces whatever the other menu left behind.
				mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
						popupWindow.dismiss();
						TextView tv_type = (TextView) view.findViewById(R.id.tv_type_name);
						tv_type.getText().toString().trim();
						tv_orderby.setText(str_list_orderby.get(position));

						// Position 0 drops order_field to use the server's default order; position
						// 1 sorts by sell_count. Any later position leaves the current sort
						// unchanged but still reloads.
						switch (position){
							case 0:
								params.remove("order_field");
								break;
							case 1:
								params.put("order_field", "sell_count");
								break;
							default:
								break;
						}
						// Changing the sort restarts from the first record and goes through the
						// refresh path, which replaces the current rows.
						params.put("offset", "0");
						postJsonString("https://www.travel-app.example/api/yoosure/get_list", params, GET_STUDY_TOUR_LIST_REFLASH);
					}
				});
			}
		});

		//筛选点击事件
		this.tv_filtrate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopUp(v,str_list_type);
				mPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
						popupWindow.dismiss();
						TextView tv_type = (TextView) view.findViewById(R.id.tv_type_name);
						tv_type.getText().toString().trim();
						tv_filtrate.setText(str_list_type.get(position));
						// Position 0 clears the type filter; any other position is sent as the
						// type value itself. For example, the third entry sends type=2.
						if (position == 0){
                            params.remove("type");
						}else {
                            params.put("type", position);
						}

						params.put("offset", "0");
						postJsonString("https://www.travel-app.example/api/yoosure/get_list", params, GET_STUDY_TOUR_LIST_REFLASH);

					}
				});
			}
		});

		//列表点击
		lv_studytour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent intent = new Intent();
				intent.setClass(mContext, StudyTourDetailsActivity.class);
                // The bean is taken at position - 1, so list position 1 maps to adapter index 0.
                intent.putExtra("id",studytouradapter.getList().get(position - 1).getId());
                intent.putExtra("profit",studytouradapter.getList().get(position - 1).getCamper_rebate());
				startActivity(intent);
			}
		});

		lv_studytour.setInterface(new LoadListView.LoadListener() {
			@Override
			public void onLoad() {
                // The next page starts where the loaded rows end. After two pages of 10 rows, size
                // is 20, so offset "20" is sent.
                offset = studytouradapter.getList().size();
				params.put("offset", offset + "");
				postJsonString("https://www.travel-app.example/api/yoosure/get_list", params, GET_STUDY_TOUR_LIST_MORE);
			}
		}, new LoadListView.ReflashListener() {
			@Override
			public void onReflash() {
                // A pull-to-refresh always restarts at offset 0, keeping any sort or filter
                // already in params.
                offset = 0;
				params.put("offset", offset + "");
				postJsonString("https://www.travel-app.example/api/yoosure/get_list", params, GET_STUDY_TOUR_LIST_REFLASH);
			}
		});



	}

	//请求方法
	private void postJsonString(String urlpath, RequestParams param , final int code) {
		// The dialog is shown before every request and closed in onFinish, whether the request
		// succeeds or fails.
		progressDialog.show();
		// Sends the parameters through HttpClient.get, despite the method's name. The callbacks
		// run on the thread that issued the call, which is the UI thread here, so the handler can
		// touch views.
		HttpClient.get(urlpath, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int haderCode, Header[] headers, byte[] bytes) {
				String result = null;
				try {
					//获取信息
					result = new String(bytes, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If decoding threw, result stays null and no message is sent; only onFinish still
				// runs.
				if (result != null)
					contacthandler.sendMessage(contacthandler.obtainMessage(code, result));
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				try {
					if (bytes != null) {
						new String(bytes, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The failure body is decoded and then discarded. Only the shifted code reaches
				// the handler, with no obj attached.
				contacthandler.sendEmptyMessage(code + 1);
			}

			@Override
			public void onFinish() {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * 接口请求回来的信息
	 */
	private Handler contacthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For failure messages obj is null, so jsonresult becomes null; only the success cases
			// read it.
			jsonresult = (String) msg.obj;
			switch (msg.what) {
				// Each initial-load code builds a new adapter around the parsed list and swaps it
				// in. The empty view is shown when that list has no rows.
				case GET_STUDY_TOUR_LIST:
					btl_list = JsonUtil.jsonToStudyTourList(jsonresult);
					if (btl_list.size() > 0) {
						studytouradapter = new StudyTourListLVAdapter(mContext, btl_list);
						lv_studytour.setAdapter(studytouradapter);
                        iv_nodata.setVisibility(View.GONE);
					} else {
						studytouradapter = new StudyTourListLVAdapter(mContext, btl_list);
						lv_studytour.setAdapter(studytouradapter);
                        iv_nodata.setVisibility(View.VISIBLE);
					}
					break;
                case GET_STUDYTOUR_HOTCOUNTRY_LIST:
                    btl_list = JsonUtil.jsonToStudyTourList(jsonresult);
                    if (btl_list.size() > 0) {
                        studytouradapter = new StudyTourListLVAdapter(mContext, btl_list);
                        lv_studytour.setAdapter(studytouradapter);
                        iv_nodata.setVisibility(View.GONE);
                    } else {
                        studytouradapter = new StudyTourListLVAdapter(mContext, btl_list);
                        lv_studytour.setAdapter(studytouradapter);
                        iv_nodata.setVisibility(View.VISIBLE);
                    }
                    break;
                case GET_STUDYTOUR_THEME_LIST:
                    btl_list = JsonUtil.jsonToStudyTourList(jsonresult);
                    if (btl_list.size() > 0) {
                        studytouradapter = new StudyTourListLVAdapter(mContext, btl_list);
                        lv_studytour.setAdapter(studytouradapter);
                        iv_nodata.setVisibility(View.GONE);
                    } else {
                        studytouradapter = new StudyTourListLVAdapter(mContext, btl_list);
                        lv_studytour.setAdapter(studytouradapter);
                        iv_nodata.setVisibility(View.VISIBLE);
                    }
                    break;
				// A refresh reuses the existing adapter, replacing its rows in place, and must
				// call reflashComplete to end the pull indicator.
				case GET_STUDY_TOUR_LIST_REFLASH:
					btl_list = JsonUtil.jsonToStudyTourList(jsonresult);
					studytouradapter.getList().clear();
                    studytouradapter.getList().addAll(btl_list);
                    studytouradapter.notifyDataSetChanged();
                    lv_studytour.reflashComplete();
					if (btl_list != null && btl_list.size() > 0) {
                        iv_nodata.setVisibility(View.GONE);
					} else {
                        iv_nodata.setVisibility(View.VISIBLE);
					}
					break;
				// An empty page leaves the rows untouched and shows a toast. loadComplete runs
				// either way so the footer stops loading.
				case GET_STUDY_TOUR_LIST_MORE:
					btl_list = JsonUtil.jsonToStudyTourList(jsonresult);
					if (btl_list.size() > 0) {
                        studytouradapter.getList().addAll(btl_list);
                        studytouradapter.notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, "已无更多数据", Toast.LENGTH_SHORT).show();
					}
					lv_studytour.loadComplete();
					break;

				// Example: a refresh sent with code 150 that fails arrives here as 151, which ends
				// the refresh indicator and shows a toast.
				case GET_STUDY_TOUR_LIST + 1:
					Toast.makeText(mContext, "网络请求失败！", Toast.LENGTH_SHORT).show();
					break;
				case GET_STUDY_TOUR_LIST_REFLASH + 1:
					lv_studytour.reflashComplete();
					Toast.makeText(mContext, "刷新失败", Toast.LENGTH_SHORT).show();
					break;
				case GET_STUDY_TOUR_LIST_MORE + 1:
					lv_studytour.loadComplete();
					Toast.makeText(mContext, "加载失败或无更多数据", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	//点击筛选下拉框数据
	private void showPopUp(View v, List<String> strList) {
		// A fresh adapter is bound on every open, so the popup shows whichever list, sort or
		// filter, was passed in.
		SearchTypeAdapter stadapter = new SearchTypeAdapter(mContext, strList);
		mPopListView.setAdapter(stadapter);
		stadapter.update(strList);

		// A new PopupWindow is built on each open and stored in popupWindow, which the item
		// listeners dismiss.
		popupWindow = new PopupWindow(popview, scW,  LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background drawable lets the focusable, outside-touchable popup close on a
		// tap outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.MenuPop);
		// Drops the popup below the tapped label with a 10-pixel vertical gap.
		popupWindow.showAsDropDown(v, 0, 10);
	}

}
