/*
 * Walks the product detail screen as a logged-in member. It starts the screen with pid 5101, waits
 * until the product name is filled, and checks the detail request and the product fields. It then
 * covers the schedule and feature tabs, the title bar fading with scroll, the day buttons, follow
 * and unfollow, the fees page, a recommended product and the booking intent. The content container
 * and the day list are looked up once and reused, so the schedule tab is restored before the later
 * day checks. Each nextStarted call takes the next started intent, so every click is paired with
 * its read.
 */
package com.melneza.touris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.touris.widget.titlescrollview.NotifyingScrollView;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 旅游产品详情：列表点一条进入（pid） */
public class TouristDetailActivityTest extends AppTestBase {

	/**
	 * Follow and unfollow share this path. Only is_delete tells them apart: 0 to follow, 1 to
	 * unfollow.
	 */
	private static final String FOLLOW = "/api/newtravel/add_attention";

	@Test
	public void detailShowsProductScheduleAndFeesCollectsAndBooks() throws Exception {
		// Logging in stores uid 1001, which the detail request is expected to send as member_id.
		logIn("1001", "member");
		Intent intent = new Intent();
		intent.putExtra("pid", "5101");
		final TouristDetailActivity activity = start(TouristDetailActivity.class, intent);
		final TextView name = (TextView) activity.findViewById(R.id.tv_productName);
		// The name stays empty until the detail answer is shown, so it serves as the ready signal.
		waitFor(() -> name.getText().length() > 0);

		BackendStub.Request sent = backend.last("/api/newtravel/detail");
		assertEquals("5101", sent.form.get("pid"));
		assertEquals("1001", sent.form.get("member_id"));
		assertEquals("三亚5日游 蜈支洲岛+南山", name.getText().toString());
		assertEquals("¥3299", text(activity, R.id.tv_productPrice));
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_label)).getChildCount());
		assertEquals("本产品由郑州阳光国际旅行社提供服务", text(activity, R.id.tv_productSource));
		// Tour dates are shown joined with " , ".
		assertEquals("2030-03-05 , 2030-03-12 , 2030-04-02", text(activity, R.id.tv_productDates));
		assertEquals("日本东京大阪6日游", text(activity, R.id.tv_productRecommendName1));
		assertEquals("¥2580", text(activity, R.id.tv_productRecommendPrice2));

		// 行程安排（默认标签）：每天一段
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.ll_context);
		// Child 0 of the content container holds the current tab's view. On the schedule tab, that
		// view has one block per day, 2 here.
		LinearLayout days = (LinearLayout) content.getChildAt(0).findViewById(R.id.context);
		assertEquals(2, days.getChildCount());
		assertEquals("蜈支洲岛", ((TextView) days.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());
		assertEquals("早餐：提供", ((TextView) days.getChildAt(1).findViewById(R.id.txt_breakfast)).getText().toString());
		// 产品特色
		activity.findViewById(R.id.tv_tab2).performClick();
		assertEquals("全程四星酒店，蜈支洲岛畅玩一整天",
				((TextView) content.getChildAt(0).findViewById(R.id.tv_feature)).getText().toString().trim());
		// Returns to the schedule tab, which the later checks on days and the day buttons expect.
		activity.findViewById(R.id.tv_tab1).performClick();

		// 标题栏随滚动渐显：广告之内半透明，过了广告不透明并显示标题
		settle(200);
		View title = activity.findViewById(R.id.ll_title);
		NotifyingScrollView scroll = (NotifyingScrollView) activity.findViewById(R.id.scrollview);
		int adHeight = activity.findViewById(R.id.cycleView).getHeight();
		assertEquals(0, title.getBackground().getAlpha());
		// At half the ad height, alpha is strictly between 0 and 255 and the title is empty. At 10
		// px past the ad, alpha is 255 and the title text appears.
		scroll.scrollTo(0, adHeight / 2);
		int half = title.getBackground().getAlpha();
		assertTrue("alpha " + half, half > 0 && half < 255);
		assertEquals("", text(activity, R.id.tv_title));
		scroll.scrollTo(0, adHeight + 10);
		assertEquals(255, title.getBackground().getAlpha());
		assertEquals("产品详情", text(activity, R.id.tv_title));
		// 过了广告出现天数导航：展开详细行程后按天生成 D1、D2
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_days_layout).getVisibility());
		// Expanding the schedule changes the toggle label to 简略. After the looper runs, it builds
		// one button per day (D1, D2) and shows each day's detail block.
		activity.findViewById(R.id.ll_travel_change).performClick();
		assertEquals("简略", text(activity, R.id.tv_up));
		final LinearLayout dayButtons = (LinearLayout) activity.findViewById(R.id.ll_days);
		waitFor(() -> dayButtons.getChildCount() == 2);
		assertEquals("D2", ((TextView) dayButtons.getChildAt(1)).getText().toString());
		assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.day_detial).getVisibility());

		// 收藏，再取消收藏
		activity.findViewById(R.id.tv_follow).performClick();
		// The label changes only after the backend answers, so the test waits instead of asserting
		// at once.
		waitFor(() -> text(activity, R.id.tv_follow).contains("已收藏"));
		BackendStub.Request follow = backend.last(FOLLOW);
		assertEquals("0", follow.form.get("is_delete"));
		assertEquals("5101", follow.form.get("product_id"));
		assertEquals("-12", follow.form.get("product_type"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.tv_follow).performClick();
		waitFor(() -> text(activity, R.id.tv_follow).trim().equals("收藏"));
		assertEquals("1", backend.last(FOLLOW).form.get("is_delete"));

		// 预订须知
		activity.findViewById(R.id.rl_productFeeAndNotice).performClick();
		Intent fees = nextStarted(activity);
		// The intent from the detail screen is started directly, to check the fields shown on the
		// fees page it opens.
		FeeIncludeActivity feePage = start(FeeIncludeActivity.class, fees);
		assertEquals("往返机票、四星酒店、景点首道门票", text(feePage, R.id.tv_fee_include));
		assertEquals("70岁以上老人需家属陪同", text(feePage, R.id.tv_special));
		assertEquals("电子合同", text(feePage, R.id.tv_notice));

		// 推荐产品
		activity.findViewById(R.id.ll_productRecommend2).performClick();
		// The second recommendation opens product 5106.
		assertEquals("5106", nextStarted(activity).getStringExtra("pid"));

		// 立即预订：带团期去选日期
		activity.findViewById(R.id.tv_reserve).performClick();
		Intent pick = nextStarted(activity);
		assertEquals(TouristPickDateActivty.class.getName(), pick.getComponent().getClassName());
		// The date picker receives all 3 tour dates as a serializable list, with the adult price
		// given to two decimals.
		assertEquals(3, ((List<?>) pick.getSerializableExtra("datelist")).size());
		assertEquals("3299.00", pick.getStringExtra("adult_price"));
		assertEquals("5101", pick.getStringExtra("product_id"));
		assertEquals("1", pick.getStringExtra("category_id"));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
