/*
 * Opens the area picker, waits for its list adapter, and checks the six stub areas sorted by
 * pinyin initial, where a row shows its letter only when it starts a new group. A touch on the
 * side letter bar moves the list selection to the first row of that group. Clicking a row finishes
 * the screen with result 102 and the area's id and name as extras.
 */
package com.melneza.weilv.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;

/** 签证列表的“领区”打开地区选择：地区按拼音首字母分组，右侧字母条跳组，选中的地区以结果码 102 带回 */
public class AreaChoiceActvityTest extends AppTestBase {

	@Test
	public void areasAreGroupedByLetterAndThePickGoesBack() throws Exception {
		final AreaChoiceActvity activity = start(AreaChoiceActvity.class, new Intent());
		final ListView list = (ListView) activity.findViewById(R.id.city_list);
		// The adapter is only set once the area list has loaded, so the row checks must wait for
		// it.
		waitFor(() -> list.getAdapter() != null);
		assertEquals("地区", text(activity.findViewById(R.id.tv_title)));
		// The current province is shown above the list, separate from the rows.
		assertEquals("河南", text(activity.findViewById(R.id.tv_now_province)));

		ListAdapter rows = list.getAdapter();
		assertEquals(6, rows.getCount());
		View anhui = rows.getView(0, null, list);
		assertEquals("安徽", text(anhui.findViewById(R.id.name)));
		assertEquals("A", text(anhui.findViewById(R.id.alpha)));
		// 河南 starts the H group, so its row shows the letter.
		View henan = rows.getView(3, null, list);
		assertEquals("河南", text(henan.findViewById(R.id.name)));
		assertEquals("H", text(henan.findViewById(R.id.alpha)));
		View hubei = rows.getView(4, null, list);
		assertEquals("湖北", text(hubei.findViewById(R.id.name)));
		// 湖北 follows 河南 in the same H group, so its letter header is hidden.
		assertEquals(View.GONE, hubei.findViewById(R.id.alpha).getVisibility());

		// 字母条按下“H”（第 9 个）跳到河南
		View letters = activity.findViewById(R.id.cityLetterListView);
		// Aims at the middle of the ninth of 27 equal bands of the bar; for a bar 540 px tall this
		// gives 540 × 8.5 / 27 = 170.
		float y = letters.getHeight() * 8.5f / 27;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The jump is posted to the main looper, so it must run before the selection is read.
		shadowOf(getMainLooper()).idle();
		// Row 3 is the first row of the H group, 河南.
		assertEquals(3, list.getSelectedItemPosition());

		list.performItemClick(hubei, 4, 4);
		assertEquals(102, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The stub's id for 湖北 comes back as a string extra.
		assertEquals("17", result.getStringExtra("area_id"));
		assertEquals("湖北", result.getStringExtra("area_name"));
		assertEquals(true, activity.isFinishing());
	}

	/**
	 * Casts to TextView, so it only suits views that are text views.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
