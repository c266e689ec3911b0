/*
 * Opens the study tour detail for id 901 with a profit extra and checks the order of backend
 * calls, the header fields, the schedule list and the review tab. The requests run as a chain,
 * detail first, then the housekeeper info for admin 12, then the share URL, so the recorded paths
 * must come in exactly that order. Each outline row is then clicked in turn and its text page
 * started from the recorded intent to check its title and body.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** 游学详情：首页游学选项卡的行进入（id、profit）；详情、管家信息、分享链接依次请求；概要各行打开文字页 */
public class StudyTourDetailsActivityTest extends AppTestBase {

	@Test
	public void detailLoadsInChainShowsOutlineAndScheduleAndOpensTextPages() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("id", "901");
		intent.putExtra("profit", "200");
		final StudyTourDetailsActivity detail = start(StudyTourDetailsActivity.class, intent);
		waitFor(() -> detail.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
		// Extra settle time lets the later calls of the chain arrive after iv_right shows.
		settle(100);

		List<String> paths = new ArrayList<String>();
		// The paths are collected in the order backend.requests() gives them, so the string
		// comparison checks the sequence as well as the set.
		for (BackendStub.Request r : backend.requests()) {
			paths.add(r.path);
		}
		assertEquals("[/api/yoosure/get_detail, /api/admin/get_admininfo_by_id/12, /api/share/getShareUrl]",
				paths.toString());
		assertEquals("901", backend.last("/api/yoosure/get_detail").form.get("id"));
		BackendStub.Request share = backend.last("/api/share/getShareUrl");
		assertEquals("-2", share.form.get("cat_id"));
		assertEquals("901", share.form.get("product_id"));

		assertEquals("英国名校夏令营14天", text(detail, R.id.tv_studytour_name1));
		assertEquals("旅行社：郑州青苗游学服务有限公司", text(detail, R.id.company_tv));
		assertEquals("¥29800起", text(detail, R.id.tv_studytour_price));
		assertEquals("评价(0)", text(detail, R.id.tv_tab_assess_studytour));

		// 行程页：出发城市和每天的安排
		assertEquals("北京", text(detail, R.id.tv_point));
		ListView days = (ListView) detail.findViewById(R.id.fragment_studytour_detail_list);
		assertEquals(3, days.getAdapter().getCount());
		View day3 = days.getAdapter().getView(2, null, days);
		assertEquals("第3天 | 剑桥大学", ((TextView) day3.findViewById(R.id.txt_day)).getText().toString());
		assertEquals("午餐 ：敬请自理", ((TextView) day3.findViewById(R.id.txt_lunch)).getText().toString());

		// 评价页
		detail.findViewById(R.id.tv_tab_assess_studytour).performClick();
		settle(100);
		// The review tab moves the content pager to page 2.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager_content)).getCurrentItem());

		// 概要各行：标题和对应的正文
		Object[][] pages = {
				{ R.id.rl_cost_of, TheCostsOfStudyTourActivity.class, "费用说明", R.id.tv_fee_notice, "费用包含：往返机票、住宿、课程、保险" },
				{ R.id.rl_course_plan, CoursePlanStudyTourActivity.class, "课程安排", R.id.tv_course_plan, "每天上午英语课三小时，下午名校参观" },
				{ R.id.rl_camp_plan, CampPlanStudyTourActivity.class, "营地安排", R.id.tv_camp_plan, "入住寄宿学校双人间，营地老师24小时陪伴" },
				{ R.id.rl_present_item, FreeProjectStudyTourActivity.class, "赠送项目", R.id.tv_free_project, "赠送伦敦眼门票一张" },
				{ R.id.rl_warm_propmt, WarmPropmtStudyTourActivity.class, "温馨提示", R.id.tv_wram_propmt, "请携带常用药品和转换插头" },
				{ R.id.rl_visa_information, VisaNoticeStudyTourActivity.class, "签证须知", R.id.tv_visa_notice, "需在出发前30天提交签证材料" },
				{ R.id.rl_preparation, BeforeSetoffStudyTourActivity.class, "行前准备", R.id.tv_before_setoff, "出发前一周召开行前说明会" } };
		// Each row holds the clicked view id, the expected activity, its title, the id of its body
		// TextView and the body text.
		for (Object[] page : pages) {
			detail.findViewById((Integer) page[0]).performClick();
			Intent next = nextStarted(detail);
			assertEquals(((Class<?>) page[1]).getName(), next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity shown = start((Class<Activity>) page[1], next);
			assertEquals(page[2], text(shown, R.id.tv_title));
			// The body is trimmed before comparing, so leading or trailing whitespace around it
			// does not matter.
			assertEquals(page[4], text(shown, (Integer) page[3]).trim());
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
