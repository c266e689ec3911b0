/*
 * Covers two flows around a housekeeper's page. In the first, a member bound to housekeeper 8
 * opens housekeeper 9 and binds to it. Afterwards the bind button hides, the attach request
 * carries both ids, and the stored id and phone switch to the new housekeeper. In the second,
 * unbinding is allowed and the older page's right action shows the list fragment inside the page.
 * The test then searches by keyword and opens a housekeeper fragment over the list, which back
 * removes again.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.FragmentHouseKeeperListTest;
import com.melneza.weilv.fragment.HouseKeeperItemFragment;
import com.melneza.weilv.fragment.HouseKeeperListFragment;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A housekeeper's page: a member with a housekeeper opens another one from the list, sees the
 * server's fields and changes to them; the older page (HouseKeeperDESCActivity) offers the list
 * of housekeepers in its place when unbinding is allowed.
 */
public class HouseKeeperDetailActivityTest extends AppTestBase {

	@Test
	public void memberSeesAnotherHousekeeperAndChangesToThem() throws Exception {
		logIn("1024", "member");
		// The stored id differs from the opened one, which is the case in which binding is
		// offered.
		SharedPreferencesUtils.setParam(context, "assistant_id", "8");
		// as a row of the housekeeper list opens it
		Intent intent = new Intent().putExtra("assistantId", "9").putExtra("check", false);
		HouseKeeperDetailActivity page = start(HouseKeeperDetailActivity.class, intent);
		// The title takes the housekeeper's name once the details answer is applied, so the wait
		// keys on it.
		waitFor(() -> "李明".equals(text(page, R.id.tv_title)));
		assertEquals("欧洲签证、游学", text(page, R.id.houseKeeperJingtong));
		assertEquals("郑州环球国际旅行社", text(page, R.id.houseKeeperGongsi));
		assertEquals("郑州市金水区花园路88号", text(page, R.id.houseKeeperDiZhi));
		assertEquals("liming@example.com", text(page, R.id.houseKeeperYouXiang));
		assertEquals("带您看更大的世界", text(page, R.id.houseKeeperDes));
		// another housekeeper's page: bind offered, his tribe (shop) hidden
		assertEquals(View.VISIBLE, page.findViewById(R.id.houseKeeperBind).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.houseKeepershop_lay).getVisibility());

		page.findViewById(R.id.houseKeeperAsk).performClick();
		Intent call = nextStarted(page);
		// The call intent's tel: number is the one the bind later stores as the housekeeper's
		// phone.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13912345609", call.getDataString());

		page.findViewById(R.id.houseKeeperBind).performClick();
		// The bind button hiding marks completion; the request, toast and stored values are read
		// after it.
		waitFor(() -> page.findViewById(R.id.houseKeeperBind).getVisibility() == View.GONE);
		BackendStub.Request sent = backend.last("/api/assistant/attach_member");
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("9", sent.form.get("assistant_id"));
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("9", SharedPreferencesUtils.getParam(context, "assistant_id", ""));
		assertEquals("13912345609", SharedPreferencesUtils.getParam(context, "assistant_phone", ""));
	}

	@Test
	public void olderPageOffersTheListWhenUnbindingIsAllowed() throws Exception {
		logIn("1024", "member");
		SharedPreferencesUtils.setParam(context, "assistant_id", "8");
		// is_detachable true is the condition under which the older page's right action offers the
		// list.
		SharedPreferencesUtils.setParam(context, "is_detachable", true);
		Intent intent = new Intent().putExtra("assistantId", "8").putExtra("check", false);
		HouseKeeperDESCActivity page = start(HouseKeeperDESCActivity.class, intent);
		waitFor(() -> "张晓雨".equals(text(page, R.id.keeperName)));
		assertEquals("管家详情", text(page, R.id.tv_title));

		page.findViewById(R.id.ll_right).performClick();
		// Settling lets the fragment transaction commit before shown() searches for it.
		settle(50);
		HouseKeeperListFragment listFragment = shown(page, HouseKeeperListFragment.class);
		ListView list = (ListView) listFragment.getView().findViewById(R.id.houserKeeper_ls);
		waitFor(() -> FragmentHouseKeeperListTest.rows(list) == 3);
		settle(300);

		// a keyword from the search bar
		EditText keyword = (EditText) listFragment.getView().findViewById(R.id.et_keyword);
		keyword.setText("王");
		// Sending IME_ACTION_SEND runs the field's editor-action handling, which is expected to
		// post the keyword.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
		waitFor(() -> "王".equals(backend.last("/api/assistant/lists").form.get("keywords")));
		settle(200);

		// a row opens a housekeeper's page over the list; back returns to the list
		list.performItemClick(null, 3, 0);
		settle(50);
		HouseKeeperItemFragment item = shown(page, HouseKeeperItemFragment.class);
		assertEquals(View.GONE, listFragment.getView().getVisibility());
		// Two back-stack entries: the list and the housekeeper fragment above it; back on the item
		// leaves one and the list visible again.
		assertEquals(2, page.getSupportFragmentManager().getBackStackEntryCount());
		item.getView().findViewById(R.id.ll_back).performClick();
		settle(50);
		assertEquals(1, page.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(View.VISIBLE, listFragment.getView().getVisibility());
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T shown(Activity activity, Class<T> type) {
		for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (f.getClass() == type && f.isVisible()) {
				return (T) f;
			}
		}
		// Failing with the class's simple name tells which fragment was expected.
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/**
	 * Casts to TextView, so an id of another view type throws ClassCastException and a missing id
	 * throws NullPointerException.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
