/*
 * Shows one shop's menu: the shop title and id come from the intent, the id is posted to the menu
 * endpoint, and the JSON reply is parsed into Food items. initFoods groups those items into
 * sections held in public fields. The reply handler then installs a two-page pager holding a menu
 * fragment and a business-info fragment, and the tabs stay in step with the pager. showFoodInfo
 * overlays a detail fragment; back removes it and refreshes the menu. Errors become Handler
 * messages derived from the request code.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.MyFragmentAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.util.HttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.Header;

public class DriveMenuActivity extends BaseActivity implements View.OnClickListener{

	public static final String Driveeat_Menu = "https://www.travel-shop.example/api/drivingApi/get_driving_features_product_list";

	private ViewPager driveeat_menu_vp;
	private TextView driveeat_menu_goods, driveeat_menu_info;
	private View driveeat_menu_goods_ind, driveeat_menu_info_ind, driveeatmenu_foodinfo_container;
	private TextView tv_title;
	/**
	 * Maps a section key to its items in insertion order; it stays null until a reply with state 1
	 * is parsed.
	 */
	public LinkedHashMap<String, ArrayList<Food>> hashMap;
	/**
	 * The keys of hashMap sorted as strings, so "10" sorts before "2".
	 */
	public List<String> sections = new ArrayList<>();
	private FoodInfoFragment foodInfoFragment;
	public String shopId;
	private DriveMenuFragment driveMenuFragment;
	private BusinessInfoFragment driveMenuInfoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initListener();

	}

	private void initView() {
		setContentView(R.layout.driveeat_menu_activity);
		findViewById(R.id.ll_back).setOnClickListener(this);
		driveeat_menu_vp = (ViewPager) findViewById(R.id.driveeat_menu_vp);
		driveeat_menu_goods = (TextView) findViewById(R.id.driveeat_menu_goods);
		driveeat_menu_info = (TextView) findViewById(R.id.driveeat_menu_info);
		driveeat_menu_goods_ind = findViewById(R.id.driveeat_menu_goods_ind);
		driveeat_menu_info_ind = findViewById(R.id.driveeat_menu_info_ind);
		driveeatmenu_foodinfo_container = findViewById(R.id.driveeatmenu_foodinfo_container);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * Each call replaces any previous detail fragment in the container and passes section and
	 * position as arguments.
	 */
	public void showFoodInfo(int section, int position) {
		foodInfoFragment = new FoodInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("section", section);
		bundle.putInt("position", position);
		foodInfoFragment.setArguments(bundle);
		// commitAllowingStateLoss lets the transaction run even after the activity state is saved,
		// at the cost of losing it on restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.driveeatmenu_foodinfo_container, foodInfoFragment).commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// While a detail page is visible, back only closes it and refreshes the menu lists instead
		// of leaving the activity.
		if (foodInfoFragment != null && foodInfoFragment.isVisible()) {
			getSupportFragmentManager().beginTransaction().remove(foodInfoFragment).commitAllowingStateLoss();
			if (driveMenuFragment != null) {
				driveMenuFragment.refreshAllList();
			}
		} else {
			super.onBackPressed();
		}
	}

	private void initData() {
		// The intent must carry "shopmsg", because its shop name is read straight away for the
		// title.
		DriveEatHomePageBean HomePageBean = (DriveEatHomePageBean) getIntent().getSerializableExtra("shopmsg");
		tv_title.setText(HomePageBean.getPartner_shop_name());
		shopId = getIntent().getStringExtra("shop_id");
		RequestParams requestParams = new RequestParams("shop_id", shopId);
		postJsonString(Driveeat_Menu, reqMenuCode, requestParams);

	}

	private void initListener() {
		driveeat_menu_goods.setOnClickListener(this);
		driveeat_menu_info.setOnClickListener(this);
		// Page 0 is the goods tab and page 1 the info tab; the selected tab shows its indicator
		// and the highlight colour.
		driveeat_menu_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					driveeat_menu_goods_ind.setVisibility(View.VISIBLE);
					driveeat_menu_goods.setTextColor(0xffDE8B15);
					driveeat_menu_info_ind.setVisibility(View.INVISIBLE);
					driveeat_menu_info.setTextColor(0xff636466);
					break;
				case 1:
					driveeat_menu_goods_ind.setVisibility(View.INVISIBLE);
					driveeat_menu_goods.setTextColor(0xff636466);
					driveeat_menu_info_ind.setVisibility(View.VISIBLE);
					driveeat_menu_info.setTextColor(0xffDE8B15);
					break;

				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		driveeat_menu_vp.setCurrentItem(0);
	}

	/**
	 * Base code for the menu request; failure paths send 99 - 1 = 98 (network) and 99 - 2 = 97
	 * (fetch failed).
	 */
	private final int reqMenuCode = 99;

	private void initFoods(ArrayList<Food> jsonFood) {
		hashMap = new LinkedHashMap<String, ArrayList<Food>>();
		for (Food food : jsonFood) {
			// Main products are also copied into section "0", so such an item appears twice: once
			// in "0" and once under its type.
			if ("1".equals(food.getIs_main_product())) {
				ArrayList<Food> mapFood = hashMap.get("0");
				if (mapFood == null) {
					mapFood = new ArrayList<Food>();
				}
				mapFood.add(food);
				hashMap.put("0", mapFood);
			}

			ArrayList<Food> mapFood = hashMap.get(food.getType());
			if (mapFood == null) {
				mapFood = new ArrayList<Food>();
			}
			mapFood.add(food);
			hashMap.put(food.getType(), mapFood);
		}
		// Section "0" is kept only when it holds items.
		if (hashMap.containsKey("0") && hashMap.get("0").size() > 0) {
		} else {
			hashMap.remove("0");
		}
		String[] t = new String[hashMap.size()];
		hashMap.keySet().toArray(t);
		Arrays.sort(t);
		sections = Arrays.asList(t);

	}

	/**
	 * A null params argument is replaced by an empty RequestParams before posting.
	 */
	private void postJsonString(String urlpath, final int code, RequestParams params) {

		try {
			if (params == null) {
				params = new RequestParams();
			}
			HttpClient.post(urlpath, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {

						String jsonresult;
						try {
							jsonresult = new String(responseBody, "UTF-8");
							JSONObject jsonObject = JSON.parseObject(jsonresult);

							// The food list is built only when state is 1, but the pager adapter
							// below is installed either way.
							int state = jsonObject.getIntValue("state");
							if (state == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("data");
								ArrayList<Food> jsonFood = new ArrayList<>();
								for (Object object : jsonArray) {
									Food food = JSON.parseObject(object.toString(), Food.class);
									// The images field holds a JSON array in string form, decoded
									// here into a list of strings.
									ArrayList<String> imagesList = (ArrayList<String>) JSON.parseArray(food.getImages(), String.class);
									food.setImagesList(imagesList);
									jsonFood.add(food);
								}
								initFoods(jsonFood);

							}
							FragmentManager fragmentManager = getSupportFragmentManager();
							ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
							driveMenuFragment = new DriveMenuFragment();
							fragmentList.add(driveMenuFragment);
							driveMenuInfoFragment = new BusinessInfoFragment();
							fragmentList.add(driveMenuInfoFragment);
							MyFragmentAdapter myFragmentAdapter = new MyFragmentAdapter(fragmentManager, fragmentList);
							driveeat_menu_vp.setAdapter(myFragmentAdapter);

						} catch (Exception e) {

							e.printStackTrace();
							// Decoding or parsing errors send 97, shown as "获取失败".
							contacthandler.sendEmptyMessage(code - 2);
						}
					} else {
						contacthandler.sendEmptyMessage(code - 2);
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

					// Transport failures send 98, shown as "网络连接失败".
					contacthandler.sendEmptyMessage(code - 1);

				}

				@Override
				public void onFinish() {
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.item_lv_cruiseroom_adult_plus:
			finish();
			break;
		case R.id.driveeat_menu_goods:
			driveeat_menu_vp.setCurrentItem(0);
			break;
		case R.id.driveeat_menu_info:
			driveeat_menu_vp.setCurrentItem(1);
			break;
		}
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the activity, which lets the toasts touch the UI.
	 */
	private Handler contacthandler = new Handler() {

		public void handleMessage(Message msg) {
			int i = msg.what;
			switch (i) {

			case 98:
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 97:
				Toast.makeText(mContext, "获取失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		};
	};
}
