/*
 * Tests the flight home screen, where each city and date field starts a picker. pickCity and
 * pickDate run that picker, click the wanted item, and pass the picker's result code and intent
 * back to the home screen, where receiveResult pairs them with the recorded request. A one-way
 * search and then a return search check the list intent: type single_trip or sound_trip, both
 * cities, and dates that begin with yyyy-MM-dd. Dates are picked from next month's grid, so they
 * are always in the future, whatever day the test runs.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.PortBean;
import com.melneza.weilv.widget.ViewFlow;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 机票首页：城市、日期从选择页带回（请求码 1–4），单程或往返查询航班 */
public class PlaneHomeActivityTest extends AppTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 在城市选择页点一个城市（热门或全部列表），带回首页 */
	private void pickCity(PlaneHomeActivity home, int field, String name, boolean hot) throws Exception {
		home.findViewById(field).performClick();
		Intent pick = nextStarted(home);
		assertEquals(PlaneCityActivity.class.getName(), pick.getComponent().getClassName());
		final PlaneCityActivity picker = start(PlaneCityActivity.class, pick);
		final ListView list = (ListView) picker.findViewById(R.id.city_list);
		// More than two rows means the city list has loaded past its leading rows.
		waitFor(() -> list.getAdapter().getCount() > 2);
		if (hot) {
			// Row 0 of the list holds the hot city grid, and every cell whose city name matches is
			// clicked.
			GridView grid = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.gv_hot_city);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((PortBean) grid.getAdapter().getItem(i)).getCity_name())) {
					grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				}
			}
		} else {
			// Starting after the header views makes each index a city row, which getItem returns
			// as a PortBean.
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
				if (name.equals(((PortBean) list.getAdapter().getItem(i)).getCity_name())) {
					list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				}
			}
		}
		shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** 在日期选择页点下个月的某一天，带回首页 */
	private void pickDate(PlaneHomeActivity home, int field, String type, Calendar day) {
		home.findViewById(field).performClick();
		Intent pick = nextStarted(home);
		assertEquals(PlaneDateActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(type, pick.getType());
		PlaneDateActivity picker = start(PlaneDateActivity.class, pick);
		ListView months = (ListView) picker.findViewById(R.id.lv_month);
		// Month row 1 is next month, the month that nextMonth builds.
		GridView grid = (GridView) months.getAdapter().getView(1, null, months).findViewById(R.id.gv_day);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Calendar c = (Calendar) grid.getAdapter().getItem(i);
			// Null items are skipped, and the rest are matched by day of month alone because the
			// grid covers a single month.
			if (c != null && c.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		// The picker's result code and intent are handed back exactly as it set them, so the home
		// screen's handling of them is tested.
		shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static Calendar nextMonth(int day) {
		// The 1st of the month is set before adding a month; on 31 January this gives 1 February,
		// and then the wanted day is set.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, day);
		return c;
	}

	@Test
	public void oneWayAndReturnSearchesCarryThePickedCitiesAndDates() throws Exception {
		PlaneHomeActivity home = start(PlaneHomeActivity.class, new Intent());
		waitFor(() -> ((ViewFlow) home.findViewById(R.id.viewflow)).getAdapter() != null);
		// The banner's adapter is set after the ad request for position 115 is answered.
		assertNotNull(backend.last("/api/ad/ad_img_show/115"));
		assertEquals("机票", text(home, R.id.tv_title));

		pickCity(home, R.id.start_City_txt, "北京", true);
		pickCity(home, R.id.end_city_txt, "郑州", false);
		assertEquals("北京", text(home, R.id.start_City_txt));
		assertEquals("郑州", text(home, R.id.end_city_txt));

		Calendar off = nextMonth(1);
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		pickDate(home, R.id.start_date, "start", off);
		assertEquals(new SimpleDateFormat("MM-dd").format(off.getTime()), text(home, R.id.start_date));
		// Calendar numbers Sunday as 1, so DAY_OF_WEEK - 1 indexes the weekday array from Sunday
		// at 0.
		assertEquals(weeks[off.get(Calendar.DAY_OF_WEEK) - 1], text(home, R.id.week_start_date));

		// 单程
		home.findViewById(R.id.search_plane).performClick();
		Intent search = nextStarted(home);
		assertEquals(PlaneListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("single_trip", search.getType());
		assertEquals("北京", search.getStringExtra("start_city"));
		assertEquals("郑州", search.getStringExtra("end_city"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(off.getTime()),
				search.getStringExtra("single_date").split(" ")[0]);

		// 往返：没有返程日期时提示，选了才查询
		home.findViewById(R.id.sound_trip).performClick();
		// Return mode shows the return date row and relabels the start field as the departure
		// city.
		assertEquals(View.VISIBLE, home.findViewById(R.id.go_date_lay).getVisibility());
		assertEquals("出发城市", text(home, R.id.start_city));
		home.findViewById(R.id.search_plane).performClick();
		assertEquals("请填写返程时间", ShadowToast.getTextOfLatestToast());
		// Without a return date, the search only shows a toast and starts nothing.
		assertEquals(null, nextStarted(home));

		// Day 5 of next month is after the departure on day 1, so the return date falls after the
		// departure.
		Calendar back = nextMonth(5);
		pickDate(home, R.id.go_date, "go", back);
		assertEquals(new SimpleDateFormat("MM-dd").format(back.getTime()), text(home, R.id.go_date));
		home.findViewById(R.id.search_plane).performClick();
		search = nextStarted(home);
		assertEquals("sound_trip", search.getType());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(back.getTime()),
				search.getStringExtra("sound_date").split(" ")[0]);
	}
}
