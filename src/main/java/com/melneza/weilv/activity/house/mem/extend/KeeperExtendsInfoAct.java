/*
 * Shows thirteen member extension fields and opens the editor for the one that is tapped. initData
 * reads each value from the "data" object of HousekeeperEditMemberActivity2.detailData, writes it
 * into the matching text view and builds an editor config JSON for it in initMap.
 * goEditKeeperExtendInfo finds the config by the clicked view's tag and sends it as the "data"
 * extra. onResume runs initData again, so the screen re-reads detailData each time it returns to
 * the front.
 */
package com.melneza.weilv.activity.house.mem.extend;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 管家备注会员扩展信息
 */

public class KeeperExtendsInfoAct extends BaseActivity {

	private LinearLayout topBar;
	private List<TextView> txtList = new ArrayList<TextView>();
	private HashMap<String, JSONObject> initMap = new HashMap<String, JSONObject>();
	
	/**
	 * These five arrays are read together by index and must keep the same order and length; index
	 * 1 is "职位"/"position", with no choices, 1 line and at most 10 characters.
	 */
	private String[] titles = {"职业","职位","月收入","感情状况","教育",
		"毕业学校","血型","民族","宗教信仰","家庭成员","出境记录","护照","忌口"};
	private String[] fields = {"occupation","position","income","marital_status","educational_background",
		"info_school","blood_type","nation","religiou","family","exit_log","passport","diet_taboo"};
	//选择列表，用;分割
	private String[] selects = {"学生;教师;公务员;人事/行政/前台/秘书;金融/银行/保险;销售/采购;老板;自由职业者;其他",
			"","0-3000;3000-6000;6000-10000;10000以上","单身;求交往;暗恋中;暧昧中;恋爱中;订婚;已婚",
			"初中;高中;大专;本科;硕士;博士;博士后","","A型;B型;AB型;O型","","","","","",""};
	//多行输入 行数,单行为1
	private int[] lines = {0,1,0,0,0,1,0,1,1,8,8,5,8};
	//最大输入长度
	private int[] maxLengths = {0,10,0,0,0,20,0,10,10,40,40,0,40};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keeper_extends);
		findViewByIs();
		initTopBar();
		// onResume calls this again right after; each run overwrites the same texts and map
		// entries, so the repeat is harmless.
		initData();
	}

	private void initData() {
		
		try {
			JSONObject data = HousekeeperEditMemberActivity2.detailData.getJSONObject("data");

			// txtList is indexed in step with fields, so it needs at least thirteen views, in the
			// same order.
			for( int i = 0; i < fields.length; i++ ){
				//默认字符处理
				String defaultStr = GeneralUtil.strNullBack(data.getString(fields[i]));
				txtList.get(i).setText(defaultStr);
				
				JSONObject itemObj = new JSONObject();
				itemObj.put("title", titles[i]);
				itemObj.put("field", fields[i]);
				itemObj.put("value", defaultStr);
				itemObj.put("select", selects[i]);
				itemObj.put("lineNum", lines[i]);
				itemObj.put("maxLength", maxLengths[i]);
				
				initMap.put(fields[i], itemObj);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//默认数据
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void findViewByIs() {
		topBar = (LinearLayout) findViewById(R.id.topbar);
		Resources res = getResources();
		// Looks up ids text1 to text13 by name, so text1 lands at index 0 and shows occupation.
		for( int i = 1; i <= 13; i++ ){
			int id = res.getIdentifier("text"+i, "id", getPackageName());
			txtList.add((TextView)findViewById(id));
		}
	}

	/**
	 * 顶部栏
	 */
	private void initTopBar() {
		TextView tv = (TextView) topBar.findViewById(R.id.tv_title);
		tv.setText("备注会员扩展信息");
		
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * 点击编辑会员信息
	 */
	public void goEditKeeperExtendInfo( View v ){
		
		Bundle bundle = new Bundle();
		// The clicked view's tag must be one of the field names, for example "position", to find
		// its config.
		JSONObject obj = initMap.get(v.getTag());
		bundle.putString("data", obj.toString());

		ActivitySwitcher.goEditKeeperExtendsInfoAct(this, bundle);
	}

}
