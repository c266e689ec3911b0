/*
 * Shows a paged list of housekeepers from api/assistant/lists, under an ad carousel for the stored
 * city, with sort checkboxes for order count and rating and a gender spinner. One shared
 * RequestParams object holds page size, region, sort keys, keyword, gender and offset. The
 * listeners change it and then call loadData, which starts again from the first page; the list's
 * load-more gesture calls loadMore, which appends the next page. The offset field counts the rows
 * loaded so far and is the value getParams sends. When the host intent's type is 搜索, the screen
 * runs in search mode: the keyword comes from the intent, and the filters and ad area are hidden.
 */
package com.melneza.weilv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HouseKeeperDetailActivity;
import com.melneza.weilv.activity.SearchAvtivity;
import com.melneza.weilv.adapter.CustomSpinnerAdapter;
import com.melneza.weilv.adapter.HouseKeeperListLVAdapter;
import com.melneza.weilv.adapter.ScrollAdAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseFragment;
import com.melneza.weilv.bean.NewADBean;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.net.NetTools;
import com.melneza.weilv.net.ViewPageScrollHelper;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHouseKeeperList extends BaseFragment {

	/**
	 * Built once in initView and changed by the sort listeners and getParams, then sent with every
	 * list request, so a sort or filter stays in force for later pages and refreshes.
	 */
	private RequestParams params = new RequestParams();

	private CheckBox orderCount_cb,orderScore_cb;//订单数,服务评分
	private Spinner keeperSex_sp;
	private LoadListView lv;
	private Context context;
	private Dialog progressDialog;
	private HouseKeeperListLVAdapter lvAdapter;
	private JSONArray arr;
	/**
	 * Spinner rows; a row's position selects its state, 0, 1 or 2, and getParams sends any
	 * non-zero state as gender.
	 */
	private List<Tag> tagArr;

	private ViewPager vp_scroll_show;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context, not the activity, is used for preference reads and the spinner
		// adapter.
		context = getActivity().getApplicationContext();		
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.houserkeeper_list, null);
		
		// Starting query: pages of 10 rows, the region from the city_id preference (default ""),
		// and both sort keys descending.
		params.add("limit",  "10");
		params.add("region_id", (String)SharedPreferencesUtils.getParam(context,
				"city_id", "")) ;
		params = GeneralUtil.RequestParamsBugAdd(params, "order_count", "desc");
		params = GeneralUtil.RequestParamsBugAdd(params, "level", "desc");

		tagArr = new ArrayList<Tag>();
		Tag tag = new Tag();
		tag.setState(0);
		tag.setTagName("全部");
		tagArr.add(tag);

		Tag boy = new Tag();
		boy.setState(1);
		boy.setTagName("男");
		tagArr.add(boy);

		Tag girl = new Tag();
		girl.setState(2);
		girl.setTagName("女");
		tagArr.add(girl);

		// In search mode the keyword comes from the intent extra "key"; getParams then adds it to
		// every request.
		if("搜索".equals(getActivity().getIntent().getType())){
			keywords= getActivity().getIntent().getStringExtra("key");
		}
		
		// initView1 has to run before loadData, because getParams reads the spinner's selected
		// position and the response handler uses lv, and both are null until initView1 sets them.
		initView1();
		loadData();
		return rootView;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		initData();
		
	}

	@Override
	protected void setListener() {
		initListener();		
	}

	private void initView1() {
		//轮播
		vp_scroll_show = (ViewPager) rootView.findViewById(R.id.vp_scroll_show);
		// Keeps a 750:304 width-to-height ratio; for a 1080-pixel-wide screen, 1080*304 = 328320,
		// and dividing by 750 gives 437 in integer math.
		vp_scroll_show.getLayoutParams().height=WeilvApplication.getScreenWidth()*304/750;
		vp_scroll_show.requestLayout();
		
		// title设置
		rootView.findViewById(R.id.ll_back).setVisibility(View.INVISIBLE);
		TextView titleTv = (TextView)rootView.findViewById(R.id.tv_title);		
		if("搜索".equals(getActivity().getIntent().getType())){
			titleTv.setText("管家列表");
		} else {
			titleTv.setText("管家");
		}
		
		this.orderCount_cb = (CheckBox) rootView.findViewById(R.id.keeperOrderCount);
		this.orderScore_cb = (CheckBox) rootView.findViewById(R.id.keeperOrderScore);

		progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("努力加载中...");

		((ImageView) rootView.findViewById(R.id.iv_right))
		.setImageResource(R.drawable.actionbar_search_normal);

		View ll_right = rootView.findViewById(R.id.ll_right);

		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SearchAvtivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("search_tpe", "管家");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rootView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		lv = (LoadListView) rootView.findViewById(R.id.houserKeeper_ls);
		keeperSex_sp = (Spinner) rootView.findViewById(R.id.keeperSex);
		keeperSex_sp.setAdapter(new CustomSpinnerAdapter(context, tagArr));

		// Search mode hides the filter bar, the ad frame and the search button.
		if("搜索".equals(getActivity().getIntent().getType())){
			rootView.findViewById(R.id.housekeeper_list_ll).setVisibility(View.GONE);
			rootView.findViewById(R.id.framelayout).setVisibility(View.GONE);
			ll_right.setVisibility(View.INVISIBLE);
		}			
	}

	private void initData() {
		// The stored id is parsed as an int, so a stored value that isn't numeric makes parseInt
		// throw NumberFormatException.
		city_id = SharedPreferencesUtils.getParam(context, "city_id", "149").toString();
		NetTools.getTravelKeeperADList(
				Integer.parseInt(city_id), new NetTools.CallBackList<NewADBean>() {

					@Override
					public void success(List<NewADBean> datas) {
						// The carousel starts only when ads came back; with an empty list the
						// pager keeps no adapter.
						if (datas != null && datas.size() > 0) {
							ViewPageScrollHelper.setScrollTime(vp_scroll_show, new ScrollAdAdapter(datas, getActivity()), 5, true).start();
						}
					}

					@Override
					public void errorResponse(String errorInfo) {
						Toast.makeText(getActivity().getApplicationContext(), "请求失败，请重试！",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	private void initListener(){
		//订单数
		orderCount_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box sorts by order count ascending and drops level, so only one
				// sort key is sent; unchecking it goes back to descending. The text colors mark
				// which sort is active.
				if(isChecked){
					params.remove("level");
					params = GeneralUtil.RequestParamsBugAdd(params, "order_count", "asc");
					orderScore_cb.setTextColor(getResources().getColor(R.color.black_text));
					orderCount_cb.setTextColor(getResources().getColor(R.color.yellow_deep));
				}else{
					params.remove("level");
					params = GeneralUtil.RequestParamsBugAdd(params, "order_count", "desc");					
					orderCount_cb.setTextColor(getResources().getColor(R.color.black_text));
				}
				// 判断是否已刷新
				if(offset != 0){
					loadData();						
				}
			}

		});

		//  服务评分
		orderScore_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					// This mirrors the order-count box: order_count is dropped and level is sorted
					// ascending or descending.
					params.remove("order_count");
					params = GeneralUtil.RequestParamsBugAdd(params, "level", "asc");
					orderCount_cb.setTextColor(getResources().getColor(R.color.black_text));
					orderScore_cb.setTextColor(getResources().getColor(R.color.yellow_deep));
				}else{
					params.remove("order_count");
					params = GeneralUtil.RequestParamsBugAdd(params, "level", "desc");					
					orderScore_cb.setTextColor(getResources().getColor(R.color.black_text));
				}
				if(offset != 0){
					loadData();						
				}
			}
		});       

		 // sex
		keeperSex_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A new gender choice reloads from the first page; getParams reads the gender from
				// the new position.
				loadData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});	


		// Scrolling to the end loads the next page, and pulling down refreshes from the first
		// page.
		this.lv.setInterface(new LoadListView.LoadListener() {
			public void onLoad() {
				loadMore();
			}
		}, new LoadListView.ReflashListener() {
			public void onReflash() {
				loadData();
			}

		});		

		this.lv.setOnLoadItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), HouseKeeperDetailActivity.class);
				JSONObject data = lvAdapter.getItem(position - 1);// 因为刷新是头部加了一个view

				try {
					// The row's "id" goes to the detail screen; if it is missing, the
					// JSONException is printed and the activity still starts, without assistantId.
					intent.putExtra("assistantId", data.getString("id"));
					intent.putExtra("check", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});			
	}

	/**
	 * This resets offset to 0, so the request asks for the first page. offset then becomes the
	 * number of rows returned. An empty reply sets an empty adapter, shows the empty view and ends
	 * the refresh.
	 */
	private void loadData() {	
		offset = 0; //刷新参数归0
		// getParams sends the offset field, which was just set to zero, so the request asks for
		// the first page.
		HttpUtil.requestPost("api/assistant/lists", getParams(0),
				new HttpUtil.SucessHandler() {
			public void handler(JSONObject data) throws JSONException{
				arr = data.getJSONArray("data");
				if(arr.length() > 0){
					offset = arr.length();
					// A new adapter replaces the old one, so rows from earlier pages are dropped.
					// reflashComplete runs on both branches so the refresh indicator always ends.
					lvAdapter = new HouseKeeperListLVAdapter(getActivity(),arr);
					lv.setAdapter(lvAdapter);
					lvAdapter.notifyDataSetChanged();
					lv.reflashComplete();
				}else {
					lvAdapter = new HouseKeeperListLVAdapter(getActivity(),arr);
					lv.setAdapter(lvAdapter);
					// 显示空布局
					lv.setEmptyView(rootView.findViewById(R.id.img_nodata));
					lv.reflashComplete();
				}
			}
		});


	}

	private int currentCount = 0;

	private void loadMore() {
		// The request's offset comes from the offset field, not from currentCount.
		currentCount += 10;
		HttpUtil.requestPost("api/assistant/lists", getParams(currentCount),
				new HttpUtil.SucessHandler() {
			
			public void handler(JSONObject data) throws JSONException {
				arr = data.getJSONArray("data");
				// An empty page leaves the loaded rows in place, sets the empty view and ends loading.
				if(arr.length() > 0){
					// If the first page held 10 rows, offset is 10 and this request asked from 10;
					// 7 more rows make offset 17, which the next page request asks from.
					offset += arr.length();
					// Appends to the adapter that loadData created, so a first page has to have
					// loaded before this runs.
					lvAdapter.append(arr);
					lvAdapter.notifyDataSetChanged();
					lv.loadComplete();
				}else {
					// 显示空布局
					lv.setEmptyView(rootView.findViewById(R.id.img_nodata));
					lv.loadComplete();
				}	
			}
		});
	}


	/**
	 * The number of rows now in the list; getParams sends it as "offset".
	 */
	private int offset = 0;
	 // 拼接参数列表
	private RequestParams getParams(int count) {
		// Removing an empty keyword keeps a keyword from an earlier request out of this one.
		if(GeneralUtil.strNotNull(keywords)){
			params = GeneralUtil.RequestParamsBugAdd(params, "keywords", keywords);
		}else{
			 params.remove("keywords");
		}
		// For example, position 2 holds state 2 and sends gender "2"; position 0 holds state 0 and
		// removes gender, so all genders are listed.
		int state = tagArr.get(keeperSex_sp.getSelectedItemPosition()).getState();
		if(state != 0){
			params = GeneralUtil.RequestParamsBugAdd(params, "gender", String.valueOf(tagArr.get(keeperSex_sp.getSelectedItemPosition()).getState()));	
		}else{
			params.remove("gender");
		}
		params = GeneralUtil.RequestParamsBugAdd(params, "offset", String.valueOf(offset));
		return params;
	}	
	/**
	 * The city whose ads initData requests.
	 */
	private String city_id = "";//广告所属城市


	/**
	 * Set only in search mode.
	 */
	private String keywords;
}
