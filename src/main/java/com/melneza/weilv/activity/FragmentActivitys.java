/*
 * Hosts five tab fragments in one container and switches between them by hiding and showing rather
 * than replacing, so each tab's fragment is created once and then kept. onCreate first recovers
 * any fragments the FragmentManager restored under the tags tab0 to tab4. It then binds the five
 * tab views, wires them to onClick and selects the first tab. onClick skips the tab already
 * showing and calls setTabSelection. That method hides every fragment and clears every tab's
 * selected state, then shows or adds the chosen one, all in one transaction.
 */
package com.melneza.weilv.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melneza.weilv.R;
import com.melneza.weilv.fragment.CommunityFragment;
import com.melneza.weilv.fragment.FragmentAirPhoto;
import com.melneza.weilv.fragment.OrderFormFragment;
import com.melneza.weilv.fragment.PersonalFragment;
import com.melneza.weilv.fragment.ThirdHomeFragment;

public class FragmentActivitys extends FragmentActivity  implements View.OnClickListener{


	 private FragmentManager fragmentManager;

	private ThirdHomeFragment newHomeFragment;

	private OrderFormFragment orderFormFragment;

	private FragmentAirPhoto fragmentAirPhoto;

	private CommunityFragment communityFragment;

	private PersonalFragment newpersonalFragment;
 
	/**
	 * Index of the shown tab. -1 means none, so the first onClick(btn1) from initData always
	 * passes the curTabIdx check.
	 */
	private int curTabIdx=-1;

	private View btn1,btn2,btn3,btn4,btn5;
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        fragmentManager = getSupportFragmentManager();
	        // After a recreation the manager has already re-added the fragments, so they are
	        // looked up by the same tags setTabSelection adds them with. Without this, the fields
	        // would stay null and fresh copies would be added next to the restored ones.
	        newHomeFragment = (ThirdHomeFragment) fragmentManager.findFragmentByTag("tab0");
	        orderFormFragment = (OrderFormFragment) fragmentManager.findFragmentByTag("tab1");
	        fragmentAirPhoto = (FragmentAirPhoto) fragmentManager.findFragmentByTag("tab2");
	        communityFragment = (CommunityFragment) fragmentManager.findFragmentByTag("tab3");
	        newpersonalFragment = (PersonalFragment) fragmentManager.findFragmentByTag("tab4");
	       
	        // initView must run before initListener and initData because both use the button
	        // fields it fills.
	        initView();
	        initListener();
	        initData();
	  }
	  
	  private void initView() {
		  setContentView(R.layout.old_activity_fragment);
		  btn1 = findViewById(R.id.home_act_tab_home);
		  btn2 = findViewById(R.id.home_act_tab_order);
		  btn3 = findViewById(R.id.home_act_tab_fly);
		  btn4 = findViewById(R.id.home_act_tab_soc);
		  btn5 = findViewById(R.id.home_act_tab_my);
	}
	  
	  private void initData() {
		 // Selects the home tab at start. curTabIdx is still -1 here, so the branch for index 0
		 // runs.
		 onClick(btn1);
	}
	  
	  private void initListener() {
		  btn1.setOnClickListener(this);
		  btn2.setOnClickListener(this);
		  btn3.setOnClickListener(this);
		  btn4.setOnClickListener(this);
		  btn5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch maps a tab view to an index from 0 to 4. It marks the view selected only
		// after setTabSelection, because that call first clears the selected state of all five
		// views.
		switch (v.getId()) {
		case R.id.home_act_tab_home:
			if(curTabIdx!=0){
				setTabSelection(0);
				v.setSelected(true);
			}
			break;
		case R.id.home_act_tab_order:
			if(curTabIdx!=1){
				setTabSelection(1);
				v.setSelected(true);
			}
			break;
		case R.id.home_act_tab_fly:
			if(curTabIdx!=2){
				setTabSelection(2);
				v.setSelected(true);
			}
			break;
		case R.id.home_act_tab_soc:
			if(curTabIdx!=3){
				setTabSelection(3);
				v.setSelected(true);
			}
			break;
		case R.id.home_act_tab_my:
			if(curTabIdx!=4){
				setTabSelection(4);
				v.setSelected(true);
			}
			break;

		default:
			break;
		}
	}

	  /**
     * 根据传入的index参数来设置选中的tab页。
     * 
     * @param index
     *            每个tab页对应的下标。
     */
	public void setTabSelection(int index) {
		
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		resetTabsState(transaction);
		
		// Stored before the switch. An index outside 0 to 4 still hides everything and stores that
		// index, leaving no tab shown.
		curTabIdx = index;
		switch (index) {
		case 0:
			// A null field means the fragment was never added or restored, so it is created and
			// added under its tag. Otherwise the hidden instance is shown again with its state
			// kept.
			if (newHomeFragment == null) {
				newHomeFragment = new ThirdHomeFragment();
				transaction.add(R.id.fragmentactivity, newHomeFragment, "tab0");
			} else {
				transaction.show(newHomeFragment);
			}
			break;
		case 1:
			if (orderFormFragment == null) {
				orderFormFragment = new OrderFormFragment();
				transaction.add(R.id.fragmentactivity, orderFormFragment, "tab1");
			} else {
				transaction.show(orderFormFragment);
			}
			break;
		case 2:
			if (fragmentAirPhoto == null) {
				fragmentAirPhoto = new FragmentAirPhoto();
				transaction.add(R.id.fragmentactivity, fragmentAirPhoto, "tab2");
			} else {
				transaction.show(fragmentAirPhoto);
			}
			break;
		case 3:
			if (communityFragment == null) {
				communityFragment = new CommunityFragment();
				transaction.add(R.id.fragmentactivity, communityFragment, "tab3");

			} else {
				transaction.show(communityFragment);
			}
			break;
		case 4:
			if (newpersonalFragment == null) {
				newpersonalFragment = new PersonalFragment();
				transaction.add(R.id.fragmentactivity, newpersonalFragment, "tab4");
			} else {
				transaction.show(newpersonalFragment);
			}
			break;
		}
		// The switch goes ahead even after the activity state has been saved, though the change
		// may then be missing from that saved state.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 清除所有的选中状态。
	 */
	private void resetTabsState(FragmentTransaction transaction) {
		if (newHomeFragment != null) {
			transaction.hide(newHomeFragment);
		}
		if (orderFormFragment != null) {
			transaction.hide(orderFormFragment);
		}
		if (fragmentAirPhoto != null) {
			transaction.hide(fragmentAirPhoto);
		}
		if (communityFragment != null) {
			transaction.hide(communityFragment);
		}
		if (newpersonalFragment != null) {
			transaction.hide(newpersonalFragment);
		}
		// Buttons are cleared here, so a direct call to setTabSelection also leaves no tab marked.
		// Only onClick marks the clicked one again.
		btn1.setSelected(false);
		btn2.setSelected(false);
		btn3.setSelected(false);
		btn4.setSelected(false);
		btn5.setSelected(false);
		
	}
}
