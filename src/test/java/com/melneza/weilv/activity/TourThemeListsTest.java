/*
 * Runs the two "more" theme lists from the home page against the test backend and checks that
 * tapping a row opens the tour list. Both screens read the current city from shared preferences.
 * The city id goes out on their list requests and comes back in the extras of the launched intent.
 * The preferences therefore have to be written before either activity is started. Each half
 * follows the same order: wait for the adapter, check the request, render one row, click it, and
 * read the intent it started.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melneza.touris.activity.TourisListActivity;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;

/** 首页“精选目的地”“周边景点”的“更多”：专题列表，点一项进该地的旅游产品列表 */
public class TourThemeListsTest extends AppTestBase {

	@Test
	public void choiceDestinationsAndAroundScenicOpenTheTourList() throws Exception {
		// Both values must be stored before start(), because each activity reads them while
		// loading. The stored name is "郑州市", yet the choice list hands on "郑州" as cityname.
		SharedPreferencesUtils.setParam(context, "city_id", "149");
		SharedPreferencesUtils.setParam(context, "new_city", "郑州市");

		ChoiceDestThemeListActivity choice = start(ChoiceDestThemeListActivity.class, new Intent());
		final AbsListView dests = (AbsListView) choice.findViewById(R.id.lv_choicedest_thememore);
		// The list loads asynchronously, so the request and row checks only run once the activity
		// has attached an adapter.
		waitFor(() -> dests.getAdapter() != null);
		assertEquals("149", backend.last("/api/appHome/getChoiceDestAdList").form.get("city_id"));
		assertEquals(4, dests.getAdapter().getCount());
		View cell = dests.getAdapter().getView(1, null, dests);
		assertEquals("丽江", ((TextView) cell.findViewById(R.id.tv_choice_dest)).getText().toString());
		// Position 1 and id 1 are what the item listener receives, so the second destination's
		// data is what travels in the intent.
		dests.performItemClick(cell, 1, 1);
		Intent list = nextStarted(choice);
		assertEquals(TourisListActivity.class.getName(), list.getComponent().getClassName());
		// The product category is carried as the intent's MIME type, not as an extra.
		assertEquals("jing", list.getType());
		assertEquals("丽江", list.getStringExtra("title"));
		assertEquals("1", list.getStringExtra("search_type"));
		assertEquals("7", list.getStringExtra("tag"));
		assertEquals("郑州", list.getStringExtra("cityname"));

		AroundSceThemeListActivity around = start(AroundSceThemeListActivity.class, new Intent());
		final AbsListView spots = (AbsListView) around.findViewById(R.id.lv_aroundsce_thememore);
		waitFor(() -> spots.getAdapter() != null);
		// The scenic list loads from an ad endpoint keyed by place id, but it still sends the same
		// city id.
		assertEquals("149", backend.last("/api/ad/ad_img_show/119").form.get("city_id"));
		assertEquals(4, spots.getAdapter().getCount());
		cell = spots.getAdapter().getView(2, null, spots);
		assertEquals("清明上河园", ((TextView) cell.findViewById(R.id.tv_around_scenic_name)).getText().toString());
		spots.performItemClick(cell, 2, 2);
		list = nextStarted(around);
		assertEquals(TourisListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("清明上河园", list.getStringExtra("tourlisttitle"));
		// The nearby list sends route_type and city_id, whereas the choice list sends search_type
		// and cityname; the two screens hand different keys to the same tour list.
		assertEquals("-11", list.getStringExtra("route_type"));
		assertEquals("149", list.getStringExtra("city_id"));
		assertEquals("4", list.getStringExtra("tag"));
	}
}
