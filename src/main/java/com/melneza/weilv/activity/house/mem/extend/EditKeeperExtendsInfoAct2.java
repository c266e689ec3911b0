/*
 * Displays the act_house_keeper_extend_edit2 layout without binding any views, data or listeners
 * to it.
 */
package com.melneza.weilv.activity.house.mem.extend;

import android.os.Bundle;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;

public class EditKeeperExtendsInfoAct2 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_house_keeper_extend_edit2);
	}

}
