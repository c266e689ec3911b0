/*
 * Shows a paged list of rebate records for the assistant id stored in preferences. Each request
 * goes out through postJsonString, and the response comes back as a Handler message. The message
 * code is the request code on success, or that code plus one on failure. On the main thread,
 * handleMessage parses the JSON with JsonUtil and replaces, appends or resets the adapter's list.
 * It then toggles between the list and the no-data view. The offset and params fields are shared
 * by all three request kinds, so each pull or load edits the same parameter set.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.RebatesAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.RebatesBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/** 
 * [返佣明细ACTIVITY] 
 */
public class RebatesActivity extends BaseActivity {
	
	private LinearLayout ll_back;
	
	//筛选条件区域布局
	private RelativeLayout rel_order_fragment; //进行布局隐藏
	/** 列表*/	
	private LoadListView llv_order_list;
	//无数据
	private LinearLayout noDateImg;
	private TextView tv_title;
	private Context context;
	//请求数据方式
	private RequestParams params;
	/** 加载数据的handler 的消息类型 */
		private static final int ReqData = 100;
		private static final int ReqMore = 200;
		private static final int ReqReflash = 300;
		/**
		 * Overwritten by every message, and null for failure messages because those carry no
		 * object.
		 */
		private String jsonresult;
		//加载页数
		private int offset=1;
		private int limit=10;
		private String url="https://www.tripshop.example/api/assistant/rebatelist";
		private RebatesAdapter mAdapter;//返佣适配器
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_list);
		// mContext must be set before initData, which uses it for the preferences lookup and the
		// progress dialog; initView runs first because initData fills views.
		mContext=this;
		initView();
		initData();
		setListener();
	}

	/** 初始化布局 */
			private void initView() {
			
				ll_back=(LinearLayout) findViewById(R.id.ll_back);
				
				rel_order_fragment=(RelativeLayout) findViewById(R.id.rel_order_fragment);
				rel_order_fragment.setVisibility(View.GONE);
				
				tv_title=(TextView) findViewById(R.id.tv_title);
				View ll_filter_condition=findViewById(R.id.ll_filter_condition);
				// The shared list layout has filter and fragment areas that this screen hides,
				// leaving only the title bar and the list.
				ll_filter_condition.setVisibility(View.GONE);
				// 订单列表
				llv_order_list = (LoadListView) findViewById(R.id.order_list);
				noDateImg = (LinearLayout) findViewById(R.id.img_nodata);
			}
		
		/** 填充布局内容 */
				private void initData() {
					// The application context is handed to the adapter and used for every Toast in
					// the handler, so it must be set before any response arrives.
					context=getApplicationContext();
					tv_title.setText("返佣明细");
					params = new RequestParams();
					// The assistant id comes from the "uid" preference, with "0" sent when none is
					// stored.
					params.put("assistant_id", SharedPreferencesUtils.getParam(mContext, "uid", "0"));
					params.put("offset", offset);
					params.put("limit", limit);
					
					mAdapter=new RebatesAdapter(context);
					llv_order_list.setAdapter(mAdapter);
					
					//请求网络获取数据
					GeneralUtil.showProgressDialog(mContext,"奋力加载中");
					// The first page is requested with ReqData; the dialog opened here is closed
					// in onFinish, whether the request succeeds or fails.
					postJsonString(url, ReqData, params);
				}
				
		/** 设置监听 */
				private void setListener() {
					ll_back.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						finish();
							
						}
					});
					llv_order_list.setInterface(new LoadListView.LoadListener(){

						@Override
						public void onLoad() {  
							// For example, after two load-more pulls, offset goes 1→2→3 and page 3
							// is requested; a failed pull rolls it back to 2.
							offset++;  // 加载页+1
							params.put("offset", offset);
							postJsonString(url, ReqMore, params);//再次请求加载更多
							}

					},new LoadListView.ReflashListener(){
						@Override
						public void onReflash() {
							// Refresh asks for page 1. offset is reset only when the refresh succeeds,
							// so a failed refresh keeps the loaded pages' offset.
							params.put("offset", 1);// 刷新更新页
							postJsonString(url, ReqReflash, params);// 再次刷新数据
						}

					});
					// 条目点击不做处理
					llv_order_list.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {
					
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
                          }
					
					});
				}
				
                /**
                 * @param url
                 * @param reqcode
                 * @param params
                 * Post方式请求json字符串的通用方法
                 *  异步加载  后台充当线程
                 */
               
				private void postJsonString(String url, final int reqcode,
						RequestParams params) {
					// The callback runs off the activity's handler, so results are posted as
					// messages rather than touching views here.
					HttpClient.post(url, params, new AsyncHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// A null body posts no message, so the handler does not run for that
							// request.
							if (responseBody!=null) {
								//若成功请求到，返回数据，进行json数据解析
								String result=null;
								try {
									// Each message carries its own body, so overlapping requests
									// don't read each other's response.
									result=new String(responseBody,"UTF-8");
								} catch (UnsupportedEncodingException e) {
									// If decoding fails, result stays null and is still posted, so
									// the handler receives a null JSON string.
									e.printStackTrace();
								}
								contacthandler.obtainMessage(reqcode, result).sendToTarget();
							}
							
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							// Failure is signalled as reqcode+1 with no payload.
							contacthandler.sendEmptyMessage(reqcode+1);
						}
						/*
						 * 成功或失败都会调用的方法
						 */
						@Override
						public void onFinish() {
							// Runs for all three request kinds, not only the first load that
							// opened the dialog.
							GeneralUtil.dismissDialog();// 取消"加载中"状态框
						}
						});;
					
				}
				
			//处理请求返回的数据
			private Handler contacthandler=new Handler(){

				@Override
				public void handleMessage(Message msg) {
					jsonresult=(String) msg.obj;
					switch (msg.what) {
					//初始化数据	
					case ReqData:
							/*加载json数据实现实体类对象化*/
							RebatesBean rebatesbean=JsonUtil.getRebatesBean(jsonresult);
							// The list is cleared before adding, so an initial load replaces any
							// rows instead of appending to them.
							mAdapter.getList().getCash_journal_lists().clear();
							if (rebatesbean.getCash_journal_lists().size()>0) {
								mAdapter.updateDate(rebatesbean);
							}
							mAdapter.notifyDataSetChanged();
							break;
					case ReqData+1:
						// A failed first load empties the list; the count check below then shows
						// the no-data view.
						mAdapter.getList().getCash_journal_lists().clear();
							break;
					//加载更多 下一页有数据
					case ReqMore:
						RebatesBean rebbean2=JsonUtil.getRebatesBean(jsonresult);
						if (rebbean2.getCash_journal_lists().size()>0) {
							mAdapter.updateDate(rebbean2);
							mAdapter.notifyDataSetChanged();
						}else {
							Toast.makeText(context, "已无更多数据", Toast.LENGTH_SHORT).show();
						}
						// loadComplete is called whether or not the page had rows, so the list
						// footer always leaves its loading state.
						llv_order_list.loadComplete();
						break;
					case ReqMore+1:
						offset--;  // 加载失败，页数回退
						llv_order_list.loadComplete();
						Toast.makeText(context, "加载失败或无更多数据", Toast.LENGTH_SHORT).show();
						break;
						
						//刷新数据
					case ReqReflash:
						RebatesBean rebbean3=JsonUtil.getRebatesBean(jsonresult);
						// Reset to 1 only on success, so the next load-more increments it to 2 and
						// requests page 2.
						offset=1;
						//清除旧的update添加新的
						mAdapter.getList().getCash_journal_lists().clear();
						// Unlike ReqData, this adds the parsed rows without first checking for an
						// empty page.
						mAdapter.updateDate(rebbean3);
						
						mAdapter.notifyDataSetChanged();
						llv_order_list.reflashComplete();
						break;
					case ReqReflash+1:
						llv_order_list.reflashComplete();
						Toast.makeText(context, "刷新失败", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
					// This check runs after every message, including failures, so the empty view
					// always matches the adapter's row count.
					int count = mAdapter.getList().getCash_journal_lists().size();
					// 判断list列表中的数据
					if (count == 0) {
						llv_order_list.setVisibility(View.GONE);
						noDateImg.setVisibility(View.VISIBLE);
					} else {
						llv_order_list.setVisibility(View.VISIBLE);
						noDateImg.setVisibility(View.GONE);
					}
					
					
				}

				};
		
}
