/*
 * Shows tour or cruise products grouped by destination area, with a side menu of area sections
 * next to a paged product list. Each request is built from shared state (type, offset, area_id,
 * d_name) by loadData, whose response rebuilds the menu through getMenuData or getSimpleMenuData
 * and initMenuView and fills TourAdapter. Menu taps, pull-to-refresh, load-more and the
 * destination picker opened from the top bar change that state and call loadData again. A Handler
 * fed with scroll positions shows or hides pinned copies of the section titles. A non-empty d_name
 * switches requests from area browsing to a destination search.
 */
package com.melneza.direct;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpClient;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;
import com.melneza.weilv.widget.LoadListView.LoadListener;
import com.melneza.weilv.widget.LoadListView.ReflashListener;
import com.melneza.weilv.widget.MyScrollView2;
import com.melneza.weilv.widget.MyScrollView2.OnScrollListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 邮轮,旅游目的地 
 *
 */
public class TourDestinationAct extends BaseActivity{
	private RelativeLayout topbar;
	
	private MyScrollView2 scrollview;
	private LinearLayout menu_data_linear;
	private LinearLayout menutitleLinear;
	private LoadListView loadListView;
	
	/**
	 * Maps a section key to an object holding "arr", the area rows, and "imgs", two drawable ids:
	 * the checked image first, the unchecked one second.
	 */
	private HashMap<String,JSONObject> menuList = new HashMap<String, JSONObject>();
	/**
	 * The order sets section order, and a key's position plus one is its request type: travel is
	 * type 1 and cruise is type 2.
	 */
	private String[] keys = {"travel","cruise"};
	/**
	 * Titles inside the scroll content; titlelist2 holds their pinned copies at the same indices,
	 * since both are filled together in initMenuView.
	 */
	private List<LinearLayout> titlelist = new ArrayList<LinearLayout>();
	private List<LinearLayout> titlelist2 = new ArrayList<LinearLayout>();
	private List<ListView> listList = new ArrayList<ListView>();
	
	private TourAdapter adpter;
	/**
	 * type 1 is travel and type 2 is cruise; 0 is set after a destination pick and lets the
	 * response choose. offset is the page to request, starting at 1 and advanced after each
	 * non-empty page.
	 */
	private int type = 1, offset = 1;
	/**
	 * Sent as area_id when no area row is chosen; a row tap replaces it with that row's tag.
	 */
	private String area_id = "0";
	
	private SelectDestinationWindow selectcityWindow;
	/**
	 * A non-empty value turns on search mode (see isSearch), which sends this name instead of type
	 * and area.
	 */
	private String d_name = "";
	private Dialog dialog;
	
