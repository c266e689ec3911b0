/*
 * Walks the ticket flow from the home screen to the city picker, the product list, the detail, the
 * price calendar and the order form. Each test starts one activity with the intent the previous
 * screen would send. It then checks the backend request fields and the extras of the next intent
 * it starts. firstTicketKind parses the stub getProductList.json with the app's JsonUtil, so the
 * calendar and booking tests depend on that file's first ticket and kind. The calendar test builds
 * its price reply from the current date, so the priced days always lie in the future.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.TicketLVAdapter;
import com.melneza.weilv.bean.AreaBean;
import com.melneza.weilv.bean.TicketGoodsBean;
import com.melneza.weilv.util.JsonUtil;
import com.melneza.weilv.widget.LetterListView;
import com.melneza.weilv.widget.LoadListView;

import hirondelle.date4j.DateTime;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 门票：首页“门票”格子进入的门票首页、城市、列表、详情、价格日历和下单 */
public class TicketActivitiesTest extends AppTestBase {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 网格第 position 格的视图，并点它 */
	private static View tap(GridView grid, int position) {
		// The cell is built through the adapter and passed to the click, so the returned view is
		// the one whose texts were clicked.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
		return cell;
	}

	@Test
	public void homeShowsBannersThemesSpotsAndCities() throws Exception {
		final TicketHomeActivity activity = start(TicketHomeActivity.class, new Intent());
		final GridView hotcity = (GridView) activity.findViewById(R.id.gv_ticket_hotcity);
		// The hot-city adapter being set is taken as the sign that the home page data has arrived
		// and bound.
		waitFor(() -> hotcity.getAdapter() != null);

		// The banner request and the index request are expected to carry the same default
		// location, one as a city id and one as a city name.
		assertEquals("149", backend.last("/api/ad/ad_img_show/89").query.get("city_id"));
		assertEquals("郑州", backend.last("/api/ticketAppApi/getIndexList").query.get("placecity"));
		ViewPager banner = (ViewPager) activity.findViewById(R.id.vp_scroll_show);
		assertNotNull(banner.getAdapter());

		// 主题：点一个进该主题的列表（type 1）
		GridView themes = (GridView) activity.findViewById(R.id.gv_ticket_theme);
		assertEquals(8, themes.getAdapter().getCount());
		// The second theme cell is expected to open the list with its name as title and type 1.
		tap(themes, 1);
		Intent list = nextStarted(activity);
		assertEquals(TicketListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("名胜古迹", list.getStringExtra("title"));
		assertEquals(1, list.getIntExtra("type", 0));

		// 产品推荐：起价为 0 的一条不显示；点一条进详情
		GridView recommend = (GridView) activity.findViewById(R.id.gv_ticket_recommend);
		assertEquals(3, recommend.getAdapter().getCount());
		View cell = tap(recommend, 1);
		assertEquals("嵩山少林寺门票", text(cell, R.id.tv_ticket_name));
		// The home card shows the start price with no decimals and an "起" suffix, unlike the list
		// rows, which show two decimals.
		assertEquals("¥80起", text(cell, R.id.tv_ticket_price));
		Intent detail = nextStarted(activity);
		assertEquals(TicketDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("702", detail.getStringExtra("ticket_id"));

		// 产品推荐“更多”带上省份
		activity.findViewById(R.id.tv_more_ticket_recommend).performClick();
		list = nextStarted(activity);
		// The recommend "more" link opens the list with type 2 and the province rather than a
		// city.
		assertEquals(2, list.getIntExtra("type", 0));
		assertEquals("河南", list.getStringExtra("province"));

		// 周边景点
		GridView ambitus = (GridView) activity.findViewById(R.id.gv_ticket_ambitus);
		assertEquals(2, ambitus.getAdapter().getCount());
		assertEquals("郑州方特欢乐世界门票", text(ambitus.getAdapter().getView(0, null, ambitus), R.id.tv_ticket_name));

		// 热门城市：点一个进该城市的列表（type 4）；“更多”进城市选择
		assertEquals(4, hotcity.getAdapter().getCount());
		// A hot-city cell opens the list with type 4 and the city name, the same extras the city
		// picker sends.
		tap(hotcity, 1);
		list = nextStarted(activity);
		assertEquals("洛阳", list.getStringExtra("cityname"));
		assertEquals(4, list.getIntExtra("type", 0));
		activity.findViewById(R.id.tv_more_ticket_hotcity).performClick();
		assertEquals(TicketHotCityActvity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void hotCitiesGroupedByLetterOpenThatCitysList() throws Exception {
		final TicketHotCityActvity activity = start(TicketHotCityActvity.class, new Intent());
		final ListView cities = (ListView) activity.findViewById(R.id.city_list);
		waitFor(() -> cities.getAdapter() != null);

		// 按拼音首字母排序（北京 B、海口 H、焦作 J、开封 K、洛阳 L、三亚 S、西安 X、郑州 Z），每组第一行显示字母
		ListAdapter adapter = cities.getAdapter();
		// Eight cities sorted by the first letter of their pinyin, one per letter, so each row
		// starts a group.
		assertEquals(8, adapter.getCount());
		View first = adapter.getView(0, null, cities);
		assertEquals("北京", text(first, R.id.name));
		assertEquals("B", text(first, R.id.alpha));
		// The letter header is shown on the first row of a group.
		assertEquals(View.VISIBLE, first.findViewById(R.id.alpha).getVisibility());

		// 右侧字母条按到 L，列表跳到洛阳
		LetterListView letters = (LetterListView) activity.findViewById(R.id.cityLetterListView);
		// The bar has 27 sections, hot followed by A to Z, so L is section 12 and 12.5 aims at its
		// middle; with a height of 540, y is 250, inside the 240–260 band.
		float y = letters.getHeight() * 12.5f / 27; // 热门、A…Z 中的 L
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The jump may either set a selection or just scroll, so the first visible position is
		// used when nothing is selected.
		int position = cities.getSelectedItemPosition() >= 0 ? cities.getSelectedItemPosition() : cities.getFirstVisiblePosition();
		assertEquals("洛阳", ((AreaBean) adapter.getItem(position)).getAreaName());

		// A city row is expected to open the list with its name as both title and cityname, with
		// type 4.
		cities.performItemClick(adapter.getView(position, null, cities), position, position);
		Intent list = nextStarted(activity);
		assertEquals(TicketListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("洛阳", list.getStringExtra("title"));
		assertEquals("洛阳", list.getStringExtra("cityname"));
		assertEquals(4, list.getIntExtra("type", 0));
	}

	@Test
	public void cityListPagesSortsRefreshesAndOpensDetail() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("title", "洛阳");
		intent.putExtra("cityname", "洛阳");
		intent.putExtra("type", 4);
		final TicketListActivity activity = start(TicketListActivity.class, intent);
		final LoadListView list = (LoadListView) activity.findViewById(R.id.llv_ticket);
		// The wrapped adapter counts only products, without the header and footer rows that
		// LoadListView adds.
		final TicketLVAdapter adapter = (TicketLVAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> adapter.getCount() == 3);

		BackendStub.Request sent = backend.last("/api/ticketAppApi/getProductList");
		assertEquals("洛阳", sent.form.get("placecity"));
		// The first request asks for page 1 with 10 items per page, and the stub returns 3.
		assertEquals("1", sent.form.get("page"));
		assertEquals("10", sent.form.get("nums"));
		assertEquals("洛阳", text(activity.getWindow().getDecorView(), R.id.tv_title));
		View row = adapter.getView(0, null, list);
		assertEquals("云台山门票", text(row, R.id.tv_ticket_name));
		assertEquals("¥120.00", text(row, R.id.tv_ticket_price));
		// Theme and scenic level are joined by a tab in one text view.
		assertEquals("自然风光\t景区级别：5A", text(row, R.id.tv_ticket_theme_class));

		// 排序：价格从低到高，从第 1 页重新取
		activity.findViewById(R.id.ll_right).performClick();
		// The sort popup is read from the activity's popupWindow field.
		ListView sorts = (ListView) activity.popupWindow.getContentView().findViewById(R.id.dialogsimple_list);
		assertEquals("价格从低到高", text(sorts.getAdapter().getView(2, null, sorts), R.id.tv_type_name));
		sorts.performItemClick(sorts.getAdapter().getView(2, null, sorts), 2, 2);
		// The wait needs both the second request and the popup closed, so later clicks reach the
		// list and not the popup.
		waitFor(() -> backend.requests().size() == 2 && !activity.popupWindow.isShowing());
		settle(200);
		sent = backend.last("/api/ticketAppApi/getProductList");
		// Low-to-high price is sent as by=start_price and sort=ASC, with the city kept.
		assertEquals("start_price", sent.form.get("by"));
		assertEquals("ASC", sent.form.get("sort"));
		assertEquals("洛阳", sent.form.get("placecity"));
		// Still 3 rows after re-sorting shows the reload replaced the list instead of appending to
		// it.
		assertEquals(3, adapter.getCount());

		// 滑到底停下：取第 2 页，接在后面
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// 6 is the first page's 3 plus page 2's 3, appended.
		waitFor(() -> adapter.getCount() == 6);
		assertEquals("2", backend.last("/api/ticketAppApi/getProductList").form.get("page"));

		// 下拉刷新：回到第 1 页
		long t = SystemClock.uptimeMillis();
		// The pull starts near the top edge at y 10.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Sixteen moves of 50 pixels drag the finger 800 pixels down, far enough for the header to
		// reach its refresh state.
		for (int dy = 50; dy <= 800; dy += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, 100, 10 + dy, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 810, 0));
		// Returning to 3 rows shows the refresh reloaded page 1 and dropped the appended page.
		waitFor(() -> adapter.getCount() == 3);
		assertEquals("1", backend.last("/api/ticketAppApi/getProductList").form.get("page"));

		// 点第 2 条（列表头占第 0 行）进详情
		list.performItemClick(adapter.getView(1, null, list), 2, 2);
		Intent detail = nextStarted(activity);
		assertEquals(TicketDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("702", detail.getStringExtra("ticket_id"));
	}

	@Test
	public void detailShowsScenicSpotTicketKindsAndBooksOne() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("ticket_id", "701");
		final TicketDetailsActivity activity = start(TicketDetailsActivity.class, intent);
		final View share = activity.findViewById(R.id.iv_right);
		// The share button becoming visible marks the end of loading, after the share URL request.
		waitFor(() -> share.getVisibility() == View.VISIBLE);

		assertEquals("701", backend.last("/api/ticketAppApi/getProductList").form.get("productid"));
		BackendStub.Request shareSent = backend.last("/api/share/getShareUrl");
		// A ticket is identified to the share API by cat_id -1 and its product id; the ticket
		// order posted later uses the same cat_id.
		assertEquals("-1", shareSent.form.get("cat_id"));
		assertEquals("701", shareSent.form.get("product_id"));
		View root = activity.getWindow().getDecorView();
		assertEquals("云台山门票", text(root, R.id.tv_ticket_name));
		assertEquals("河南省焦作市修武县云台山景区", text(root, R.id.tv_ticket_place));
		assertEquals("¥120起", text(root, R.id.tv_ticket_price));
		// Each opening period is a time range, a tab and the season in brackets, and the last line
		// also ends in a newline.
		assertEquals("07:30-18:00\t(旺季)\n08:00-17:00\t(淡季)\n", text(root, R.id.tv_open_time));

		// 购票须知和景点介绍两页
		settle(100);
		assertTrue(text(root, R.id.tv_policy).startsWith("免票政策:\n1.2米以下儿童免票\n"));
		assertEquals("请于游玩当天持身份证入园", text(root, R.id.tv_hint).trim());
		ViewPager pages = (ViewPager) activity.findViewById(R.id.viewpager_content);
		activity.findViewById(R.id.tv_tab_introduction).performClick();
		settle(100);
		// The introduction tab moves the pager to page 1, and the review tab later moves it to
		// page 2.
		assertEquals(1, pages.getCurrentItem());
		LinearLayout spots = (LinearLayout) root.findViewById(R.id.ll_ticket_scenicspot);
		// 两个玩点：标题、介绍，再各自的图片（2 张、1 张）
		assertEquals(7, spots.getChildCount());
		assertEquals("红石峡", ((TextView) spots.getChildAt(0)).getText().toString());
		assertEquals("潭瀑峡", ((TextView) spots.getChildAt(4)).getText().toString());
		// 评论页
		activity.findViewById(R.id.tv_tab_assess).performClick();
		settle(100);
		assertEquals(2, pages.getCurrentItem());

		// 票种：点一行展开须知，再点“预订”进价格日历
		ListView kinds = (ListView) activity.findViewById(R.id.nlv_ticketgoods);
		assertEquals(2, kinds.getAdapter().getCount());
		View row = kinds.getAdapter().getView(1, null, kinds);
		assertEquals("云台山学生票", text(row, R.id.tv_ticket_name));
		assertEquals("¥60", text(row, R.id.tv_ticket_price));
		// Each kind's notes section starts collapsed.
		assertEquals(View.GONE, row.findViewById(R.id.ll_ticket_goods_desc).getVisibility());
		kinds.performItemClick(row, 1, 1);
		// The row is rebuilt from the adapter after the click, because the expanded state only
		// shows in a freshly bound view.
		row = kinds.getAdapter().getView(1, null, kinds);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_ticket_goods_desc).getVisibility());
		assertEquals("游玩当天10:00之前", text(row, R.id.tv_advance_time));
		assertEquals("景区售票处验证入园", text(row, R.id.tv_enter_way));
		assertEquals("景区售票处", text(row, R.id.tv_ticket_getplace));
		row = kinds.getAdapter().getView(0, null, kinds);
		// The first kind has its own booking deadline, different from the student ticket's.
		assertEquals("游玩前一天22:00之前", text(row, R.id.tv_advance_time));
		row.findViewById(R.id.tv_ticket_booking).performClick();
		Intent calendar = nextStarted(activity);
		assertEquals(TicketCalendarActivity.class.getName(), calendar.getComponent().getClassName());
		// The calendar receives the whole kind as a Serializable, and its goods id is 7011, not
		// the ticket id 701.
		assertEquals("7011", ((TicketGoodsBean) calendar.getSerializableExtra("ticketgoods")).getGoods_id());
	}

	/** 详情页从 getProductList 解析出的第 1 个门票的第 1 个票种（云台山成人票） */
	private static TicketGoodsBean firstTicketKind() throws Exception {
		// The path is relative, so it resolves against the working directory and the test has to
		// run from the project root.
		String json = new String(Files.readAllBytes(Paths.get("stubs/backend/api/ticketAppApi/getProductList.json")), StandardCharsets.UTF_8);
		// The first ticket in the stub is the one shown in the detail test, and its first kind is
		// the adult ticket with goods id 7011.
		return JsonUtil.jsonToTicketList(json).get(0).getTicketgoods().get(0);
	}

	@Test
	public void calendarShowsPricedDaysAndOpensOrderForm() throws Exception {
		// 从明天起 5 天有价；第 1 天的预订截止时间已过，不显示
		DateTime today = DateTime.today(TimeZone.getDefault());
		StringBuilder days = new StringBuilder();
		// Five days from tomorrow, priced 100 + i, so 101 to 105.
		for (int i = 1; i <= 5; i++) {
			DateTime day = today.plusDays(i);
			// Day 1's cutoff is one hour before now and has already passed; every other day closes
			// at 22:00 the evening before it.
			String cutoff = i == 1 ? DateTime.now(TimeZone.getDefault()).minus(0, 0, 0, 1, 0, 0, 0, DateTime.DayOverflow.Spillover).format("YYYY-MM-DD hh:mm:ss")
					: day.minusDays(1).format("YYYY-MM-DD") + " 22:00:00";
			// A comma is put in front of every entry except the first, so the data array is valid
			// JSON.
			days.append(i == 1 ? "" : ",").append("{\"date\":\"").append(day.format("YYYY-MM-DD"))
					.append("\",\"sellPrice\":\"").append(100 + i).append("\",\"aheadHour\":\"").append(cutoff).append("\"}");
		}
		backend.reply("/api/ticketAppApi/getGoodPriceList", "{\"state\":1,\"msg\":\"\",\"data\":[" + days + "]}");

		Intent intent = new Intent();
		intent.putExtra("ticketgoods", firstTicketKind());
		final TicketCalendarActivity activity = start(TicketCalendarActivity.class, intent);
		// The grid belongs to the calendar library's own R class, and its existence is what the
		// wait checks for.
		waitFor(() -> activity.findViewById(com.ralledex.R.id.calendar_gridview) != null);

		BackendStub.Request sent = backend.last("/api/ticketAppApi/getGoodPriceList");
		assertEquals("7011", sent.form.get("goodid"));
		// The price range requested runs from today to 365 days later.
		assertEquals(today.format("YYYY-MM-DD"), sent.form.get("starttime"));
		assertEquals(today.plusDays(365).format("YYYY-MM-DD"), sent.form.get("endtime"));

		// 日历打开在第一个有价日（后天）所在的月
		DateTime first = today.plusDays(2);
		assertEquals(first.getYear() + "年" + first.getMonth() + "月",
				text(activity.getWindow().getDecorView(), com.ralledex.R.id.calendar_month_year_textview));
		GridView grid = (GridView) activity.findViewById(com.ralledex.R.id.calendar_gridview);
		// -1 marks a cell not found; the loop below fills both from the displayed month.
		int priced = -1, unpriced = -1;
		for (int p = 0; p < grid.getAdapter().getCount(); p++) {
			View cell = grid.getAdapter().getView(p, null, grid);
			String day = text(cell, com.ralledex.R.id.calendar_tv);
			String price = text(cell, com.ralledex.R.id.price_tv);
			// Tomorrow's cell is only checked when it falls in the displayed month, because day
			// numbers from other months would not refer to it.
			if (day.equals(String.valueOf(today.plusDays(1).getDay())) && today.plusDays(1).getMonth() == first.getMonth()) {
				assertEquals("", price);
			}
			if (day.equals(String.valueOf(first.getDay()))) {
				priced = p;
				assertEquals("￥102", price);
			} else if (!day.isEmpty() && price.isEmpty()) {
				unpriced = p;
			}
		}

		// 点无价的日子只提示
		grid.performItemClick(grid.getAdapter().getView(unpriced, null, grid), unpriced, unpriced);
		assertEquals("请选择有价格的日期！", ShadowToast.getTextOfLatestToast());
		// No activity is started for a day without a price.
		assertNull(nextStarted(activity));

		// 点有价的日子进填写订单，带上那天和那天的价格
		grid.performItemClick(grid.getAdapter().getView(priced, null, grid), priced, priced);
		Intent order = nextStarted(activity);
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		// The outdate extra is the start of the chosen day in milliseconds in the default zone.
		assertEquals(first.getMilliseconds(TimeZone.getDefault()), order.getLongExtra("outdate", 0));
		TicketGoodsBean kind = (TicketGoodsBean) order.getSerializableExtra("data");
		assertEquals("7011", kind.getGoods_id());
		// The kind passed on carries that day's price, 102, in place of the kind's own sell price.
		assertEquals("102", kind.getSell_price());
	}

	/**
	 * The cast assumes that the id names an EditText.
	 */
	private static void fill(View parent, int id, String value) {
		((EditText) parent.findViewById(id)).setText(value);
	}

	@Test
	public void bookingPostsTheTicketOrderAndAsksForAnEmailFirst() throws Exception {
		logIn("1024", "member");
		TicketGoodsBean kind = firstTicketKind();
		// The calendar, not the stub, sets this price, so the booking test sets it by hand.
		kind.setSell_price("102"); // 日历上选的那天的价格
		long day = DateTime.forDateOnly(2027, 1, 8).getMilliseconds(TimeZone.getDefault());
		Bundle bundle = new Bundle();
		bundle.putLong("outdate", day);
		bundle.putSerializable("data", kind);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		OrderDetailActivity activity = start(OrderDetailActivity.class, intent);
		View root = activity.getWindow().getDecorView();

		assertEquals("云台山成人票", text(root, R.id.tv_product_name));
		assertEquals("2027-01-08", text(root, R.id.tv_out_date));
		// One ticket shows ¥102.00 with two decimals; after the second traveller is added the
		// total reads ¥204.0, that is 102 × 2, formatted with one decimal.
		assertEquals("¥102.00", text(root, R.id.tv_totalprice));
		// The contact email row is visible for a ticket order.
		assertEquals(View.VISIBLE, root.findViewById(R.id.order_email_lay).getVisibility());

		// 再加一位出游人：两张票
		activity.findViewById(R.id.btn_add_applicant).performClick();
		LinearLayout travellers = (LinearLayout) activity.findViewById(R.id.ll_applicant_msg);
		// Each traveller is one child of this layout, so two children mean two tickets.
		assertEquals(2, travellers.getChildCount());
		assertEquals("¥204.0", text(root, R.id.tv_totalprice));
		String[][] people = { { "李雷", "13800000001", "lilei@example.com", "11010519491231002X" },
				{ "韩梅梅", "13800000002", "hmm@example.com", "410102199008150026" } };
		for (int i = 0; i < 2; i++) {
			View v = travellers.getChildAt(i);
			fill(v, R.id.et_applicant_name, people[i][0]);
			fill(v, R.id.et_applicant_phone, people[i][1]);
			fill(v, R.id.et_applicant_email, people[i][2]);
			fill(v, R.id.et_applicant_idcard, people[i][3]);
		}
		fill(root, R.id.et_order_name, "李雷");
		fill(root, R.id.et_order_phone, "13800000001");
		((CheckBox) activity.findViewById(R.id.cb_clause_status)).setChecked(true);

		// 门票订单要联系人邮箱：没填时只提示，不提交
		activity.findViewById(R.id.btn_order_submit).performClick();
		// With everything filled except the contact email, the submit shows this toast.
		assertEquals("请输入正确邮箱", ShadowToast.getTextOfLatestToast());
		settle(200);
		// After a short settle there is still no order request, so the refused submit sent
		// nothing.
		assertNull(backend.last("/api/orderApi/postOrder"));

		fill(root, R.id.et_order_email, "lilei@example.com");
		activity.findViewById(R.id.btn_order_submit).performClick();
		waitFor(() -> backend.last("/api/orderApi/postOrder") != null);
		BackendStub.Request sent = backend.last("/api/orderApi/postOrder");
		// member_id is the id passed to logIn.
		assertEquals("1024", sent.form.get("member_id"));
		JSONObject order = new JSONObject(sent.form.get("orderdata"));
		assertEquals(-1, order.getInt("cat_id"));
		JSONObject main = order.getJSONObject("dataMain");
		// For a ticket the product_id in dataMain is the goods id 7011.
		assertEquals("7011", main.getString("product_id"));
		assertEquals("李雷", main.getString("contacts"));
		assertEquals("lilei@example.com", main.getString("email"));
		JSONObject ticket = order.getJSONObject("dataTicket");
		// num equals the number of traveller blocks, and date is the outdate formatted as a day.
		assertEquals(2, ticket.getInt("num"));
		assertEquals("2027-01-08", ticket.getString("date"));
		JSONObject second = ticket.getJSONArray("traveller").getJSONObject(1);
		assertEquals("韩梅梅", second.getString("name"));
		// An ID-card number is sent with credentialsType ID_CARD.
		assertEquals("ID_CARD", second.getString("credentialsType"));
		assertEquals("410102199008150026", second.getString("credentials"));

		// 服务器收下订单后去支付
		waitFor(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The payment intent is only checked after the success toast, because the pay page opens
		// after the server accepts the order.
		Intent pay = nextStarted(activity);
		assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertNotNull(pay.getSerializableExtra("ordermsg"));
	}
}
