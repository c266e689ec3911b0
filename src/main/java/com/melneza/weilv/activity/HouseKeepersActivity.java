/*
 * Shows a paged, filterable list of housekeepers fetched from api/assistant/lists, plus an
 * auto-scrolling ad banner when the screen is not opened from search. A single shared
 * RequestParams collects the filters across calls: sort order from the two checkboxes, gender from
 * the spinner, search keywords and the paging offset. getParams writes the current values into it
 * just before each request. loadData fetches the first page and builds a fresh adapter, while
 * loadMore appends later pages to that adapter, so paging depends on an earlier first load having
 * succeeded.
 */
package com.melneza.weilv.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CustomSpinnerAdapter;
import com.melneza.weilv.adapter.HouseKeeperListLVAdapter;
import com.melneza.weilv.adapter.ScrollAdAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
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

/**
 * 
 * @description 功能说明:该类是对应houserkeeper_list.xml文件 用于显示筛选后的结果,以listView展示
 * 
 */
public class HouseKeepersActivity extends BaseActivity
{
	private ViewPager vp_scroll_show;// 广告滚动条
	private Dialog progressDialog;// 等待进度条
	private CheckBox orderCount_cb;// 管家排名
	private CheckBox orderScore_cb;// 管家评分
	private Spinner keeperSex_sp;
	private LoadListView lv;
	/**
	 * Listeners and getParams add and remove keys on this object in place, so a value stays in
	 * every later request until it is removed.
	 */
	private RequestParams params = new RequestParams();// 创建请求对象参数
	/**
	 * Grows by 10 on each loadMore and is passed to getParams, which sends the offset field
	 * instead of its argument.
	 */
	private int currentCount = 0;
	private JSONArray arr;
	private HouseKeeperListLVAdapter lvAdapter;
	private Context context;
	/**
	 * Holds the number of rows received so far: loadData sets it to the first page's size and
	 * loadMore adds each page's size. For example, 10 rows and then 7 rows give 17, which becomes
	 * the next offset sent. The sort listeners also check it.
	 */
	private int offset = 0;// 请求偏移数
	private List<Tag> tagArr;// 标识种类
	private RelativeLayout img_nodata;
	private String keywords;//关键字
	private String city_id="";//城市ID

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		setContentView(R.layout.houserkeeper_list);
		// Each request asks for 10 rows in the stored city's region, with an empty region when
		// none is saved.
		params.add("limit", "10");
		params.add("region_id",(String) SharedPreferencesUtils.getParam(context, "city_id", ""));
		
		
		// Both sort keys start descending until a checkbox is toggled.
		params = GeneralUtil.RequestParamsBugAdd(params, "order_count", "desc");
		params = GeneralUtil.RequestParamsBugAdd(params, "level", "desc");
		tagArr = new ArrayList<Tag>();
		// **构建标识对象**//
		Tag allTag = new Tag();
		// These states are sent as the gender value by getParams, and state 0 means no gender
		// filter.
		allTag.setState(0);
		allTag.setTagName("全部");
		tagArr.add(allTag);

		Tag man = new Tag();
		man.setState(1);
		man.setTagName("男");
		tagArr.add(man);

