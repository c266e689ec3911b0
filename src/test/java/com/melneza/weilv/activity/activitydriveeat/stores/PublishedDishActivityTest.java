/*
 * Exercises the shop owner's list of published goods. The first test loads the list by category,
 * takes an item off sale, deletes one, edits one so the list reloads, opens a detail, switches to
 * the second tab, and leaves to publish a new item. The second test recreates the activity to
 * simulate rotation, then destroys it while a request is pending on a socket that never answers.
 * listRequests counts productList requests per category type in the backend's request log; both
 * tests use that count to tell when a page has loaded or reloaded. tap sends a raw down and up
 * pair, so the switch's own touch handling runs rather than a click.
 */
package com.melneza.weilv.activity.activitydriveeat.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.Food;
import com.melneza.weilv.activity.activitydriveeat.FoodInfoActivity;
import com.melneza.weilv.activity.activitydriveeat.StoresHomeActivity;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.ApiHost;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.net.ServerSocket;
import java.net.URI;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 已发布的商品：我的店铺“已发布的商品”进入；按分类列出，上下架、删除、编辑，发布新商品 */
public class PublishedDishActivityTest extends AppTestBase {

	private static final String LIST = "/api/drivingApi/productList";

	/**
	 * Counts every logged productList request whose JSON "data" has the given type; a request
	 * without a "data" field would make the parse throw.
	 */
	private int listRequests(int type) throws Exception {
		int n = 0;
		for (BackendStub.Request r : backend.requests()) {
			if (r.path.equals(LIST) && new JSONObject(r.form.get("data")).getInt("type") == type) {
				n++;
			}
		}
		return n;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void tap(View view) {
		// Both events share down time t, and the up comes 50 ms after the down; the point (5, 5)
		// lies inside any view larger than that.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static View popup() {
		// Returns the content of the most recent popup; each oper_imgview click opens a new one,
		// so calling this right after the click reaches that item's menu.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return window.getContentView();
	}

	@Test
	public void goodsOnAndOffSaleDeletedEditedAndNewOnePublished() throws Exception {
		logIn("2048", "member");
		SharedPreferencesUtils.setParam(context, "shop_id", "56");
		PublishedDishActivity activity = start(PublishedDishActivity.class, new Intent());
		View root = activity.getWindow().getDecorView();
		waitFor(() -> listRequests(1) == 1);
		final ListView list = (ListView) activity.findViewById(R.id.loadlistview);
		// The adapter count is two more than the number of goods, so three goods give 5. Here the
		// goods sit at indexes 1 to 3, with the fish at 1 and the potato dish at 3.
		waitFor(() -> list.getAdapter().getCount() - 2 == 3);
		assertEquals("56", backend.last(LIST).form.get("shop_id"));
		assertEquals("发布的商品", text(root, R.id.tv_title));
		// getView with a null convertView builds a new row; later checks call getView again
		// because this row keeps the text it was built with.
		View fish = list.getAdapter().getView(1, null, list);
		assertEquals("红烧黄河鲤鱼", text(fish, R.id.caipin_textview));
		assertEquals("已上架", text(fish, R.id.txt_state));

		// 下架红烧黄河鲤鱼
		tap(fish.findViewById(R.id.switchbtn));
		waitFor(() -> backend.last("/api/drivingApi/productOnOff") != null);
		JSONObject onOff = new JSONObject(backend.last("/api/drivingApi/productOnOff").form.get("data"));
		assertEquals("701", onOff.getString("id"));
		// Taking item 701 off sale sends status 0.
		assertEquals(0, onOff.getInt("status"));
		waitFor(() -> "已下架".equals(text(list.getAdapter().getView(1, null, list), R.id.txt_state)));

		// 删除已下架的酸辣土豆丝
		list.getAdapter().getView(3, null, list).findViewById(R.id.oper_imgview).performClick();
		// btn2 in the popup deletes the item, and the list drops to two goods.
		popup().findViewById(R.id.btn2).performClick();
		waitFor(() -> list.getAdapter().getCount() - 2 == 2);
		assertEquals("703", new JSONObject(backend.last("/api/drivingApi/productDel").form.get("data")).getString("id"));

		// 编辑已下架的红烧黄河鲤鱼：改售价后保存，列表重新加载
		list.getAdapter().getView(1, null, list).findViewById(R.id.oper_imgview).performClick();
		// For an item that is off sale, the container of the edit button (btn1) is visible.
		assertEquals(View.VISIBLE, ((View) popup().findViewById(R.id.btn1).getParent()).getVisibility());
		popup().findViewById(R.id.btn1).performClick();
		Intent toEdit = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(EditPublishedActivity.class.getName(), toEdit.getComponent().getClassName());
		EditPublishedActivity edit = start(EditPublishedActivity.class, new Intent(toEdit));
		EditText price = (EditText) edit.findViewById(R.id.et_price);
		assertEquals("红烧黄河鲤鱼", ((EditText) edit.findViewById(R.id.et_describe)).getText().toString());
		// The stored price 68 is shown as "68.0", while the edited value is sent as typed, "66".
		assertEquals("68.0", price.getText().toString());
		price.setText("66");
		edit.findViewById(R.id.btn_publish).performClick();
		waitFor(() -> edit.isFinishing());
		JSONObject edited = new JSONObject(backend.last("/api/drivingApi/productEdit").form.get("data"));
		assertEquals("701", edited.getString("id"));
		assertEquals("66", edited.getString("price"));
		// The edit sends the existing image paths as a JSON array string, and each ingredient
		// keeps its original src.
		assertEquals("[\"upload/product/701.jpg\"]", edited.getString("images"));
		// 主材料黄河鲤鱼带着原有的图片
		assertEquals("upload/ingre/701_1.jpg", edited.getJSONArray("ingredients").getJSONObject(0).getString("src"));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		shadowOf(activity).receiveResult(toEdit, Activity.RESULT_OK, null);
		// After the edit result comes back the list reloads type 1, so the count for that type
		// reaches 2.
		waitFor(() -> listRequests(1) == 2);

		// 点烩面看详情
		waitFor(() -> list.getAdapter().getCount() - 2 == 3);
		// The item at position 2 opens FoodInfoActivity, with the Food passed as the Serializable
		// extra "one".
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent toFood = nextStarted(activity);
		assertEquals(FoodInfoActivity.class.getName(), toFood.getComponent().getClassName());
		assertEquals("烩面", ((Food) toFood.getSerializableExtra("one")).getDescribe());

		// “套餐”标签
		((RadioButton) activity.findViewById(R.id.radioBtn2)).performClick();
		// The second radio button moves the pager to page 1, and that page loads type 2.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem());
		waitFor(() -> listRequests(2) >= 1);

		// 发布新商品：打开我的店铺的发布表单，本页关闭
		activity.findViewById(R.id.btn_logout).performClick();
		// btn_logout works as the publish button here: it starts StoresHomeActivity with
		// REQUEST_CODE_PUBLISH_ONE and closes this list.
		Intent toPublish = nextStarted(activity);
		assertEquals(StoresHomeActivity.class.getName(), toPublish.getComponent().getClassName());
		assertEquals(ActivitySwitcher.REQUEST_CODE_PUBLISH_ONE, toPublish.getIntExtra("action", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void goodsPagesSurviveRotationAndLeavingBeforeARequestFails() throws Exception {
		logIn("2048", "member");
		SharedPreferencesUtils.setParam(context, "shop_id", "56");
		// setup() takes the activity through create, start and resume, which starts the first type
		// 1 load.
		ActivityController<PublishedDishActivity> controller = Robolectric
				.buildActivity(PublishedDishActivity.class, new Intent(context, PublishedDishActivity.class)).setup();
		waitFor(() -> listRequests(1) == 1);
		// 旋转屏幕：系统重建各页，每页仍按自己的分类和店铺加载
		controller.recreate();
		waitFor(() -> listRequests(1) == 2);
		assertEquals("56", backend.last(LIST).form.get("shop_id"));

		// 服务器收下请求却不答；离开本页之后连接断开，请求失败
		backend.stop();
		// The ServerSocket listens on the port from the ApiHost.PROPERTY URI but never accepts or
		// replies, so requests hang. The activity is recreated and then destroyed while a request
		// is pending, and closing the socket at the end of the block makes that request fail after
		// the activity is gone.
		try (ServerSocket silent = new ServerSocket(new URI(System.getProperty(ApiHost.PROPERTY)).getPort())) {
			controller.recreate();
			controller.pause().stop().destroy();
		}
		// Gives the failure callback time to run against the destroyed activity; any exception it
		// throws fails the test.
		settle(1000);
	}
}
