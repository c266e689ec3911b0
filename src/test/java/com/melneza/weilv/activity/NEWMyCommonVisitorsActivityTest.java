/*
 * Covers the newer common-visitors screen. Opened from the 我的 page, it lists member 1001's three
 * visitors. An inline form adds a visitor and then the list reloads. A row's edit icon fills the
 * same form for an update, and a left swipe on a row reveals a delete item that is confirmed in a
 * dialog. swipeLeft and findText hold the touch gesture and the text lookup that the delete path
 * needs.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 常用游客资料（新版）：我的页进入列表；页内表单新增、编辑；左滑删除
 * （填写订单页以 reqCode 103 打开、点一行带回联系人：TourOrderDetailActivityTest）。
 */
public class NEWMyCommonVisitorsActivityTest extends AppTestBase {

	/**
	 * The number of times this path was requested shows whether the list reloaded after a save.
	 */
	private static final String LIST = "/api/member/get_tourist_list_action";

	/**
	 * Starts the screen and waits until the adapter is set and three rows are laid out; callers
	 * reach the activity through the list's context.
	 */
	private ListView openList(Intent intent) throws Exception {
		NEWMyCommonVisitorsActivity activity = start(NEWMyCommonVisitorsActivity.class, intent);
		final ListView list = (ListView) activity.findViewById(R.id.common_vistior_list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void myPageOpensTheMembersList() throws Exception {
		logIn("1001", "member");
		// The 我的 page's visitors row is tapped, and the intent it started is checked to name this
		// screen.
		Intent next = fromMyPage(R.id.rl_my_commtour);
		assertEquals(NEWMyCommonVisitorsActivity.class.getName(), next.getComponent().getClassName());

		ListView list = openList(new Intent(next));
		assertEquals("1001", backend.last(LIST).form.get("member_id"));
		// The title sits outside the list, so it is looked up from the list's parent.
		assertEquals("常用游客资料", ((TextView) ((View) list.getParent()).findViewById(R.id.tv_title)).getText().toString());
		assertEquals("张伟", text(list.getChildAt(0), R.id.item_common_name));
		assertEquals("证件号：E12345678", text(list.getChildAt(1), R.id.item_common_crednum));
		assertEquals("王芳", text(list.getChildAt(2), R.id.item_common_name));
	}

	@Test
	public void inlineFormAddsAVisitor() throws Exception {
		logIn("1001", "member");
		ListView list = openList(new Intent());
		Activity activity = (Activity) list.getContext();
		activity.findViewById(R.id.ll_add_visitor).performClick();
		// The add button shows the inline form on this screen instead of starting another one.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.li_my_edit).getVisibility());
		((TextView) activity.findViewById(R.id.common_name_edit)).setText("赵敏");
		((Spinner) activity.findViewById(R.id.Spinner01)).setSelection(1);
		// The spinner's selection is delivered during settle, so the chosen type is in place
		// before saving.
		settle(50);
		((TextView) activity.findViewById(R.id.common_cred_edit)).setText("G12345678");
		((TextView) activity.findViewById(R.id.common_phone_edit)).setText("13600136005");
		// tv_right saves the form for both adding and editing.
		activity.findViewById(R.id.tv_right).performClick();

		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendStub.Request sent = backend.last("/api/member/add_tourist_information");
		assertEquals("1001", sent.form.get("uid"));
		assertEquals("赵敏", sent.form.get("to_username"));
		assertEquals("2", sent.form.get("id_type")); // 第二项“护照”
		assertEquals("G12345678", sent.form.get("id_number"));
		assertEquals("13600136005", sent.form.get("phone"));
		// After a successful add, the form is hidden again.
		assertEquals(View.GONE, activity.findViewById(R.id.li_my_edit).getVisibility());
		// A second list request shows the list reloaded after the add.
		waitFor(() -> sent(LIST) == 2);
	}

	@Test
	public void editIconUpdatesAndSwipeMenuDeletes() throws Exception {
		logIn("1001", "member");
		final ListView list = openList(new Intent());
		Activity activity = (Activity) list.getContext();

		// Row 0's edit icon opens the form filled with that visitor's values.
		list.getChildAt(0).findViewById(R.id.img_common_item_editor).performClick();
		TextView phone = (TextView) activity.findViewById(R.id.common_phone_edit);
		assertEquals("张伟", ((TextView) activity.findViewById(R.id.common_name_edit)).getText().toString());
		assertEquals("13800138001", phone.getText().toString());
		phone.setText("13800138999");
		activity.findViewById(R.id.tv_right).performClick();
		waitFor(() -> backend.last("/api/member/update_common_userinfo") != null);
		BackendStub.Request update = backend.last("/api/member/update_common_userinfo");
		// The update names the visitor by to_id 301 and sends the type as idtype, while the add
		// form uses id_type.
		assertEquals("301", update.form.get("to_id"));
		assertEquals("张伟", update.form.get("to_username"));
		assertEquals("1", update.form.get("idtype"));
		assertEquals("13800138999", update.form.get("phone"));
		// 改完重新加载列表：旧的行在重新布局前还在，要等新一页的数据和行
		waitFor(() -> sent(LIST) == 2 && list.getAdapter().getCount() > 1 && list.getChildCount() > 1);

		// 第二行左滑出“删除”，点它并在对话框里确认
		swipeLeft(list, 1);
		// The delete item is looked up by its text inside the swiped row, where the menu opened.
		findText((ViewGroup) list.getChildAt(1), "删除").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确认要删除此常用联系人吗？",
				((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Row 1 is the visitor with to_id 302, so that is the one deleted.
		assertEquals("302", backend.last("/api/member/del_userinfo").form.get("to_id"));
	}

	/** 在第 row 行上从右向左滑过整行，等菜单滑开 */
	public static void swipeLeft(ListView list, int row) throws Exception {
		// The gesture runs along the row's vertical middle.
		View child = list.getChildAt(row);
		float y = child.getTop() + child.getHeight() / 2f;
		// Starting 10 px inside the right edge keeps the down event within the list.
		float right = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		// Down, then five moves of 80 px each, 10 ms apart, then up 400 px left of the start at 60
		// ms, which makes a quick leftward drag across the row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, right - i * 80, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, right - 400, y, 0));
		// The main looper is idled for 300 ms so the menu has slid open before the caller looks
		// for its items.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
	}

	/** group 里文字为 text 的 view，没有时为 null */
	public static View findText(ViewGroup group, String text) {
		// Searches depth first in child order and returns the first match; contentEquals compares
		// characters, so styled text matches too.
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
				return v;
			}
			View found = v instanceof ViewGroup ? findText((ViewGroup) v, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
