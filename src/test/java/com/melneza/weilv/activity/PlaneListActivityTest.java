/*
 * Drives the flight list screen through one round-trip booking. A search intent opens the outbound
 * list, and the test checks the posted query and the first row, sorts by price, filters to one
 * airline through the popup, then moves to the next day. Picking a flight sends a price check,
 * which starts a second list screen for the return leg with the cities swapped. Picking a cabin
 * there opens the order screen, and the two choices end up as two ticket rows in the local
 * database. The helpers read view text and build dates counted from the first of next month.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.db.DBUtils;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.PlaneOrderBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 航班列表：一天一个航段的航班，排序、筛选、换天；选中验价后去程转返程，返程转填写订单 */
public class PlaneListActivityTest extends AppTestBase {

	/**
	 * Looks the id up under the given view and returns its text as a String; the cast requires
	 * that id to be a TextView.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Searches from the window's decor view, so any id in the activity's window can be read, title
	 * bar included.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Dates are anchored to the 1st of next month, so every offset used here is in the future and
	 * stays in one month; e.g. day(0) is the 1st, day(1) the 2nd and day(4) the 5th of next month.
	 */
	private static String day(int plusDays) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DAY_OF_MONTH, plusDays);
		// The yyyy-MM-dd form is what the list posts as sd, and its substring(5), MM-dd, is what
		// the centre date label shows.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void outboundPickLeadsToTheReturnLegAndThenTheOrder() throws Exception {
		// 机票首页查询往返时建的 intent
		Intent intent = new Intent();
		// The type sound_trip marks the outbound leg; the return screen below is started with
		// sound_trip_go.
		intent.setType("sound_trip");
		// Only the leading yyyy-MM-dd part of each date extra is checked against the posted sd;
		// the rest is display text.
		intent.putExtra("single_date", day(0) + " 07月01日 周三");
		intent.putExtra("sound_date", day(4) + " 07月05日 周日");
		intent.putExtra("start_city", "北京");
		intent.putExtra("end_city", "郑州");
		final PlaneListActivity outbound = start(PlaneListActivity.class, intent);
		final ListView list = (ListView) outbound.findViewById(R.id.plane_list);
		// Four flights come back for this route, and the loads are asynchronous, so the test polls
		// the adapter count.
		waitFor(() -> list.getAdapter().getCount() == 4);

		// last() gives the most recent request to that path, so its form holds exactly what this
		// screen posted.
		BackendStub.Request sent = backend.last("/api/flightApi/getFlightList");
		assertEquals("北京", sent.form.get("s_city"));
		assertEquals("郑州", sent.form.get("e_city"));
		assertEquals(day(0), sent.form.get("sd"));
		assertEquals("北京-郑州(去程)", text(outbound, R.id.tv_title));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("08:10", text(row, R.id.off_time));
		assertEquals("09:55", text(row, R.id.arrive_time));
		assertEquals("首都机场", text(row, R.id.start_t));
		assertEquals("¥660", text(row, R.id.face));
		assertEquals("中国国航 CA1352", text(row, R.id.carriner_name));
		assertEquals("经济舱 7折", text(row, R.id.min_cabin));
		assertEquals("剩余9张", text(row, R.id.min_ticket_count));

		// 票价由高到低
		outbound.findViewById(R.id.ticket).performClick();
		// The sort button's own label changes to name the order now in force.
		assertEquals("票价由高到低", text(outbound, R.id.ticket));
		// After sorting from high to low, the top row's price is 750 rather than the 660 it showed
		// before.
		assertEquals("¥750", text(list.getAdapter().getView(0, null, list), R.id.face));

		// 只看东方航空
		outbound.findViewById(R.id.plane).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView airlines = (ListView) popup.getContentView().findViewById(R.id.dialogsimple_list);
		// The airline popup lists five entries; entry 2 is picked and confirmed with the yes
		// button.
		assertEquals(5, airlines.getAdapter().getCount());
		assertEquals("东方航空", text(airlines.getAdapter().getView(2, null, airlines), R.id.tv_popup_name));
		airlines.performItemClick(airlines.getAdapter().getView(2, null, airlines), 2, 2);
		popup.getContentView().findViewById(R.id.yes).performClick();
		// The filter leaves one of the four flights in the list, and the airline button's label
		// takes that airline's name.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("东方航空 MU5186", text(list.getAdapter().getView(0, null, list), R.id.carriner_name));
		assertEquals("东方航空", text(outbound, R.id.plane));

		// 后一天：重新查询，列表恢复
		outbound.findViewById(R.id.right_date).performClick();
		// Requiring two list requests ensures the count of 4 comes from the next day's query,
		// which also shows that the airline filter no longer holds.
		waitFor(() -> sent("/api/flightApi/getFlightList") == 2 && list.getAdapter().getCount() == 4);
		assertEquals(day(1), backend.last("/api/flightApi/getFlightList").form.get("sd"));
		assertEquals(day(1).substring(5), text(outbound, R.id.center_date));

		// 选第一个航班：验价后转返程
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The price check answers asynchronously, and the next screen is started only after it
		// does.
		waitFor(() -> shadowOf(outbound).peekNextStartedActivity() != null);
		BackendStub.Request check = backend.last("/api/flightApi/checkFlightPrice");
		assertEquals("CA1352", check.form.get("flightno"));
		// The check posts airport codes and the cabin code of the chosen flight, not the city
		// names from the intent.
		assertEquals("BJS", check.form.get("s"));
		assertEquals("CGO", check.form.get("e"));
		assertEquals("Y", check.form.get("cabin"));
		assertEquals("880", check.form.get("fare"));
		assertEquals("08:10", check.form.get("stime"));
		Intent back = nextStarted(outbound);
		assertEquals(PlaneListActivity.class.getName(), back.getComponent().getClassName());
		// The return leg is opened as the same activity with the cities swapped and the type
		// sound_trip_go.
		assertEquals("sound_trip_go", back.getType());
		assertEquals("郑州", back.getStringExtra("start_city"));
		assertEquals("北京", back.getStringExtra("end_city"));

		// 返程：展开更多舱位，选第二个舱位，转填写订单
		final PlaneListActivity inbound = start(PlaneListActivity.class, back);
		final ListView list2 = (ListView) inbound.findViewById(R.id.plane_list);
		waitFor(() -> list2.getAdapter().getCount() == 4);
		assertEquals("郑州-北京(返程)", text(inbound, R.id.tv_title));
		// The return list queries the second date, day(4), taken from sound_date.
		assertEquals(day(4), backend.last("/api/flightApi/getFlightList").form.get("sd"));
		View first = list2.getAdapter().getView(0, null, list2);
		// Tapping more on a row makes its cabin layout visible, here with two cabins.
		first.findViewById(R.id.more).performClick();
		LinearLayout cabins = (LinearLayout) first.findViewById(R.id.cabin_lay);
		assertEquals(View.VISIBLE, cabins.getVisibility());
		assertEquals(2, cabins.getChildCount());
		assertEquals("¥880", text(cabins.getChildAt(0), R.id.cabin_face));
		// Tapping a cabin row picks that cabin directly and opens the order screen, with no
		// further list step.
		cabins.getChildAt(0).performClick();
		waitFor(() -> shadowOf(inbound).peekNextStartedActivity() != null);
		Intent order = nextStarted(inbound);
		assertEquals(PlaneOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("sound_trip_go", order.getType());

		// One ticket is stored per leg, outbound first; cabin keys are compared as whole strings.
		List<PlaneOrderBean> tickets = DBUtils.selectAllTicket(context);
		assertEquals(2, tickets.size());
		assertEquals("sound_trip", tickets.get(0).getTrip());
		assertEquals("sound_trip_go", tickets.get(1).getTrip());
		assertEquals("CA1352-0710-Y1", tickets.get(0).getCabinKey());
		assertEquals("CA1352-0710-Y", tickets.get(1).getCabinKey());
	}
}
