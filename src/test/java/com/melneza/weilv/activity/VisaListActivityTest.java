/*
 * Walks from the visa home screen into one country's visa list. It checks the first request, a row
 * and its detail launch, and then three filters that each resend /api/visaApi/getList. Sort order
 * and visa type are picked from the activity's popup list. The consulate region comes back as a
 * result from the area picker. Each later request keeps the earlier choices, and the total request
 * count is used to tell when a reload has gone out.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.VisaBean;

import org.junit.Test;

/** 签证列表：签证首页点热门国家进入；点一行进详情；排序、签证类型、领区筛选后重新请求 */
public class VisaListActivityTest extends AppTestBase {

	@Test
	public void listShowsTheCountrysVisasSortsAndFilters() throws Exception {
		// Cleared so the wait below sees this run's home load, not a value left by another test.
		VisaHomeActivity.str_list_filter = null;
		VisaHomeActivity home = start(VisaHomeActivity.class, new Intent());
		waitFor(() -> VisaHomeActivity.str_list_filter != null);
		GridView grid = (GridView) home.findViewById(R.id.gv_hot_country);
		// The first hot country carries country id 11 into the list.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

		final VisaListActivity activity = start(VisaListActivity.class, nextStarted(home));
		final ListView lv = (ListView) activity.findViewById(R.id.lv_visa);
		waitFor(() -> lv.getAdapter() != null);
		BackendStub.Request sent = backend.last("/api/visaApi/getList");
		assertEquals("11", sent.form.get("country_id"));
		assertEquals("149", sent.form.get("city_id"));
		assertEquals("河南", sent.form.get("region_name"));
		assertEquals(3, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("日本商务签证", text(row, R.id.tv_visa_name));
		// The price text is "¥" + price + a tab + "起".
		assertEquals("¥699\t起", text(row, R.id.tv_price));
		assertEquals("需要", text(row, R.id.tv_visas_interview));
		lv.performItemClick(row, 2, 2);
		Intent details = nextStarted(activity);
		assertEquals(VisaDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("203", ((VisaBean) details.getSerializableExtra("visa")).getProduct_id());

		// 排序：价格从低到高
		activity.findViewById(R.id.tv_orderby).performClick();
		pick(activity, 2);
		// Five requests: three from the home screen, the first list load and the sort reload.
		waitFor(() -> backend.requests().size() == 5);
		sent = backend.last("/api/visaApi/getList");
		assertEquals("价格从低到高", text(activity.findViewById(R.id.tv_orderby)));
		assertEquals("sell_price", sent.form.get("by"));
		assertEquals("asc", sent.form.get("sort"));

		// 签证类型（首页取到的类型）：商务签证，没有产品时显示无数据
		backend.reply("/api/visaApi/getList", "{\"state\":1,\"msg\":\"成功\",\"data\":[]}");
		activity.findViewById(R.id.tv_filtrate).performClick();
		pick(activity, 2);
		waitFor(() -> lv.getAdapter().getCount() == 0);
		sent = backend.last("/api/visaApi/getList");
		assertEquals("商务签证", sent.form.get("visa_type"));
		// The type filter keeps the earlier price sort.
		assertEquals("sell_price", sent.form.get("by"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nodata).getVisibility());

		// 领区：选地区页返回的省份
		activity.findViewById(R.id.ll_location).performClick();
		Intent areaIntent = nextStarted(activity);
		assertEquals(AreaChoiceActvity.class.getName(), areaIntent.getComponent().getClassName());
		Intent area = new Intent().putExtra("area_id", "2").putExtra("area_name", "北京");
		// Delivers the picker's result under request code 102, as if AreaChoiceActvity had
		// returned it. This triggers the seventh request.
		shadowOf(activity).receiveResult(areaIntent, 102, area);
		waitFor(() -> backend.requests().size() == 7);
		assertEquals("北京", text(activity.findViewById(R.id.tv_province)));
		assertEquals("北京", backend.last("/api/visaApi/getList").form.get("region_name"));
	}

	/** 点弹出列表的第 position 项 */
	private static void pick(VisaListActivity activity, int position) {
		// The sort and type menus share one popup list, read through the activity's popupWindow
		// field.
		ListView pop = (ListView) activity.popupWindow.getContentView().findViewById(R.id.dialogsimple_list);
		pop.performItemClick(pop.getAdapter().getView(position, null, pop), position, position);
	}

	private static String text(View view, int id) {
		return text(view.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
