/*
 * Lets a member manage saved travellers. The list is fetched from the server for the stored uid
 * and shown in a swipe-menu list. A row can be deleted after a confirm dialog or edited through
 * ModifyTravelCommoninformationActivity, and new rows are added through
 * AddTravelCommoninformationActivity. Replies from postJsonString go into the shared jsonresult
 * field and reach contacthandler by request code, where GET_DATA parses them into the static
 * travelcvb_list and binds the adapter. Each successful add, edit or delete clears that list and
 * sends the same fetch again, and pressing the right title text returns the adapter's selected
 * rows with result code 101.
 */
package com.melneza.touris.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.touris.adapter.GetTravelCommonListAdapter;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.OrderDetailActivity;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CommonVisitorsBean;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.BaseDialog;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenu;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuCreator;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuItem;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuListView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加常用游客,修改，删除
 */
public class TravelCommoninformationActivity extends BaseActivity{

	private LinearLayout ll_back; // 返回键
	private TextView tv_title; // 头部title
	private TextView tv_right;
	private LinearLayout ll_add_visitor; // 新增游客
	private TextView tv_help; // 左右拉取item 操作引导
	private SwipeMenuListView mListView; // 待添加游客list
	/**
	 * Static, so every instance of this activity and other classes see the same list. initData
	 * replaces it on each creation, and each GET_DATA reply replaces it again.
	 */
	public static List<CommonVisitorsBean> travelcvb_list; // 常用游客list
	private Context context;
	/**
	 * The unsuffixed fields are filled from the add screen's result in onActivityResult and read
	 * by submitData.
	 */
	private String phone;
	private String id_number;
	private int id_type;
	private String to_username;
	/**
	 * The fields ending in 1 hold the edit screen's result and are read by editData.
	 */
	private int id_type1;
	private String phone1;
	private String id_number1;
	private String to_username1;
	/**
	 * Holds only member_id and is reused for every list refresh after an add, edit or delete.
	 */
	private RequestParams params;
	private GetTravelCommonListAdapter getListDataAdapter;
	List<CommonVisitorsBean> del_list;
	/**
	 * Member uid read from shared preferences in onCreate, or an empty string when none is stored.
	 */
	String id = null;
	/**
	 * Written by the postJsonString success callback and then parsed by the GET_DATA case of
	 * contacthandler.
	 */
	private String jsonresult = "";// 返回结果
	/**
	 * The to_id of the row last tapped for editing. editData sends it, so the item click must set
	 * it before the edit screen returns.
	 */
	private String to_id;
	private String to_id1;
	BaseDialog dialog;
	
	/*
	 * Handler msg
	 */
	private final int GET_DATA = 200;

	private final int DEL_DATA = 300;
	
	/**
	 * Read from the intent extra reqCode, or -1 when it is absent. Only 103 changes behaviour, in
	 * setReqTopContListener.
	 */
	private int reqCode = -1;
	
	/**
	 * The to_id values the caller already chose. Rows with a matching to_id start selected, and
	 * this is null when the extra is absent.
	 */
	public ArrayList<String> to_id_list;
	/**
	 * Passed to the adapter, and defaults to 1 when the caller sends no tourism_num.
	 */
	private int tourism_num;
	

