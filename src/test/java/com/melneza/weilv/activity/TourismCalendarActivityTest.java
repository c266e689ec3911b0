/*
 * Opens the departure-date calendar with a product parsed from the same JSON the backend serves
 * for route details. It checks the prices drawn on day cells and the two outcomes of tapping a
 * day. Days are located by turning a January 2027 day number into a grid position, which assumes a
 * Sunday-first grid. Tapping a day without a price only raises a toast. Tapping a priced day
 * starts the order form with the date, price, member count and product.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.TourismBean;
import com.melneza.weilv.util.JsonUtil;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 团期日历：详情页“立即预订”进入（extra tourism、lastest） */
public class TourismCalendarActivityTest extends AppTestBase {

	@Test
	public void pricedDateOpensOrderFormAndUnpricedDateAsksAgain() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("tourism", detailBean());
		intent.putExtra("lastest", "2027/01/10");
		TourismCalendarActivity activity = start(TourismCalendarActivity.class, intent);
		// Lets the calendar build its month and prices before any views are read.
		settle(100);

		assertEquals("团期", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// 打开第一个团期所在的月份
		assertEquals("2027年1月", ((TextView) activity.findViewById(com.ralledex.R.id.calendar_month_year_textview))
				.getText().toString());
		GridView days = (GridView) activity.findViewById(com.ralledex.R.id.calendar_gridview);
		View jan15 = cell(days, 15);
		assertEquals("￥3580", ((TextView) jan15.findViewById(com.ralledex.R.id.price_tv)).getText().toString());
		assertEquals("￥3680", ((TextView) cell(days, 22).findViewById(com.ralledex.R.id.price_tv)).getText().toString());

		// 没有价格的日子
		View jan16 = cell(days, 16);
		// A day without a price starts nothing, so nextStarted returns null and only the toast is
		// left.
		days.performItemClick(jan16, position(16), position(16));
		assertEquals("请选择有价格的日期！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(activity));

		// 有价格的日子 → 填写订单，带日期、价格和可订人数
		days.performItemClick(jan15, position(15), position(15));
		Intent order = nextStarted(activity);
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(DateTime.forDateOnly(2027, 1, 15).getMilliseconds(TimeZone.getDefault()),
				order.getLongExtra("outdate", 0));
		assertEquals("3580", order.getStringExtra("price"));
		assertEquals(20, order.getIntExtra("members", 0));
		TourismBean data = (TourismBean) order.getSerializableExtra("data");
		assertEquals("3580", data.getAdult_price());
		assertEquals("2680", data.getChild_price());
	}

	/** 详情页从 /api/route/detail 解析出的产品 */
	static TourismBean detailBean() throws Exception {
		// Reads the fixture relative to the working directory, so the test must run from the
		// project root.
		String json = new String(Files.readAllBytes(new File("stubs/backend/api/route/detail.json").toPath()),
				StandardCharsets.UTF_8);
		return JsonUtil.jsonToTourism(json);
	}

	private static int position(int day) {
		// date4j numbers weekdays from 1 for Sunday, so the result is the count of leading blank
		// cells plus day - 1. January 1, 2027 is a Friday (6), so day 15 maps to 5 + 14 = 19.
		return DateTime.forDateOnly(2027, 1, 1).getWeekDay() - 1 + day - 1;
	}

	private static View cell(GridView days, int day) {
		// Builds a fresh cell view for that day rather than reading one already laid out.
		return days.getAdapter().getView(position(day), null, days);
	}
}
