/*
 * Exercises the withdrawal-detail screen against the stubbed backend. A logged-in assistant opens
 * it, and the test checks the first request and the first row. It then uses the filter popup to
 * pick successful withdrawals over three months. The popup is read through the activity's private
 * popupWindow field, and the filtered request's dates are compared with values the test computes
 * itself.
 */
package com.melneza.account.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.DateUtil;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 提现明细（只由清单登记）：近一个月的提现记录，按状态和时间段筛选 */
public class ExtractCashDetailActivityTest extends AppTestBase {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void withdrawalsAreListedAndFilteredByStateAndPeriod() throws Exception {
		logIn("101", "assistant");
		ExtractCashDetailActivity detail = start(ExtractCashDetailActivity.class, new Intent());
		final ListView list = (ListView) detail.findViewById(R.id.filter_list);
		// Waits until at least one data row exists beyond the header and footer views.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		BackendStub.Request sent = backend.last("/api/withdrawal/get_withdrawals_list");
		assertEquals("101", sent.form.get("member_id"));
		assertEquals("assistant", sent.form.get("group_name"));
		// The initial load asks for every state (-1) on page 1, sending the logged-in member and
		// group.
		assertEquals("-1", sent.form.get("state"));
		assertEquals("1", sent.form.get("page"));
		// Data rows start after the header views, so the first record is at index
		// getHeaderViewsCount().
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("2024-07-01 10:20:00", text(first, R.id.tv_apply_time));
		assertEquals("￥200.00", text(first, R.id.tv_money));
		assertEquals("提现成功", text(first, R.id.tv_state));

		// 筛选：提现成功、近三个月
		detail.findViewById(R.id.ll_right).performClick();
		// Opening the filter changes the toggle text to 收起; after confirming, it returns to 筛选
		// below.
		assertEquals("收起", text(detail.getWindow().getDecorView(), R.id.tv_right));
		View filter = ((PopupWindow) ReflectionHelpers.getField(detail, "popupWindow")).getContentView();
		filter.findViewById(R.id.tv_success).performClick();
		filter.findViewById(R.id.tv_threemonth).performClick();
		filter.findViewById(R.id.tv_sure).performClick();
		// Choosing tv_success is expected to send state 2. Waiting on that field confirms the
		// filtered request has gone out.
		waitFor(() -> "2".equals(backend.last("/api/withdrawal/get_withdrawals_list").form.get("state")));
		Calendar from = Calendar.getInstance();
		String end = DateUtil.MillisecondToDate(from.getTimeInMillis());
		// The expected range runs from three months before now up to now. Both ends are formatted
		// with the same DateUtil call as the values being compared.
		from.add(Calendar.MONTH, -3);
		sent = backend.last("/api/withdrawal/get_withdrawals_list");
		assertEquals(DateUtil.MillisecondToDate(from.getTimeInMillis()), sent.form.get("start_date"));
		assertEquals(end, sent.form.get("end_date"));
		assertEquals("筛选", text(detail.getWindow().getDecorView(), R.id.tv_right));
	}
}
