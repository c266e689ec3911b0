/*
 * 邮轮详情“行程”页点行程详情，进入岸上行程页：先在 support fragment 里按类型找到 CruiseTravelFragment 的视图并点击，再检查逐日按钮与内容块各 5 个、第
 * 3 天两项岸上观光的名称价格与午餐，以及点第 3 天后标题显示的天数和港口。
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.CruiseTravelFragment;

import org.junit.Test;

/** 岸上行程：邮轮详情“行程”页点行程详情进入（extra cruisetravel） */
public class LandTourDetailActivityTest extends AppTestBase {

	@Test
	public void dayByDayScheduleWithShoreExcursions() throws Exception {
		CruiseDetailsActivity cruise = start(CruiseDetailsActivity.class, new Intent().putExtra("product_id", "101"));
		final ViewPager pager = (ViewPager) cruise.findViewById(R.id.viewpager_content);
		waitFor(() -> pager.getAdapter() != null);
		// settle lets the pager create its fragments before they are searched for.
		settle(100);
		View travel = null;
		// The travel tab is found by fragment type, since the pager exposes no direct handle to
		// it.
		for (Fragment f : cruise.getSupportFragmentManager().getFragments()) {
			if (f instanceof CruiseTravelFragment) {
				travel = f.getView();
			}
		}
		travel.findViewById(R.id.ll_curisedetail).performClick();
		Intent intent = nextStarted(cruise);
		assertEquals(LandTourDetailActivity.class.getName(), intent.getComponent().getClassName());

		// The intent is passed on unchanged, and its cruisetravel extra carries the schedule.
		LandTourDetailActivity activity = start(LandTourDetailActivity.class, intent);
		settle(100);
		RadioGroup days = (RadioGroup) activity.findViewById(R.id.rg_days);
		// One radio button per day, with D3 at index 2 once surrounding spaces are trimmed.
		assertEquals(5, days.getChildCount());
		assertEquals("D3", ((RadioButton) days.getChildAt(2)).getText().toString().trim());
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.ll_context);
		// One content block per day, in the same order as the day buttons.
		assertEquals(5, content.getChildCount());
		// 第 3 天靠港福冈，两项岸上观光：一项收费，一项免费
		LinearLayout shore = (LinearLayout) content.getChildAt(2).findViewById(R.id.ll_land_detail);
		assertEquals(2, shore.getChildCount());
		// A paid excursion shows its name, three spaces and the price with ￥ and two decimals.
		assertEquals("福冈市区观光   ￥399.00",
				((TextView) shore.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
		assertEquals("午餐:含邮轮餐", ((TextView) shore.getChildAt(0).findViewById(R.id.txt_lunch)).getText().toString());
		// A free excursion shows 免费 in place of the price.
		assertEquals("自由行   免费", ((TextView) shore.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());

		days.getChildAt(2).performClick();
		// Clicking a day's button fills the title with that day's number and its port.
		assertEquals("第3天", ((TextView) activity.findViewById(R.id.title_day)).getText().toString());
		assertEquals("福冈", ((TextView) activity.findViewById(R.id.title_to)).getText().toString());
	}
}
