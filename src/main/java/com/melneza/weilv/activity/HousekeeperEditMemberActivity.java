/*
 * Shows a member's fixed profile, lets an assistant edit that member's classification details and
 * travel preferences, and saves them with an optional new remark. The member comes in as a
 * serialized intent extra, and two GET requests then fill the editable fields and the remark
 * history. Each row opens a child activity through startActivityForResult with the shared request
 * code. The result is routed back to the right field by its returned title. Saving sends two
 * independent POSTs, and the info and tag flags decide when the save button becomes clickable
 * again.
 */
package com.melneza.weilv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.HousekpEditMemRemarksAdapter;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.HouseKeeperBean;
import com.melneza.weilv.bean.Tag;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.HttpUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.NoScrollListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 助手对会员进行归类activity
 */
public class HousekeeperEditMemberActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * These text views are the only place the edited values are kept; the save handler reads the
	 * current text straight back out of them.
	 */
	private TextView jobTV;
	private TextView postTV;
	private TextView incomeTV;
	private TextView marriageTV;
	private TextView eduTV;
	private TextView hobbyTV;
	private TextView traitTV;
	private TextView tourTypeTV;
	private TextView tourDestTV;
	private TextView rightTV;
	private View backBtn;
	/**
	 * Option lists loaded from resources and passed to the picker for the marriage and education
	 * rows.
	 */
	private String[] marriage_state;
	private String[] edu_level;
	/**
	 * Every travel-mode tag with its selection state, where a state of 1 means selected; the list
	 * is replaced by the one a dialog returns, so selections carry over when the dialog is opened
	 * again.
	 */
	private ArrayList<Tag> outTagsArray;
	private ArrayList<Tag> destTagsArray;
	private String personalId;
	private NoScrollListView remarkHistoryLV;
	private EditText remarkET;
	private HouseKeeperBean houseKeeperBean;
	/**
	 * Holds the JSON payload built by the most recent save tap.
	 */
	private JSONObject paramObj;
	/**
	 * Set to true once the matching save request has answered, or, for the tag flag, when no
	 * remark was sent; the save button becomes clickable again only when both are true.
	 */
	private boolean infoFlag = false;
	private boolean tagFlag = false;
	/**
	 * Set to true only when the info save returned status "1"; the remark handler reads it to
	 * decide whether it may close the screen.
	 */
	private boolean infoSaved = false;
	
	/**
	 * Every child screen is started with this one code, so onActivityResult cannot tell the rows
	 * apart by code and uses the returned title instead.
	 */
	private int activityReqCode = 99;
	
	/**
	 * These labels are the titles shown on the child screens and also the keys matched in
	 * onActivityResult, so changing one changes the routing as well.
	 */
	private String jobStr = "职业";
	private String postStr = "职位";
	private String incomeStr = "收入";
	private String marriageStr = "婚姻状况";
	private String eduStr = "教育程度";
	private String hobbyStr = "兴趣爱好";
	private String traitStr = "性格";
	private String tourTypeStr = "出游偏好";
	private String tourDestStr = "目的地偏好";



	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.housekeeper_edit_member);
		// initView must run first because initData writes into the views it looks up, and
		// listeners are attached only after the data is in place.
		initView();
		initData();
		initListener();
	}




	private void initView() {
		jobTV = (TextView) findViewById(R.id.housekeeperEditMember_job);
		postTV = (TextView) findViewById(R.id.housekeeperEditMember_post);
		incomeTV = (TextView) findViewById(R.id.housekeeperEditMember_income);
		marriageTV = (TextView) findViewById(R.id.housekeeperEditMember_marriage);
		eduTV = (TextView) findViewById(R.id.housekeeperEditMember_edu);
		hobbyTV = (TextView) findViewById(R.id.housekeeperEditMember_hobby);
		traitTV = (TextView) findViewById(R.id.housekeeperEditMember_trait);
		tourTypeTV = (TextView) findViewById(R.id.housekeeperEditMember_tourType);
		tourDestTV = (TextView) findViewById(R.id.housekeeperEditMember_tourDest);
		rightTV = (TextView) findViewById(R.id.tv_right);
		rightTV.setTextColor(0xFFFF9700);
		backBtn = findViewById(R.id.ll_back);
		remarkET = (EditText) findViewById(R.id.housekeeperEditMember_remark);
		remarkHistoryLV = (NoScrollListView) findViewById(R.id.housekeeperEditMember_remarkHistory);
		// Gives focus to the back control and makes the remark list non-focusable, so focus does
		// not start on the remark field or inside the list.
		backBtn.requestFocus();
		remarkHistoryLV.setFocusable(false);
		remarkHistoryLV.setFocusableInTouchMode(false);
	}

	private void initData() {
		// A HouseKeeperBean must be passed under "memberInfo"; its id keys every request made from
		// this screen.
		houseKeeperBean = (HouseKeeperBean) getIntent().getSerializableExtra(
				"memberInfo");
		personalId = houseKeeperBean.getId();// 获取当前用户信息id
		marriage_state = getResources().getStringArray(R.array.marriage_state);
		edu_level = getResources().getStringArray(R.array.edu_level);
		String[] outTags = getResources().getStringArray(R.array.out_pre);
		String[] destTags = getResources().getStringArray(R.array.dest_pre);
		outTagsArray = new ArrayList<Tag>();
		// Only names are set here; selection states are marked later from the field text by
		// getTagsBySelectedStrAndAllTag.
		for (int i = 0; i < outTags.length; i++) {
			Tag tag = new Tag();
			tag.setTagName(outTags[i]);
			outTagsArray.add(tag);
		}
		destTagsArray = new ArrayList<Tag>();
		for (int i = 0; i < destTags.length; i++) {
			Tag tag = new Tag();
			tag.setTagName(destTags[i]);
			destTagsArray.add(tag);
		}
		TextView nameTV = (TextView) findViewById(R.id.housekeeperEditMember_name);
		TextView sexTV = (TextView) findViewById(R.id.housekeeperEditMember_sex);
		TextView permitTypeTV = (TextView) findViewById(R.id.housekeeperEditMember_permitType);
		TextView permitNumTV = (TextView) findViewById(R.id.housekeeperEditMember_permitNum);
		TextView phoneNumTV = (TextView) findViewById(R.id.housekeeperEditMember_phoneNum);
		TextView emailTV = (TextView) findViewById(R.id.housekeeperEditMember_email);
		TextView addrTV = (TextView) findViewById(R.id.housekeeperEditMember_addr);
		TextView titleTV = (TextView) findViewById(R.id.tv_title);
		String value = null;
		// 基本信息初始化
		if (!Utility.isEmpty(houseKeeperBean.getRealName())) {
			nameTV.setText(GeneralUtil.strNullBack(houseKeeperBean.getRealName()));
			titleTV.setText(GeneralUtil.strNullBack(houseKeeperBean.getRealName()));
		} else if (!Utility.isEmpty(houseKeeperBean.getName())) {
			nameTV.setText(GeneralUtil.strNullBack(houseKeeperBean.getName()));
			titleTV.setText(GeneralUtil.strNullBack(houseKeeperBean.getName()));
		}else {
			titleTV.setText(GeneralUtil.strNullBack(""));
		}
		// For this field and those below, a view is written only when the value is non-empty, so
		// otherwise the layout's own text stays.
		value = GeneralUtil.getSexName(houseKeeperBean.getSex());
		if (!Utility.isEmpty(value)) {
			sexTV.setText(GeneralUtil.getSexName(houseKeeperBean.getSex()));
		}
		value = GeneralUtil.getcertificate(houseKeeperBean.getCertificateType());
		if(!Utility.isEmpty(value)){
			permitTypeTV.setText(value);
		}
		value = GeneralUtil.strNullBack(houseKeeperBean.getCertificateNum());
		if (!Utility.isEmpty(value)) {
			permitNumTV
			.setText(value);
		}
		value = GeneralUtil.strNullBack(houseKeeperBean.getPhone());
		if (!Utility.isEmpty(value)) {
			phoneNumTV.setText(value);
		}
		value = GeneralUtil.strNullBack(houseKeeperBean.getEmail());
		if (!Utility.isEmpty(value)) {
			emailTV.setText(value);
		}
		value = GeneralUtil.strNullBack(houseKeeperBean.getAddress());
		if (!Utility.isEmpty(value)) {
			addrTV.setText(value);
		}
		rightTV.setText("保存");
		// 可编辑信息初始化
		reqEditableInfo();
	}

	private void initListener() {
		// Clicks are taken on the row containers, not on the value text views.
		View jobV = findViewById(R.id.housekeeperEditMember_job_ll);
		View postV = findViewById(R.id.housekeeperEditMember_post_ll);
		View incomeV = findViewById(R.id.housekeeperEditMember_income_ll);
		View marriageV = findViewById(R.id.housekeeperEditMember_marriage_ll);
		View eduV = findViewById(R.id.housekeeperEditMember_edu_ll);
		View hobbyV = findViewById(R.id.housekeeperEditMember_hobby_ll);
		View traitV = findViewById(R.id.housekeeperEditMember_trait_ll);
		View tourTtypeV = findViewById(R.id.housekeeperEditMember_tour_type_ll);
		View tourDestV = findViewById(R.id.housekeeperEditMember_tour_dest_ll);
		jobV.setOnClickListener(this);
		postV.setOnClickListener(this);
		incomeV.setOnClickListener(this);
		marriageV.setOnClickListener(this);
		eduV.setOnClickListener(this);
		hobbyV.setOnClickListener(this);
		traitV.setOnClickListener(this);
		tourTtypeV.setOnClickListener(this);
		tourDestV.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		rightTV.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// A single listener serves the back button, the save button and all nine editable rows,
		// dispatched by view id.
		switch (v.getId()) {
		// 左上角返回按钮
		case R.id.ll_back:
			finish();
			break;
		// 右上角保存按钮
		case R.id.tv_right:
			// 保存职业、职位、收入、婚姻、教育、爱好、性格信息
			// 设置防止双击
			v.setClickable(false);
			try {
				// Free-text values go as plain strings; the two preference fields are converted
				// into JSON arrays of words.
				RequestParams params = new RequestParams();
				paramObj = new JSONObject();
				paramObj.put("occupation", jobTV.getText().toString());
				paramObj.put("position", postTV.getText().toString());
				paramObj.put("income", incomeTV.getText().toString());
				paramObj.put("marital_status", marriageTV.getText().toString());
				paramObj.put("educational_background", eduTV.getText()
						.toString());
				paramObj.put("hobby", hobbyTV.getText().toString());
				paramObj.put("character", traitTV.getText().toString());
				// For example, a field showing "A B" is sent as ["A","B"].
				paramObj.put("travel_mode",
						getJsonArrayBySelectedStr(tourTypeTV.getText()
								.toString()));
				paramObj.put("destination_type",
						getJsonArrayBySelectedStr(tourDestTV.getText()
								.toString()));
				params.put("member_id", personalId);
				params.put("data", paramObj);
				// Both flags are cleared before sending so that a handler from an earlier tap
				// cannot count toward this one.
				infoFlag = false;
				infoSaved = false;
				HttpUtil.requestPost("api/assistant/member_info", params,
						new HttpUtil.SucessHandler() {

							@Override
							public void handler(JSONObject data)
									throws JSONException {
								infoFlag = true;
								// A status of "1" is the only outcome treated as success; on
								// success the screen closes at once, without waiting for the
								// remark request.
								if ("1".equals(data.getString("status"))) {
									GeneralUtil.toastShow(mContext, "保存成功！");
									infoSaved = true;
									 finish();
								}else{
									GeneralUtil.toastShow(mContext, "保存失败！");
								}
								// Re-enables the button only when the remark side has also
								// finished.
								v.setClickable(infoFlag&&tagFlag?true:false);
							}
						});
			} catch (Exception e) {
				GeneralUtil.toastShow(mContext, "保存失败！");
				e.printStackTrace();
			}
			// 保存备注信息
			String tag = remarkET.getText().toString();
			// Set to true in advance so that, when there is no remark to send, only the info
			// response decides when the button comes back.
			tagFlag = true;
			if (GeneralUtil.strNotNull(tag)) {
				RequestParams tagParam = new RequestParams();
				tagParam.put("assistant_id", SharedPreferencesUtils
						.getParam(mContext, "uid", ""));
				tagParam.put("member_id", personalId);
				tagParam.put("tag", tag);
				// Cleared only here, right before the remark request is actually sent.
				tagFlag = false;
				HttpUtil.requestPost("api/assistant/member_tag", tagParam,
						new HttpUtil.SucessHandler() {

							@Override
							public void handler(JSONObject data)
									throws JSONException {
								tagFlag = true;
								if ("1".equals(data.getString("status"))) {
									// The info handler may already have closed the screen, so
									// finish is only called if the info save succeeded and it has not.
									if (infoSaved && !HousekeeperEditMemberActivity.this
											.isFinishing()) {
										finish();
									}
								}else{
									GeneralUtil.toastShow(mContext, "保存失败");
								}
								v.setClickable(infoFlag&&tagFlag?true:false);
							}
						});
			}
			break;
		// 职业
		case R.id.housekeeperEditMember_job_ll:
			// Type 1 sends the title and the current text for free-text editing; the result comes
			// back through onActivityResult.
			Intent intent = new Intent(mContext,HouseKpEditMemPageActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("title", jobStr);
			intent.putExtra("content", jobTV.getText().toString());
			startActivityForResult(intent, activityReqCode);
			break;
		// 职位
		case R.id.housekeeperEditMember_post_ll:
			Intent intent1 = new Intent(mContext,HouseKpEditMemPageActivity.class);
			intent1.putExtra("type", 1);
			intent1.putExtra("title", postStr);
			intent1.putExtra("content", postTV.getText().toString());
			startActivityForResult(intent1, activityReqCode);
			break;
		// 收入
		case R.id.housekeeperEditMember_income_ll:
			Intent intent2 = new Intent(mContext,HouseKpEditMemPageActivity.class);
			intent2.putExtra("type", 1);
			intent2.putExtra("title", incomeStr);
			intent2.putExtra("content", incomeTV.getText().toString());
			startActivityForResult(intent2, activityReqCode);
			break;
		// 婚姻
		case R.id.housekeeperEditMember_marriage_ll:
			Intent intent3 = new Intent(mContext,HouseKpEditMemPageActivity.class);
			// Type 2 also passes the options array under "spinnerContent"; marriage and education
			// use this kind.
			intent3.putExtra("type", 2);
			intent3.putExtra("title", marriageStr);
			intent3.putExtra("content", marriageTV.getText().toString());
			intent3.putExtra("spinnerContent", marriage_state);
			startActivityForResult(intent3, activityReqCode);
			break;
		// 教育
		case R.id.housekeeperEditMember_edu_ll:
			Intent intent4 = new Intent(mContext,HouseKpEditMemPageActivity.class);
			intent4.putExtra("type", 2);
			intent4.putExtra("title", eduStr);
			intent4.putExtra("content", eduTV.getText().toString());
			intent4.putExtra("spinnerContent", edu_level);
			startActivityForResult(intent4, activityReqCode);
			break;
		// 兴趣爱好
		case R.id.housekeeperEditMember_hobby_ll:
			Intent intent5 = new Intent(mContext,HouseKpEditMemPageActivity.class);
			intent5.putExtra("type", 1);
			intent5.putExtra("title", hobbyStr);
			intent5.putExtra("content", hobbyTV.getText().toString());
			startActivityForResult(intent5, activityReqCode);
			break;
		// 性格
		case R.id.housekeeperEditMember_trait_ll:
			Intent intent6 = new Intent(mContext,HouseKpEditMemPageActivity.class);
			intent6.putExtra("type", 1);
			intent6.putExtra("title", traitStr);
			intent6.putExtra("content", traitTV.getText().toString());
			startActivityForResult(intent6, activityReqCode);
			break;
		// 出游偏好
		case R.id.housekeeperEditMember_tour_type_ll:
			// The dialog gets the full tag list with the tags named in the field marked as state
			// 1.
			Intent intent7 = new Intent(mContext,HousekpEditMemDialogActivity.class);
			intent7.putExtra("title", tourTypeStr);
			intent7.putExtra("content", getTagsBySelectedStrAndAllTag(tourTypeTV.getText().toString(),outTagsArray));
			startActivityForResult(intent7, activityReqCode);
			break;
		// 目的地偏好
		case R.id.housekeeperEditMember_tour_dest_ll:
			Intent intent8 = new Intent(mContext,HousekpEditMemDialogActivity.class);
			intent8.putExtra("title", tourDestStr);
			intent8.putExtra("content", getTagsBySelectedStrAndAllTag(tourDestTV.getText().toString(),destTagsArray));
			startActivityForResult(intent8, activityReqCode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored unless they carry this screen's request code, RESULT_OK and a
		// non-null intent.
		if(requestCode == activityReqCode&&resultCode == RESULT_OK&&data!=null){
			String title = data.getStringExtra("title");
			// The returned "title" must equal one of the label strings, or the result is dropped
			// without effect.
			if(jobStr.equals(title)){
				String content = data.getStringExtra("content");
				jobTV.setText(GeneralUtil.strNullBack(content));
			}else if (postStr.equals(title)) {
				String content = data.getStringExtra("content");
				postTV.setText(GeneralUtil.strNullBack(content));
			}else if (incomeStr.equals(title)) {
				String content = data.getStringExtra("content");
				incomeTV.setText(GeneralUtil.strNullBack(content));
			}else if (marriageStr.equals(title)) {
				String content = data.getStringExtra("content");
				marriageTV.setText(GeneralUtil.strNullBack(content));
			}else if (eduStr.equals(title)) {
				String content = data.getStringExtra("content");
				eduTV.setText(GeneralUtil.strNullBack(content));
			}else if (hobbyStr.equals(title)) {
				String content = data.getStringExtra("content");
				hobbyTV.setText(GeneralUtil.strNullBack(content));
			}else if (traitStr.equals(title)) {
				String content = data.getStringExtra("content");
				traitTV.setText(GeneralUtil.strNullBack(content));
			}else if (tourTypeStr.equals(title)) {
				// The returned list becomes the new full tag list, and the field shows its
				// selected names joined by spaces.
				ArrayList<Tag> tagsArray = (ArrayList<Tag>) data.getSerializableExtra("content");
				outTagsArray = tagsArray;
				tourTypeTV.setText(getSelectedStrByTags(outTagsArray));
			}else if (tourDestStr.equals(title)) {
				ArrayList<Tag> tagsArray = (ArrayList<Tag>) data.getSerializableExtra("content");
				destTagsArray = tagsArray;
				tourDestTV.setText(getSelectedStrByTags(destTagsArray));
			}
		}
		
	}

	
	/**
	 * Splits the field text on runs of whitespace and sets state 1 on the first tag whose name
	 * equals each word. The passed list is changed in place and returned. Tags that do not match
	 * keep their current state, so no tag is ever cleared here.
	 */
	private ArrayList<Tag> getTagsBySelectedStrAndAllTag(String selectedStr,ArrayList<Tag> tagsArray) {
		// 根据已选择字符串获得标签并设置当前标签状态
		String[] tags = selectedStr.split("\\s+");
		for(int i=0;i<tags.length;i++){
			for(int j=0;j<tagsArray.size();j++){
				// For example, text "A C" against tags A, B, C marks A and C; a word that matches
				// no tag is skipped.
				if(tagsArray.get(j).getTagName().equals(tags[i])){
					tagsArray.get(j).setState(1);
					break;
				}
			}
		}
		return tagsArray;
	}

	/**
	 * Joins the names of tags with state 1, each followed by a space, then trims the trailing
	 * space; for example, selected A and C give "A C".
	 */
	private String getSelectedStrByTags(ArrayList<Tag> tags) {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<tags.size();i++){
			if(tags.get(i).getState()==1){
				sb.append(tags.get(i).getTagName());
				sb.append(" ");
			}
		}
		// With nothing selected the result is an empty string.
		return sb.toString().trim();
	}

	/**
	 * A null array gives an empty string; otherwise the elements are joined as strings with single
	 * spaces, which is the same text form that the save path splits apart again.
	 */
	private String getSelectedStrByJsonArray(JSONArray jsonArray) {
		StringBuffer sb = new StringBuffer();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				String tag = jsonArray.optString(i);
				sb.append(tag);
				sb.append(" ");
			}
		}
		return sb.toString().trim();
	}

	private JSONArray getJsonArrayBySelectedStr(String selectedStr) {
		// Java's split returns one empty element for empty text, so an empty field produces an
		// array holding a single empty string.
		String[] tags = selectedStr.split("\\s+");
		JSONArray jsonArray = new JSONArray();
		if(tags!=null){
			for(int i=0;i<tags.length;i++){
				jsonArray.put(tags[i]);
			}
			return jsonArray;
		}else{
		return jsonArray;	
		}
	}

	/**
	 * Sends two independent GET requests; they may answer in either order, and each writes only to
	 * its own views.
	 */
	private void reqEditableInfo() {
		// 可编辑信息请求
		HttpUtil.requestGet("api/assistant/member_info/" + personalId, new HttpUtil.SucessHandler() {

			@Override
			public void handler(JSONObject data) throws JSONException {
				String value = null;
				// Each field is overwritten only when the server value is non-empty, so layout
				// text stays in place for missing or empty values.
				if ("1".equals(data.getString("status"))) {
					JSONObject obj = data.getJSONObject("data");
					value = GeneralUtil.strNullBack(obj.optString("occupation"));
					if (!Utility.isEmpty(value)) {
						jobTV.setText(value);
					}
					
					value = GeneralUtil.strNullBack(obj.optString("position"));
					if (!Utility.isEmpty(value)) {
						postTV.setText(value);
					}
					
					value = GeneralUtil.strNullBack(obj.optString("income"));
					if (!Utility.isEmpty(value)) {
						incomeTV.setText(value);
					}
					
					value = GeneralUtil.strNullBack(obj.optString("marital_status"));
					if (!Utility.isEmpty(value)) {
						marriageTV.setText(value);
					}
					
					value = GeneralUtil.strNullBack(obj.optString("educational_background"));
					if (!Utility.isEmpty(value)) {
						eduTV.setText(value);
					}
					
					value = GeneralUtil.strNullBack(obj.optString("hobby"));
					if (!Utility.isEmpty(value)) {
						hobbyTV.setText(value);
					}
					
					value = GeneralUtil.strNullBack(obj.optString("character"));
					if (!Utility.isEmpty(value)) {
						traitTV.setText(value);
					}
					
					// The travel arrays are missing when absent or not arrays; optJSONArray then
					// returns null, which the join helper turns into empty text, leaving the views
					// as they were.
					JSONArray tourTypeJsonArray = obj.optJSONArray("travel_mode");
					JSONArray tourDestJsonArray = obj.optJSONArray("destination_type");
					String selectedTourType = getSelectedStrByJsonArray(tourTypeJsonArray);
					String selectedTourDest = getSelectedStrByJsonArray(tourDestJsonArray);
					if (!Utility.isEmpty(selectedTourType)) {
						tourTypeTV.setText(selectedTourType);
					}
					
					if (!Utility.isEmpty(selectedTourDest)) {
						tourDestTV.setText(selectedTourDest);
					}
				}			
			}
		});
		// 更新备注历史
		HttpUtil.requestGet("api/assistant/member_tag/" + personalId,new HttpUtil.SucessHandler() {

			@Override
			public void handler(JSONObject data) throws JSONException {
				if ("1".equals(data.getString("status"))) {
					// Each element's "tag" value is collected in server order, and a new adapter
					// replaces any earlier one in the history list.
					JSONArray jsonArray = data.optJSONArray("data");
					if(jsonArray != null){
						ArrayList<String> remarks = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							String remark = jsonArray.optJSONObject(i).optString("tag");
							remarks.add(remark);
						}
						remarkHistoryLV.setAdapter(new HousekpEditMemRemarksAdapter(mContext,remarks));
					}
				}
			}
		});
	}

}