	public TravelCommoninformationActivity(){

	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_information);
		id = (String) SharedPreferencesUtils.getParam(getApplicationContext(), "uid", "");
		// initView must run first because initData and setListener use the views it finds.
		// setListener must come after initData because it uses the adapter that initData creates.
		initView();
		initData();
		setListener();

	}

	/**
	 * 初始化组件
	 */
	private void initView(){
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(com.app.zxing.R.id.tv_right);
		ll_add_visitor = (LinearLayout) findViewById(R.id.ll_add_visitor);
		tv_help = (TextView) findViewById(R.id.tv_operationhelp);
		mListView = (SwipeMenuListView) findViewById(R.id.common_vistior_list);

	}

	/**
	 * 初始化数据 设置数据
	 */
	private void initData(){
		context = this;
		tv_title.setText("常用游客资料");
		tv_title.setTextColor(getResources().getColor(R.color.black_biaoti));
		// 确定
		tv_right.setText("确定");
		tv_right.setTextColor(getResources().getColor(R.color.add_vistors));
		// Read before the fetch below, so the pre-selection check in contacthandler can use it.
		to_id_list = getIntent().getStringArrayListExtra("to_id_list");
		tourism_num = getIntent().getIntExtra("tourism_num", 1);
		params = new RequestParams();
		params.put("member_id", id);
		travelcvb_list = new ArrayList<CommonVisitorsBean>();
		// The adapter is created here but only attached to mListView once a non-empty reply
		// arrives.
		getListDataAdapter = new GetTravelCommonListAdapter(context, travelcvb_list, tourism_num);
		// The reply is routed to contacthandler with GET_DATA.
		postJsonString("https://www.tourist-app.example/api/member/get_tourist_list_action", params, GET_DATA);
		// Reading this after the fetch starts is fine, because the reply is handled through the
		// main-thread message queue after onCreate returns.
		reqCode = getIntent().getIntExtra("reqCode", -1);
		
		// step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                		getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(20);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mListView.setMenuCreator(creator);
        
        // step 2. listener item click event
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
		// Returning false leaves the long press unconsumed.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				return false;
			}
		});
	}

	/**
	 * 设置事件监听
	 */
	private void setListener(){
		// 左上角返回键事件
		ll_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				TravelCommoninformationActivity.this.finish();
			}
		});
		ll_add_visitor.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// 添加新的待提交常用游客
				Intent intent = new Intent(context, AddTravelCommoninformationActivity.class);
				// Request code 201 is matched with result code 101 in onActivityResult.
				startActivityForResult(intent, 201);
			}
		});
		// swipemenu事件
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            	switch (index) {
            	// 左滑删除item
                case 0:
                	// This only opens the confirm dialog. The delete and refresh happen later in
                	// delData, so this notify redraws the unchanged list.
                	showDialog(travelcvb_list.get(position).getTo_id());
                    getListDataAdapter.notifyDataSetChanged();
                	break;
                }
            }
        });
        // 点击item 修改信息
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored for editData, which runs when the edit screen returns with result code
				// 401.
				to_id = travelcvb_list.get(position).getTo_id();
				Intent intent = new Intent();
				intent.setClass(context, ModifyTravelCommoninformationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("to_username", travelcvb_list.get(position).getName());
				bundle.putString("id_number", travelcvb_list.get(position).getId_number());
				bundle.putInt("id_type", travelcvb_list.get(position).getId_type());
				bundle.putString("phone", travelcvb_list.get(position).getPhone());
				intent.putExtras(bundle);
				// Request code 301 is matched with result code 401 in onActivityResult.
				startActivityForResult(intent, 301);
			}
		});
		// 确定按钮
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, TouristFillOrderActivity.class);
				Bundle bundle = new Bundle();
				// The adapter's selection is cast to Serializable so the bundle can carry it, and
				// the caller receives it under the key "list".
				bundle.putSerializable("list", (Serializable)getListDataAdapter.getselectList());
				intent.putExtras(bundle);
				TravelCommoninformationActivity.this.setResult(101, intent);
				TravelCommoninformationActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the pairs 201/101 (add) and 301/401 (edit) are handled, and any other result, such
		// as a screen closed with back, changes nothing.
		super.onActivityResult(requestCode, resultCode, data);
		// 提交新添加的常用游客
		if (requestCode == 201 && resultCode == 101) {
			Bundle bundle = data.getExtras();
			to_username = bundle.getString("to_username");
			id_number = bundle.getString("id_number");
			id_type = bundle.getInt("id_type");
			phone = bundle.getString("phone");
			// The add screen's values are sent to the server, and the list is refetched on
			// success.
			submitData();
		}else if(requestCode == 301 && resultCode == 401) { // 修改常用游客信息
			Bundle bundle = data.getExtras();
			to_username1 = bundle.getString("to_username");
			id_number1 = bundle.getString("id_number");
			phone1 = bundle.getString("phone");
			id_type1 = bundle.getInt("id_type");
			// Sends the edited values together with the to_id stored when the row was tapped.
			editData();
		}
	}
	
	/**
	 * 通用网络请求
	 * @param urlpath 请求路径
	 * @param param 参数
	 * @param code 请求码
	 */
	private void postJsonString(String urlpath, RequestParams param, final int code){
		// On success the decoded body is stored and contacthandler is signalled with code. On
		// failure it is signalled with code + 1, which has no case in the handler, so 200 becomes
		// 201 and is ignored.
		HttpClient.post(urlpath, param, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
				try{
					if(jsonresult.length() > 0){
						jsonresult = "";
					}
					// If decoding throws, jsonresult stays the empty string and the message is
					// still sent.
					jsonresult = new String(responseBody, "UTF-8");
				}catch(Exception e){
					e.printStackTrace();
				}
				if(jsonresult != null){
					contacthandler.sendEmptyMessage(code);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
				try{
					if(responseBody != null){
						new String(responseBody, "UTF-8");
					}
					contacthandler.sendEmptyMessage(code + 1);
				}catch(UnsupportedEncodingException e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish(){

			}

		});
	}

	/**
	 * Created on the main thread, so its messages run there and may update views.
	 */
	private Handler contacthandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case GET_DATA:
					// Replaces the static list with the newly parsed one, and setList below hands
					// that new object to the adapter.
					travelcvb_list = JsonUtil.jsonToGetCommonList(jsonresult);
					for(int i = 0; i < travelcvb_list.size(); i++)
					{
						travelcvb_list.get(i).getTo_id();
						// A row is pre-selected when its to_id is in the caller's to_id_list, and
						// a null list marks nothing.
						if(to_id_list != null && to_id_list.contains(travelcvb_list.get(i).getTo_id()))
						{
							travelcvb_list.get(i).setSelected(true);
						}
					}
					
					if(travelcvb_list.size() > 0){
						tv_help.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.VISIBLE);
						getListDataAdapter.setList(travelcvb_list);
						mListView.setAdapter(getListDataAdapter);
						// The mode-103 item listener is installed only after a non-empty load. It
						// replaces the edit listener set in setListener.
						setReqTopContListener();
					}else{
						// On an empty reply the help text and list are hidden.
						travelcvb_list.clear();
						tv_help.setVisibility(View.GONE);
						mListView.setVisibility(View.GONE);
					}
				break;

				default:
					break;
			}

		}
	};
	// 删除游客
	private void delData(String to_id) {
		try
		{
			// Posts only the row's to_id. On status "1" it shows the server message, empties the
			// list and refetches, and otherwise it only shows the message.
			RequestParams params1 = new RequestParams();
			params1.put("to_id", to_id);
			
			HttpClient.post("https://www.tourist-app.example/api/member/del_userinfo", params1, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					if (responseBody != null)
					{
						try
						{
							// This local variable shadows the field, so the shared fetch buffer is
							// left untouched.
							String jsonresult = new String(responseBody, "UTF-8");	
							JSONObject obj = new JSONObject(jsonresult);
							String status = obj.optString("status");
							if ("1".equals(status))
							{
								Toast.makeText(TravelCommoninformationActivity.this, obj.optString("msg"), Toast.LENGTH_LONG).show();								
								travelcvb_list.clear();
								postJsonString("https://www.tourist-app.example/api/member/get_tourist_list_action", params, GET_DATA);
							}
							else {
								Toast.makeText(TravelCommoninformationActivity.this, obj.optString("msg"), Toast.LENGTH_LONG).show();								
							}
						} catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					// The HTTP status follows the text, so a 404 shows as 请求失败404.
					Toast.makeText(getApplicationContext(),"请求失败" + statusCode, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish()
				{
					
				}
			});
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//提交新添加的常用游客
	public void submitData() {
		// Uses HttpUtil with a relative path, while the other requests here post full URLs through
		// HttpClient. sex and email are sent empty.
		final RequestParams params2 = new RequestParams();
        params2.put("uid", id);    
        params2.put("to_username", to_username);
        params2.put("sex", "");
        params2.put("email", "");
        params2.put("id_type", id_type);
        params2.put("id_number", id_number);
        params2.put("phone", phone);
        HttpUtil.requestPost("/api/member/add_tourist_information", params2,
                new HttpUtil.SucessHandler() {
                    @Override
                    public void handler(JSONObject data) throws JSONException {
                        String status = data.optString("status");
                        if ("1".equals(status)) {
                        	// The keyboard is hidden before the list reloads.
                        	hideSoftKeyboard();
                        	travelcvb_list.clear();
                        	postJsonString("https://www.tourist-app.example/api/member/get_tourist_list_action", params, GET_DATA);
                    		Toast.makeText(TravelCommoninformationActivity.this, data.optString("msg"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(TravelCommoninformationActivity.this, data.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
	
	//修改常用游客信息
		private void editData()
		{		
			try
			{
				// to_id comes from the last row tapped in the edit listener.
				RequestParams params3 = new RequestParams();
				params3.put("to_id", to_id);
				params3.put("to_username", to_username1);
				params3.put("idtype", id_type1);
				params3.put("id_number", id_number1);
				params3.put("phone", phone1);
				params3.put("sex", "");
				params3.put("email", "");
			
				HttpClient.post("https://www.tourist-app.example/api/member/update_common_userinfo", params3, new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
					{
						if (responseBody != null)
						{
							try
							{
								// This local variable shadows the field, so the fetch buffer that
								// contacthandler reads is not overwritten.
								String jsonresult = new String(responseBody, "UTF-8");	
								JSONObject obj = new JSONObject(jsonresult);
								String status = obj.optString("status");
								if ("1".equals(status))
								{
									hideSoftKeyboard();
									travelcvb_list.clear();
									postJsonString("https://www.tourist-app.example/api/member/get_tourist_list_action", params, GET_DATA);
									Toast.makeText(TravelCommoninformationActivity.this, obj.optString("msg"), Toast.LENGTH_LONG).show();								
								}
								else {
									Toast.makeText(TravelCommoninformationActivity.this, obj.optString("msg"), Toast.LENGTH_LONG).show();				
								}
							} catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "数据返回异常", Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void onFinish()
					{

					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						Toast.makeText(getApplicationContext(),"请求失败" + statusCode, Toast.LENGTH_SHORT).show();
					}
				});
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// 隐藏软键盘
		private void hideSoftKeyboard(){
			// peekDecorView returns null while the window's decor view is not yet created, and in
			// that case nothing is hidden.
			View view = getWindow().peekDecorView();
			if(view != null){
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		
		/**
		 * 删除常用联系的AlertDialog
		 * 
		 * @param id
		 */
		private void showDialog(final String id) {
			// Kept in a field so the confirm callback can dismiss it, and each call builds a new
			// dialog.
			dialog = new BaseDialog(this, new BaseDialog.OnConfirmAct() {
				
				@Override
				public void confirmAct() {
					// The delete request is sent before dismissing, and the list refresh waits for
					// the server reply.
					delData(id);
					dialog.dismiss();
					
				}
			});
			dialog.setTitle("温馨提示");
			dialog.setContentText("您确认要删除此常用联系人吗？");
			dialog.show();

		}
		
		// 选择联系人时，点击item 返回姓名和电话
		private void setReqTopContListener() {
			// With reqCode 103, tapping a row returns that row's name and phone and closes this
			// screen instead of opening the edit screen. Any other value keeps the edit behaviour.
			switch (reqCode) {
			case 103:
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(TravelCommoninformationActivity.this, OrderDetailActivity.class);
						// Prefixing an empty string turns a null name or phone into the text
						// "null" rather than a null array element.
						intent.putExtra("selectedTopCont", new String[] {"" + travelcvb_list.get(position).getName(), "" + travelcvb_list.get(position).getPhone()});
						setResult(RESULT_OK, intent);
						finish();
					}
				});
				break;

			default:
				break;
			}
		}
		
		/**
		 * Converts density-independent pixels to whole pixels by truncation, so 90 dp at density
		 * 1.5 gives 135.
		 */
		private int dp2px(int dp){
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
			
		}

}
