/*
 * Drives the departure-date calendar, which is opened without extras. It waits for the month grid,
 * then checks that the shown month contains the sailing and that the sailing day's cell carries
 * the cruise marker. It then taps that day. The tap must send a product-by-date request and fill
 * the product list, and tapping a product row must start the details screen with that row's
 * product id.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import org.junit.Test;

/** 团期日历：邮轮首页“按出发日期找邮轮”进入（不带 extra） */
public class CruiseCalendarActivityTest extends AppTestBase {

	@Test
	public void calendarShowsSailingMonthAndListsProductsOfTappedDay() throws Exception {
		final CruiseCalendarActivity activity = start(CruiseCalendarActivity.class, new Intent());
		waitFor(() -> activity.findViewById(R.id.calendar_gridview) != null);

		// 打开的是最早团期所在的月份，有团期的日子带邮轮标记
		assertEquals("团期", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		TextView month = (TextView) activity.findViewById(R.id.calendar_month_year_textview);
		assertTrue(month.getText().toString(), month.getText().toString().contains("2030"));
		GridView grid = (GridView) activity.findViewById(R.id.calendar_gridview);
		// The loop does not break, so the last cell equal to the day wins; position stays -1 when
		// no cell holds that day.
		int position = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (DateTime.forDateOnly(2030, 5, 10).equals(grid.getAdapter().getItem(i))) {
				position = i;
			}
		}
		// The cell comes from the adapter itself rather than the grid's children, so it exists
		// whether or not the grid has laid that row out.
		View cell = grid.getAdapter().getView(position, null, grid);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.iv_cruise).getVisibility());

		grid.performItemClick(cell, position, position);
		final ListView products = (ListView) activity.findViewById(R.id.lv_calendar_product);
		waitFor(() -> products.getAdapter() != null);
		// getMilliseconds with the default zone gives local midnight of the day; dividing by 1000
		// gives the epoch seconds the request is expected to carry, and seconds + "" matches the
		// string held in the query map.
		long seconds = DateTime.forDateOnly(2030, 5, 10).getMilliseconds(TimeZone.getDefault()) / 1000;
		assertEquals(seconds + "", backend.last("/api/cruise/get_product_by_date").query.get("date"));
		assertEquals(View.VISIBLE, products.getVisibility());
		assertEquals(2, products.getAdapter().getCount());
		View row = products.getAdapter().getView(1, null, products);
		assertEquals("歌诗达赛琳娜号 天津-釜山-福冈 6天5晚",
				((TextView) row.findViewById(R.id.tv_cruise_product_name)).getText().toString());

		products.performItemClick(row, 1, 1);
		Intent detail = nextStarted(activity);
		assertEquals(CruiseDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("product_id"));
	}
}
