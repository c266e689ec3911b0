/*
 * Checks the study tour home and its older page against the backend stub. The home screen is
 * filled from /api/yoosure/index for the stored city, and each country cell, theme cell and the
 * all link opens StudyTourListActivity with a type code: 3 with d_name for a country, 2 with
 * type_name for a theme, and 0 for all. The theme grid reached through more themes uses 2 as well.
 * name reads a grid cell's label.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.widget.ViewFlow;

import org.junit.Test;

/** 游学首页：首页“游学”格子进入（不带 extra）；旧版首页的游学页；“更多主题”的主题网格 */
public class StudyTourHomeActivityTest extends AppTestBase {

	@Test
	public void homeShowsBannersCountriesAndThemesAndOpensTheirLists() throws Exception {
		// The stored city_id is sent as a query parameter of the index request.
		SharedPreferencesUtils.setParam(context, "city_id", "180");
		final StudyTourHomeActivity home = start(StudyTourHomeActivity.class, new Intent());
		final GridView themes = (GridView) home.findViewById(R.id.gv_theme);
		// Waiting for the themes adapter means the index reply has been applied to the page.
		waitFor(() -> themes.getAdapter() != null);
		assertEquals("180", backend.last("/api/yoosure/index").query.get("city_id"));
		assertEquals(View.GONE, home.findViewById(R.id.ll_nodata).getVisibility());
		assertTrue(((ViewFlow) home.findViewById(R.id.viewflow)).getAdapter() != null);

		GridView countries = (GridView) home.findViewById(R.id.gv_hot_country);
		assertEquals(6, countries.getAdapter().getCount());
		// getView with no convertView builds a cell as the grid would, and that cell is then
		// clicked at its own position.
		View uk = countries.getAdapter().getView(0, null, countries);
		assertEquals("英国", name(uk));
		countries.performItemClick(uk, 0, 0);
		Intent byCountry = nextStarted(home);
		assertEquals(StudyTourListActivity.class.getName(), byCountry.getComponent().getClassName());
		assertEquals(3, byCountry.getIntExtra("type", -1));
		assertEquals("英国", byCountry.getStringExtra("d_name"));

		assertEquals(4, themes.getAdapter().getCount());
		View art = themes.getAdapter().getView(2, null, themes);
		assertEquals("艺术交流", name(art));
		themes.performItemClick(art, 2, 2);
		Intent byTheme = nextStarted(home);
		assertEquals(2, byTheme.getIntExtra("type", -1));
		assertEquals("艺术交流", byTheme.getStringExtra("type_name"));

		home.findViewById(R.id.tv_all_studytour).performClick();
		assertEquals(0, nextStarted(home).getIntExtra("type", -1));

		// 更多主题：主题网格，点格子按主题名查列表
		home.findViewById(R.id.tv_more_theme).performClick();
		Intent more = nextStarted(home);
		assertEquals(StudyTourThemeListActivity.class.getName(), more.getComponent().getClassName());
		StudyTourThemeListActivity themeList = start(StudyTourThemeListActivity.class, more);
		final GridView grid = (GridView) themeList.findViewById(R.id.lv_studytour_thememore);
		waitFor(() -> grid.getAdapter() != null);
		// The theme list is requested with POST.
		assertEquals("POST", backend.last("/api/yoosure/get_type").method);
		ListAdapter cells = grid.getAdapter();
		assertEquals(5, cells.getCount());
		View sport = cells.getView(4, null, grid);
		assertEquals("体育训练", name(sport));
		// Position 4 is the last of the five themes, and its name becomes the list's type_name.
		grid.performItemClick(sport, 4, 4);
		Intent list = nextStarted(themeList);
		assertEquals(StudyTourListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("type", -1));
		assertEquals("体育训练", list.getStringExtra("type_name"));
	}

	@Test
	public void olderHomeImagesOpenTheirPages() throws Exception {
		// The older page is started with an empty intent; its images open WebActivity with a fixed
		// title and URL.
		StudyTourActivity page = start(StudyTourActivity.class, new Intent());
		assertEquals("游学", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		page.findViewById(R.id.iv_studytour2).performClick();
		Intent web = nextStarted(page);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("中韩艺术交流周", web.getStringExtra("title"));
		assertEquals("http://www.app-backend.example/20150720/dream.html", web.getStringExtra("url"));
	}

	private static String name(View cell) {
		return ((TextView) cell.findViewById(R.id.tv_study_theme_name)).getText().toString();
	}
}
