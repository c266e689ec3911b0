/*
 * Waits for the grouped bank adapter, checks the group count and two group sizes, then taps the
 * first bank of the third group. The screen must set RESULT_OK with that bank's name in the
 * bankname extra.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;

/** 选择银行（只由清单登记）：热门银行在前，其余按首字母分组，点一家把名称交回 */
public class SelectBankActivityTest extends AppTestBase {

	@Test
	public void banksAreGroupedAndTheChosenOneIsReturned() throws Exception {
		final SelectBankActivity select = start(SelectBankActivity.class, new Intent());
		final ExpandableListView banks = (ExpandableListView) select.findViewById(R.id.expandablelistview);
		// The adapter is set after an asynchronous load, so the test polls for it.
		waitFor(() -> banks.getExpandableListAdapter() != null);
		// 热门、B、J、Z 四组
		assertEquals(4, banks.getExpandableListAdapter().getGroupCount());
		assertEquals(2, banks.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, banks.getExpandableListAdapter().getChildrenCount(3));

		View child = banks.getExpandableListAdapter().getChildView(2, 0, true, null, banks);
		// performItemClick takes a flat list position, so the packed position of group 2, child 0
		// is converted first.
		banks.performItemClick(child, banks.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals("交通银行", shadowOf(select).getResultIntent().getStringExtra("bankname"));
	}
}
