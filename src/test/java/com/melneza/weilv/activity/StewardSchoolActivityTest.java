/*
 * Walks from the my tab of the main screen into the housekeepers' school and down to one entry's
 * text page, checking what each activity receives from the backend stub and what it passes on to
 * the next one. Each started intent is copied into a new start call, because the test launches
 * every following activity itself.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.StewardSchoolBean;
import com.melneza.weilv.fragment.PersonalFragmentTest;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;

/**
 * The housekeepers' school from my page: its categories, a category's entries, and an entry's
 * text page.
 */
public class StewardSchoolActivityTest extends AppTestBase {

	@Test
	public void listsCategoriesTheirEntriesAndOpensAnEntry() throws Exception {
		// The page is reached as a logged-in assistant, with both the login and the assistant_id
		// preference set before the main screen starts.
		logIn("21", "assistant");
		SharedPreferencesUtils.setParam(context, "assistant_id", "21");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		// settle gives the my fragment time to appear before its row is looked up through
		// PersonalFragmentTest.myPage.
		settle(50);
		PersonalFragmentTest.myPage(main).findViewById(R.id.rl_ass_study).performClick();
		Intent intent = nextStarted(main);
		assertEquals(StewardSchoolActivity.class.getName(), intent.getComponent().getClassName());

		StewardSchoolActivity school = start(StewardSchoolActivity.class, new Intent(intent));
		ListView categories = (ListView) school.findViewById(R.id.stewardSchool_lv);
		waitFor(() -> categories.getAdapter() != null);
		assertEquals(5, categories.getAdapter().getCount());

		// Position 0 is the first of five categories; its bean travels as a serializable extra and
		// its name becomes the next page's title.
		categories.performItemClick(null, 0, 0);
		Intent toCategory = nextStarted(school);
		assertEquals(StewardSchool2Activity.class.getName(), toCategory.getComponent().getClassName());
		assertEquals("旅游资料", ((StewardSchoolBean) toCategory.getSerializableExtra("stewardSchoolBean")).getName());

		StewardSchool2Activity category = start(StewardSchool2Activity.class, new Intent(toCategory));
		assertEquals("旅游资料", ((TextView) category.findViewById(R.id.tv_title)).getText().toString());
		ExpandableListView entries = (ExpandableListView) category.findViewById(R.id.stewardSchool_lv);
		waitFor(() -> entries.getExpandableListAdapter() != null);
		assertEquals(2, entries.getExpandableListAdapter().getGroupCount());
		assertEquals(2, entries.getExpandableListAdapter().getChildrenCount(0));
		// The category page fetches its entries with the category id in the path, 1 for this
		// category.
		assertNotNull(backend.last("/api/assistantclass/get_sources_info/1"));

		entries.expandGroup(0);
		View child = entries.getExpandableListAdapter().getChildView(0, 1, false, null, entries);
		// Flat positions count expanded rows: group 0 is at 0, its child 0 at 1 and its child 1 at
		// 2, so position 2 is the second entry of the first group.
		entries.performItemClick(child, 2, entries.getExpandableListAdapter().getChildId(0, 1));
		Intent toEntry = nextStarted(category);
		assertEquals(HtmlTagTextActivity.class.getName(), toEntry.getComponent().getClassName());
		// The entry's title and its raw HTML content travel to the text page as string extras.
		assertEquals("行李打包清单", toEntry.getStringExtra("title"));
		assertEquals("<p>证件、药品、转换插头、充电宝。</p>", toEntry.getStringExtra("content"));
	}
}
