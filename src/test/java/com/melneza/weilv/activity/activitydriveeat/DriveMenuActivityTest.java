/*
 * Covers the shop menu page. The page is started with a shop id and a shop bean, which together
 * drive the product request and the title. Picking a category on the left refills the right-hand
 * list with grouped foods. Plus buttons in the rows, the cart detail and the food detail all
 * change one shared cart total. The test ends by checking that submitting needs a login and then
 * passes foods, fee and shop id to the order form.
 */
package com.melneza.weilv.activity.activitydriveeat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.DriveEatHomePageBean;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 商家菜单：商家列表或地图带着 shop_id 和 shopmsg 进入；左边分类，右边按分类的菜，底部购物车 */
public class DriveMenuActivityTest extends AppTestBase {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void categoriesFoodsCartAndFoodDetailLeadToTheOrderForm() throws Exception {
		DriveEatHomePageBean shop = new DriveEatHomePageBean();
		shop.setId("56");
		shop.setPartner_shop_name("老街坊私房菜");
		Intent intent = new Intent();
		intent.putExtra("shop_id", "56");
		intent.putExtra("shopmsg", shop);
		DriveMenuActivity activity = start(DriveMenuActivity.class, intent);
		// The category list only appears once the product response has been applied.
		waitFor(() -> activity.findViewById(R.id.driveeat_menu_llv) != null);
		settle(50);
		assertEquals("56", backend.last("/api/drivingApi/get_driving_features_product_list").form.get("shop_id"));
		assertEquals("老街坊私房菜", text(activity.getWindow().getDecorView(), R.id.tv_title));

		ListView left = (ListView) activity.findViewById(R.id.driveeat_menu_llv);
		ListView right = (ListView) activity.findViewById(R.id.driveeat_menu_ll);
		// Four categories come back for shop 56; the first, 招牌菜, is selected on entry.
		assertEquals(4, left.getAdapter().getCount());
		assertEquals("招牌菜", ((TextView) left.getAdapter().getView(0, null, left).findViewById(R.id.des_name)).getText().toString());
		// 招牌菜：只有红烧黄河鲤鱼（标题行 + 1 道）
		assertEquals(2, right.getAdapter().getCount());
		assertEquals("红烧黄河鲤鱼", text(right.getAdapter().getView(1, null, right), R.id.drivemenu_food_name));

		// 选“菜品”：右边列出菜品、套餐、特产三组
		left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
		ListAdapter foods = right.getAdapter();
		// Three dishes, one set and one specialty plus three group headings make eight rows, which
		// puts 烩面 at 2 and the set at 5.
		assertEquals(3 + 1 + 1 + 3, foods.getCount());
		assertEquals("菜品", text(foods.getView(0, null, right), R.id.drivemenu_food_name));
		View noodles = foods.getView(2, null, right);
		assertEquals("烩面", text(noodles, R.id.drivemenu_food_name));
		assertEquals("月售56份", text(noodles, R.id.drivemenu_food_sales));
		noodles.findViewById(R.id.item_lv_cruiseroom_adult_plus).performClick();
		noodles.findViewById(R.id.item_lv_cruiseroom_adult_plus).performClick();
		View set = foods.getView(5, null, right);
		assertEquals("四人家庭套餐", text(set, R.id.drivemenu_food_name));
		set.findViewById(R.id.item_lv_cruiseroom_adult_plus).performClick();
		// Two bowls and one set give 274; the later third bowl raises it to 312, so a bowl is 38
		// and the set 198.
		assertEquals("￥274.0", text(activity.getWindow().getDecorView(), R.id.tv_totalprice));

		// 购物车明细
		activity.findViewById(R.id.cruise_totalfee_rl).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cruise_calculate_totalfee_detail_ll).getVisibility());
		ListView cart = (ListView) activity.findViewById(R.id.cruiseelescopicContainerList);
		// The cart lists each dish once with its count, so two bowls make one row with count 2.
		assertEquals(2, cart.getAdapter().getCount());
		assertEquals("烩面", text(cart.getAdapter().getView(0, null, cart), R.id.foodfeedetail_item_name));
		assertEquals("2", text(cart.getAdapter().getView(0, null, cart), R.id.item_lv_cruiseroom_adult_count));

		// 点烩面看详情，再加一份
		foods.getView(2, null, right).performClick();
		settle(50);
		View info = activity.findViewById(R.id.driveeatmenu_foodinfo_container);
		assertEquals("烩面", text(info, R.id.tv_food_name));
		assertEquals("2", text(info, R.id.item_lv_cruiseroom_adult_count));
		info.findViewById(R.id.item_lv_cruiseroom_adult_plus).performClick();
		assertEquals("￥312.0", text(info, R.id.tv_totalprice));
		// Back closes the detail panel; the total on the page must keep the count added inside it.
		activity.onBackPressed();
		settle(50);
		assertEquals("￥312.0", text(activity.getWindow().getDecorView(), R.id.tv_totalprice));

		// 未登录先去登录；登录后去填写订单
		activity.findViewById(R.id.btn_order_submit).performClick();
		// Submitting while logged out shows a toast and starts the login page; nextStarted
		// consumes that intent so it is not mistaken for the order form.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		nextStarted(activity);
		logIn("1024", "member");
		activity.findViewById(R.id.btn_order_submit).performClick();
		Intent order = nextStarted(activity);
		assertEquals(FillInOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("56", order.getStringExtra("shopId"));
		// The fee goes as a float extra.
		assertEquals(312.0f, order.getFloatExtra("fee", 0), 0.001);
		ArrayList<Food> ordered = (ArrayList<Food>) order.getSerializableExtra("listFoods");
		assertEquals(2, ordered.size());
		assertEquals("烩面", ordered.get(0).getDescribe());
		// The ordered food keeps its count of 3 from both the row and the detail panel.
		assertEquals(3, ordered.get(0).getOrderCount());
	}
}