		Tag woman = new Tag();
		woman.setState(2);
		woman.setTagName("女");
		tagArr.add(woman);
		//如果是从搜索界面进入则取搜索关键字
		if("搜索".equals(this.getIntent().getType()))
		{
			// Outside search mode keywords stays null, so getParams removes any keywords key.
			keywords=this.getIntent().getStringExtra("key");
		}
		// initView creates the spinner that initListener and getParams read, so loadData has to
		// run last.
		initView();
		initListener();
		loadData();
	}

	// 初始化控件
	private void initView()
	{
		vp_scroll_show = (ViewPager) findViewById(R.id.vp_scroll_show);
		
		TextView titleTv=(TextView) findViewById(R.id.tv_title);
		orderCount_cb = (CheckBox) findViewById(R.id.keeperOrderCount);// 管家排名
		orderScore_cb = (CheckBox) findViewById(R.id.keeperOrderScore);// 管家评分
		// 等待进度条
		progressDialog = new Dialog(HouseKeepersActivity.this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progressbar_wait);
		progressDialog.setCancelable(true);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("努力加载中...");
		img_nodata=(RelativeLayout) findViewById(R.id.img_nodata);
		ImageView iv_right=(ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.actionbar_search_normal);
		View ll_right = findViewById(R.id.ll_right);
		ll_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HouseKeepersActivity.this,SearchAvtivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("search_tpe", "管家");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		View ll_back = findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HouseKeepersActivity.this.finish();
			}
		});

		lv = (LoadListView) findViewById(R.id.houserKeeper_ls);
		keeperSex_sp = (Spinner) findViewById(R.id.keeperSex);// 管家性别
		// The spinner's selected position indexes tagArr directly in getParams, so both must keep
		// the same order.
		CustomSpinnerAdapter spinnerAdapter = new CustomSpinnerAdapter(context, tagArr);
		keeperSex_sp.setAdapter(spinnerAdapter);
		//如果是从搜索界面进入的，隐藏筛选栏、滚动广告和搜索按钮
		if("搜索".equals(this.getIntent().getType()))
		{
			titleTv.setText("管家列表");
			findViewById(R.id.housekeeper_list_ll).setVisibility(View.GONE);
			vp_scroll_show.setVisibility(View.GONE);
			ll_right.setVisibility(View.INVISIBLE);
		}
		else
		{
			titleTv.setText("管家");
			//设置ViewPager的高度
			vp_scroll_show.getLayoutParams().height=WeilvApplication.getScreenWidth()*304/750;
			vp_scroll_show.requestLayout();
			vp_scroll_show.setVisibility(View.VISIBLE);
			initData();
		}
		
	}
	/**
	 * 	获取滚动广告的数据
	 */
	private void initData() {
		// The stored value falls back to "149" and must be numeric text, or Integer.parseInt
		// throws.
		city_id=SharedPreferencesUtils.getParam(context, "city_id", "149").toString();
		NetTools.getTravelKeeperADList(Integer.parseInt(city_id), new NetTools.CallBackList<NewADBean>() {
			
			@Override
			public void success(List<NewADBean> datas) {
				// The banner starts only for a non-empty list. An empty list leaves the pager
				// visible with no pages.
				if (datas!=null&& datas.size()>0) {
					ViewPageScrollHelper.setScrollTime(vp_scroll_show,
							new ScrollAdAdapter(datas, HouseKeepersActivity.this), 5, true).start();
				}
			}
			
			@Override
			public void errorResponse(String errorInfo) {
				Toast.makeText(HouseKeepersActivity.this, "请求失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void initListener()
	{
		orderCount_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked == true)
				{
					// Checking ranking drops level so order_count alone sets the order: ascending
					// when checked, descending when cleared.
					params.remove("level");
					params = GeneralUtil.RequestParamsBugAdd(params, "order_count", "asc");
					orderScore_cb.setTextColor(getResources().getColor(R.color.black_text));
					orderCount_cb.setTextColor(getResources().getColor(R.color.yellow_deep));
				}
				else
				{
					params.remove("level");
					params = GeneralUtil.RequestParamsBugAdd(params, "order_count", "desc");
					orderCount_cb.setTextColor(getResources().getColor(R.color.black_text));
				}
				// A reload happens only after a load has returned rows. Before that, or after an
				// empty result, the new order just waits in params for the next request.
				if (offset != 0)
					loadData();
			}
		});
		orderScore_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked == true)
				{
					// Mirrors the ranking box: level alone sets the order, and order_count is
					// dropped.
					params.remove("order_count");
					params = GeneralUtil.RequestParamsBugAdd(params, "level", "asc");
					orderCount_cb.setTextColor(getResources().getColor(R.color.black_text));
					orderScore_cb.setTextColor(getResources().getColor(R.color.yellow_deep));
				}
				else
				{
					params.remove("order_count");
					params = GeneralUtil.RequestParamsBugAdd(params, "level", "desc");
					orderScore_cb.setTextColor(getResources().getColor(R.color.black_text));
				}
				if (offset != 0)
					loadData();
			}
		});
		keeperSex_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Any gender choice restarts the list from the first page.
				loadData();
			}

			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		lv.setInterface(new LoadListView.LoadListener()
		{
			public void onLoad()
			{
				// Pulling up at the bottom fetches the next page, and pull-to-refresh reloads from
				// the start.
				loadMore();
			}
		}, new LoadListView.ReflashListener()
		{
			public void onReflash()
			{
				loadData();
			}
		});

		lv.setOnLoadItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(mContext, HouseKeeperDetailActivity.class);
				// List position 1 maps to adapter item 0, so the first row is read at index 0.
				JSONObject json = lvAdapter.getItem(position - 1);
				try
				{
					intent.putExtra("assistantId", json.getString("id"));
					intent.putExtra("check", false);
				}
				catch (JSONException e)
				{
					// If the item has no id, the detail screen still opens, but without
					// assistantId.
					e.printStackTrace();
				}
				startActivity(intent);
			}
		});
	}

	private void loadData()
	{
		// Resetting the offset before getParams sends the first request with offset 0.
		offset = 0;
		HttpUtil.requestPost("api/assistant/lists", getParams(0), new HttpUtil.SucessHandler()
		{
			public void handler(JSONObject data) throws JSONException
			{
				arr = data.getJSONArray("data");
				// On an empty result the list is cleared and the no-data view is shown.
				if (arr.length() > 0)
				{
					offset = arr.length();
					// A new adapter replaces the rows already shown instead of appending to them.
					lvAdapter = new HouseKeeperListLVAdapter(HouseKeepersActivity.this, arr);
					lv.setAdapter(lvAdapter);
					lvAdapter.notifyDataSetChanged();
					lv.reflashComplete();
					img_nodata.setVisibility(View.GONE);
				}
				else
				{
					lvAdapter = new HouseKeeperListLVAdapter(HouseKeepersActivity.this, arr);
					lv.setAdapter(lvAdapter);
					lv.reflashComplete();
					img_nodata.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void loadMore()
	{

		// This running count is separate from offset and is never reset by loadData.
		currentCount += 10;
		HttpUtil.requestPost("api/assistant/lists", getParams(currentCount), new HttpUtil.SucessHandler()
		{
			public void handler(JSONObject data) throws JSONException
			{
				arr = data.getJSONArray("data");
				offset += arr.length();
				// New rows are appended to the adapter made by loadData, so a first load must have
				// succeeded before this runs.
				lvAdapter.append(arr);
				lvAdapter.notifyDataSetChanged();
				lv.loadComplete();
			}
		});
	}

	private RequestParams getParams(int offset)
	{
		// Only non-empty keywords are sent. Otherwise the key is removed so an older value is not
		// reused.
		if(GeneralUtil.strNotNull(keywords))
			params=GeneralUtil.RequestParamsBugAdd(params, "keywords", keywords);
		else
			params.remove("keywords");
		// The spinner position selects a tag, and that tag's state is sent. Choosing "女" at
		// position 2 sends gender=2, and "全部" removes the key.
		int sex=tagArr.get(keeperSex_sp.getSelectedItemPosition()).getState();
		if(sex!=0)
			params = GeneralUtil.RequestParamsBugAdd(params, "gender",
					String.valueOf(tagArr.get(keeperSex_sp.getSelectedItemPosition()).getState()));
		else
			params.remove("gender");
		// this.offset is the field, which holds the rows received so far, not the method's
		// parameter.
		params = GeneralUtil.RequestParamsBugAdd(params, "offset", String.valueOf(this.offset));
		return params;
	}
}
