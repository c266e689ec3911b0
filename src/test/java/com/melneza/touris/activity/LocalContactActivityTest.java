/*
 * Checks the phone-contacts picker using a fake contacts provider registered under the
 * ContactsContract authority. Contacts are grouped by initial letter. The one already among the
 * member's common tourists is marked and does not close the screen. Picking another contact
 * returns it as the activity result. The provider answers phone queries from a fixed four-row
 * table, and the expected groups and numbers follow from those rows.
 */
package com.melneza.touris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.touris.bean.ContactBean;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 手机通讯录：按拼音首字母分组列出联系人，已是常用游客的标“已添加”，点其他人带回该联系人 */
public class LocalContactActivityTest extends AppTestBase {

	/** 通讯录的电话数据：姓名、号码、联系人 id、头像 id（赵敏有头像，头像内容没有） */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * The names give the initials A (Amy), C (陈静) and Z (张伟, 赵敏). The numbers carry spaces and
		 * hyphens, so the result can be checked for plain digits.
		 */
		private static final Object[][] ROWS = { { "张伟", "138 0013 8001", 1L, 0L }, { "赵敏", "136-0013-6005", 2L, 7L },
				{ "Amy", "13500135006", 3L, 0L }, { "陈静", "13300133007", 4L, 0L } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Columns follow whatever projection the activity asks for; any column this table
			// doesn't know is filled with null.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only phone-data URIs get rows; any other query gets an empty cursor with the
			// requested columns.
			if (!uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
				return cursor;
			}
			for (Object[] row : ROWS) {
				MatrixCursor.RowBuilder builder = cursor.newRow();
				for (String column : projection) {
					builder.add(Phone.DISPLAY_NAME.equals(column) ? row[0] : Phone.NUMBER.equals(column) ? row[1]
							: Phone.CONTACT_ID.equals(column) ? row[2] : Phone.PHOTO_ID.equals(column) ? row[3] : null);
				}
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Only query matters to the test; getType, insert, delete and update return null or 0.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void groupsContactsMarksCommonOnesAndReturnsThePickedOne() throws Exception {
		logIn("1001", "member");
		// Registered before the activity starts, so its contact query reaches this provider.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		// With isCommon set, the member's common tourist list is requested; its member_id is
		// checked below.
		LocalContactActivity activity = start(LocalContactActivity.class, new Intent().putExtra("isCommon", true));
		final ListView groups = (ListView) activity.findViewById(R.id.listview);
		// Expects three letter groups: A, C and Z.
		waitFor(() -> groups.getChildCount() == 3);
		assertEquals("1001", backend.last("/api/member/get_tourist_list_action").form.get("member_id"));

		ListView letters = (ListView) activity.findViewById(R.id.listview2);
		assertEquals(3, letters.getAdapter().getCount());
		assertEquals("A", text(groups.getChildAt(0), R.id.titletv));
		assertEquals("C", text(groups.getChildAt(1), R.id.titletv));
		assertEquals("Z", text(groups.getChildAt(2), R.id.titletv));
		ListView z = (ListView) groups.getChildAt(2).findViewById(R.id.noscrolllist);
		assertEquals("张伟", text(z.getChildAt(0), R.id.tv));
		assertEquals("已添加", text(z.getChildAt(0), R.id.state_tv)); // 已在常用游客里
		// Another contact's state text is empty, so that contact can be picked.
		assertEquals("", text(z.getChildAt(1), R.id.state_tv));

		z.performItemClick(z.getChildAt(0), 0, 0);
		// Tapping the already-added contact keeps the screen open.
		assertFalse(activity.isFinishing());
		z.performItemClick(z.getChildAt(1), 1, 1);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		result.writeToParcel(Parcel.obtain(), 0); // 结果要跨进程带回订单页
		ContactBean picked = (ContactBean) result.getSerializableExtra("selectBean");
		assertEquals("赵敏", picked.name);
		// The hyphenated 136-0013-6005 comes back as plain digits.
		assertEquals("13600136005", picked.phone);
	}
}
