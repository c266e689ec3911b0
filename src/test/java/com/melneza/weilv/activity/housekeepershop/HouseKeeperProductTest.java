/*
 * Covers the housekeeper's product distribution pages. The first test lists the distributed
 * products of a category, opens one and cancels another. The second distributes a study tour with
 * separate teacher and camper rewards. The third has a member browse another housekeeper's
 * products by category, and the last lists retail orders. openProductTypes and tapType move from
 * the shop home to the category list and into a category. The category counts live in static
 * fields of HouseKeeperProductTypeActivity, and cancelling or adding a product changes them, so
 * the tests read the value before an action and compare it afterwards.
 */
package com.melneza.weilv.activity.housekeepershop;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.bean.beanhouseskeepershop.ProductTypeBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 部落产品：部落首页“产品分销”的两个页签、四个类别，类别下分页的产品（详情、取消分销），
 * 设置分销的奖励（按产品类型），管家部落的“更多产品”，以及零售订单
 */
public class HouseKeeperProductTest extends ShopTestBase {

	/** 部落首页进入产品分销，各类别带着首页读到的数量 */
	HouseKeeperProductTypeActivity openProductTypes() throws Exception {
		// The four category counts come from the shop home's data and are passed to the category
		// list as string extras.
		Intent toTypes = fromShopHome(R.id.shop_products, HouseKeeperProductTypeActivity.class);
		assertEquals("2", toTypes.getStringExtra("t_num"));
		assertEquals("1", toTypes.getStringExtra("c_num"));
		assertEquals("0", toTypes.getStringExtra("y_num"));
		assertEquals("1", toTypes.getStringExtra("v_num"));
		return start(HouseKeeperProductTypeActivity.class, new Intent(toTypes));
	}

