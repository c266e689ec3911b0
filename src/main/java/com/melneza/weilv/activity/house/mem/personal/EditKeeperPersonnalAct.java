/*
 * Lets the user pick several tags for one member preference field and save them. The caller passes
 * a "data" extra holding a JSON string with a title, a field key, a semicolon-separated list of
 * options and a JSON array of values already chosen. initData builds one selectable TagView per
 * option inside a FlowLayout, then ticks those whose trimmed text appears in that array. viewList
 * keeps the views in option order and is the only thing read back on save, which sends field
 * mapped to the chosen texts through HousekeeperEditMemberActivity2.submitSaveData and closes the
 * screen on success.
 */
package com.melneza.weilv.activity.house.mem.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.activity.house.mem.widget.FlowLayout;
import com.melneza.weilv.activity.house.mem.widget.TagView;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//编辑会员备注页面
public class EditKeeperPersonnalAct extends BaseActivity {

	/**
	 * Waiting dialog handed to the shared save helper; it is only needed after a save click, so
	 * building it after initData is enough.
	 */
	private Dialog dialog;
	private LinearLayout topBar;
	private FlowLayout content_rel;
	/**
	 * One entry per option, filled by initSelectValues; refreshSelectState and getSelectValues
	 * both walk it, so it must be filled before either runs.
	 */
	private List<TagView> viewList = new ArrayList<TagView>();
	private String title;
	private String field;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_keeper_personal_edit);
		findViewByIds();
		initData();
		initDialog();
	}
	
	private void initDialog(){
		// dialog 初始化
		this.dialog = new Dialog(this, R.style.progress_dialog);
		dialog.setContentView(R.layout.progressbar_wait);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在保存会员信息...");
	}
	
	private void findViewByIds() {
		topBar = (LinearLayout) this.findViewById(R.id.topbar);
		content_rel = (FlowLayout) this.findViewById(R.id.content_relative);
	}
	
	private void initData() {
		Bundle ex = this.getIntent().getExtras();
		if (ex != null) {
			String jsonStr = ex.getString("data");
			JSONObject obj;
			// org.json getString throws when a key is missing, which skips every later step; a bad
			// or empty "value" only loses the preselection, because parsing it is the last step.
			try {
				obj = new JSONObject(jsonStr);
				initTopBar(GeneralUtil
						.strNullBack(obj.getString("title")));
				field = GeneralUtil.strNullBack(obj.getString("field"));
				String selectStr = GeneralUtil.strNullBack(obj.getString("select"));
				initSelectValues(selectStr);
				String valueStr = GeneralUtil.strNullBack(obj.getString("value"));
				JSONArray arr = new JSONArray(valueStr);
				//重置已选值
				refreshSelectState(arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//重置已选值
	private void refreshSelectState(JSONArray arr) {
		// The chosen values become map keys so each view needs one lookup and duplicates collapse;
		// for example ["徒步登山"] ticks only the view whose trimmed text equals it, so options padded
		// with spaces still match.
		if(arr != null){
			try {
				HashMap<String, Object> map=new HashMap<String, Object>();
				for (int i = 0; i < arr.length(); i++) {
					map.put(arr.getString(i), "");
				}
				for (TagView view : viewList) {
					if(map.containsKey(view.getTagHolder().text.trim())){
						view.select(true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//初始化所有可选值
	private void initSelectValues(String str) {
		if(GeneralUtil.strNotNull(str)){
			String[] values = str.split(";");
			// horspacing 0 marks that spacing and padding are not set yet, so they are computed
			// once, from the first option's measured width itemW.
			int horspacing = 0;
			int itemW = 0;
			for (int i = 0; i < values.length; i++) {
				TagView view = new TagView(content_rel.getContext());
				//设置内容
				view.setText(values[i]);
				//设置间隔
				if(horspacing == 0){
					//计算相对统一宽度
					itemW = view.getMesureWidth(values[i]);
					horspacing = getHorspacing(itemW);
					content_rel.setHorizontalSpacing(horspacing);
					int padding = GeneralUtil.dip2px(mContext, 10);
					// Left padding adds the gap so the first column is inset like the gaps between
					// tags; the bottom gets an extra 50 px.
					content_rel.setPadding(padding+horspacing, padding, padding, padding+50);
				}
				//设置选择状态的图标
				TagView.TagHolder holder = view.getTagHolder();
				holder.show_mark=true;
				holder.select_mark_res = R.drawable.right;
				holder.unselect_mark_res = -1;
				view.setSelectConfig(holder);
				
				content_rel.addView(view);
				//添加进集合
				this.viewList.add(view);	
				//设置相同文本 标识的宽度 ，达到一致
				if(view.getMesureWidth(values[i])<itemW){
					ViewGroup.LayoutParams itemParams = view.getLayoutParams();
					itemParams.width = itemW;
					view.setLayoutParams(itemParams);
					view.setTextWidth(itemW);
				}
				//添加点击事件
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TagView view = (TagView)v;
						// A tap only toggles the tag; nothing is stored until the save button is
						// pressed.
						view.select(!view.getTagHolder().select);
					}
				});
			}
		}
	}

	/**
	 * Splits the row's leftover width evenly into gaps. With itemsW 1000 px and itemWidth 300, num
	 * is 3 and the leftover 100 gives 100/4 = 25. If that is under 5 dp, as with itemWidth 330
	 * (10/4 = 2), it fits num-1 items per row and spreads the rest over num gaps: (1000-660)/3 =
	 * 113.
	 */
	private int getHorspacing(int itemWidth) {
		int itemsW =WeilvApplication.getScreenWidth()-GeneralUtil.dip2px(mContext, 20); //screen width - dip2px(10) -dip2px(10)
		int num = itemsW/itemWidth;
		int result = itemsW%itemWidth/(num+1);
		if(result<GeneralUtil.dip2px(mContext, 5)){
			result = (itemsW-itemWidth*(num-1))/num;
		}
		return result;
	}
	
	/**
	 * 初始化顶部布局
	 */
	private void initTopBar(String title) {
		TextView tv = (TextView)topBar.findViewById(R.id.tv_title);
		tv.setText(title);
		this.title = title;
		TextView saveTxt = (TextView) topBar.findViewById(R.id.tv_right);
		saveTxt.setText("保存");
		saveTxt.setTextColor(getResources().getColor(R.color.orange));
		saveTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitSaveData();
			}
		});
		topBar.findViewById(R.id.ll_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	protected void submitSaveData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The selection is stored as a JSONArray under the field key received from the extras.
		map.put(field, getSelectValues());
		HousekeeperEditMemberActivity2.submitSaveData(this,dialog, field, map, new HousekeeperEditMemberActivity2.SaveCallBack() {
			
			@Override
			public boolean onBefore() {
				return true;
			}
			
			@Override
			public void onSuccess() {
				finish();	
			}
			
			@Override
			public void onFailure() {
				// The failure message is built from the title saved in initTopBar.
				GeneralUtil.toastShow(mContext, "保存"+title+"失败！");
			}
		});
	}
	
	//获取已选值
	private JSONArray getSelectValues() {
		// Order follows the options, not the taps; texts are trimmed, and the array is empty when
		// nothing is chosen.
		JSONArray arr = new JSONArray();
		for (TagView tagview : viewList) {
			if(tagview.getTagHolder().select){
				arr.put(tagview.getTagHolder().text.trim());
			}
		}
		return arr;
	}

	
}
