/*
 * Drives the order tab of the main screen against the stubbed backend. For a logged-in member, the
 * list loaded from getFrontList is filtered by a state picked in a popup list. It is then paged by
 * simulating a scroll to the bottom, and a row is clicked to open the order's detail. A logged-out
 * user sees a prompt that leads to the login screen instead, and no order request is sent.
 */
package com.melneza.weilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.LoginActivity;
import com.melneza.weilv.activity.MyOrderDetailsActivity;
import com.melneza.weilv.activity.NEWFragmentActivitys;
import com.melneza.weilv.bean.OrderBean;
import com.melneza.weilv.widget.LoadListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 订单标签：按状态筛选、分页列出用户的订单，点一条进详情；未登录时提示登录 */
public class OrderFormFragmentTest extends AppTestBase {

	/**
	 * Counts data rows only, because the adapter's count includes the list's header and footer
	 * views. For example, an adapter count of 6 with one header and one footer gives 4.
	 */
	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void ordersAreListedFilteredPagedAndOpened() throws Exception {
		logIn("1024", "member");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_order).performClick();
		settle(100);
		final LoadListView list = (LoadListView) main.findViewById(R.id.order_list);
		// The list loads asynchronously, so the test waits on the row count rather than on a fixed
		// delay.
		waitFor(() -> rows(list) == 4);

		BackendStub.Request sent = backend.last("/api/orderApi/getFrontList");
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("0", sent.form.get("offset"));
		assertEquals("10", sent.form.get("pagenums"));
		// Index 1 is the first order because the header takes position 0 of the adapter.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("云南昆明大理丽江双飞6日游", text(first, R.id.txt_order_name));
		assertEquals("国内游", text(first, R.id.order_item_productType));
		assertEquals("¥7160.00", text(first, R.id.txt_order_price));
		assertEquals("待付款", text(first, R.id.txt_order_state));
		assertEquals("联系人:张晓明", text(first, R.id.order_item_contactName));
		assertEquals("电话:13812345678", text(first, R.id.order_item_tel));
		assertEquals("机票", text(list.getAdapter().getView(2, null, list), R.id.order_item_productType));
		assertEquals("已付款", text(list.getAdapter().getView(2, null, list), R.id.txt_order_state));
		assertEquals("已取消", text(list.getAdapter().getView(3, null, list), R.id.txt_order_state));
		assertEquals("已完成", text(list.getAdapter().getView(4, null, list), R.id.txt_order_state));

		// 状态筛选：待付款
		main.findViewById(R.id.rel_order_state).performClick();
		// The state picker is a popup window, so it is reached through Robolectric's latest popup
		// rather than the activity's views. Index 1 of its four entries is 待付款.
		ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.dialogsimple_list);
		assertEquals(4, states.getAdapter().getCount());
		states.performItemClick(states.getAdapter().getView(1, null, states), 1, 1);
		// Picking 待付款 sends both pay_status and order_status as 0. The wait is keyed to the sent
		// form because the reload happens asynchronously.
		waitFor(() -> "0".equals(backend.last("/api/orderApi/getFrontList").form.get("pay_status")));
		assertEquals("0", backend.last("/api/orderApi/getFrontList").form.get("order_status"));
		settle(300);
		assertEquals("待付款", ((TextView) main.findViewById(R.id.state_txt)).getText().toString());
		waitFor(() -> rows(list) == 4);

		// 滑到底加载下一页，接在后面
		int total = list.getAdapter().getCount();
		// Reporting the last item as visible and then an idle scroll state triggers the load-more
		// path. The next page asks for offset 4, the number of rows already shown, and its rows
		// are appended to reach 8.
		list.onScroll(list, 0, total, total);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list) == 8);
		assertEquals("4", backend.last("/api/orderApi/getFrontList").form.get("offset"));

		// 点第 2 条进订单详情
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent detail = nextStarted(main);
		assertEquals(MyOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("90211", ((OrderBean) detail.getSerializableExtra("order")).getId());
	}

	@Test
	public void loggedOutTabAsksToLogIn() throws Exception {
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_order).performClick();
		settle(200);
		assertEquals(View.VISIBLE, main.findViewById(R.id.rel_order_fragment).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.li_order_fragment).getVisibility());
		assertEquals("您还没有登录，点击登录查看订单",
				((TextView) main.findViewById(R.id.txt_order_login)).getText().toString());
		main.findViewById(R.id.rel_order_fragment).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// Null means the stub recorded no order request at all while the user was logged out.
		assertEquals(null, backend.last("/api/orderApi/getFrontList"));
	}
}
