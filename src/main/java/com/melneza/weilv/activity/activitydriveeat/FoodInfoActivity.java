/*
 * Shows the detail of one Food passed in the "one" extra by hosting a FoodInfoFragment, with
 * onlyDetail set to true, and titles the top bar with the food's description.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;

public class FoodInfoActivity extends com.melneza.weilv.base.BaseActivity{

	private FoodInfoFragment foodInfoFragment;
	private Food food;
	private LinearLayout topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_info);
		// initData runs first so that food is set before findViewByIds puts it into the fragment
		// arguments and initTopBar reads its description.
		initData();
		findViewByIds();
		initTopBar();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			food = (Food) bundle.getSerializable("one");
		}
	}
	
	private void findViewByIds() {
		topBar = (LinearLayout) findViewById(R.id.topbar);
		foodInfoFragment = new FoodInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("one", food);
		bundle.putBoolean("onlyDetail", true);//是否仅仅显示详情
		foodInfoFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.linear_fragment, foodInfoFragment).commitAllowingStateLoss();
	}
	
	private void initTopBar() {
		TextView tv = (TextView) topBar.findViewById(R.id.tv_title);
		tv.setText(food.getDescribe());
		
		topBar.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FoodInfoActivity.this.finish();
			}
		});
	}
}
