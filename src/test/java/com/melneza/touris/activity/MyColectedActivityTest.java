/*
 * Verifies the favourites screen. It loads the member's collected products from
 * /api/newtravel/guanzhu and renders each one's title, departure dates and price. Tapping a
 * product opens its detail, and one product is removed after a confirmation dialog. The test
 * checks the delete request and the shortened list.
 */
package com.melneza.touris.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.widget.LoadListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的收藏：列出收藏的产品，左滑删除一条 */
public class MyColectedActivityTest extends AppTestBase {

	@Test
	public void collectedProductsShowAndOneIsRemoved() throws Exception {
		logIn("1001", "member");
		final MyColectedActivity activity = start(MyColectedActivity.class, new Intent());
		final LoadListView list = (LoadListView) activity.findViewById(R.id.listView);
		waitFor(() -> list.getAdapter() != null);

		assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		BackendStub.Request sent = backend.last("/api/newtravel/guanzhu");
		assertEquals("1001", sent.form.get("member_id"));
		assertEquals("1", sent.form.get("offset"));
		ListAdapter rows = list.getAdapter();
		// Expects three data rows; the first product sits at adapter position 1.
		assertEquals(3, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View first = rows.getView(1, null, list);
		assertEquals("三亚5日游 蜈支洲岛+南山", ((TextView) first.findViewById(R.id.title)).getText().toString());
		// Departure dates are joined with 、 before ...出发, while a product with no dates shows
		// 暂无班期.
		assertEquals("03-05、04-02...出发", ((TextView) first.findViewById(R.id.time)).getText().toString());
		assertEquals("¥3299起", ((TextView) first.findViewById(R.id.price)).getText().toString());
		assertEquals("暂无班期", ((TextView) rows.getView(3, null, list).findViewById(R.id.time)).getText().toString());

		// 点内容进详情
		first.findViewById(R.id.ll_content).performClick();
		Intent detail = nextStarted(activity);
		assertEquals(TouristDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5101", detail.getStringExtra("pid"));

		// 删第二条：确认后取消收藏
		rows.getView(2, null, list).findViewById(R.id.del_btn).performClick();
		// Gives the click time to show the confirmation dialog before the latest dialog is read.
		settle(50);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确定取消收藏该产品？",
				((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		BackendStub.Request removed = backend.last("/api/newtravel/add_attention");
		// Cancelling goes through add_attention with is_delete 1 for the second product, id 5104,
		// sent with product_type -11.
		assertEquals("5104", removed.form.get("product_id"));
		assertEquals("1", removed.form.get("is_delete"));
		assertEquals("-11", removed.form.get("product_type"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// After the removal, the former third product moves up to position 2.
		assertEquals("日本东京大阪6日游",
				((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.title)).getText().toString());
	}
}
