/*
 * Builds one applicant entry row: a name field, a type spinner filled from the fixed typename
 * list, and a decrease button whose click handler the caller supplies. Either init overload
 * inflates the layout and fills the spinner; the boolean one can hide the button at creation, and
 * setDecrease toggles it later. getApplicantName and getOrderErType read the entered values back,
 * mapping the spinner position to typename.
 */
package com.melneza.weilv.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.melneza.weilv.R;
import com.melneza.weilv.adapter.CustomSpinnerAdapter;
import com.melneza.weilv.bean.Tag;

import java.util.ArrayList;
import java.util.List;

/** 
* 类说明  ：
* 		1、申请人信息布局（姓名、类型）；
* 		2、减少申请人按钮
*/
public class VISAApplicantMsgView {

	private View view;
	private EditText et_applicant_name;
	private Spinner sp_orderer_type;
	private Button btn_decrease_applicant;
	private Context context;
	/**
	 * Filled by initData with one Tag per typename entry, its state set to the array index.
	 */
	List<Tag> tagArr = new ArrayList<Tag>();
	String[] typename = new String[]{"在职人员","自由职业者","在校学生","退休人员","学龄前儿童"};
	
	public VISAApplicantMsgView(Context context) {
		this.context = context;
	}

	/**
	 * @description 描述:所有初始化
	 * @return View
	 */
	public View init() {
		view = LayoutInflater.from(context).inflate(
				R.layout.new_layout_applicant_msg, null, false);
		et_applicant_name = (EditText) view
				.findViewById(R.id.et_applicant_name);
		sp_orderer_type = (Spinner) view.findViewById(R.id.sp_orderer_type);
		btn_decrease_applicant = (Button) view
				.findViewById(R.id.btn_decrease_applicant);

		initData();
		return view;
	}

	/**
	 * @description 描述:初始化布局文件
	 * @param needdecrease				描述:下降按钮，显示/隐藏 ===> true/false
	 * @return View
	 */
	public View init(boolean needdecrease) {
		view = LayoutInflater.from(context).inflate(
				R.layout.new_layout_applicant_msg, null, false);

		et_applicant_name = (EditText) view
				.findViewById(R.id.et_applicant_name);
		sp_orderer_type = (Spinner) view.findViewById(R.id.sp_orderer_type);
		btn_decrease_applicant = (Button) view
				.findViewById(R.id.btn_decrease_applicant);
		if (!needdecrease) {
			// INVISIBLE rather than GONE, so the button still takes its space in the layout.
			btn_decrease_applicant.setVisibility(View.INVISIBLE);
		}
		
		initData();
		return view;
	}

	/**
	 * @description 描述:初始化设置数据
	 * @return void
	 */
	private void initData() {
		// Each Tag's state is its index, so spinner position i matches typename[i].
		for(int i = 0;i<typename.length;i++){
			Tag type = new Tag();
			type.setState(i);
			type.setTagName(typename[i]);
			tagArr.add(type);
		}
		CustomSpinnerAdapter typeadapter = new CustomSpinnerAdapter(context, tagArr);
		sp_orderer_type.setAdapter(typeadapter);
	}

	/**
	 * @description 描述:申请人名字
	 * @return String
	 */
	public String getApplicantName() {
		// Trimmed, so a name of only spaces comes back empty.
		return et_applicant_name.getText().toString().trim();
	}

	/**
	 * @description 描述:申请人类型
	 * @return String
	 */
	public String getOrderErType(){
		// Relies on spinner positions matching typename indexes; position 4 returns the fifth
		// entry.
		int typeid = sp_orderer_type.getSelectedItemPosition();
		return typename[typeid];
	}

	/**
	 * @description 描述:下降按钮监听器
	 * @param listener
	 * @return void
	 */
	public void setOnclickDecrease(View.OnClickListener listener) {
		btn_decrease_applicant.setOnClickListener(listener);
	}

	/**
	 * @description 描述:设置 减少申请人  按钮是否显示出来
	 * @param isshow			是否显示
	 * @return void
	 */
	public void setDecrease(boolean isshow) {
		if(!isshow){
			btn_decrease_applicant.setVisibility(View.INVISIBLE);
		}else{
			btn_decrease_applicant.setVisibility(View.VISIBLE);
		}
	}
  
}
