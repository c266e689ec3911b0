/*
 * A keyword search screen: the user picks a category from a drop-down popup, types a keyword, and
 * the submission is saved to that category's history in SharedPreferences before the category's
 * list activity starts. seatch_type is the shared state. getSearchType sets it from a category
 * label, the history code uses it as the preference key, and Search uses it to pick the target
 * screen. his_datas mirrors the stored history and backs his_adapter. getHistory reloads it for
 * the current type, so it has to run after getSearchType.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.direct.TourDestinationAct;
import com.melneza.touris.activity.TourisListActivity;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.DriveEatHomePageActivity;
import com.melneza.weilv.adapter.SearchTypeAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAvtivity extends BaseActivity {
	private ListView search_his_list;
	private LinearLayout ll_back, ll_right;
	private TextView tv_search_type, tv_right, clear_history;
	private ClearEditText et_keyword;
	private Context context;
	private ListView lv_search_type;
	private View popview;
	/**
	 * Stays 0 until getSearchType matches a known label; the matched labels map to 1 through 7.
	 */
	private int seatch_type = 0;
	private String search_his = "";
	/**
	 * The same list instance is handed to his_adapter, so getHistory and the submit handler change
	 * what the adapter shows.
	 */
	private List<String> his_datas = new ArrayList<String>();
	private SearchTypeAdapter his_adapter;
	public PopupWindow popupWindow;
	/**
	 * city_id comes from extra "drivecity" and is forwarded only for type 7; city_id1 comes from
	 * "city_id" and is forwarded only for type 1.
	 */
	private String city_id;
	private String city_id1;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    city_id=getIntent().getStringExtra("drivecity");
	    city_id1=getIntent().getStringExtra("city_id");
		setContentView(R.layout.activity_search);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		tv_search_type = (TextView) findViewById(R.id.tv_search_type);
		et_keyword = (ClearEditText) findViewById(R.id.et_keyword);
		search_his_list = (ListView) findViewById(R.id.search_his_list);
		tv_right = (TextView) findViewById(R.id.tv_right);
		clear_history = (TextView) findViewById(R.id.clear_history);
		popview = getLayoutInflater().inflate(R.layout.popup_dialog, null);
		lv_search_type = (ListView) popview
				.findViewById(R.id.dialogsimple_list);
	}

	private void initData() {
		context = getApplicationContext();
		Bundle bundle = getIntent().getExtras();
		// The initial category label comes from extra "search_tpe". getSearchType sets the hint
		// and type before getHistory loads that type's keywords.
		String titlename = (String) bundle.get("search_tpe");
		tv_search_type.setText(titlename);
		getSearchType(titlename);
		
		String[] strSales=getResources().getStringArray(R.array.search_type);
		List<String> strtypeList=Arrays.asList(strSales);
			SearchTypeAdapter stadapter=new SearchTypeAdapter(context, strtypeList);		
			lv_search_type.setAdapter(stadapter);


		tv_right.setText("取消");
		tv_right.setTextColor(getResources().getColor(R.color.yellow_deep));
		tv_right.setTextSize(16);
		// The history is loaded before the adapter is built and before the clear button's
		// visibility is decided from its size.
		getHistory();
		his_adapter = new SearchTypeAdapter(this, his_datas);
		if (his_datas.size() > 0) {
			clear_history.setVisibility(View.VISIBLE);
		} else {
			clear_history.setVisibility(View.GONE);
		}
		search_his_list.setAdapter(his_adapter);

	}

	private void setListener() {
		
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_search_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopUp(popview, tv_search_type);
			}
		});
		search_his_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Re-running a history entry does not touch the stored history.
				Search(his_datas.get(position));
			}
		});
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the IME search action is handled. Returning false leaves the event
				// unconsumed for default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imInputMethodManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imInputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					String keyword = et_keyword.getText().toString().trim();
					if (TextUtils.isEmpty(keyword)) {
						GeneralUtil.toastShow(context, "关键字不能为空！");
					} else {
						search_his = "";

						// The stored string is re-read so the new keyword is appended to the
						// persisted value. For example, with type 1 and nothing stored, "beach" is
						// saved as "1:beach"; a later "park" makes it "1:beach,park".
						search_his = (String) SharedPreferencesUtils.getParam(
								context, seatch_type + "", "");
						// A keyword already in his_datas is neither stored again nor added to the
						// list, but the search still runs.
						boolean isContherry = his_datas.contains(keyword);
						if (!isContherry) {
							if (search_his.equals("")) {
								search_his = seatch_type + ":" + keyword;
							} else {
								search_his = search_his + "," + keyword;
							}
							SharedPreferencesUtils.setParam(context, seatch_type+"", search_his);
							his_datas.add(keyword);
							his_adapter.update(his_datas);
						}
						clear_history.setVisibility(View.VISIBLE);
						Search(keyword);

						// The field is cleared after the next screen is launched.
						et_keyword.setText(null);
					}
				}
				return false;
			}
		});
		ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_search_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The category label is read from the tapped row's view. The type is then
				// switched, that type's history is reloaded, and the list and clear button are
				// refreshed, in that order.
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type_name);
				  String strt=tv_type.getText().toString().trim();
                 tv_search_type.setText(strt);
				 popupWindow.dismiss();
				 getSearchType(strt);
				 getHistory();
				 his_adapter.update(his_datas);
				 clear_history.setVisibility(his_datas.size() > 0 ? View.VISIBLE : View.GONE);

			}
		});

		clear_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {  
				if (his_datas.size() > 0) {
					// Writing "" under the type key is what getHistory treats as no history.
					SharedPreferencesUtils.setParam(context,
							seatch_type + "", "");
					his_datas.clear();
					his_adapter.notifyDataSetChanged();
					clear_history.setVisibility(View.GONE);
				}

			}
		});
	}

	// History is stored as "<type>:<kw1>,<kw2>,..." under the search type key
	private void getHistory() {
		search_his = "";
		his_datas.clear();
		// The read defaults to "", so a key that was never written gives an empty list.
		search_his = (String) SharedPreferencesUtils.getParam(context, seatch_type + "","");

		if(!"".equals(search_his)){
		 // The text after the first colon is kept, which drops the "<type>:" prefix. For example,
		 // "1:beach,park" gives ["beach", "park"].
		 String[] his_content=search_his.split(":")[1].split(",");
		 int i;
		 his_datas.clear();
		 for (i = 0; i < his_content.length; i++) {
			 his_datas.add(his_content[i]);
		 }
		}
	}

	private void Search(String content) {
		  Intent intent=new Intent();
		  Class<?> startclass = null; 
		  // Maps the type code to the activity class to start; 8 and 9 both map to
		  // TourDestinationAct.
		  switch (seatch_type) {
		case 1:
			startclass=TourisListActivity.class;
			break;
		case 2:
			startclass=VisaListActivity.class;
			 break;
		case 3:
			startclass=CruiseListActivity.class;
			break;
		case 4:
			startclass=HouseKeepersActivity.class;
			break;
		case 5: 
			startclass=StudyTourListActivity.class;
			break;
		case 6:
			startclass=TicketListActivity.class;
			break;
		case 7:
			startclass=DriveEatHomePageActivity.class;
			break;
		case 8:
			startclass=TourDestinationAct.class;
			break;
		case 9:
			startclass=TourDestinationAct.class;
		default:
			break;
		}
		  intent.setClass(context, startclass);
		  // Type 1 passes the keyword as both "title" and "tourlisttitle", plus fixed search_type,
		  // route_type and tag extras and city_id1. Every other type passes the keyword under
		  // "key".
		  if(seatch_type==1){
			  intent.setType("search"); 
			  intent.putExtra("title", content);
			  intent.putExtra("tourlisttitle", content);
			  intent.putExtra("search_type", "2");
			  intent.putExtra("route_type", "-11");
			  intent.putExtra("city_id", city_id1);
			  intent.putExtra("tag", "6");
		  }else{
			  intent.setType("搜索"); 
			  intent.putExtra("key", content);
		  }
		  // Type 7 also gets the "key" extra from the else branch, plus the hideHead and search
		  // flags and city_id under "drivecity".
		  if(seatch_type==7){
			  intent.putExtra("hideHead", "hideHead");
			  intent.putExtra("search", "search");
			  intent.putExtra("drivecity", city_id);  
		  }
		startActivity(intent);
		  
	}

	/**
	 * Compares the label with fixed category names. An unmatched label leaves both seatch_type and
	 * the hint unchanged, and type 7 sets no hint. Callers ignore the returned value.
	 */
	private int getSearchType(String type) {
		if (type.equals("旅游度假")) {
			et_keyword.setHint("景区/地区/关键字");
			seatch_type = 1;
		} else if (type.equals("签证")) {
			et_keyword.setHint("搜索办签目的地");
			seatch_type = 2;
		} else if (type.equals("邮轮")) {
			et_keyword.setHint("出发港口/途经城市");
			seatch_type = 3;
		} else if (type.equals("管家")) {
			seatch_type = 4;
			et_keyword.setHint("管家姓名/手机号");
		} else if (type.equals("游学")) {
			et_keyword.setHint("游学");
			seatch_type = 5;
		} else if (type.equals("门票")) {
			et_keyword.setHint("搜索景点门票");
			seatch_type = 6;
		}else if (type.equals("自驾吃")) {
			seatch_type=7;
		}
		return seatch_type;
	}

	private void showPopUp(View contentView, View followView) {
		// A new PopupWindow is built on every open, with width scW and wrap-content height. It is
		// focusable and outside-touchable with a background drawable set, so a tap outside
		// dismisses it. The field keeps the latest instance for the type list's item handler to
		// dismiss.
		popupWindow = new PopupWindow(contentView, scW, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.MenuPop);
		// The popup drops down below the category label, offset 25 pixels vertically.
		popupWindow.showAsDropDown(followView, 0, 25);
	}
}
