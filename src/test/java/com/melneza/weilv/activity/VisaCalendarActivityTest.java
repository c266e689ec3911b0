/*
 * Checks both visa calendars against a visa parsed from the backend's list fixture. Dates are
 * found by scanning the adapter's items for a matching DateTime, so the tests follow today's date
 * instead of fixed positions. The older calendar prices days from the visa's processing lead time
 * onward. It passes store_id on to the order form. The newer one starts from tomorrow. A second
 * test checks that a lead time written with text around the number gives the same first day.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.JsonUtil;
import com.ralledex.R;

import hirondelle.date4j.DateTime;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TimeZone;

import org.junit.Test;

/** 签证日期：详情页“选择日期”带签证进入；每天按签证价，点有价的日期进填写订单 */
public class VisaCalendarActivityTest extends AppTestBase {

	@Test
	public void datesArePricedFromTheLeadTimeAndATapOpensTheOrderForm() throws Exception {
		VisaBean visa = visa();
		// The store id has no part in pricing; it is only handed through to the order form.
		final VisaCalendarActivity activity = start(VisaCalendarActivity.class,
				new Intent().putExtra("visa", visa).putExtra("store_id", "7"));
		// Waits until the calendar grid has been inflated.
		waitFor(() -> activity.findViewById(R.id.calendar_gridview) != null);

		// 办理要 5 天：第 6 天起可订
		DateTime first = DateTime.today(TimeZone.getDefault()).plusDays(6);
		GridView grid = (GridView) activity.findViewById(R.id.calendar_gridview);
		// The calendar opens on the month containing the first bookable day, which may be next
		// month.
		assertEquals(first.getYear() + "年" + first.getMonth() + "月",
				((TextView) activity.findViewById(R.id.calendar_month_year_textview)).getText().toString());
		int pos = position(grid, first);
		View cell = grid.getAdapter().getView(pos, null, grid);
		assertEquals("￥399", ((TextView) cell.findViewById(R.id.price_tv)).getText().toString());
		// On the 1st the previous cell belongs to the month before or is blank, so the unpriced
		// check is skipped.
		if (first.getDay() > 1) {
			View before = grid.getAdapter().getView(pos - 1, null, grid);
			assertEquals("", ((TextView) before.findViewById(R.id.price_tv)).getText().toString());
		}
		grid.performItemClick(cell, pos, pos);
		Intent order = nextStarted(activity);
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		// outdate is midnight of the tapped day in the default time zone.
		assertEquals(first.getMilliseconds(TimeZone.getDefault()), order.getLongExtra("outdate", 0));
		assertEquals("201", ((VisaBean) order.getSerializableExtra("data")).getProduct_id());
		assertEquals("7", order.getStringExtra("store_id"));

		// 新版日历：明天起可订
		final NEWVisaCalendarActivity newer = start(NEWVisaCalendarActivity.class, new Intent().putExtra("visa", visa));
		waitFor(() -> newer.findViewById(R.id.calendar_gridview) != null);
		DateTime tomorrow = DateTime.today(TimeZone.getDefault()).plusDays(1);
		grid = (GridView) newer.findViewById(R.id.calendar_gridview);
		pos = position(grid, tomorrow);
		cell = grid.getAdapter().getView(pos, null, grid);
		assertEquals("￥399", ((TextView) cell.findViewById(R.id.price_tv)).getText().toString());
		grid.performItemClick(cell, pos, pos);
		order = nextStarted(newer);
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(tomorrow.getMilliseconds(TimeZone.getDefault()), order.getLongExtra("outdate", 0));
	}

	@Test
	public void aLeadTimeInWorkingDaysCountsItsDigits() throws Exception {
		VisaBean visa = visa();
		// "5个工作日" still makes the first priced day today + 6. Only the digits are read, and they
		// are counted as calendar days.
		visa.setBook_date("5个工作日");
		final VisaCalendarActivity activity = start(VisaCalendarActivity.class, new Intent().putExtra("visa", visa));
		waitFor(() -> activity.findViewById(R.id.calendar_gridview) != null);
		DateTime first = DateTime.today(TimeZone.getDefault()).plusDays(6);
		GridView grid = (GridView) activity.findViewById(R.id.calendar_gridview);
		View cell = grid.getAdapter().getView(position(grid, first), null, grid);
		assertEquals("￥399", ((TextView) cell.findViewById(R.id.price_tv)).getText().toString());
	}

	/** 签证列表接口的第一个签证（列表页带到详情、再带到日历的就是它） */
	static VisaBean visa() throws Exception {
		// The data directory can be redirected by the weilv.backend.data system property;
		// otherwise it is read relative to the working directory.
		String json = new String(Files.readAllBytes(Paths.get(System.getProperty("weilv.backend.data", "stubs/backend"),
				"api/visaApi/getList.json")), "UTF-8");
		return JsonUtil.jsonToVisas(json).get(0);
	}

	/** 月历格中该日期的位置 */
	private static int position(GridView grid, DateTime day) {
		// Blank cells yield null items and date cells yield DateTime, so the first item on the
		// same day is returned.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object cellDay = grid.getAdapter().getItem(i);
			if (cellDay != null && day.isSameDayAs((DateTime) cellDay)) {
				return i;
			}
		}
		// Fails the test with the date when that day is not in the displayed month.
		throw new AssertionError(day + " not shown");
	}
}
