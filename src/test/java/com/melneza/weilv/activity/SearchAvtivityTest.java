/*
 * Opens the search screen with the tour type and a city id, then drives it through the keyword
 * field's search action. The type chosen from the popup decides the hint, the preference key that
 * keeps the history, which list screen opens and which extras it gets. Blank keywords only show a
 * toast. History is stored per type as the key, a colon, then words joined by commas, and clearing
 * removes only the current type's words.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.touris.activity.TourisListActivity;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 搜索：首页搜索框以“旅游度假”打开；搜索类型决定输入提示、历史记录存放的键和打开的列表；空关键字时提示
 */
public class SearchAvtivityTest extends AppTestBase {

	/**
	 * Set at the start of the test; every helper reads from it.
	 */
	private SearchAvtivity activity;

	private void search(String keyword) {
		EditText field = (EditText) activity.findViewById(R.id.et_keyword);
		field.requestFocus();
		// Robolectric's activity reports focus only as set on its shadow
		shadowOf(activity).setCurrentFocus(field);
		field.setText(keyword);
		// Firing the search editor action runs the same handler as the keyboard's search key.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String hint() {
		return ((EditText) activity.findViewById(R.id.et_keyword)).getHint().toString();
	}

	/** 从搜索类型下拉里选第 position 项 */
	private void chooseType(int position) {
		activity.findViewById(R.id.tv_search_type).performClick();
		// The popup is read from the activity's popupWindow field, which is set once the type
		// button has been clicked.
		ListView types = (ListView) activity.popupWindow.getContentView().findViewById(R.id.dialogsimple_list);
		types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
	}

	@Test
	public void typeSetsHintHistoryAndTheListOpened() throws Exception {
		activity = start(SearchAvtivity.class,
				new Intent().putExtra("search_tpe", "旅游度假").putExtra("city_id", "240"));
		ListView history = (ListView) activity.findViewById(R.id.search_his_list);
		assertEquals("旅游度假", text(R.id.tv_search_type));
		assertEquals("景区/地区/关键字", hint());
		assertEquals(View.GONE, activity.findViewById(R.id.clear_history).getVisibility());

		// 没填关键字
		search("  ");
		// A keyword of two spaces counts as empty, so it is trimmed before the check.
		assertEquals("关键字不能为空！", ShadowToast.getTextOfLatestToast());
		// Nothing is started for an empty keyword.
		assertNull(nextStarted(activity));

		search("三亚");
		Intent tours = nextStarted(activity);
		assertEquals(TourisListActivity.class.getName(), tours.getComponent().getClassName());
		assertEquals("search", tours.getType());
		assertEquals("三亚", tours.getStringExtra("title"));
		// The tour list gets fixed route_type and tag values along with the city id from the
		// opening intent.
		assertEquals("-11", tours.getStringExtra("route_type"));
		assertEquals("240", tours.getStringExtra("city_id"));
		assertEquals("6", tours.getStringExtra("tag"));
		// Tour history is kept under key "1" as "1:" followed by the words.
		assertEquals("1:三亚", SharedPreferencesUtils.getParam(context, "1", ""));
		assertEquals(1, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_history).getVisibility());
		// The field is cleared after each search.
		assertEquals("", text(R.id.et_keyword));

		// 换成“签证”：提示和历史跟着换
		chooseType(1);
		assertEquals("签证", text(R.id.tv_search_type));
		assertEquals("搜索办签目的地", hint());
		// Switching to the visa type swaps the hint and shows that type's history, which is still
		// empty.
		assertEquals(0, history.getAdapter().getCount());
		search("日本");
		Intent visas = nextStarted(activity);
		assertEquals(VisaListActivity.class.getName(), visas.getComponent().getClassName());
		assertEquals("日本", visas.getStringExtra("key"));
		search("韩国");
		assertEquals("韩国", nextStarted(activity).getStringExtra("key"));
		// Words are appended in search order: searching one word, then another, gives "2:"
		// followed by both, joined by a comma.
		assertEquals("2:日本,韩国", SharedPreferencesUtils.getParam(context, "2", ""));

		// 换回“旅游度假”，点历史再搜一次，再清空历史
		chooseType(0);
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		// A tap on a history row searches again, but the word travels in tourlisttitle instead of
		// title.
		assertEquals("三亚", nextStarted(activity).getStringExtra("tourlisttitle"));
		activity.findViewById(R.id.clear_history).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.clear_history).getVisibility());
		// After clearing, key "1" reads as an empty string, not the default "x", so the entry is
		// kept with an empty value; key "2" is left alone.
		assertEquals("", SharedPreferencesUtils.getParam(context, "1", "x"));
		assertEquals("2:日本,韩国", SharedPreferencesUtils.getParam(context, "2", ""));
	}
}
