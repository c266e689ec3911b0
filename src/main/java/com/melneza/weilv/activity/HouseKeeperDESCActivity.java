/*
 * Hosts a HouseKeeperItemFragment in the fragment container and hands it the launching intent's
 * extras as arguments. The fragment is added only on first creation. After the activity is
 * recreated, the fragment manager restores the earlier fragment, and adding another would stack a
 * second copy.
 */
package com.melneza.weilv.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.fragment.HouseKeeperItemFragment;

public class HouseKeeperDESCActivity extends BaseActivity{
	private FragmentTransaction mFragmentTransaction;
	private FragmentManager mFragmentManager;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplication();
		setContentView(R.layout.fragment_container);
		Bundle bundle = this.getIntent().getExtras();
		HouseKeeperItemFragment mFragment = new HouseKeeperItemFragment();
		mFragmentManager = this.getSupportFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (savedInstanceState == null) {
			mFragmentTransaction.add(R.id.fragmentContainer, mFragment);
			// The arguments are set before commit, so the bundle is attached before the fragment
			// is created and can read it.
			mFragment.setArguments(bundle);
			mFragmentTransaction.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
