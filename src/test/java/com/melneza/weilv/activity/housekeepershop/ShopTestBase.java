/*
 * Shared helpers for the shop tests: text readers for a view or an activity's decor view, list row
 * access that skips header views, and a housekeeper login that seeds store and assistant ids.
 * fromShopHome builds on openShopHome, so every sub-screen test first loads the shop home and
 * waits for its products.
 */
package com.melneza.weilv.activity.housekeepershop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

/** 管家部落各页测试共用：以管家身份登录、从我的页面进入、读列表的行 */
public abstract class ShopTestBase extends AppTestBase {

	static String text(View parent, int id) {
		// The view must be a TextView. A missing id fails with a null dereference rather than an
		// assertion.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** 带下拉刷新头的列表第 index 条数据的行 */
	static View row(ListView list, int index) {
		// index counts data rows only. With one pull-to-refresh header, index 0 reads adapter
		// position 1.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/** 列表里数据的条数（不算刷新头和加载尾） */
	static int rows(ListView list) {
		// A list with no adapter yet counts as 0, so a waitFor can poll it before the first load
		// binds one.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 以管家身份登录，存有部落 id */
	void logInHousekeeper() {
		logIn("101", "assistant");
		SharedPreferencesUtils.setParam(context, "store_id", "12");
		SharedPreferencesUtils.setParam(context, "assistant_id", "101");
		SharedPreferencesUtils.setParam(context, "assistant_name", "王小旅");
	}

	/** 我的页面进入部落首页，等首页数据到 */
	HousKeeperShopHomeActivity openShopHome() throws Exception {
		Intent toShop = fromMyPage(R.id.rl_my_shop);
		assertEquals(HousKeeperShopHomeActivity.class.getName(), toShop.getComponent().getClassName());
		final HousKeeperShopHomeActivity shop = start(HousKeeperShopHomeActivity.class, new Intent(toShop));
		final ListView products = (ListView) shop.findViewById(R.id.product_list);
		waitFor(() -> products.getAdapter().getCount() > 0);
		return shop;
	}

	/** 部落首页点 id 这一项，返回它打开的页面（应为 type） */
	Intent fromShopHome(int id, Class<?> type) throws Exception {
		HousKeeperShopHomeActivity shop = openShopHome();
		shop.findViewById(id).performClick();
		Intent next = nextStarted(shop);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}
}
