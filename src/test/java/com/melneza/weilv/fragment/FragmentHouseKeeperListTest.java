package com.melneza.weilv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HouseKeeperDetailActivity;
import com.melneza.weilv.activity.NEWFragmentActivitys;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;

/**
 * Finding a housekeeper on the main screen's housekeeper tab (not logged in): the list from the
 * server under the ad carousel, the order-count sort and the gender spinner, and a row opening
 * that housekeeper's page.
 */
public class FragmentHouseKeeperListTest extends AppTestBase {

	@Test
	public void tabListsSortsFiltersAndOpensAHousekeeper() throws Exception {
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		waitFor(() -> !"".equals(SharedPreferencesUtils.getParam(context, "city_id", "")));
		main.findViewById(R.id.new_home_act_tab_housekeeper).performClick();
		settle(50);
		View page = tabView(main, FragmentHouseKeeperList.class);
		ListView list = (ListView) page.findViewById(R.id.houserKeeper_ls);
		waitFor(() -> rows(list) == 3);
		// the spinner's first selection asks again: let both answers in before sorting
		settle(300);

		View first = data(list).getView(0, null, list);
		assertEquals("张晓雨", text(first, R.id.keeperNameDes));
		assertEquals("女", text(first, R.id.keeperSex));
		assertEquals("28岁", text(first, R.id.keeperAge));
		assertEquals("评分 4.8", text(first, R.id.keeperScore));
		assertEquals("已服务126单", text(first, R.id.keeperNum));
		assertEquals("海岛游、邮轮", text(first, R.id.keeperIntro));
		BackendStub.Request sent = backend.last("/api/assistant/lists");
		assertEquals("10", sent.form.get("limit"));
		assertEquals("desc", sent.form.get("order_count"));
		assertEquals("desc", sent.form.get("level"));
		assertEquals("0", sent.form.get("offset"));
		assertNull(sent.form.get("gender"));
		// the carousel of the housekeeper ads of the city the home tab found
		ViewPager banner = (ViewPager) page.findViewById(R.id.vp_scroll_show);
		waitFor(() -> banner.getAdapter() != null);
		assertEquals(SharedPreferencesUtils.getParam(context, "city_id", ""),
				backend.last("/api/ad/ad_img_show/76").query.get("city_id"));

		// order count ascending: the rating sort is left out
		((CheckBox) page.findViewById(R.id.keeperOrderCount)).performClick();
		waitFor(() -> "asc".equals(backend.last("/api/assistant/lists").form.get("order_count")));
		assertFalse(backend.last("/api/assistant/lists").form.containsKey("level"));

		// women only
		((Spinner) page.findViewById(R.id.keeperSex)).setSelection(2);
		waitFor(() -> "2".equals(backend.last("/api/assistant/lists").form.get("gender")));
		settle(200);

		// the second row opens 李明's page (the refresh header is row 0)
		list.performItemClick(null, 2, 0);
		Intent detail = nextStarted(main);
		assertNotNull(detail);
		assertEquals(HouseKeeperDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("9", detail.getStringExtra("assistantId"));
	}

	/** the view of the tab's fragment of that type */
	public static View tabView(NEWFragmentActivitys main, Class<? extends Fragment> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.isVisible()) {
				return fragment.getView();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	public static ListAdapter data(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	public static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : data(list).getCount();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
