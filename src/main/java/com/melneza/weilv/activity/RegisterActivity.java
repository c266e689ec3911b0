/*
 * Hosts the registration flow by placing a RegisterPhoneFragment into the fragment container
 * layout.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.fragment.RegisterPhoneFragment;

/**** 注册activity ****/
public class RegisterActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;

	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getApplication();
		setContentView(R.layout.fragment_container);
		initView();
		// On recreation the FragmentManager restores the fragment it already holds, so adding it
		// only on first creation keeps a second copy from stacking in the container.
		if (savedInstanceState == null) {
			initData();
		}
		setListener();
	}

	/** 初始化布局 */
		private void initView() {
			
		}
	
	/** 填充布局内容 */
		private void initData() {
			RegisterPhoneFragment regfragment=new RegisterPhoneFragment();
			//获取fragmentmanager
			mFragmentManager=getSupportFragmentManager();
			//开启一个事物
			mFragmentTransaction=mFragmentManager.beginTransaction();
			mFragmentTransaction.add(R.id.fragmentContainer, regfragment); //增加显示
    		//提交事物
			mFragmentTransaction.commit();
		}
	
	/** 设置监听 */
		private void setListener() {
		
		}
		
}