	private int listItemsHeight;
	private int menuHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tour_destin_layout);
		
		findViewByIds();
		
		initTopBar();
		
		initDialog();
		
		setListeners();
		
		// The first load replaces the list and builds the menu from the response.
		loadData(false,true);
	}
	
	private void setListeners() {
		loadListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (type) {
				case 1:
					// 旅游产品详情
					Intent intent = new Intent(mContext,TouristDetailActivity.class);
					// One is subtracted from the clicked position before indexing the adapter;
					// type decides which detail screen opens and under which extra key.
					intent.putExtra("pid", adpter.getItem(position - 1).getString("product_id"));
					TourDestinationAct.this.startActivity(intent);
					break;
				case 2:
					// 邮轮详情
					Intent intent1=new Intent(mContext,
							CruiseDetailsActivity.class);
					intent1.putExtra("product_id", adpter.getItem(position - 1).getString("product_id"));
					TourDestinationAct.this.startActivity(intent1);
					break;
				}
			}
		});
		// Created before setAdapter; the click listener above reads it only when a row is tapped,
		// so the order is harmless.
		adpter = new TourAdapter(mContext);
		loadListView.setInterface(new LoadListener() {
			@Override
			public void onLoad() {
				// Load-more keeps the current offset, which the last non-empty page already
				// advanced, and appends.
				loadData(true, false);
			}
		}, new ReflashListener() {
			@Override
			public void onReflash() {
				// Refresh restarts from page one and replaces the list without rebuilding the
				// menu.
				offset = 1;
				loadData(false, false);
			}
		});
		loadListView.setAdapter(adpter);
	}

	private void initDialog() {
		dialog = new Dialog(this,R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		// The back key can cancel it, but outside touches cannot.
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView)dialog.findViewById(R.id.id_tv_loadingmsg)).setText("正在拼命加载中...");
	}

	private void initTopBar() {
		TextView tv = (TextView)topbar.findViewById(R.id.title_name);
		tv.setText("目的地参团");
		((View)tv.getParent()).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Tapping the title area opens the destination picker.
						loadCitys();
					}
				});
		
		topbar.findViewById(R.id.ll_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	private void loadCitys() {
		String params = "";
		
		dialog.show();
		HttpClient.get("https://www.tourshop.example/api/destination/d_citys"+params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dialog.dismiss();
				
				try {
					String jsonresult = new String(responseBody,"UTF-8");
					if(GeneralUtil.strNotNull(jsonresult)){
						JSONObject obj = JSONObject.parseObject(jsonresult);
						int status = obj.getIntValue("status");
						JSONArray arr = obj.getJSONArray("data");
						
						// Needs status 1 and a non-empty list; otherwise the server's msg is
						// toasted.
						if(status==1 && arr.size()>0){
							// Dims the activity while the picker is open; the dismiss listener
							// below restores full opacity.
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 0.4f;
							getWindow().setAttributes(lp);
							
							selectcityWindow.show(arr,new SelectDestinationWindow.SelectDestinCallback() {
								@Override
								public void onCallBack() {
									// Picking the same name again does nothing, so no request is
									// made.
									if(!d_name.equals(selectcityWindow.selectDName)){
										// type 0 makes loadData prefer travel results and fall
										// back to cruise when travel is empty.
										offset = 1; type = 0;
										d_name = selectcityWindow.selectDName;
										TextView tv = (TextView)topbar.findViewById(R.id.title_name);
										tv.setText(getTitleName(d_name));
										
										// changeMenu is true so the menu is rebuilt for the search
										// results.
										loadData(false, true);
									}
								}

								private CharSequence getTitleName(String d_name) {
									String title = "目的地参团";
									if(GeneralUtil.strNotNull(d_name)){
										title = d_name;
									}
									return title;
								}
							},new OnDismissListener() {
								@Override
								public void onDismiss() {
									WindowManager.LayoutParams lp = getWindow().getAttributes();
									lp.alpha = 1f;
									getWindow().setAttributes(lp);
								}
							});
						} else{
							GeneralUtil.toastShow(mContext, obj.getString("msg"));							
						}
					} else{
						GeneralUtil.toastShow(mContext, "请求数据失败!");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dialog.dismiss();
				GeneralUtil.toastShow(mContext, "请求数据失败!");
			}
		});
	}

	private void loadData(boolean isMore,boolean changeMenu){
		String params = "";
		// Search mode sends d_name and offset only; otherwise area, type and offset are sent.
		if(isSearch()){
			params = getSearchParams();
		} else{
			params = getLoadParams();
		}
		
		dialog.show();
		HttpClient.get("https://www.tourshop.example/api/destination/index"+params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dialog.dismiss();
				// The empty-state image is hidden first and shown again only when a first page
				// comes back empty.
				findViewById(R.id.img_nodata).setVisibility(View.GONE);
				
				try {
					String jsonresult = new String(responseBody,"UTF-8");
					if(jsonresult!=null){
						JSONObject obj = JSON.parseObject(jsonresult);
						String state = obj.getString("status");
						JSONObject data = obj.getJSONObject("data");
						JSONObject destination_area = data.getJSONObject("destination_area");
						JSONArray list_travel = data.getJSONArray("list_travel");
						JSONArray list_cruise = data.getJSONArray("list_cruise");
						
						JSONArray list = list_travel;
						// Picks the list to show and fixes type for later pages. Example: type 0
						// with an empty travel list gives the cruise list and type 2; type 0 with
						// travel rows gives travel and type 1.
						if(type==2 || (type==0 && list.size()<=0)){
							list = list_cruise;
							type = 2;
						} else{
							type=1;
						}
						
						if("1".equals(state)){
							// Only the first load and new searches rebuild the menu; menu taps,
							// refresh and load-more leave it.
							if(changeMenu){
								if(!isSearch()){
									getMenuData(destination_area);
								} else{
									// In search mode, title-only sections appear only when both
									// kinds have results; otherwise the menu is emptied.
									if(list_travel.size()>0 && list_cruise.size()>0){
										getSimpleMenuData();
									} else{
										setNoMenuData();
									}
								}
							}
							
							List<JSONObject> objList = new ArrayList<JSONObject>();
							if(list!=null){
								for(int i=0;i<list.size();i++){
									objList.add(list.getJSONObject(i));
								}
							}
							
							// An empty page leaves offset unchanged, so the next load-more asks
							// for the same page.
							if(objList.size()>0){
								offset += 1;
							}
							
							if(isMore){
								adpter.addData(objList);
							} else{
								adpter.setData(objList);
							}
						} else{
							// Returns early if the activity is closing, before any toast or view
							// change.
							if(TourDestinationAct.this==null || TourDestinationAct.this.isFinishing()){
								return;
							}
							
							if(isMore){
								GeneralUtil.toastShow(TourDestinationAct.this,"暂无更多数据");
							} else{
								// offset at 1 means the first page failed: the list is cleared and
								// the empty image shown. Later pages only toast the server
								// message.
								if(offset <= 1){
									adpter.setData(new ArrayList<JSONObject>());
									findViewById(R.id.img_nodata).setVisibility(View.VISIBLE);
									
									if(isSearch()){
										setNoMenuData();
									}
								} else{
									GeneralUtil.toastShow(TourDestinationAct.this,obj.getString("msg"));
								}
							}
						}
					}
				} catch (Exception e) {
					// Any parse or null-field error while reading the response ends here and shows
					// a generic toast unless the activity is closing.
					if(TourDestinationAct.this!=null && !TourDestinationAct.this.isFinishing()){
						GeneralUtil.toastShow(TourDestinationAct.this, "获取数据失败");
					}
					
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				// Runs after success or failure, so both list indicators always stop.
				loadListView.loadComplete();
				loadListView.reflashComplete();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Unlike loadCitys, a network failure here only dismisses the dialog, with no
				// toast.
				dialog.dismiss();
			}
		});
	}
	
	private boolean isSearch() {
		return GeneralUtil.strNotNull(d_name);
	}

	/**
	 * Example: area_id "0", type 1, offset 1 and no assistant give "?area_id=0&&type=1&&offset=1".
	 */
	private String getLoadParams() {
		String params = "";
		if(area_id!=null && !area_id.equals("")){
			params = "?area_id="+area_id;
		}
		params += ("&&type="+type + "&&offset=" + offset);
		
		String assistant_id = getAssistant();
		if(GeneralUtil.strNotNull(assistant_id)){
			params += "&&assistant_id="+assistant_id;
		}
		return params;
	}
	
	private String getSearchParams() {
		String params = "?d_name="+d_name + "&&offset=" + offset;
		
		String assistant_id = getAssistant();
		if(GeneralUtil.strNotNull(assistant_id)){
			params += "&&assistant_id="+assistant_id;
		}
		return params;
	}

	private String getAssistant() {
		String assistant_id = "";
		// Only a stored usergroup of "assistant" yields the stored uid; any other group gives an
		// empty string.
		String usergroup = (String)SharedPreferencesUtils.getParam(this, "usergroup", "");
		if(usergroup!=null && !usergroup.equals("")){
			if(usergroup.equals("assistant")){
				assistant_id = (String)SharedPreferencesUtils.getParam(this, "uid", "");
			}
		}
		return assistant_id;
	}

	protected void getMenuData(JSONObject areaObj) {
		if(areaObj!=null){
			JSONObject obj = null;
			// A missing or empty section is removed, so initMenuView skips it.
			JSONArray arr = areaObj.getJSONArray("travel");
			if(arr==null || arr.size()==0){
				menuList.remove(keys[0]);
			} else{
				obj = new JSONObject();
				obj.put("arr", arr);
				arr = new JSONArray();
				// The checked image goes first and the unchecked one second, as checkTitle reads
				// them.
				arr.add(R.drawable.img_tour);arr.add(R.drawable.img_tour2);
				obj.put("imgs", arr);
				menuList.put(keys[0], obj);
			}
			
			arr = areaObj.getJSONArray("cruise");
			if(arr==null || arr.size()==0){
				menuList.remove(keys[1]);
			} else{
				obj = new JSONObject();
				obj.put("arr", arr);
				arr = new JSONArray();
				arr.add(R.drawable.img_cruise);arr.add(R.drawable.img_cruise2);
				obj.put("imgs", arr);
				menuList.put(keys[1], obj);
			}
			
			initMenuView();
			// Selects the first present section's title and its pinned copy.
			if(titlelist.size()>0){
				onMenuTitleClick(titlelist.get(0));
				
				LinearLayout linear = titlelist2.get(0);
				checkTitle(linear, true);
			}
		}
	}
	
	protected void getSimpleMenuData() {
		JSONObject obj = null;
		obj = new JSONObject();
		// Empty area arrays give sections with titles but zero-height lists.
		obj.put("arr",new JSONArray());
		JSONArray arr = new JSONArray();
		arr.add(R.drawable.img_tour);arr.add(R.drawable.img_tour2);
		obj.put("imgs", arr);
		menuList.put(keys[0], obj);
		
		obj = new JSONObject();
		obj.put("arr",new JSONArray());
		arr = new JSONArray();
		arr.add(R.drawable.img_cruise);arr.add(R.drawable.img_cruise2);
		obj.put("imgs", arr);
		menuList.put(keys[1], obj);
		
		initMenuView();
		if(titlelist.size()>0){
			onMenuTitleClick(titlelist.get(0));
		}
	}
	
	protected void setNoMenuData() {
		// Removes the views of both menus.
		menu_data_linear.removeAllViews();
		menutitleLinear.removeAllViews();
	}

	public void onMenuClick(View v,int index,int pos) {
		clearTitleState();
		
		clearListItemsState();
		// index is the section's position in listList, so the cast adapter belongs to the tapped
		// row's list.
		MenuAdapter adapter = (MenuAdapter)(listList.get(index).getAdapter());
		adapter.select(pos);
		
		// The section's key maps to the request type: travel is type 1, cruise is
		// type 2. The tapped row's tag is its area id.
		type = Arrays.asList(keys).indexOf(listList.get(index).getTag()) + 1;
		offset = 1;
		// The row's tag is the id part of its "id:name" entry, set in MenuAdapter.getView.
		area_id = v.getTag().toString();
		loadData(false, false);
	}

	private void clearListItemsState() {
		for(int i=0;i<listList.size();i++){
			MenuAdapter adapter = (MenuAdapter)(listList.get(i).getAdapter());
			adapter.clearItems();
		}
	}

	/**
	 * Clears every area row and title, then checks only the tapped title; callers check the pinned
	 * copy themselves.
	 */
	public void onMenuTitleClick(View v){
		clearListItemsState();
		clearTitleState();
		checkTitle((LinearLayout)v,true);
	}

	private void clearTitleState() {
		for(int i=0;i<titlelist.size();i++){
			LinearLayout v = titlelist.get(i);
			checkTitle(v, false);
			// titlelist2 is read at the same index, relying on both lists having equal size.
			v = titlelist2.get(i);
			checkTitle(v, false);
		}
	}

	public void checkTitle(LinearLayout linear, boolean checked) {
		View left = linear.findViewById(R.id.leftbar);
		ImageView img = (ImageView)linear.findViewById(R.id.img);
		// The image tag is the two-id "imgs" array set in initMenuView.
		JSONArray arr = (JSONArray)img.getTag();
		if(checked){
			linear.setBackgroundColor(Color.parseColor("#ffffff"));
			left.setBackgroundColor(Color.parseColor("#ff9966"));
			img.setImageResource(arr.getIntValue(0));
		} else{
			linear.setBackgroundColor(Color.parseColor("#eef2f6"));
			left.setBackgroundColor(Color.parseColor("#eef2f6"));
			img.setImageResource(arr.getIntValue(1));
		}
	}
	
	/**
	 * The order of keys sets each section's order, and its key sets its type. Every section gets a title in
	 * the scroll content, a pinned copy in menutitleLinear and an area ListView.
	 */
	private void initMenuView() {
		menu_data_linear.removeAllViews();
		menutitleLinear.removeAllViews();
		listList.clear();
		titlelist.clear();
		titlelist2.clear();
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		int index = 0;
		for(String key : keys){
			if(!menuList.containsKey(key)){
				continue;
			}
			JSONObject obj = menuList.get(key);
			
			// localIndex counts only present sections and indexes the title lists, while localType
			// comes from the key. Example: with only cruise present, localIndex is 0 and localType
			// is 2.
			final int localIndex = index;
			final int localType = Arrays.asList(keys).indexOf(key) + 1;
			
			OnClickListener click = new OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuTitleClick(v);
					type = localType;
					offset = 1;
					area_id = "0";
					loadData(false, false);
					
					// The pinned copy is checked after onMenuTitleClick cleared all titles.
					checkTitle(TourDestinationAct.this.titlelist2.get(localIndex), true);
				}
			};
			
			LinearLayout titleView = (LinearLayout)inflater.inflate(R.layout.item_tour_destin_title_layout,null);
			ImageView titleImg = (ImageView)titleView.findViewById(R.id.img);
			JSONArray arr = obj.getJSONArray("imgs");
			titleImg.setTag(arr);
			titleImg.setImageResource(arr.getIntValue(1));
			titlelist.add(titleView);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			menu_data_linear.addView(titleView, params);
			titleView.setOnClickListener(click);
			
			
			LinearLayout subTitleView = (LinearLayout)inflater.inflate(R.layout.item_tour_destin_title_layout,null);
			ImageView subTitleImg = (ImageView)subTitleView.findViewById(R.id.img);
			arr = obj.getJSONArray("imgs");
			subTitleImg.setTag(arr);
			subTitleImg.setImageResource(arr.getIntValue(1));
			params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			menutitleLinear.addView(subTitleView, params);
			titlelist2.add(subTitleView);
			subTitleView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A pinned title forwards its tap to the matching scroll title, so both share
					// one handler.
					titlelist.get(localIndex).performClick();
				}
			});
			
			
			ListView listview = new ListView(menu_data_linear.getContext(), null);
			listview.setVerticalScrollBarEnabled(false);
			listview.setHorizontalScrollBarEnabled(false);
			listview.setDivider(new ColorDrawable(0));
			listview.setDividerHeight(0);
			arr = obj.getJSONArray("arr");
			MenuAdapter menuAdapter = new MenuAdapter(TourDestinationAct.this,index);
			menuAdapter.setDataList(arr);
			listview.setAdapter(menuAdapter);
			listview.setTag(key);
			listList.add(listview);
			
			// Each list is 70dp wide and 55dp per row tall, so every row shows without the inner
			// list scrolling. Example: 3 rows give 165dp.
			params = new LayoutParams(GeneralUtil.dip2px(mContext, 70), GeneralUtil.dip2px(mContext, 55)*arr.size());
			menu_data_linear.addView(listview, params);

			index++;
		}
		// A message with what 0 runs the handler for scroll 0, where getCurIndex returns -1 and
		// all pinned titles are hidden.
		handler.sendEmptyMessage(0);
	}
	
	private void findViewByIds() {
		topbar = (RelativeLayout)findViewById(R.id.top_bar);
		scrollview = (MyScrollView2)findViewById(R.id.scrollview);
		menu_data_linear = (LinearLayout)findViewById(R.id.menu_data_linear);
		menutitleLinear = (LinearLayout)findViewById(R.id.linear_title);
		loadListView = (LoadListView)findViewById(R.id.loadlistview);
		
		scrollview.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(int curY) {
				// The scroll offset travels as the message's what value, delayed by 10 ms.
				handler.sendEmptyMessageDelayed(curY, 10);
			}
		});
		
		initDestinWindow();
	}

	// Shows the pinned titles of the sections scrolled up to, hides the rest
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
    	// Indices 0 through getCurIndex are shown and the rest hidden; -1 hides them all.
    	public void handleMessage(Message msg) {
    		int scrollY = msg.what;
    		int operIndex = getCurIndex(scrollY);
    		
    		int i=0;
    		for(;i<=operIndex;i++){
    			titlelist2.get(i).setVisibility(View.VISIBLE);
    		}
    		for(;i<titlelist2.size();i++){
    			titlelist2.get(i).setVisibility(View.GONE);
    		}
    	};
	};
	
	/**
	 * Returns the first section whose (running row count + 1) × 55dp exceeds scrollY, or -1 at 0
	 * or past all sections. Example: 3 travel rows and 2 cruise rows give limits of 220dp and
	 * 330dp, so 250dp yields 1.
	 */
	protected int getCurIndex(final int scrollY) {
		int index = -1;
		if(scrollY!=0){
			int tlistcount = 0;
			for(int i=0;i<listList.size();i++){
				tlistcount += listList.get(i).getAdapter().getCount();
				int height = (tlistcount+1)*GeneralUtil.dip2px(mContext, 55);
				if(scrollY<height){
					return i;
				}
			}
		}
		return index;
	}

	private void initDestinWindow() {
		selectcityWindow = new SelectDestinationWindow(this);
	}

	/**
	 * Lists one section's areas; index is that section's position in listList, passed back to
	 * onMenuClick.
	 */
	class MenuAdapter extends BaseAdapter{
		private Context context;
		private JSONArray arr;
		private int index;
		private boolean clearAll = false;
		private int selectIndex = -1;
		
		public MenuAdapter(Context context,int index){
			this.context = context;
			this.index = index;
		}
		
		public void select(int pos) {
			this.selectIndex = pos;
			notifyDataSetChanged();
		}

		/**
		 * Sets clearAll only for the duration of the notify call, then drops the selection to -1.
		 */
		public void clearItems() {
			clearAll = true;
			notifyDataSetChanged();
			clearAll = false;
			selectIndex = -1;
		}
		
		class Holder{
			TextView tv;
		}
		
		@Override
		public int getCount() {
			// setDataList must have been called first; initMenuView does this before attaching the
			// adapter.
			return arr.size();
		}

		@Override
		public Object getItem(int position) {
			return arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call, so no recycled styling carries over.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tour_destin_textview_layout, null);
			TextView tv = (TextView)convertView.findViewById(R.id.textview);
			// Entries are "id:name" strings. Example: "12:华东地区" loses the two-character suffix and
			// shows "华东", with tag "12".
			String[] menuData = arr.get(pos).toString().split(":");
			if(menuData[1].endsWith("地区") || menuData[1].endsWith("邮轮")){
				menuData[1] = menuData[1].substring(0, menuData[1].length()-2);
			}
			tv.setText(menuData[1]);
			tv.setTag(menuData[0]);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onMenuClick(v, index,pos);
				}
			});
			// In clear mode the row gets grey colors and a "false" tag in place of its id.
			if(clearAll){
				String closeStatus = "false";
				tv.setTextColor(Color.parseColor("#a1b7ca"));
				tv.setBackgroundColor(Color.parseColor("#eef2f6"));
				tv.setTag(closeStatus);
			} else{
				// Only the selected row is restyled; other rows keep the inflated layout's look.
				if(pos==selectIndex){
					tv.setTextColor(Color.parseColor("#ff9966"));
					tv.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
			return convertView;
		}

		public void setDataList(JSONArray arr) {
			this.arr = arr;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Replaces menuList with a fixed travel section of plain labels and a fixed cruise section,
	 * each with its image pair, and returns it.
	 */
	private HashMap<String,JSONObject> getInitMenuData() {
		menuList = new HashMap<String, JSONObject>();
		
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		arr.add("东北");arr.add("云南");arr.add("华东");arr.add("云南");arr.add("东北");arr.add("云南");arr.add("华东");arr.add("云南");
		obj.put("arr", arr);
		JSONArray arr2 = new JSONArray();
		arr2.add(R.drawable.img_tour);arr2.add(R.drawable.img_tour2);
		obj.put("imgs", arr2);
		menuList.put(keys[0], obj);
		
		obj = new JSONObject();
		arr = new JSONArray();
		arr.add("日韩");arr.add("东南亚");
		obj.put("arr", arr);
		arr2 = new JSONArray();
		arr2.add(R.drawable.img_cruise);arr2.add(R.drawable.img_cruise2);
		obj.put("imgs", arr2);
		menuList.put(keys[1], obj);
		
		return menuList;
	}
	
	/**
	 * Backs the product list; setData replaces the list and addData appends to it.
	 */
	class TourAdapter extends BaseAdapter{
		private Context context;
		private List<JSONObject> objList = new ArrayList<JSONObject>();
		
		public TourAdapter(Context context){
			this.context = context;
		}
		
 		@Override
		public int getCount() {
			return objList.size();
		}

		@Override
		public JSONObject getItem(int pos) {
			return objList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			THolder holder = null;
			
			if(convertView==null){
				holder = new THolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_tour_destin_layout, null);
				holder.imgView = (ImageView)convertView.findViewById(R.id.img);
				holder.tv1 = (TextView)convertView.findViewById(R.id.tv1);
				holder.backLinear = (LinearLayout)convertView.findViewById(R.id.back_linear);
				holder.tv2 = (TextView)convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView)convertView.findViewById(R.id.tv3);
				holder.tv4 = (TextView)convertView.findViewById(R.id.tv4);
				convertView.setTag(holder);
			} else{
				holder = (THolder)convertView.getTag();
			}
			
			JSONObject obj = objList.get(pos);
			
			setProductImg(holder, obj);
			holder.tv1.setText(obj.getString("product_name"));
			
			// The rebate row is visible only to assistants; INVISIBLE keeps its space in the
			// layout.
			String assistant_id = getAssistant();
			if(GeneralUtil.strNotNull(assistant_id)){
				setProductBackPrice(holder, obj);
				holder.backLinear.setVisibility(View.VISIBLE);
			} else{
				holder.backLinear.setVisibility(View.INVISIBLE);
			}
			
			setStartArea(holder, obj);
			setMinPrice(holder, obj);
			
			return convertView;
		}
		
		/**
		 * Keeps the caller's list itself, so later addData calls append into that list.
		 */
		public void setData(List<JSONObject> objList) {
			this.objList = objList;
			notifyDataSetChanged();
		}
		
		public void addData(List<JSONObject> objList) {
			this.objList.addAll(objList);
			notifyDataSetChanged();
		}
		
		class THolder{
			public ImageView imgView;
			public TextView tv1;
			public LinearLayout backLinear;
			public TextView tv2;
			public TextView tv3;
			public TextView tv4;
		}

		/**
		 * Uses min_price, falling back to sell_price when it is empty, then formats through
		 * strIntPrice with "0" as its second argument.
		 */
		public void setMinPrice(THolder holder, JSONObject obj) {
			String minprice = "";
			if(obj.containsKey("min_price")){
				minprice = obj.getString("min_price");
			}
			if(!GeneralUtil.strNotNull(minprice)){
				if(obj.containsKey("sell_price")){
					minprice = obj.getString("sell_price");
				}
			}
			holder.tv4.setText("¥ "+GeneralUtil.strIntPrice(minprice,"0")+"起");
		}

		/**
		 * Prefers gj_adult_rebate over gj_rebate; with neither key, tv2 is left unchanged.
		 */
		private void setProductBackPrice(THolder holder, JSONObject obj) {
			if(obj.containsKey("gj_adult_rebate")){
				holder.tv2.setText("¥ "+GeneralUtil.getDotTwoNumStr(obj.getString("gj_adult_rebate")));
			} else if(obj.containsKey("gj_rebate")){
				holder.tv2.setText("¥ "+GeneralUtil.getDotTwoNumStr(obj.getString("gj_rebate")));
			}
		}

		/**
		 * Takes the first non-empty value of name, d_name and country_name.
		 */
		private void setStartArea(THolder holder, JSONObject obj) {
			String startAreaName = "";
			if(obj.containsKey("name")){
				startAreaName = obj.getString("name");
			}
			if(!GeneralUtil.strNotNull(startAreaName)){
				if(obj.containsKey("d_name")){
					startAreaName = obj.getString("d_name");
				}
			}
			if(!GeneralUtil.strNotNull(startAreaName)){
				if(obj.containsKey("country_name")){
					startAreaName = obj.getString("country_name");
				}
			}
			holder.tv3.setText(startAreaName+" 参团");
		}

		/**
		 * Image options are rebuilt on each call, with memory caching and rounded corners of
		 * radius 20.
		 */
		public void setProductImg(THolder holder, JSONObject obj) {
			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_image_s)
			.showImageOnFail(R.drawable.default_image_s).cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(20)).build();
			
			String imagesurl = "";
			if(obj.containsKey("thumb")){
				imagesurl = obj.getString("thumb");
			}
			if(!GeneralUtil.strNotNull(imagesurl)){
				if(obj.containsKey("picture")){
					imagesurl = obj.getString("picture");
				}
			}

			// Paths not starting with "http" are prefixed with the site root minus its trailing
			// slash, so "/upload/a.jpg" joins without a doubled slash.
			if(!imagesurl.startsWith("http")){
				imagesurl = "https://www.tourshop.example/".substring(0,"https://www.tourshop.example/".length()-1)+imagesurl;
			}
			if(GeneralUtil.strNotNull(imagesurl)){
				WeilvApplication.imLoader.displayImage(imagesurl, holder.imgView,options);

			} else{
				holder.imgView.setImageResource(R.drawable.default_image_s);
			}
		}
	}
}