	/** 点类别列表第 position 行，返回打开的产品页 */
	Intent tapType(HouseKeeperProductTypeActivity types, int position) {
		ListView list = (ListView) types.findViewById(R.id.type_list);
		// Passes the position as the item ID too, and expects a product page to be started.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent next = nextStarted(types);
		assertEquals(HouseKeeperProductActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void distributedProductsOfACategoryAreListedOpenedAndCancelled() throws Exception {
		logInHousekeeper();
		HouseKeeperProductTypeActivity types = openProductTypes();
		ListView typeList = (ListView) types.findViewById(R.id.type_list);
		assertEquals(4, typeList.getAdapter().getCount());
		// Category labels read "name\t(count)", taken from the counts passed in.
		assertEquals("旅游度假\t(2)", text(typeList.getAdapter().getView(0, null, typeList), R.id.tv_type_name));
		assertEquals("签证\t(1)", text(typeList.getAdapter().getView(3, null, typeList), R.id.tv_type_name));

		Intent toProducts = tapType(types, 0);
		// The first tab opens the products with intent type "2" and category type "5"; the
		// retailer tab used later opens them with "1".
		assertEquals("2", toProducts.getType());
		assertEquals("5", ((ProductTypeBean) toProducts.getSerializableExtra("type")).getType());
		HouseKeeperProductActivity products = start(HouseKeeperProductActivity.class, new Intent(toProducts));
		final ListView list = (ListView) products.findViewById(R.id.product_list);
		waitFor(() -> rows(list) == 3);
		BackendStub.Request sent = backend.last("/api/assistant/manage_goods");
		assertEquals("101", sent.form.get("assistant_id"));
		assertEquals("5", sent.form.get("category_id"));
		assertEquals("2", sent.form.get("type"));
		// The first request asks for page offset "1".
		assertEquals("1", sent.form.get("offset"));
		assertEquals("旅游度假\t(2)", text(products, R.id.tv_title));
		View first = row(list, 0);
		assertEquals("云南昆明大理丽江双飞6日游", text(first, R.id.hk_list_item_name));
		assertEquals("取消", text(first, R.id.hk_list_item_btn));

		// 点一行看分销明细
		list.performItemClick(row(list, 1), 2, 2);
		// The position passed is one more than the row index: rows(list) row 1 with position 2
		// opens product 5302, the second product.
		Intent toDetail = nextStarted(products);
		assertEquals(HouseKeeperSetRetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals("detail", toDetail.getType());
		assertEquals("5302", ((HouseKeeperShopBean) toDetail.getSerializableExtra("pro_bean")).getProduct_id());
		HouseKeeperSetRetailActivity detail = start(HouseKeeperSetRetailActivity.class, new Intent(toDetail));
		assertEquals("分销明细", text(detail, R.id.tv_title));
		assertEquals("海南三亚蜈支洲岛5日自由行", text(detail, R.id.retail_name));
		// In "detail" mode the screen shows the title 分销明细 and hides the right button.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_right).getVisibility());

		// 取消分销第一个产品
		first.findViewById(R.id.hk_list_item_btn).performClick();
		// Lets the confirmation dialog appear before it is read.
		settle(50);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("主人，您真的要取消分销该产品吗？", text(ask.getWindow().getDecorView(), R.id.wran_txt));
		ask.findViewById(R.id.confirm).performClick();
		// After the confirmation the cancelled product leaves the list, which goes from three rows
		// to two.
		waitFor(() -> rows(list) == 2);
		BackendStub.Request cancel = backend.last("/api/assistant/update_goods");
		assertEquals("5301", cancel.form.get("product_id"));
		assertEquals("5", cancel.form.get("category_id"));
		assertEquals("已取消分销该产品", ShadowToast.getTextOfLatestToast());
		// The static count for this category drops from 2 to 1 without the category list being
		// reloaded.
		assertEquals(1, HouseKeeperProductTypeActivity.t_num);
	}

	@Test
	public void aStudyTourIsDistributedWithItsTeacherAndCamperRewards() throws Exception {
		logInHousekeeper();
		HouseKeeperProductTypeActivity types = openProductTypes();
		// Switches the category list to the retailer tab, where index 2 is 游学.
		types.findViewById(R.id.retailer_product).performClick();
		ListView typeList = (ListView) types.findViewById(R.id.type_list);
		assertEquals("游学", text(typeList.getAdapter().getView(2, null, typeList), R.id.tv_type_name));

		Intent toProducts = tapType(types, 2);
		assertEquals("1", toProducts.getType());
		HouseKeeperProductActivity products = start(HouseKeeperProductActivity.class, new Intent(toProducts));
		final ListView list = (ListView) products.findViewById(R.id.product_list);
		waitFor(() -> rows(list) > 0);
		// Study tours are requested with category_id "-2".
		assertEquals("-2", backend.last("/api/assistant/manage_goods").form.get("category_id"));
		View first = row(list, 0);
		assertEquals("分销", text(first, R.id.hk_list_item_btn));
		// 游学显示营员价
		assertEquals("¥9800.00", text(first, R.id.hk_list_item_price));

		// The distribute button starts the set screen, so the test lets pending work run before
		// reading the started intent.
		first.findViewById(R.id.hk_list_item_btn).performClick();
		settle(50);
		Intent toSet = nextStarted(products);
		assertEquals(HouseKeeperSetRetailActivity.class.getName(), toSet.getComponent().getClassName());
		// "set" mode carries the product type "-2" as pro_type, which leads the screen to show
		// teacher and camper prices, rewards and retail inputs.
		assertEquals("set", toSet.getType());
		assertEquals("-2", toSet.getStringExtra("pro_type"));

		final HouseKeeperSetRetailActivity set = start(HouseKeeperSetRetailActivity.class, new Intent(toSet));
		assertEquals("设置分销", text(set, R.id.tv_title));
		assertEquals("教师", text(set, R.id.p_txt));
		assertEquals("营员", text(set, R.id.c_txt));
		assertEquals("¥3580.00", text(set, R.id.price_p));
		assertEquals("¥300.00", text(set, R.id.back_p));
		assertEquals("¥9800.00", text(set, R.id.price_c));
		assertEquals("¥90.00", text(set, R.id.back_c));
		assertEquals("¥120.00", text(set, R.id.input_retail_p));
		assertEquals("¥40.00", text(set, R.id.input_retail_c));

		set.findViewById(R.id.tv_right).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("主人，您确定要分销该产品？", text(ask.getWindow().getDecorView(), R.id.wran_txt));
		// y_num is read before the confirmation, so the check below does not depend on its
		// starting value.
		int before = HouseKeeperProductTypeActivity.y_num;
		ask.findViewById(R.id.confirm).performClick();
		// The set screen finishes after the add request succeeds.
		waitFor(() -> set.isFinishing());
		BackendStub.Request sent = backend.last("/api/assistant/add_distribution_goods");
		assertEquals("-2", sent.form.get("category_id"));
		assertEquals("5301", sent.form.get("product_id"));
		assertEquals("101", sent.form.get("assistant_id"));
		assertEquals("设置分销成功", ShadowToast.getTextOfLatestToast());
		// A successful add raises the static count by exactly one.
		assertEquals(before + 1, HouseKeeperProductTypeActivity.y_num);
	}

	@Test
	public void moreProductsOfAHousekeepersShopByCategory() throws Exception {
		logIn("1024", "member");
		// A logged-in member views another housekeeper's shop with type "look_housekeeper"; the
		// assistant, store and phone come from the extras.
		Intent look = new Intent().setType("look_housekeeper").putExtra("assistant_id", "21")
				.putExtra("store_id", "8").putExtra("a_phone", "13800000021");
		final PartnerShopActivity shop = start(PartnerShopActivity.class, look);
		// The partner count text appears only once the shop has loaded, so the test waits for it.
		waitFor(() -> "合伙人：2人".equals(text(shop, R.id.shop_partner)));
		shop.findViewById(R.id.more_product).performClick();
		Intent toMore = nextStarted(shop);
		assertEquals(MoreProductActivity.class.getName(), toMore.getComponent().getClassName());
		// The more products screen is opened with type "housekeeper".
		assertEquals("housekeeper", toMore.getType());

		final MoreProductActivity more = start(MoreProductActivity.class, new Intent(toMore));
		final ListView list = (ListView) more.findViewById(R.id.product_list);
		waitFor(() -> rows(list) == 3);
		BackendStub.Request sent = backend.last("/api/assistant/manage_goods");
		// The product request uses assistant_id 21 from the shop extras, not the logged-in
		// member's ID, and starts with category 5.
		assertEquals("21", sent.form.get("assistant_id"));
		assertEquals("5", sent.form.get("category_id"));
		assertEquals("¥3580.00", text(row(list, 0), R.id.hk_list_item_retail));

		// 标题下拉选邮轮
		more.findViewById(R.id.tv_title).performClick();
		// The category popup is read from the screen's popupWindow field.
		PopupWindow popup = more.popupWindow;
		ListView kinds = (ListView) popup.getContentView().findViewById(R.id.dialogsimple_list);
		kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
		assertEquals("邮轮", text(more, R.id.tv_title));
		// Choosing the second kind, 邮轮, sets the title and reloads the list with category "3".
		waitFor(() -> "3".equals(backend.last("/api/assistant/manage_goods").form.get("category_id")));
		// Cruise rows hide the price view as INVISIBLE, so the test waits until a cruise row is
		// shown.
		waitFor(() -> rows(list) > 0
				&& row(list, 0).findViewById(R.id.hk_list_item_price).getVisibility() == View.INVISIBLE);

		// A cruise row opens CruiseDetailsActivity with the product ID and the store ID "8" from
		// the shop extras.
		list.performItemClick(row(list, 0), 1, 1);
		Intent toCruise = nextStarted(more);
		assertEquals(CruiseDetailsActivity.class.getName(), toCruise.getComponent().getClassName());
		assertEquals("5301", toCruise.getStringExtra("product_id"));
		assertEquals("8", toCruise.getStringExtra("store_id"));
	}

	@Test
	public void retailOrdersAreListed() throws Exception {
		logInHousekeeper();
		Intent toOrders = fromShopHome(R.id.shop_order, HouseKeeperRetailOrderActivity.class);
		HouseKeeperRetailOrderActivity orders = start(HouseKeeperRetailOrderActivity.class, new Intent(toOrders));
		final ListView list = (ListView) orders.findViewById(R.id.retail_order_list);
		// The order list loads for assistant 101.
		waitFor(() -> rows(list) > 0);
		assertEquals("101", backend.last("/api/assistant/retail_order_list").form.get("assistant_id"));
		View first = row(list, 0);
		assertEquals("云南昆明大理丽江双飞6日游", text(first, R.id.txt_order_name));
		assertEquals("¥3580.00", text(first, R.id.txt_order_price));
		// Each row shows its product type label; the first two rows have different types.
		assertEquals("出境游", text(first, R.id.order_item_productType));
		assertEquals("合伙人:李静", text(first, R.id.order_item_contactName));
		assertEquals("电话：13912345678", text(first, R.id.order_item_tel));
		assertEquals("国内游", text(row(list, 1), R.id.order_item_productType));
	}
}
