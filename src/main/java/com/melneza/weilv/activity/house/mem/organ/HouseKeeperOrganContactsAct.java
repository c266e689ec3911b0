/*
 * Lists the frequent visitors saved for the member in HousekeeperEditMemberActivity2.personalId
 * and lets them be added, edited or deleted. loadData posts a request and, on status "1", rebuilds
 * ContactAdapter from the returned array. It also hides the add row once there are four or more
 * entries. Tapping a row opens the add/edit screen with that entry's JSON, and the add row opens
 * it with an empty bundle. A swipe shows a delete action that posts the visitor id and then
 * reloads the list. The list is reloaded on every resume, so changes made on the add/edit screen
 * show up on return.
 */
package com.melneza.weilv.activity.house.mem.organ;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenu;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuCreator;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuItem;
import com.melneza.weilv.widget.swipemenuListView.SwipeMenuListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseKeeperOrganContactsAct extends BaseActivity {

	private LinearLayout topBar;
	private SwipeMenuListView swipeMenuList;
	private ContactAdapter adapter;
	private LinearLayout addLinear;
	private TextView addtv;
	private Dialog dialog;
	
	/**
	 * The calls keep this order because initTopBar and setListeners use views found by
	 * findViewByIds, and loadData shows the dialog built by initDialog.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_common_information);
		findViewByIds();
		initTopBar();
		initDialog();
		setListeners();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}
	
	
	private void setListeners() {
		// An empty bundle means add; the item click below passes a "data" string to edit.
		addLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//添加常用游客
				ActivitySwitcher.goKeeperOrganAddContactAct(mContext, new Bundle());
			}
		});	
		setListListeners();
	}
	
	private void setListListeners(){
		// Every row gets the same menu with a single delete item, so that item's index is always
		// 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 创建删除菜单
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63, 37)));
				// 90 dp is converted to pixels for the current screen density.
				deleteItem.setWidth(GeneralUtil.dip2px(HouseKeeperOrganContactsAct.this, 90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(20);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		
		swipeMenuList.setMenuCreator(creator);
		swipeMenuList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) { }
			
			@Override
			public void onSwipeEnd(int position) { }
		});

		/*列表点击监听*/
		swipeMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The whole entry is passed as a JSON string under "data", so the add/edit screen
				// receives every field the server returned.
				JSONObject obj = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("data", obj.toString());
				//编辑常用游客 
				ActivitySwitcher.goKeeperOrganAddContactAct(mContext, bundle);
			}
		});
		
		swipeMenuList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		swipeMenuList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0://删除
					try {
						// If the entry has no visitor_id, the JSONException is caught before any
						// request is sent and nothing is deleted.
						deleteOneContacts(adapter.getItem(position).getString("visitor_id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		});
	}
	
	/*
	 * 删除常用游客
	 */
	protected void deleteOneContacts(String vID) {
		// The member id, the visitor id and a JSON object with the token are sent as three request
		// parameters.
		RequestParams param = new RequestParams();
		param.put("member_id", HousekeeperEditMemberActivity2.personalId);
		param.put("visitor_id", vID);
		JSONObject obj = new JSONObject();
		try {
			obj.put("token", "YOUR_API_TOKEN");
			param.put("data", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		dialog.show();
		HttpUtil.requestPost("api/assistant/delete_visitor", param, new HttpUtil.SucessHandler() {
			
			@Override
			public void handler(JSONObject data) throws JSONException {
				dialog.dismiss();
				// On success the whole list is fetched again instead of the row being removed
				// locally.
				if("1".equals(data.getString("status"))){
					loadData();
				}else{
					GeneralUtil.toastShow(mContext, "获取游客信息失败!");
				}
			}
		});
		
	}

	/**
	 * Rebuilds the list from the server. The token and a "*" select go in the nested "data"
	 * object, and the member id is a plain parameter.
	 */
	private void loadData() {
		RequestParams param = new RequestParams();
		param.put("member_id", HousekeeperEditMemberActivity2.personalId);
		JSONObject obj = new JSONObject();
		try {
			obj.put("select", "*");
			obj.put("token", "YOUR_API_TOKEN");
			param.put("data", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		dialog.show();
		HttpUtil.requestPost("api/assistant/add_visitor", param, new HttpUtil.SucessHandler() {
			
			@Override
			public void handler(JSONObject data) throws JSONException {
				dialog.dismiss();
				if("1".equals(data.getString("status"))){
					// A success reply without an array leaves the current adapter and the add
					// row's visibility as they were.
					JSONArray jsonArray = data.optJSONArray("data");
					if(jsonArray != null){
						ArrayList<JSONObject> contacts = new ArrayList<JSONObject>();
					 	for (int i = 0; i < jsonArray.length(); i++) {
							// optJSONObject puts null in the list for an entry that is not an
							// object; getView's catch then leaves that row's texts unset.
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							contacts.add(jsonObject);
						}
					 	// Four is the cap: with 3 entries the add row shows, with 4 or more it is
					 	// hidden.
					 	if(contacts.size()>=4){
							addLinear.setVisibility(View.GONE);
						}else{
							addLinear.setVisibility(View.VISIBLE);
						}
						// A new adapter replaces the old one on each load, so item clicks and
						// deletes read from the latest list.
						adapter = new ContactAdapter(mContext,contacts);
						swipeMenuList.setAdapter(adapter);
					}
				}else{
					GeneralUtil.toastShow(mContext, "获取游客信息失败!");
				}
			}
		});
	}

	private void initDialog(){
		dialog = new Dialog(this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView tv = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		tv.setText("正在获取常用游客信息...");
	}
	
	private void initTopBar() {
		TextView title = ((TextView)topBar.findViewById(R.id.tv_title));
		title.setText("常用游客");
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
		
	private void findViewByIds() {
		topBar = (LinearLayout) findViewById(R.id.top_bar);
		addLinear = (LinearLayout) findViewById(R.id.ll_add_visitor);
		addtv = (TextView) findViewById(R.id.tv_add_visitor);
		addtv.setText("添加常用游客");
		// The cast requires the add row's parent to be a RelativeLayout; only the top margin is
		// changed, to 20 dp.
		RelativeLayout.LayoutParams rparams = (android.widget.RelativeLayout.LayoutParams) addLinear.getLayoutParams();
		rparams.topMargin = GeneralUtil.dip2px(mContext, 20);
		addLinear.setLayoutParams(rparams);
		
		swipeMenuList = (SwipeMenuListView) findViewById(R.id.common_vistior_list);
		
		RelativeLayout.LayoutParams lparams = (android.widget.RelativeLayout.LayoutParams) swipeMenuList.getLayoutParams();
		lparams.topMargin = GeneralUtil.dip2px(mContext, 20);
		swipeMenuList.setLayoutParams(lparams);
	}
	/**
	 * Displays each entry's visitor, phone and QQ values from the list given to the constructor.
	 */
	class ContactAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<JSONObject> datalist = new ArrayList<JSONObject>();

		public ContactAdapter(Context context,ArrayList<JSONObject> datalist){
			this.context = context;
			// A null list becomes empty, so getCount returns 0 instead of failing.
			this.datalist = datalist == null ? new ArrayList<JSONObject>() : datalist;
		}
		@Override
		public int getCount() {

			return datalist.size();
		}

		@Override
		public JSONObject getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call and convertView is not reused.
			View view =LayoutInflater.from(mContext).inflate(R.layout.item_house_keeper_contact_layout, null);
			TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			TextView tv2 = (TextView) view.findViewById(R.id.tv2);
			TextView tv3 = (TextView) view.findViewById(R.id.tv3);

			try {
				JSONObject itemObj = datalist.get(position);
				tv1.setText(GeneralUtil.strNullBack(itemObj.getString("visitor")));
				tv2.setText(GeneralUtil.strNullBack(itemObj.getString("phone")));
				tv3.setText(GeneralUtil.strNullBack(itemObj.getString("qq")));
			} catch (Exception e) { }
			return view;
		}
	}
}
