/*
 * Checks tour booking in OrderDetailActivity, started with calendarIntent, the extras the tour
 * calendar sends for a chosen day. The first test sets the traveller counts and picks the contact
 * through NEWMyCommonVisitorsActivity. The chosen visitor comes back through
 * startActivityForResult with request code 103 and is passed back with receiveResult. The test
 * then posts the order and checks the hand-off to payment. The second test shows that a contact
 * without a phone blocks the request.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.OrderProductBean;
import com.melneza.weilv.bean.TourismBean;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 跟团游下单：团期日历点有价格的日子进入（extra outdate、data、price、members） */
public class TourOrderDetailActivityTest extends AppTestBase {

	@Test
	public void bookingCountsTravellersTakesContactAndPostsOrder() throws Exception {
		logIn("1024", "member");
		OrderDetailActivity activity = start(OrderDetailActivity.class, calendarIntent());
		// The product name comes from the bean built by TourismCalendarActivityTest.detailBean.
		assertEquals("云南昆明大理丽江双飞6日游", text(activity, R.id.tv_product_name));

		// 成人、儿童两个计数，总价随人数变
		LinearLayout counters = (LinearLayout) activity.findViewById(R.id.ll_tourism_msg);
		// The counter layout holds the adult counter at child 0 and the child counter at child 1.
		View adults = counters.getChildAt(0);
		View children = counters.getChildAt(1);
		adults.findViewById(R.id.tv_tourismPlus).performClick();
		adults.findViewById(R.id.tv_tourismPlus).performClick();
		children.findViewById(R.id.tv_tourismPlus).performClick();
		assertEquals("2", ((TextView) adults.findViewById(R.id.tv_tourismPeopleCount)).getText().toString());
		// Two adults at 3580 and one child at 2680 give 7160 + 2680 = 9840.
		assertEquals("¥9840.00", text(activity, R.id.tv_totalprice));

		// 联系人从常用游客里选
		activity.findViewById(R.id.btn_orderdetail_topcont).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(NEWMyCommonVisitorsActivity.class.getName(), pick.intent.getComponent().getClassName());
		// Request code 103 is the one the result is delivered under.
		assertEquals(103, pick.requestCode);
		NEWMyCommonVisitorsActivity visitors = start(NEWMyCommonVisitorsActivity.class, pick.intent);
		final ListView rows = (ListView) visitors.findViewById(R.id.common_vistior_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		// Clicking a visitor row is expected to finish that screen with RESULT_OK and the visitor
		// in the result intent.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(visitors).getResultCode());
		// Robolectric does not route results between activities itself, so the visitor screen's
		// result intent is passed to the order form here.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(visitors).getResultIntent());
		assertEquals("张伟", text(activity, R.id.et_order_name));
		assertEquals("13800138001", text(activity, R.id.et_order_phone));

		((CheckBox) activity.findViewById(R.id.cb_clause_status)).setChecked(true);
		activity.findViewById(R.id.btn_order_submit).performClick();
		waitFor(() -> backend.last("/api/orderApi/postOrder") != null);
		quiet();

		assertEquals("1024", backend.last("/api/orderApi/postOrder").form.get("member_id"));
		JSONObject order = new JSONObject(backend.last("/api/orderApi/postOrder").form.get("orderdata"));
		// A tour order uses cat_id 1 and puts product_id at the top level, whereas the ticket
		// order uses -1 and puts it in dataMain.
		assertEquals(1, order.getInt("cat_id"));
		assertEquals("512", order.getString("product_id"));
		JSONObject main = order.getJSONObject("dataMain");
		assertEquals("张伟", main.getString("contacts"));
		assertEquals("13800138001", main.getString("phone"));
		// group is the role given to logIn.
		assertEquals("member", main.getString("group"));
		JSONObject travel = order.getJSONObject("dataTravel");
		assertEquals(2, travel.getInt("adule"));
		assertEquals(1, travel.getInt("child"));
		assertEquals("3580", travel.getString("adule_price"));
		assertEquals("2680", travel.getString("child_price"));
		// f_time is the outdate in seconds, the milliseconds divided by 1000, sent as a string.
		assertEquals(DateTime.forDateOnly(2027, 1, 15).getMilliseconds(TimeZone.getDefault()) / 1000 + "",
				travel.getString("f_time"));
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());

		// 服务器返回的订单交给支付页（支付页本身：OrderPaymentActivityTest）
		Intent payIntent = nextStarted(activity);
		assertEquals(OrderPaymentActivity.class.getName(), payIntent.getComponent().getClassName());
		OrderProductBean ordermsg = (OrderProductBean) payIntent.getSerializableExtra("ordermsg");
		// The order id, number and price come from the stubbed server reply, not from the form.
		assertEquals("70315", ordermsg.getOrder_id());
		assertEquals("WL20240518070315", ordermsg.getOrder_sn());
		assertEquals("7160.00", ordermsg.getOrder_price());
	}

	@Test
	public void bookingWithoutContactPhoneIsRefused() throws Exception {
		logIn("1024", "member");
		// A single adult and a name but no phone should be refused before anything is posted.
		OrderDetailActivity activity = start(OrderDetailActivity.class, calendarIntent());
		((LinearLayout) activity.findViewById(R.id.ll_tourism_msg)).getChildAt(0)
				.findViewById(R.id.tv_tourismPlus).performClick();
		((EditText) activity.findViewById(R.id.et_order_name)).setText("张伟");
		((CheckBox) activity.findViewById(R.id.cb_clause_status)).setChecked(true);
		activity.findViewById(R.id.btn_order_submit).performClick();
		settle(100);

		assertEquals("请完善联系人信息", ShadowToast.getTextOfLatestToast());
		// No postOrder request was recorded, so the refusal happened before sending.
		assertNull(backend.last("/api/orderApi/postOrder"));
	}

	/** 日历点 2027-01-15（成人 3580、儿童 2680、可订 20 人）时带的 extra */
	private static Intent calendarIntent() throws Exception {
		// The tourism bean is shared with the calendar test; only its adult and child prices are
		// set here.
		TourismBean tourism = TourismCalendarActivityTest.detailBean();
		tourism.setAdult_price("3580");
		tourism.setChild_price("2680");
		Intent intent = new Intent();
		intent.putExtra("outdate", DateTime.forDateOnly(2027, 1, 15).getMilliseconds(TimeZone.getDefault()));
		intent.putExtra("data", tourism);
		// The price extra is the adult price of the chosen day, and members is the number of
		// places still open.
		intent.putExtra("price", "3580");
		intent.putExtra("members", 20);
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
