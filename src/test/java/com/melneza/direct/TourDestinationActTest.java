/*
 * Drives the destination tour screen against the stubbed /api/destination/index endpoint. The
 * first test covers the default load, opening tour and cruise details, and switching to a cruise
 * area from the side menu. It then picks a destination from the alphabet popup, checking the query
 * the screen sent at each step. The second test replies with no tour areas and checks that the
 * lone cruise section still requests cruises. rows counts data rows only, and the waits compare
 * against it.
 */
package com.melneza.direct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.CruiseDetailsActivity;
import com.melneza.weilv.widget.LoadListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 目的地参团：首页“目的地参团”格子进入；分区菜单、选目的地窗口（按拼音首字母分组） */
public class TourDestinationActTest extends AppTestBase {

	private static final String INDEX = "/api/destination/index";

	@Test
	public void areasListProductsAndPickedDestinationReloadsTheList() throws Exception {
		final TourDestinationAct activity = start(TourDestinationAct.class, new Intent());
		final LoadListView list = (LoadListView) activity.findViewById(R.id.loadlistview);
		// Expects three tour products on the default load; rows excludes header and footer views.
		waitFor(() -> rows(list) == 3);

		BackendStub.Request first = backend.last(INDEX);
		// The default load sends area 0, type 1 and the first page as offset 1.
		assertEquals("0", first.query.get("area_id"));
		assertEquals("1", first.query.get("type"));
		assertEquals("1", first.query.get("offset"));
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("昆明大理丽江6日游", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		assertEquals("昆明 参团", ((TextView) row.findViewById(R.id.tv3)).getText().toString());
		assertEquals("¥ 2899起", ((TextView) row.findViewById(R.id.tv4)).getText().toString());
		// The click uses position and id 2, the same row just checked, and a tour row opens
		// TouristDetailActivity keyed by pid.
		list.performItemClick(row, 2, 2);
		Intent detail = nextStarted(activity);
		assertEquals(TouristDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5107", detail.getStringExtra("pid"));

		// 左侧分区：旅游、邮轮各一段；点邮轮的“日韩”换成邮轮产品
		LinearLayout menu = (LinearLayout) activity.findViewById(R.id.menu_data_linear);
		// There are four children: the tour and cruise sections add two each, and child 3 is the
		// cruise area list.
		assertEquals(4, menu.getChildCount());
		ListView cruiseAreas = (ListView) menu.getChildAt(3);
		View area = cruiseAreas.getAdapter().getView(0, null, cruiseAreas);
		TextView areaName = (TextView) area.findViewById(R.id.textview);
		assertEquals("日韩", areaName.getText().toString());
		areaName.performClick();
		// Switching to a cruise area must both change type to 2 and reload to two rows before the
		// checks run.
		waitFor(() -> "2".equals(backend.last(INDEX).query.get("type")) && rows(list) == 2);
		assertEquals("21", backend.last(INDEX).query.get("area_id"));
		View cruise = list.getAdapter().getView(1, null, list);
		assertEquals("天津 参团", ((TextView) cruise.findViewById(R.id.tv3)).getText().toString());
		list.performItemClick(cruise, 1, 1);
		Intent cruiseDetail = nextStarted(activity);
		assertEquals(CruiseDetailsActivity.class.getName(), cruiseDetail.getComponent().getClassName());
		// Cruise rows open CruiseDetailsActivity with a product_id extra instead of pid.
		assertEquals("102", cruiseDetail.getStringExtra("product_id"));

		// 点标题选目的地：按拼音首字母分组
		TextView title = (TextView) activity.findViewById(R.id.title_name);
		((View) title.getParent()).performClick();
		// The destination picker is a PopupWindow, found through Robolectric's shadow of the
		// application.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView groups = (ListView) window.getContentView().findViewById(R.id.listview);
		GridView letters = (GridView) window.getContentView().findViewById(R.id.gridview_quick);
		ListAdapter groupAdapter = groups.getAdapter();
		StringBuilder abc = new StringBuilder();
		for (int i = 0; i < letters.getAdapter().getCount(); i++) {
			abc.append(letters.getAdapter().getItem(i));
		}
		// The quick-index grid lists one letter per group, in order.
		assertEquals("BHKSX", abc.toString());
		// Position 4 of the group list holds the S group, one place later than S in the letter
		// grid.
		View sGroup = groupAdapter.getView(4, null, groups);
		assertEquals("S", ((TextView) sGroup.findViewById(R.id.txt_parent_sleect)).getText().toString());
		GridView names = (GridView) sGroup.findViewById(R.id.gridview_parent_sleect);
		assertEquals(2, names.getAdapter().getCount());
		View sanya = names.getAdapter().getView(0, null, names);
		assertEquals("三亚", ((TextView) sanya.findViewById(R.id.tv_keyword)).getText().toString());
		sanya.findViewById(R.id.tv_keyword).performClick();
		// Choosing a name dismisses the popup at once, before the reload arrives.
		assertFalse(window.isShowing());
		waitFor(() -> "三亚".equals(backend.last(INDEX).query.get("d_name")) && rows(list) == 3);
		// A new destination restarts paging at offset 1, and the title shows the chosen name.
		assertEquals("1", backend.last(INDEX).query.get("offset"));
		assertEquals("三亚", title.getText().toString());
	}

	@Test
	public void withNoTourAreasTheCruiseAreasStillAskForCruises() throws Exception {
		// The stubbed reply has empty tour areas and lists, plus one cruise area given as id:name
		// with id 21.
		backend.reply(INDEX, "{\"status\":\"1\",\"data\":{\"destination_area\":{\"travel\":[],"
				+ "\"cruise\":[\"21:日韩邮轮\"]},\"list_travel\":[],\"list_cruise\":[]}}");
		final TourDestinationAct activity = start(TourDestinationAct.class, new Intent());
		final LinearLayout menu = (LinearLayout) activity.findViewById(R.id.menu_data_linear);
		// With no tour areas only the cruise section is added, so the menu has 2 children and the
		// cruise list is child 1 instead of 3.
		waitFor(() -> menu.getChildCount() == 2);
		ListView cruiseAreas = (ListView) menu.getChildAt(1);
		cruiseAreas.getAdapter().getView(0, null, cruiseAreas).findViewById(R.id.textview).performClick();
		waitFor(() -> "21".equals(backend.last(INDEX).query.get("area_id")));
		// The cruise area must still request type 2 even though its list moved from child 3 to
		// child 1.
		assertEquals("2", backend.last(INDEX).query.get("type"));
	}

	private static int rows(ListView list) {
		// Returns -1 before an adapter is set, so waits that compare against a count keep waiting.
		return list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
