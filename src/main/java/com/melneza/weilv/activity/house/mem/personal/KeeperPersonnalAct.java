/*
 * Shows the member preference menu and opens the edit screen for one of four fields: theme, type,
 * season or region. Each field has a semicolon-separated option string and a display title.
 * goEditKeeperPersonalAct packs these, together with the member's current choices read from
 * HousekeeperEditMemberActivity2.detailData, into the JSON "data" extra that the edit screen
 * parses.
 */
package com.melneza.weilv.activity.house.mem.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.ActivitySwitcher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KeeperPersonnalAct extends BaseActivity {

	private LinearLayout topbar;
	/**
	 * Some entries carry surrounding spaces; these change only the displayed and measured width,
	 * because the edit screen trims texts both when matching and when saving.
	 */
	private String themeValues=" 自驾摄影 ;徒步登山;亲子避暑;潜水漂流;蜜月情侣;滑雪温泉;骑马赏花;动物骑行;宗教历史;民俗艺术;泡吧SPA;家庭艳遇;毕业旅行;夕阳红;踏青采摘;独行背包客;文艺美食购物 ";
	private String typeValues=" 城市古镇 ;乡村海边;草原森林;瀑布湖泊;湿地河流;峡谷雪山;冰川沙漠;雪地山;人文地质;自然休闲";
	private String seasonValues ="   春天    ;夏天;秋天;冬天;元旦;春节;情人节;清明节;五一;端午节;七夕;中秋节;十一;光棍节;圣诞节;1月;2月;3月;4月;5月;6月;7月;8月;9月;10月;11月;12月";
	private String regionValues = "   国内   ;港澳台;东北;西藏;四川;新疆;浙江;江苏;福建;江西;广西;贵州;海南;湖南;国外;东南亚;东亚;南亚;中西亚;欧洲;大洋洲;北美洲;南美洲;非洲";
	/**
	 * Field initializers run in declaration order, so the option strings above must stay declared
	 * first or this map would hold nulls.
	 */
	private HashMap<String, String> objMap = getInitMap();
	private HashMap<String, String> titleMap = getTitleMap();
	
	/**
	 * Assigns the field as well as returning it, so both refer to the same map.
	 */
	private HashMap<String, String> getTitleMap(){
		titleMap = new HashMap<String,String>();
		titleMap.put("theme","出游偏好主题");
		titleMap.put("type","出游偏好类型");
		titleMap.put("season","出游偏好时节");
		titleMap.put("region","出游偏好地域");
		return titleMap;
	}
	
	private HashMap<String, String> getInitMap(){
		objMap = new HashMap<String, String>();
		objMap.put("theme",themeValues);
		objMap.put("type",typeValues);
		objMap.put("season",seasonValues);
		objMap.put("region",regionValues);
		return objMap;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_keeper_personal);
		findViewByIds();
		initTopBar();
	}

	private void findViewByIds() {
		topbar = (LinearLayout) this.findViewById(R.id.topbar);
	}

	private void initTopBar() {
		TextView title = (TextView) topbar.findViewById(R.id.tv_title);
		title.setText("备注会员个人偏好");
		topbar.findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	//前往编辑页面
	public void goEditKeeperPersonalAct(View v) {
		try {
			// The clicked view's tag picks the field and must be one of the map keys; for any
			// other key the options and title are null, org.json drops null values from the
			// object, and the edit screen's getString then fails.
			String field = v.getTag().toString();
			JSONObject obj = new JSONObject();
			obj.put("field", field);
			obj.put("value", getValueByField(field));
			obj.put("select", objMap.get(field));
			obj.put("title", titleMap.get(field));
			Bundle bundle = new Bundle();
			bundle.putString("data", obj.toString());
			ActivitySwitcher.goEditKeeperPersonalAct(this,bundle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the member's saved array for the field, or an empty string if the lookup throws; the
	 * edit screen cannot parse that as an array and so preselects nothing.
	 */
	private Object getValueByField(String field) {
		Object result = "";
		try {
			JSONObject obj = HousekeeperEditMemberActivity2.detailData.getJSONObject("data");
			result = obj.getJSONArray(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
