/*
 * Edits one member extension field described by a JSON string in the "data" extra, which carries
 * title, field, value, select, lineNum and maxLength. initData chooses one of three editors and
 * records the choice in valueType: a single-choice list when select is non-empty, a multi-line box
 * when lineNum is above one, otherwise a single-line box. The top bar's save button reads the
 * value from that editor and passes a one-entry map keyed by the field name, together with the
 * progress dialog, to HousekeeperEditMemberActivity2.submitSaveData. Views must be bound before
 * initData because it writes into them.
 */
package com.melneza.weilv.activity.house.mem.extend;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.base.adapter.TextLeftAndRightAdapter;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 管家备注会员扩展信息编辑
 */

public class EditKeeperExtendsInfoAct extends BaseActivity {

	private LinearLayout topBar;
	private ListView listview;//单选

	private String title; //标题
	
	private TextLeftAndRightAdapter adapter;
	private ClearEditText singleEditText;//单行输入文本
	private ClearEditText multiEditText;//多行输入文本	
	/**
	 * Decides which widget submitSaveData reads from; initData overwrites it, so the default of 1
	 * stays only if no branch sets it.
	 */
	private int valueType = 1;//值类型 1单选 2多行文本编辑 3单行文本编辑
	private Dialog dialog;
	/**
	 * Server field name, used as the single map key and also passed separately to the save call.
	 */
	private String field;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_keeper_extend_edit);
		findViewByIds();
		initData();
		// The dialog is built after initData, but it is only used once save is tapped, so this
		// order works.
		initDialog();
	}

	
	private void initDialog() {
		dialog = new Dialog(this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在保存会员信息...");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if( bundle != null ) {
			String jsonStr = bundle.getString("data");
			try {
				JSONObject obj = new JSONObject(jsonStr);
				initTopBar(GeneralUtil.strNullBack(obj.getString("title")));//字段标题（职位，等）
				field = GeneralUtil.strNullBack(obj.getString("field"));//字段名（position）
				
				String val = GeneralUtil.strNullBack(obj.getString("value"));//当前值
				String selects = GeneralUtil.strNullBack(obj.getString("select"));//选择列表
				// A lineNum of 0 means the field is a choice list; for example "family" arrives
				// with lineNum 8 and maxLength 40.
				int line = obj.getInt("lineNum");//输入行数
				int maxLen = obj.getInt("maxLength");//输入最大长度
				
				
				// A selection list takes priority over lineNum and maxLength, which are then
				// ignored.
				if( selects.length() > 0 ) {
					initSelectable(selects, val);
					valueType = 1;
					return;
				}
				
				if( line > 1 ) {//多行文本输入
					multiEditText.setVisibility(View.VISIBLE);
					multiEditText.setText(val);
					multiEditText.setLines(line);
					// A maxLength of 0 means no length filter is set; with 40, typing stops at 40
					// characters.
					if( maxLen > 0 ){
						multiEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
					}
					
					valueType = 2;
					return;
				}
				
				singleEditText.setVisibility(View.VISIBLE);
				singleEditText.setText(val);
				if( maxLen > 0 ){
					singleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
				}
				
				valueType = 3;
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}//end by initData

	private void initSelectable(String select, String val) {
		
		// Options are separated by semicolons, so "A型;B型;AB型;O型" gives four rows in that order.
		List<String> vlist = Arrays.asList(select.split(";"));
		
		// If the current value matches no option, for example an empty value, the first row is
		// preselected.
		int selectIndex = 0;
		for( int i = 0; i < vlist.size(); i++ ){
			if(vlist.get(i).equals(val)){
				selectIndex = i;
				break;
			}
		}
		
		adapter = new TextLeftAndRightAdapter(mContext);
		listview.setVisibility(View.VISIBLE);
		listview.setAdapter(adapter);
		adapter.setData(new ArrayList<Object>(vlist), true, selectIndex, R.drawable.organe_right_img, 14, "#2f2f2f");
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row; submitSaveData later reads it back through getSelectItem.
				adapter.select(position);
			}
		});
		
	}

	/**
	 * 初始化顶部栏
	 */
	private void initTopBar(String title) {
		
		TextView tv = (TextView) topBar.findViewById(R.id.tv_title);
		// Kept so the failure toast can name the field being saved.
		this.title = title;
		tv.setText(title); //当前编辑标题
		
		TextView saveTxt = (TextView) topBar.findViewById(R.id.tv_right);
		saveTxt.setText("保存");
		saveTxt.setTextColor(getResources().getColor(R.color.orange));
		saveTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitSaveData();
			}
		});
		
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}//end by initTopBar

	protected void submitSaveData() {

		// Object because the list adapter returns its selection as Object, while text editors give
		// trimmed strings.
		Object saveVal = "";
		switch( valueType ) {
		case 1:
			saveVal = adapter.getSelectItem();
			break;
		case 2:
			saveVal = multiEditText.getText().toString().trim();
			break;
		case 3:
			saveVal = singleEditText.getText().toString().trim();
			break;
		}

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(field, saveVal);
		
		HousekeeperEditMemberActivity2.submitSaveData(this, dialog, field, map, new HousekeeperEditMemberActivity2.SaveCallBack() {
			
			@Override
			public void onSuccess() {
				// On success the editor closes and the previous screen is shown again.
				finish();
			}
			
			@Override
			public boolean onBefore() {
				return true;
			}

			@Override
			public void onFailure() {
				GeneralUtil.toastShow(mContext, "保存"+title+"失败！");
			}
			
		});
		
	}
	
	/**
	 * 初始化组件
	 */
	private void findViewByIds() {
		topBar = (LinearLayout) findViewById(R.id.topbar);
		listview = (ListView) findViewById(R.id.listview);
		singleEditText = (ClearEditText) findViewById(R.id.single_edit);
		multiEditText = (ClearEditText) findViewById(R.id.multi_edit);
		
		// Both text boxes get the same clear icon, 20dp square.
		List<ClearEditText> arr = new ArrayList<ClearEditText>();
		arr.add(singleEditText);
		arr.add(multiEditText);
		GeneralUtil.setCancelDrawable(arr, R.drawable.cancel_img2,
				GeneralUtil.dip2px(mContext, 20), GeneralUtil.dip2px(mContext, 20));
	}

}
