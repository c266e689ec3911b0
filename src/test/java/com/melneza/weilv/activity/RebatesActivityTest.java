/*
 * Checks the rebate list from two entry points: an assistant tapping the rebate row on the My tab,
 * and the older rebate screen opened directly. Both screens go through one assertion helper. It
 * waits for three data rows, then checks the request's assistant id and offset, the title, two
 * rows and the hidden no-data image.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.PersonalFragmentTest;

import org.junit.Test;

/** 返佣明细：管家在我的页面点“我的返佣”；旧版页面（只由清单登记）读同一份明细 */
public class RebatesActivityTest extends AppTestBase {

	/**
	 * Finds the id under the view and returns its text; the id must be a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 等列表有数据，核对第一、三行 */
	private void assertRebatesShown(Activity rebates) throws Exception {
		final ListView list = (ListView) rebates.findViewById(R.id.order_list);
		// The adapter count includes header and footer views, so they are subtracted to count data
		// rows; row positions below are shifted by the header count.
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		assertEquals("101", backend.last("/api/assistant/rebatelist").form.get("assistant_id"));
		// The first page is requested with offset 1.
		assertEquals("1", backend.last("/api/assistant/rebatelist").form.get("offset"));
		assertEquals("返佣明细", text(rebates.getWindow().getDecorView(), R.id.tv_title));
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("云南昆明大理丽江双飞6日游", text(first, R.id.txt_order_name));
		assertEquals("返佣:￥120.00", text(first, R.id.txt_order_price));
		assertEquals("订单编号：T20240701001", text(first, R.id.order_item_tel));
		assertEquals("旅游", text(first, R.id.order_item_productType));
		// The third data row is the header count plus 2.
		View third = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
		assertEquals("签证", text(third, R.id.order_item_productType));
		assertEquals(View.GONE, rebates.findViewById(R.id.img_nodata).getVisibility());
	}

	@Test
	public void housekeeperSeesTheirRebatesFromMyPage() throws Exception {
		// Logs in as assistant 101, the id the rebate request must carry.
		logIn("101", "assistant");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		// Lets the My tab finish loading before its views are looked up.
		settle(50);
		PersonalFragmentTest.myPage(main).findViewById(R.id.rl_my_rebate).performClick();
		Intent toRebates = nextStarted(main);
		assertEquals(RebatesActivity.class.getName(), toRebates.getComponent().getClassName());
		// Starts the screen with a copy of the captured intent.
		assertRebatesShown(start(RebatesActivity.class, new Intent(toRebates)));

		// The older screen must send the same request and show the same rows.
		assertRebatesShown(start(OldRebatesActivity.class, new Intent()));
	}
}
