/*
 * Checks the visa home screen and the country list it leads to. The home screen chains three
 * requests, each sent after the previous one returns. The last one fills the static
 * str_list_filter, which the test uses as its sign that loading is done. A hot-country tap opens
 * the visa list for that country and city. "More countries" opens a list grouped by pinyin
 * initial, where only the first entry of each letter shows its header. The side letter bar selects
 * by touch position.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** 签证首页：首页“签证”格子进入（不带 extra）；“更多国家”进国家列表 */
public class VisaHomeActivityTest extends AppTestBase {

	@Test
	public void homeLoadsBannersRegionsThenTypesAndOpensTheCountries() throws Exception {
		SharedPreferencesUtils.setParam(context, "city_id", "180");
		// The static field outlives activities, so it is cleared first; otherwise the wait below
		// would pass at once.
		VisaHomeActivity.str_list_filter = null;
		final VisaHomeActivity activity = start(VisaHomeActivity.class, new Intent());
		waitFor(() -> VisaHomeActivity.str_list_filter != null);

		// 一个请求回来后才发下一个
		List<String> paths = new ArrayList<String>();
		// Request paths in send order show the three calls ran one after another.
		for (BackendStub.Request r : backend.requests()) {
			paths.add(r.path);
		}
		assertEquals("[/api/ad/ad_img_show/85, /api/visaApi/getVisaRegions, /api/visaApi/getVisaType]",
				paths.toString());
		// Regions take city_id from the query string, not the form.
		assertEquals("180", backend.last("/api/visaApi/getVisaRegions").query.get("city_id"));
		assertEquals("[全部, 旅游签证, 商务签证, 探亲签证]", VisaHomeActivity.str_list_filter.toString());
		assertNotNull(((ViewPager) activity.findViewById(R.id.vp_scroll_show)).getAdapter());

		// 热门国家：9 个中的前 8 个，还有“更多国家”
		GridView grid = (GridView) activity.findViewById(R.id.gv_hot_country);
		ListAdapter adapter = grid.getAdapter();
		// Only 8 of the 9 countries are shown; the rest are reached through "more".
		assertEquals(8, adapter.getCount());
		View cell = adapter.getView(1, null, grid);
		assertEquals("韩国", ((TextView) cell.findViewById(R.id.tv_country_name)).getText().toString());
		grid.performItemClick(cell, 1, 1);
		Intent list = nextStarted(activity);
		assertEquals(VisaListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("12", list.getStringExtra("country_id"));
		assertEquals("180", list.getStringExtra("city_id"));

		TextView more = (TextView) activity.findViewById(R.id.tv_more_country);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Intent countries = nextStarted(activity);
		assertEquals(CountryChoiceActvity.class.getName(), countries.getComponent().getClassName());

		// 国家列表：按拼音首字母分组
		CountryChoiceActvity choice = start(CountryChoiceActvity.class, countries);
		final ListView lv = (ListView) choice.findViewById(R.id.city_list);
		waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals("180", backend.last("/api/visaApi/getVisaRegions").query.get("city_id"));
		ListAdapter ca = lv.getAdapter();
		// The list has no extra header rows: 9 rows for 9 countries.
		assertEquals(9, ca.getCount());
		View first = ca.getView(0, null, lv);
		assertEquals("澳大利亚", text(first, R.id.name));
		assertEquals("A", text(first, R.id.alpha));
		View yi = ca.getView(7, null, lv);
		assertEquals("意大利", text(yi, R.id.name));
		assertEquals("Y", text(yi, R.id.alpha));
		View ying = ca.getView(8, null, lv);
		assertEquals("英国", text(ying, R.id.name));
		// 英国 shares Y with 意大利 just above it, so its letter header is hidden.
		assertEquals(View.GONE, ying.findViewById(R.id.alpha).getVisibility());

		// 右侧字母条：按下“Y”跳到意大利
		View letters = choice.findViewById(R.id.cityLetterListView);
		// The bar is split into 27 equal slots; 25.5/27 of its height is the middle of slot 25,
		// the Y slot.
		float y = letters.getHeight() * 25.5f / 27;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Idling the main looper runs the selection posted by the touch.
		shadowOf(getMainLooper()).idle();
		assertEquals(7, lv.getSelectedItemPosition());

		lv.performItemClick(ying, 8, 8);
		Intent byCountry = nextStarted(choice);
		assertEquals(VisaListActivity.class.getName(), byCountry.getComponent().getClassName());
		// Tapping a country row passes that country's own id.
		assertEquals("18", byCountry.getStringExtra("country_id"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
