/*
 * Shows a household member's basic profile read-only: onCreate binds the views, sets the top bar
 * title and back button, then fills the fields. The data comes from the static bean field on
 * HousekeeperEditMemberActivity2, so that screen must set it before this one starts; when it is
 * null only a toast is shown and the fields stay as laid out.
 */
package com.melneza.weilv.activity.house.mem;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.HouseKeeperBean;
import com.melneza.weilv.util.GeneralUtil;

/**  
 * @description 描述:管家中所选用户的基本信息展示
 */
public class HouseKeeperMemBaseAct extends BaseActivity {

	/** 标题栏 */
	private LinearLayout topBar;
	
	private TextView IDTextView,nameTextView,telTextView,emailTextView,sexTextView,birthTextView,certTextView, addTextView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_mem_base_info);
		// findViewByIds must run first because initTopBar and fillData use the fields it sets.
		findViewByIds();
		initTopBar();
		fillData();
	}

	private void fillData() {
		HouseKeeperBean bean = HousekeeperEditMemberActivity2.bean;
		if(bean == null){
			GeneralUtil.toastShow(HouseKeeperMemBaseAct.this, "获取该用户信息失败 ！");
		}else{
			
			IDTextView.setText(GeneralUtil.strNullBack(bean.getName()));
			nameTextView.setText(GeneralUtil.strNullBack(bean.getRealName()));
			telTextView.setText(GeneralUtil.strNullBack(bean.getPhone()));
			emailTextView.setText(GeneralUtil.strNullBack(bean.getEmail()));
			sexTextView.setText(GeneralUtil.getSexName(bean.getSex()));
			birthTextView.setText(bean.getBirth_date());
			
			// The certificate text is the type name and number joined by a newline; when the
			// combined text is two characters or fewer, for example one character plus the
			// newline, the field is left blank.
			String cert = GeneralUtil.getcertificate(bean.getCertificateType());
			cert += "\n"+GeneralUtil.strNullBack(bean.getCertificateNum());
			if(cert.length()<=2){
				cert = "";
			}
			certTextView.setText(cert);
			
			// Province, city, country and address are concatenated without separators and parsed
			// as HTML, so any markup in them is rendered.
			addTextView.setText(Html.fromHtml(GeneralUtil.strNullBack(bean.getProvince())+GeneralUtil.strNullBack(bean.getCity())+GeneralUtil.strNullBack(bean.getCountry())+GeneralUtil.strNullBack(bean.getAddress())));
			
		}
		
	}

	private void initTopBar() {
		((TextView)topBar.findViewById(R.id.tv_title)).setText("基本资料");
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findViewByIds() {
		topBar = (LinearLayout) findViewById(R.id.topbar);
		IDTextView = (TextView) findViewById(R.id.text1);
		nameTextView = (TextView) findViewById(R.id.text2);
		telTextView = (TextView) findViewById(R.id.text3);
		emailTextView = (TextView) findViewById(R.id.text4);
		
		sexTextView = (TextView) findViewById(R.id.text5);
		birthTextView = (TextView) findViewById(R.id.text6);
		certTextView = (TextView) findViewById(R.id.text7);
		addTextView = (TextView) findViewById(R.id.text8);
	}

}
