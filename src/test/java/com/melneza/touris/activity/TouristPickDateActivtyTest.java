/*
 * Covers booking from picking a date to posting the order, as a logged-in member. It builds two
 * tour dates relative to today: one open with 20 places, and one a week later that is full. It
 * then starts the date picker with them and checks refusals, calendar cells, stock and head
 * counts. Each later screen (fill order, then the visitor list) is started from the intent the
 * previous one produced, and the visitor result is handed back with receiveResult. The cell
 * helpers find a day by searching every month grid's adapter items for a matching key.
 */
package com.melneza.touris.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.touris.bean.TourisDetailsTimetables;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.OrderPaymentActivity;
import com.melneza.weilv.bean.CommonVisitorsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 选团期（详情页“立即预订”带来团期）、选人数，再填写订单、选出游人并提交 */
public class TouristPickDateActivtyTest extends AppTestBase {

	/**
	 * yyyy-MM-dd because goDate and f_time are compared with these exact strings.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Test
	public void pickDateAndCountsThenFillOrderWithTravellersAndPost() throws Exception {
		logIn("1001", "member");
		// 团期在今天之后：第一期有 20 个余位，一周后的一期已满
		Calendar day = Calendar.getInstance();
		// 20 days ahead keeps both dates in the future whenever the test runs. The dates may fall
		// in a later month, which is why the cell lookup searches every month grid.
		day.add(Calendar.DAY_OF_MONTH, 20);
		String open = format.format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, 7);
		String full = format.format(day.getTime());
		ArrayList<TourisDetailsTimetables> dates = new ArrayList<TourisDetailsTimetables>();
		dates.add(timetable(open, "3299.00", "1999.00", "20"));
		// Stock "0" makes this date show 已满 and refuse a click with a toast.
		dates.add(timetable(full, "3399.00", "2099.00", "0"));
		Intent intent = new Intent();
		intent.putExtra("datelist", dates);
		intent.putExtra("adult_price", "3299.00");
		intent.putExtra("child_price", "1999.00");
		intent.putExtra("product_name", "三亚5日游 蜈支洲岛+南山");
		intent.putExtra("child_notice", "<p>2-12岁儿童，不占床</p>");
		intent.putExtra("product_id", "5101");
		intent.putExtra("admin_type", "1");
		intent.putExtra("category_id", "1");
		final TouristPickDateActivty pick = start(TouristPickDateActivty.class, intent);
		// The calendar container is filled only after the looper runs, so the test waits for month
		// children.
		waitFor(() -> pick.findViewById(R.id.ll) != null
				&& ((LinearLayout) pick.findViewById(R.id.ll)).getChildCount() > 0);

		// 没选团期就下一步
		pick.findViewById(R.id.tv_next_step).performClick();
		assertEquals("抱歉，请先选择团期！", ShadowToast.getTextOfLatestToast());

		// 日历格子上标着价格和“已满”
		assertEquals("¥3299起", cellText(pick, open, R.id.tv_calendar));
		assertEquals("已满", cellText(pick, full, R.id.tv_calendar));
		clickDay(pick, full);
		assertEquals("班期已满，请选择其他班期", ShadowToast.getTextOfLatestToast());
		clickDay(pick, open);
		// The count starts at one adult, so stock shows 20 - 1 = 19. After one more adult and one
		// child it shows 20 - 3 = 17.
		assertEquals("19", text(pick, R.id.tv_stock));
		assertEquals("3299.00/人", text(pick, R.id.tv_Adult_price));
		pick.findViewById(R.id.ll_Adult_add).performClick();
		pick.findViewById(R.id.ll_Child_add).performClick();
		assertEquals("2", text(pick, R.id.tv_Adult_nums));
		assertEquals("1", text(pick, R.id.tv_Child_nums));
		assertEquals("17", text(pick, R.id.tv_stock));
		pick.findViewById(R.id.tv_next_step).performClick();
		Intent fill = nextStarted(pick);
		assertEquals(TouristFillOrderActivity.class.getName(), fill.getComponent().getClassName());
		assertEquals(open, fill.getStringExtra("goDate"));
		assertEquals("2", fill.getStringExtra("adult_num"));
		assertEquals("1", fill.getStringExtra("child_num"));
		// The remaining stock, 17, is passed on as leftPersionNum.
		assertEquals("17", fill.getStringExtra("leftPersionNum"));

		// 填写订单：总价 3299×2 + 1999
		TouristFillOrderActivity order = start(TouristFillOrderActivity.class, fill);
		// The total uses the full-width ￥ sign and no decimals.
		assertEquals("￥8597", text(order, R.id.tv_total_price));
		LinearLayout people = (LinearLayout) order.findViewById(R.id.ll_travel_people_list);
		// One traveller row per person: 2 adults + 1 child = 3.
		assertEquals(3, people.getChildCount());
		((EditText) order.findViewById(R.id.et_contacts)).setText("张伟");
		((EditText) order.findViewById(R.id.et_phone)).setText("13800138001");
		order.findViewById(R.id.btn_submit).performClick();
		// Submitting with contact fields filled but no travellers asks for exactly 3.
		assertEquals("请选择3位出游人", ShadowToast.getTextOfLatestToast());

		// 点出游人一行去常用游客里勾选 3 位
		people.getChildAt(0).findViewById(R.id.ll_travel_people).performClick();
		Intent choose = nextStarted(order);
		// The visitor list gets the required count 3 as an int extra.
		assertEquals(3, choose.getIntExtra("tourism_num", 0));
		// start sets the class on the intent it is given, so a copy keeps choose unchanged for
		// receiveResult below.
		final TravelCommoninformationActivity visitors = start(TravelCommoninformationActivity.class, new Intent(choose));
		final ListView list = (ListView) visitors.findViewById(R.id.common_vistior_list);
		waitFor(() -> list.getAdapter() != null);
		for (int i = 0; i < 3; i++) {
			// Ticks the first three visitors through each row's checkbox, using fresh adapter
			// views.
			list.getAdapter().getView(i, null, list).findViewById(R.id.cb_item_checkbox).performClick();
		}
		visitors.findViewById(com.app.zxing.R.id.tv_right).performClick();
		// Hands the visitor screen's result code and intent to the order screen, as if that screen
		// had finished.
		shadowOf(order).receiveResult(choose, shadowOf(visitors).getResultCode(), shadowOf(visitors).getResultIntent());
		// The traveller rows are looked up again after the result is applied.
		people = (LinearLayout) order.findViewById(R.id.ll_travel_people_list);
		// The second traveller row must show the second visitor in the list.
		String second = ((CommonVisitorsBean) list.getAdapter().getItem(1)).getName();
		assertEquals(second, ((TextView) people.getChildAt(1).findViewById(R.id.tv_travel_people)).getText().toString());

		order.findViewById(R.id.btn_submit).performClick();
		// The payment screen is started only after the order answer arrives, so the test waits for
		// it.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals(OrderPaymentActivity.class.getName(), nextStarted(order).getComponent().getClassName());
		BackendStub.Request sent = backend.last("/api/orderApi/postOrder");
		assertEquals("1001", sent.form.get("member_id"));
		// orderdata is a JSON string. dataMain holds the contact, and dataTravel holds the counts
		// (key adule), the departure date and the 3 people.
		JSONObject orderdata = new JSONObject(sent.form.get("orderdata"));
		assertEquals("张伟", orderdata.getJSONObject("dataMain").getString("contacts"));
		JSONObject travel = orderdata.getJSONObject("dataTravel");
		assertEquals(2, travel.getInt("adule"));
		assertEquals(1, travel.getInt("child"));
		assertEquals(open, travel.getString("f_time"));
		assertEquals(3, travel.getJSONObject("person_info").getJSONArray("people").length());
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
	}

	private static TourisDetailsTimetables timetable(String date, String adult, String child, String stock) {
		TourisDetailsTimetables t = new TourisDetailsTimetables();
		t.setDate_time(date);
		t.setAdult(adult);
		t.setChild(child);
		t.setStock(stock);
		return t;
	}

	/** 日历里这一天的格子：找到所在月份的网格和位置 */
	private static Object[] cell(TouristPickDateActivty pick, String date) {
		// A day's key is year-month, a comma, then the day without a leading zero. For example,
		// 2030-03-05 becomes "2030-03,5".
		String item = date.substring(0, 7) + "," + Integer.parseInt(date.substring(8));
		LinearLayout months = (LinearLayout) pick.findViewById(R.id.ll);
		// Searches the month grids in order, and the first matching item wins.
		for (int m = 0; m < months.getChildCount(); m++) {
			GridView grid = (GridView) months.getChildAt(m).findViewById(R.id.gv_calendar);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (item.equals(grid.getAdapter().getItem(i))) {
					return new Object[] { grid, i };
				}
			}
		}
		// A date found in no month grid fails the test.
		throw new AssertionError("no cell for " + date);
	}

	private static String cellText(TouristPickDateActivty pick, String date, int id) {
		Object[] c = cell(pick, date);
		GridView grid = (GridView) c[0];
		// Builds a fresh view for the cell instead of reading a laid-out child, so no layout pass
		// is needed.
		View view = grid.getAdapter().getView((Integer) c[1], null, grid);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void clickDay(TouristPickDateActivty pick, String date) {
		Object[] c = cell(pick, date);
		GridView grid = (GridView) c[0];
		int pos = (Integer) c[1];
		// The cell index is used as both position and id.
		grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
