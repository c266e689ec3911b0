/*
 * Drives the order detail screen for one order. It logs in as a member, opens the screen with an
 * order ID extra, then checks the request it sends and what the state tab and the info tab show.
 * It follows each way out of the screen (shop menu, dish detail, phone call, appraisal) by reading
 * the intent the activity started, and for the dish and appraisal screens it starts that activity
 * from a copy of the intent. One activity instance is used throughout and the steps run in a fixed
 * order, so each step relies on the tab and data left by the one before.
 */
package com.melneza.weilv.activity.activitydriveeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 自驾吃订单详情：提交订单后以 orderID 打开；状态和订单信息两页，评价，菜品详情 */
public class OrderDetailActivityTest extends AppTestBase {

	/**
	 * Reads the text of the TextView with the given ID under the view; a missing ID or a view of
	 * another type throws, which fails the test at that lookup.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void orderStateInfoFoodDetailAndAppraisal() throws Exception {
		logIn("1024", "member");
		Intent intent = new Intent();
		intent.putExtra("orderID", "3021");
		OrderDetailActivity activity = start(OrderDetailActivity.class, intent);
		View root = activity.getWindow().getDecorView();
		// The detail request is answered asynchronously, so the test waits until views from both
		// tabs exist before it asserts anything about their content.
		waitFor(() -> root.findViewById(R.id.tv_order_state) != null && root.findViewById(R.id.txt_name) != null);

		// The request carries member_id from the login and a shop_id of "-1", and the order ID
		// goes inside a JSON "data" field rather than as a plain form field.
		BackendStub.Request sent = backend.last("/api/drivingApi/getOrderDetails");
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("-1", sent.form.get("shop_id"));
		assertEquals("3021", new JSONObject(sent.form.get("data")).getString("order_id"));
		assertEquals("老街坊私房菜", text(root, R.id.tv_title));

		// 订单状态：最新的在上
		assertEquals("交易成功", text(root, R.id.tv_order_state));
		assertEquals("订单金额：￥168", text(root, R.id.tv_order_price));
		ListView states = (ListView) root.findViewById(R.id.lv_order_state);
		// There are four state rows, newest first, so the first step, order submitted, is the last
		// row at index 3.
		assertEquals(4, states.getAdapter().getCount());
		assertEquals("提交订单成功", text(states.getAdapter().getView(3, null, states), R.id.tv_state_text));
		assertEquals("去评价", text(root, R.id.btn_appraise));

		// 订单信息：菜品、合计、订单号、下单时间、电话、支付方式
		((RadioButton) root.findViewById(R.id.radioBtn2)).performClick();
		// The info tab holds three rows: index 0 is the dish clicked later to open its detail, and
		// index 1 is checked for name and quantity.
		LinearLayout infos = (LinearLayout) root.findViewById(R.id.linear_infos);
		assertEquals(3, infos.getChildCount());
		assertEquals("烩面", text(infos.getChildAt(1), R.id.text_left));
		assertEquals("2", text(infos.getChildAt(1), R.id.text_center));
		// The same amount is shown with one decimal here ("￥168.0") but without decimals on the
		// state tab ("￥168").
		assertEquals("￥168.0", text(root.findViewById(R.id.linear_total_price), R.id.text_right));
		assertEquals(View.GONE, root.findViewById(R.id.outtimeview).getVisibility());
		assertEquals("20240518103021", text(root, R.id.tb_right_textview1));
		// The expected time is formatted in the JVM's default time zone, so it matches the screen
		// whatever zone the run uses.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1716001800000L)), text(root, R.id.tb_right_textview2));
		assertEquals("13812345678", text(root, R.id.tb_right_textview3));
		assertEquals("微信", text(root, R.id.tb_right_textview4));

		// 点店名进该店的菜单
		((View) root.findViewById(R.id.txt_name).getParent()).performClick();
		// The click goes to the parent row of the shop name, and the menu opens for shop 56, taken
		// from the order data rather than the "-1" sent in the request.
		Intent toMenu = nextStarted(activity);
		assertEquals(DriveMenuActivity.class.getName(), toMenu.getComponent().getClassName());
		assertEquals("56", toMenu.getStringExtra("shop_id"));

		// 点菜品看详情
		infos.getChildAt(0).performClick();
		// The dish row starts its activity only after a product info request for product 701
		// completes, so the test waits for a started intent before reading it.
		waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
		Intent toFood = nextStarted(activity);
		assertEquals(FoodInfoActivity.class.getName(), toFood.getComponent().getClassName());
		assertEquals("701", backend.last("/api/drivingApi/get_driving_features_product_info").form.get("product_id"));
		FoodInfoActivity food = start(FoodInfoActivity.class, new Intent(toFood));
		View foodRoot = food.getWindow().getDecorView();
		assertEquals("红烧黄河鲤鱼", text(foodRoot.findViewById(R.id.topbar), R.id.tv_title));
		assertEquals("￥68.0", text(foodRoot, R.id.tv_food_price));
		LinearLayout ingredients = (LinearLayout) foodRoot.findViewById(R.id.ll_ingredients);
		assertEquals(2, ingredients.getChildCount());
		assertEquals("葱姜", text(ingredients.getChildAt(1), R.id.tv_ingre_describe));
		// Reached from an order, the dish detail hides its order bar.
		assertEquals(View.GONE, foodRoot.findViewById(R.id.ll_order_bar).getVisibility());

		// 联系商家、去评价：差评提交
		((RadioButton) root.findViewById(R.id.radioBtn1)).performClick();
		// The test switches back to the first tab, where the call and appraise buttons are; the
		// call starts an intent whose data is a tel: URI holding the shop's number.
		root.findViewById(R.id.btn_call_shop).performClick();
		assertEquals("tel:037165551234", nextStarted(activity).getDataString());
		root.findViewById(R.id.btn_appraise).performClick();
		Intent toAppraise = nextStarted(activity);
		assertEquals(OrderAppraiseAct.class.getName(), toAppraise.getComponent().getClassName());
		OrderAppraiseAct appraise = start(OrderAppraiseAct.class, new Intent(toAppraise));
		// The appraisal screen lists the same three rows as the info tab.
		assertEquals(3, ((LinearLayout) appraise.findViewById(R.id.linear_infos)).getChildCount());
		((RadioButton) appraise.findViewById(R.id.badrbtn)).performClick();
		// tv_right submits the rating; because badrbtn was selected first, the saved type is "2".
		appraise.findViewById(R.id.tv_right).performClick();
		waitFor(() -> appraise.isFinishing());
		assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
		// The rating JSON carries the buyer's ID (1024, from the login), the shop as partner_id 56
		// and the shop's member ID 2048, plus the order ID.
		JSONObject rating = new JSONObject(backend.last("/api/drivingApi/save_memeber_shop_appraise").form.get("data"));
		assertEquals("2", rating.getString("type"));
		assertEquals("3021", rating.getString("driving_order_id"));
		assertEquals("56", rating.getString("partner_id"));
		assertEquals("2048", rating.getString("partner_member_id"));
		assertEquals("1024", rating.getString("member_id"));
	}
}
