/*
 * Opens the city picker in three ways and checks where the picked city goes. The open helper
 * returns only once the located city name and both grids are filled. In the home case a hot city
 * is saved as the current city and returned, and a second open sends no request. The drive case
 * saves only the drive-city keys and returns no extras. The tour case asks the server for the
 * located city's id and only returns it.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * 选择城市：定位城市来自定位（郑州），热门城市和按字母分组的城市来自后台；选中的城市去哪儿由打开方式决定
 * （首页：存为当前城市并带回；自驾吃 "drivecity"：只存自驾城市；旅游 type "touris"：只带回）
 */
public class SelectCityActivityTest extends AppTestBase {

	/**
	 * All three must hold before returning: the located name is shown and both grids have
	 * adapters.
	 */
	private SelectCityActivity open(Intent intent) throws Exception {
		final SelectCityActivity activity = start(SelectCityActivity.class, intent);
		final TextView located = (TextView) activity.findViewById(R.id.tv_location);
		waitFor(() -> located.getText().length() > 0 && grid(activity, R.id.gridview_popular_cities).getAdapter() != null
				&& grid(activity, R.id.gridview_fast_positioning).getAdapter() != null);
		return activity;
	}

	private static GridView grid(Activity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	/** 点网格第 position 格的城市 */
	private static void pick(GridView grid, int position) {
		((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_keyword)).performClick();
	}

	@Test
	public void homePickIsStoredAsTheCityAndReturned() throws Exception {
		// 首页左上角的城市：带着当前城市名打开
		SelectCityActivity activity = open(new Intent().putExtra("cityname", "郑州"));
		assertEquals("选择城市", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("郑州", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

		GridView hot = grid(activity, R.id.gridview_popular_cities);
		assertEquals(6, hot.getAdapter().getCount());
		CheckBox zhengzhou = (CheckBox) hot.getAdapter().getView(0, null, hot).findViewById(R.id.tv_keyword);
		assertEquals("郑州", zhengzhou.getText().toString());
		// The hot city matching the cityname extra starts checked.
		assertTrue(zhengzhou.isChecked());

		// 字母分组：只有后台给了城市的字母
		GridView letters = grid(activity, R.id.gridview_fast_positioning);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < letters.getAdapter().getCount(); i++) {
			shown.add((String) letters.getAdapter().getItem(i));
		}
		// Only letters that have at least one city from the server are shown.
		assertEquals("[B, C, G, H, L, S, Z]", shown.toString());
		ListView list = (ListView) activity.findViewById(R.id.lv_fast_positioning);
		ListAdapter rows = list.getAdapter();
		// One header row plus one row per letter: 1 + 7 = 8.
		assertEquals(1 + 7, rows.getCount());
		// Row 4 is H: header 0, B 1, C 2, G 3, H 4.
		android.view.View rowH = rows.getView(4, null, list);
		assertEquals("H", ((TextView) rowH.findViewById(R.id.txt_parent_sleect)).getText().toString());
		GridView inH = (GridView) rowH.findViewById(R.id.gridview_parent_sleect);
		assertEquals(2, inH.getAdapter().getCount());

		// 点字母 L 跳到 L 那一组（列表第 0 行是头部）
		letters.getAdapter().getView(4, null, letters).findViewById(R.id.tv_keyword).performClick();
		// Runs the pending main-looper tasks so the list's selection is applied before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("L", ((TextView) rows.getView(5, null, list).findViewById(R.id.txt_parent_sleect)).getText().toString());
		assertEquals(5, list.getSelectedItemPosition());

		pick(hot, 1);
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The result and the preferences both carry the picked city's name and id.
		assertEquals("北京", shadow.getResultIntent().getStringExtra("new_city"));
		assertEquals("52", shadow.getResultIntent().getStringExtra("now_city_id"));
		assertEquals("52", SharedPreferencesUtils.getParam(context, "city_id", ""));
		assertEquals("北京", SharedPreferencesUtils.getParam(context, "city", ""));

		// 城市列表存下后，再打开不再向后台要
		int sent = backend.requests().size();
		SelectCityActivity again = open(new Intent().putExtra("cityname", "北京"));
		assertEquals(sent, backend.requests().size());
		// The reopened list is built from the stored cities, with the same 8 rows.
		assertEquals(8, ((ListView) again.findViewById(R.id.lv_fast_positioning)).getAdapter().getCount());
	}

	@Test
	public void driveAndTourModesSendThePickElsewhere() throws Exception {
		// 自驾吃：选 H 组的合肥，只存自驾城市，不动当前城市
		SelectCityActivity drive = open(new Intent().putExtra("cityname", "郑州").putExtra("drivecity", "drivecity"));
		ListView list = (ListView) drive.findViewById(R.id.lv_fast_positioning);
		// Row 4 is the H group, and index 1 is its second city.
		GridView inH = (GridView) list.getAdapter().getView(4, null, list).findViewById(R.id.gridview_parent_sleect);
		pick(inH, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(drive).getResultCode());
		// Drive mode returns RESULT_OK with an intent that has no extras.
		assertNull(shadowOf(drive).getResultIntent().getExtras());
		assertEquals("3401", SharedPreferencesUtils.getParam(context, "drivecityID", ""));
		assertEquals("合肥", SharedPreferencesUtils.getParam(context, "drivecityname", ""));
		// The current city id is still unset.
		assertEquals("", SharedPreferencesUtils.getParam(context, "city_id", ""));

		// 旅游首页：点定位城市，按名字向后台查城市 id，只带回
		Intent tour = new Intent().putExtra("cityname", "洛阳");
		tour.setType("touris");
		SelectCityActivity touris = open(tour);
		// Tapping the located-city row looks up the located name, not the cityname extra, with
		// region_type 3.
		touris.findViewById(R.id.li_location).performClick();
		waitFor(() -> touris.isFinishing());
		assertEquals("3", backend.last("/api/route/region").form.get("region_type"));
		assertEquals("郑州", backend.last("/api/route/region").form.get("region_name"));
		assertEquals("郑州", shadowOf(touris).getResultIntent().getStringExtra("new_city"));
		assertEquals("240", shadowOf(touris).getResultIntent().getStringExtra("now_city_id"));
		// The current city id is still unset, since tour mode only returns the result.
		assertEquals("", SharedPreferencesUtils.getParam(context, "city_id", ""));
	}
}
