/*
 * Lists ticket products from the server, paged ten at a time, with pull-to-refresh, load-more and
 * a three-way sort menu. initData turns the intent into one shared RequestParams: either a keyword
 * search or one of four filter types. Every later request (sort, load, refresh) edits and reuses
 * that same object. postJsonString sends the request and shows a progress dialog, then hands the
 * decoded body to contacthandler with a request code. contacthandler replaces or appends adapter
 * rows, ends the list's loading states, and switches between the list and an empty placeholder.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.SearchTypeAdapter;
import com.melneza.weilv.adapter.TicketLVAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.TicketBean;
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

public class TicketListActivity extends BaseActivity {

	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_right;
	private ImageView iv_right;
	private LoadListView llv_ticket;
	private LinearLayout img_nodata;
	private TicketLVAdapter ticketadapter;
	private Context context;
	private String jsonresult;
	private Dialog progressDialog;
	private View popview;
	private ListView mPopListView;
	public PopupWindow popupWindow;
	/**
	 * Shared by all requests, so a chosen sort order or page value carries over into later load
	 * and refresh requests.
	 */
	private RequestParams ticketparams;
	private String getway;
	private List<String> str_list_sort;
	private int page=1;
	private int pagesize=10;
	/**
	 * Failure messages use these codes plus one (101, 201, 301), handled separately in
	 * contacthandler.
	 */
	private final static int REQUEST_TICKET_LIST = 100;
	private final static int REQUEST_TICKET_LIST_LOAD = 200;
	private final static int REQUEST_TICKET_LIST_REFLASH = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_list);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		llv_ticket = (LoadListView) findViewById(R.id.llv_ticket);
		img_nodata=(LinearLayout) findViewById(R.id.img_nodata);
		popview = this.getLayoutInflater().inflate(R.layout.popup_dialog, null);
		mPopListView = (ListView) popview.findViewById(R.id.dialogsimple_list);
	}

	private void initData() {
		context=getApplicationContext();
		String title = getIntent().getExtras().getString("title");
		tv_title.setText(title);
		progressDialog = new Dialog(TicketListActivity.this,
				R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("奋力加载中...");
		// The intent's type doubles as a mode flag. When it passes GeneralUtil.strNotNull, the
		// "key" extra becomes both the heading and a productname search, and the type extra is not
		// read.
		getway=getIntent().getType();
		String[] strSort = getResources().getStringArray(R.array.ticket_list_sort);
		str_list_sort = Arrays.asList(strSort);
		ticketparams=new RequestParams();
		ticketparams.put("nums", pagesize+"");
		ticketparams.put("page", page+"");
		if(GeneralUtil.strNotNull(getway)){
			String keyword=getIntent().getExtras().getString("key");
			tv_title.setText(keyword);
			ticketparams.put("productname", keyword);
		}else{
			int type=getIntent().getExtras().getInt("type");
			// Case 1 filters by theme (using the title) within the saved city. Case 2 asks for
			// recommended products in a province. Case 3 sets placearea within the saved city.
			// Case 4 filters by the city passed from TicketHotCityActvity. Any other value adds no
			// filter.
			switch (type) {
			case 1:
				// Uses the city stored under "new_city", or the given default when none is stored.
				ticketparams.put("placecity",(String) SharedPreferencesUtils.getParam(context,"new_city", "郑州" ));
				ticketparams.put("producttheme", title);
				break;
			case 2:
				String province=getIntent().getExtras().getString("province");
				ticketparams.put("placeprovince", province);
				ticketparams.put("isrecommend", "1");
				break;
			case 3:
				ticketparams.put("placecity",(String) SharedPreferencesUtils.getParam(context,"new_city", "郑州" ));
				ticketparams.put("placearea","1");
				break;
			case 4:
				String cityname=getIntent().getExtras().getString("cityname");
				ticketparams.put("placecity", cityname);
				break;
			default:
				break;
			}
		}
		iv_right.setImageResource(R.drawable.sort_byall_sel);
		// The adapter starts empty; contacthandler fills its list in place and notifies it.
		ticketadapter = new TicketLVAdapter(context, new ArrayList<TicketBean>());
		llv_ticket.setAdapter(ticketadapter);
		postJsonString("https://travel.example/api/ticketAppApi/getProductList",REQUEST_TICKET_LIST,ticketparams);
	}

	private void setListener() {

		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp(v, str_list_sort);
				// The item listener is set again each time the menu opens, so only the newest one
				// is active.
				mPopListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								popupWindow.dismiss();
								TextView tv_type = (TextView) view
										.findViewById(R.id.tv_type_name);
								tv_type.getText().toString()
										.trim();
								// The page parameter goes back to 1 because REQUEST_TICKET_LIST
								// clears the rows and shows the re-sorted results from the start.
								ticketparams.put("page", "1");
								switch (position) {
								// Menu position 0 drops the sort keys, giving the server's default
								// order. Position 1 sorts by start_price descending and position 2
								// by start_price ascending.
								case 0:
									ticketparams.remove("by");
									ticketparams.remove("sort");
									break;
								case 1:
									ticketparams.put("by", "start_price");
									ticketparams.put("sort", "DESC");
									break;
								case 2:
									ticketparams.put("by", "start_price");
									ticketparams.put("sort", "ASC");
									break;
								default:
									break;
								}
								postJsonString("https://travel.example/api/ticketAppApi/getProductList",REQUEST_TICKET_LIST,ticketparams);
							}
						});
			}
		});
		
		llv_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(context, TicketDetailsActivity.class);
				// Row positions are shifted by one against the adapter list, so row 1 maps to list
				// index 0.
				intent.putExtra("ticket_id", ticketadapter.getList().get(position-1).getProduct_id());
				startActivity(intent);
			}
			
		});
		llv_ticket.setInterface(new LoadListView.LoadListener() {
			
			@Override
			public void onLoad() {
				// Computes the next page from how many rows are loaded. For example, 20 rows give
				// 20%10 = 0, so page is 20/10+1 = 3. 25 rows give 25/10+2 = 4.
				if(ticketadapter.getList().size()%10>0){
					page=ticketadapter.getList().size()/10+2;
				}else{
					page=ticketadapter.getList().size()/10+1;
				}
				ticketparams.put("page", page+"");
				postJsonString("https://travel.example/api/ticketAppApi/getProductList",REQUEST_TICKET_LIST_LOAD,ticketparams);
			}
		}, new LoadListView.ReflashListener() {
			
			@Override
			public void onReflash() {
				// A refresh always asks for page 1 again, keeping the current filters and sort.
				page=1;
				ticketparams.put("page", page+"");
				postJsonString("https://travel.example/api/ticketAppApi/getProductList",REQUEST_TICKET_LIST_REFLASH,ticketparams);
			}
		});
	}

	private void showPopUp(View v, List<String> strList) {

		SearchTypeAdapter stadapter = new SearchTypeAdapter(context, strList);
		mPopListView.setAdapter(stadapter);
		stadapter.update(strList);
		// Being focusable and touchable outside, with a background set, lets a tap outside the
		// popup dismiss it.
		popupWindow = new PopupWindow(popview, scW,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.MenuPop);
		popupWindow.showAsDropDown(v, 0, 10);
	}

	// 根据url地址获得所返回的json字符串方法post
		private void postJsonString(final String urlpath, final int reqcode,
				RequestParams params) {
			// The dialog is dismissed in onFinish, which runs after either success or failure.
			this.progressDialog.show();
			String urlstring = urlpath;
			try {
				HttpClient.post(urlstring, params,new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] headers,
							byte[] responseBody) {
						// A message is posted only when a body arrived; the decoded text travels
						// as the message's obj.
						if (responseBody != null) {
							try {
								jsonresult = new String(responseBody,"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							contacthandler.sendMessage(contacthandler.obtainMessage(reqcode, jsonresult));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] response, Throwable arg3) {
						try {
							// The failure message is sent before decoding the body, so it is still
							// delivered if decoding throws.
							contacthandler.sendEmptyMessage(reqcode+1);
							String json = new String(response, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}

				});
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		
		/**
		 * Each response body travels in its own message's obj, captured when the response
		 * arrives.
		 */
		private Handler contacthandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case REQUEST_TICKET_LIST:
					// An initial or sorted load replaces all rows, leaving the list empty when
					// nothing parsed.
					List<TicketBean>  ticketlist=JsonUtil.jsonToTicketList((String) msg.obj);
					ticketadapter.getList().clear();
					if (ticketlist.size()>0) {
						ticketadapter.getList().addAll(ticketlist);
					}
					ticketadapter.notifyDataSetChanged();
					break;
				case REQUEST_TICKET_LIST_LOAD:
					List<TicketBean> ticketlist1=JsonUtil.jsonToTicketList((String) msg.obj);
					// On load-more, an empty result keeps the existing rows and only shows a
					// toast. loadComplete runs in both branches so the list leaves its loading
					// state.
					if (ticketlist1.size()>0) {
						ticketadapter.getList().addAll(ticketlist1);
						ticketadapter.notifyDataSetChanged();
					}else{
						Toast.makeText(context, "已无更多数据", Toast.LENGTH_SHORT).show();
					}
					llv_ticket.loadComplete();
					break;
				case REQUEST_TICKET_LIST_REFLASH:
					List<TicketBean>  ticketlist2=JsonUtil.jsonToTicketList((String) msg.obj);
					// Refresh replaces all rows with the parsed result, even when that result is
					// empty.
					ticketadapter.getList().clear();
					ticketadapter.getList().addAll(ticketlist2);
					ticketadapter.notifyDataSetChanged();
					llv_ticket.reflashComplete();
					break;
				// A failed initial or sorted load empties the rows, so the check below shows the
				// placeholder.
				case REQUEST_TICKET_LIST+1:
					ticketadapter.getList().clear();
					break;
				case REQUEST_TICKET_LIST_LOAD+1:
					llv_ticket.loadComplete();
					Toast.makeText(context, "加载失败或无更多数据", Toast.LENGTH_SHORT).show();
					break;
				case REQUEST_TICKET_LIST_REFLASH+1:
					llv_ticket.reflashComplete();
					Toast.makeText(context, "刷新失败", Toast.LENGTH_SHORT).show();
					break;
				}
				// Runs after every message, so the empty placeholder and the list are never
				// visible together.
				int lsize=ticketadapter.getList().size();
				if(lsize==0){
					llv_ticket.setVisibility(View.GONE);
					img_nodata.setVisibility(View.VISIBLE);
				}else{
					llv_ticket.setVisibility(View.VISIBLE);
					img_nodata.setVisibility(View.GONE);
				}
			}
		};
}
