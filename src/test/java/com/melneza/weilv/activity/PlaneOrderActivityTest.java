/*
 * Walks the order form for a one-way flight. A helper runs the flight list up to the price check
 * and returns the intent that opens the order screen. The test checks the flight summary, ticks
 * two saved passengers in the picker and adds a third through the input screen, then hands the
 * picker's result to the order screen by hand. With insurance ticked and a contact filled in,
 * submitting posts the order, starts the payment screen with the returned order, and leaves no
 * stored tickets.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.db.DBUtils;
import com.melneza.db.DatabaseHelper;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.OrderProductBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 机票填写订单：选定的航班，从常用乘机人中勾选（也可新增），填联系人后提交，转到订单支付 */
public class PlaneOrderActivityTest extends AppTestBase {

	/**
	 * Finds the id under the view and returns its text; the id must be a TextView.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole window, starting at the decor view.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** 单程航班列表里选第一个航班，验价后启动填写订单的 intent */
	private Intent orderFromFlightList() throws Exception {
		// Three days ahead keeps the flight date in the future; the rest of the date extra is
		// display text.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 3);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		Intent intent = new Intent();
		intent.setType("single_trip");
		intent.putExtra("single_date", date + " 07月01日 周三");
		// A one-way search carries an empty return date.
		intent.putExtra("sound_date", "");
		intent.putExtra("start_city", "北京");
		intent.putExtra("end_city", "郑州");
		final PlaneListActivity flights = start(PlaneListActivity.class, intent);
		final ListView list = (ListView) flights.findViewById(R.id.plane_list);
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The order intent exists only after the asynchronous price check has answered.
		waitFor(() -> shadowOf(flights).peekNextStartedActivity() != null);
		return nextStarted(flights);
	}

	@Test
	public void passengersArePickedAndTheOrderIsPosted() throws Exception {
		// Logs in as member 1024, the id the passenger list and order requests must carry.
		logIn("1024", "member");
		Intent intent = orderFromFlightList();
		assertEquals("single_trip", intent.getType());
		PlaneOrderActivity order = start(PlaneOrderActivity.class, intent);
		LinearLayout flights = (LinearLayout) order.findViewById(R.id.ll_flights);
		// The flight block holds three text rows: carrier and flight number, airports with times,
		// then cabin with fare and taxes.
		assertEquals(3, flights.getChildCount());
		assertTrue(((TextView) flights.getChildAt(0)).getText().toString().endsWith("中国国航 CA1352"));
		assertEquals("首都T3 08:10  →  新郑T2 09:55", ((TextView) flights.getChildAt(1)).getText().toString());
		assertEquals("经济舱  ¥660  机建+燃油 ¥50", ((TextView) flights.getChildAt(2)).getText().toString());
		// The total is zero until a passenger is chosen.
		assertEquals("¥0.00", text(order, R.id.tv_totalprice));

		// 乘机人页：勾选两位常用乘机人，再新增一位
		order.findViewById(R.id.ll_add_people).performClick();
		Intent pick = nextStarted(order);
		// The picker is opened with type add.
		assertEquals("add", pick.getType());
		final PlaneAddPeopleActivity people = start(PlaneAddPeopleActivity.class, pick);
		final ListView rows = (ListView) people.findViewById(R.id.people_list);
		// Three saved passengers are loaded from the server for this member.
		waitFor(() -> rows.getAdapter().getCount() == 3);
		assertEquals("1024", backend.last("/api/flightApi/getPassengerList").form.get("member_id"));
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("张晓明", text(first, R.id.item_name));
		assertEquals("身份证:", text(first, R.id.item_cred_type));
		assertEquals("护照:", text(rows.getAdapter().getView(2, null, rows), R.id.item_cred_type));
		first.findViewById(R.id.item_checkbox).performClick();
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_checkbox).performClick();
		// Each ticked passenger is written to the local people table, so two ticks give two rows.
		assertEquals(2, DBUtils.selectAllPeoples(DatabaseHelper.PEOPLE_TABLE, context).size());

		people.findViewById(R.id.ll_add_people).performClick();
		Intent input = nextStarted(people);
		assertEquals(PlaneInputPeopleActivity.class.getName(), input.getComponent().getClassName());
		final PlaneInputPeopleActivity newOne = start(PlaneInputPeopleActivity.class, input);
		assertEquals("新增乘机人", text(newOne, R.id.tv_title));
		((EditText) newOne.findViewById(R.id.et_name)).setText("赵敏");
		((EditText) newOne.findViewById(R.id.et_cred)).setText("440304200002294568");
		((EditText) newOne.findViewById(R.id.et_phone)).setText("13700001111");
		// The right title button saves; the screen finishes only after addPassenger has answered.
		newOne.findViewById(R.id.tv_right).performClick();
		waitFor(() -> newOne.isFinishing());
		BackendStub.Request added = backend.last("/api/flightApi/addPassenger");
		assertEquals("赵敏", added.form.get("name"));
		// No document type was chosen on the input screen, so the type sent is 0.
		assertEquals("0", added.form.get("cred_type"));
		assertEquals("440304200002294568", added.form.get("cred"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		people.findViewById(R.id.tv_right).performClick();
		// The picker and the order screen are started separately here, so the picker's result code
		// and intent are passed to the order screen by hand, against the intent that opened the
		// picker.
		shadowOf(order).receiveResult(pick, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
		ListView chosen = (ListView) order.findViewById(R.id.people_list);
		// Only the two ticked passengers appear; the one added through the input screen is not
		// among them.
		assertEquals(2, chosen.getAdapter().getCount());
		assertEquals("李娟", text(chosen.getAdapter().getView(1, null, chosen), R.id.order_name));
		// Two passengers at fare 660 plus 50 in taxes: 2 × 710 = 1420.00.
		assertEquals("¥1420.00", text(order, R.id.tv_totalprice));
		order.findViewById(R.id.cb_insurance).performClick();
		// Ticking insurance adds 60 for two passengers, i.e. 30 each: 1480.00.
		assertEquals("¥1480.00", text(order, R.id.tv_totalprice));

		// 联系人，提交
		((EditText) order.findViewById(R.id.et_contact_name)).setText("张晓明");
		((EditText) order.findViewById(R.id.et_contact_phone)).setText("13812345678");
		order.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		BackendStub.Request posted = backend.last("/api/flightApi/postOrder");
		assertEquals("1024", posted.form.get("member_id"));
		assertEquals("single_trip", posted.form.get("trip"));
		assertEquals("张晓明", posted.form.get("contacts"));
		assertEquals("13812345678", posted.form.get("phone"));
		// The ticked insurance box is sent as baoxian 1.
		assertEquals("1", posted.form.get("baoxian"));
		assertTrue(posted.form.get("passenger").contains("410102199002150026"));
		// The flight field carries the cabin key that the flight list saved.
		assertTrue(posted.form.get("flight").contains("CA1352-0710-Y1"));
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		Intent pay = nextStarted(order);
		assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
		OrderProductBean ordermsg = (OrderProductBean) pay.getSerializableExtra("ordermsg");
		assertEquals("JP20240601090211", ordermsg.getOrder_sn());
		// The payment screen gets the order price from the server's reply, 1460.00, not the
		// on-screen total of 1480.00.
		assertEquals("1460.00", ordermsg.getOrder_price());
		assertEquals(2, ordermsg.getPpblist().size());
		// After a successful post, selectAllTicket returns null, not an empty list.
		assertNull(DBUtils.selectAllTicket(context));
	}
}
