/*
 * Drives the photo picker through Robolectric against MediaStoreStandIn, a content provider
 * registered under the media store authority that answers thumbnail queries with one row and every
 * other query with three images in two buckets. The @Before step registers that provider and
 * empties the static ingredient list, so each test starts from the same albums and with no
 * ingredient entries from an earlier test. openSelect opens the picker with a MaxSize extra and
 * waits until all three checkboxes exist. list pulls out the serializable "list" extra that the
 * picker, the preview and the ingredient page pass to one another. Results go back by calling
 * receiveResult on the caller's shadow with the intent that caller started.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.db.PhotoInfo;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.stores.PublishIngreActivity;
import com.melneza.weilv.util.ActivitySwitcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * 选图：发布商品时的“添加图片”按剩余张数打开（MaxSize）；相册来自系统媒体库，按相簿筛选；选中的图可预览（action 20），
 * 第一格拍照（action 19）；主材料的图点开为修改预览（action 22），可删
 */
public class SelectPhotoActivityTest extends AppTestBase {

	/** 系统媒体库：三张照片，两个相簿，按修改时间从新到旧 */
	public static class MediaStoreStandIn extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Dispatches by URI prefix: anything under the thumbnail content URI gets a single
			// thumbnail row, and every other URI, the images URI included, gets the three image
			// rows. Projection, selection, args and sort are ignored, so rows come back in the
			// order added, which is from the largest DATE_MODIFIED to the smallest.
			if (uri.toString().startsWith(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.toString())) {
				MatrixCursor thumbs = new MatrixCursor(new String[] { MediaStore.Images.Thumbnails._ID,
						MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA });
				// Only image 21 has a thumbnail row, so the other two images have no entry in this
				// cursor.
				thumbs.addRow(new Object[] { 1, 21, "/sdcard/DCIM/.thumbnails/21.jpg" });
				return thumbs;
			}
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED });
			// Two rows share the Camera bucket and one is in Download, which gives the album list
			// its counts of 2 and 1.
			cursor.addRow(new Object[] { 21, "/sdcard/DCIM/Camera/songshan.jpg", "Camera", "1716000300" });
			cursor.addRow(new Object[] { 22, "/sdcard/Download/menu.jpg", "Download", "1716000200" });
			cursor.addRow(new Object[] { 23, "/sdcard/DCIM/Camera/huanghe.jpg", "Camera", "1716000100" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded; the write methods below return null or
			// 0 and are never reached by these tests.
			return true;
		}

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

	@Before
	public void mediaStore() {
		// Registered before each test so the picker's media queries reach MediaStoreStandIn.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// ingreList is static, so it is cleared to keep the ingredient test from seeing entries
		// left by an earlier test.
		PublishIngreActivity.ingreList.clear();
	}

	private SelectPhotoActivity openSelect(int maxSize) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putInt("MaxSize", maxSize);
		final SelectPhotoActivity select = start(SelectPhotoActivity.class, new Intent().putExtras(bundle));
		// The media list is not filled at once; waiting for three checkboxes, one per image row,
		// makes the later index-based clicks hit loaded items.
		waitFor(() -> select.checkboxList.size() == 3);
		return select;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static List<PhotoInfo> list(Intent intent) {
		return (List<PhotoInfo>) intent.getExtras().getSerializable("list");
	}

	@Test
	public void albumsAndSelectionWithItsPreview() throws Exception {
		SelectPhotoActivity select = openSelect(2);
		assertEquals("选择图片", text(select.findViewById(R.id.tv_title)));
		// With MaxSize 2, checking items 0 and 2 fills the quota, so the click on item 1 is
		// refused with a toast and its box stays unchecked.
		select.checkboxList.get(0).performClick();
		select.checkboxList.get(2).performClick();
		assertEquals("完成(2/2)", text(select.findViewById(R.id.tv_right)));
		select.checkboxList.get(1).performClick();
		assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
		assertEquals(false, select.checkboxList.get(1).isChecked());

		// 预览选中的两张：去掉第二张后返回，选图页跟着取消
		select.findViewById(R.id.preview).performClick();
		// The preview is only recorded as started for a result with action 20, so the test starts
		// it itself from a copy of that intent.
		IntentForResult toPreview = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(ActivitySwitcher.REQUEST_CODE_PREVIEW_SELECT, toPreview.requestCode);
		assertEquals(20, toPreview.intent.getIntExtra("action", 0));
		PreviewActivity preview = start(PreviewActivity.class, new Intent(toPreview.intent));
		assertEquals("1/2", text(preview.findViewById(R.id.toplefttextview)));
		assertEquals("完成(2/2)", text(preview.findViewById(R.id.topRightBtn)));
		assertEquals(View.GONE, preview.findViewById(R.id.delview).getVisibility());
		((android.support.v4.view.ViewPager) preview.findViewById(R.id.gallery01)).setCurrentItem(1);
		assertEquals("2/2", text(preview.findViewById(R.id.toplefttextview)));
		preview.findViewById(R.id.checkbox).performClick();
		assertEquals("完成(1/2)", text(preview.findViewById(R.id.topRightBtn)));
		// Back gives RESULT_CANCELED but still carries the trimmed one-item list, and the picker
		// applies it: item 0 stays checked and item 2 is cleared.
		preview.findViewById(R.id.backbtn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
		Intent back = shadowOf(preview).getResultIntent();
		assertEquals(1, list(back).size());
		shadowOf(select).receiveResult(toPreview.intent, Activity.RESULT_CANCELED, back);
		assertEquals(true, select.checkboxList.get(0).isChecked());
		assertEquals(false, select.checkboxList.get(2).isChecked());
		assertEquals("完成(1/2)", text(select.findViewById(R.id.tv_right)));

		// 相簿：全部、Camera、Download；选 Download 只显示它的一张
		select.findViewById(R.id.filterView).performClick();
		// The album filter opens a popup window whose list holds an all-pictures row at 0,
		// followed by Camera and Download.
		ListView albums = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.dialogsimple_list);
		assertEquals(3, albums.getAdapter().getCount());
		View camera = albums.getAdapter().getView(1, null, albums);
		assertEquals("Camera", text(camera.findViewById(R.id.centerTextView1)));
		assertEquals("(2张)", text(camera.findViewById(R.id.centerTextView2)));
		assertEquals("所有图片", text(albums.getAdapter().getView(0, null, albums).findViewById(R.id.centerTextView1)));
		// Choosing Download at position 2 leaves one checkbox, so index 0 now refers to menu.jpg
		// rather than the first image overall.
		albums.performItemClick(albums.getAdapter().getView(2, null, albums), 2, 2);
		assertEquals(1, select.checkboxList.size());
		select.checkboxList.get(0).performClick();
		// tv_right finishes with RESULT_OK and a list holding the selected photo's absolute path.
		select.findViewById(R.id.tv_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		List<PhotoInfo> picked = list(shadowOf(select).getResultIntent());
		assertEquals(1, picked.size());
		assertEquals("/sdcard/Download/menu.jpg", picked.get(0).getPath_absolute());
	}

	@Test
	public void cameraTileTakesAPhotoIntoThePreview() throws Exception {
		SelectPhotoActivity select = openSelect(1);
		// 第一列第一格是拍照
		android.widget.LinearLayout first = (android.widget.LinearLayout) select.findViewById(R.id.casecade1);
		first.getChildAt(0).findViewById(R.id.itemimg).performClick();
		IntentForResult toPreview = shadowOf(select).getNextStartedActivityForResult();
		// Action 19 makes the preview open the camera itself as soon as it starts, with request
		// code 19.
		assertEquals(19, toPreview.intent.getIntExtra("action", 0));

		PreviewActivity preview = start(PreviewActivity.class, new Intent(toPreview.intent));
		IntentForResult toCamera = shadowOf(preview).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
		assertEquals(19, toCamera.requestCode);
		// 相机把照片写到给它的地址（res/xml/update_file_paths.xml 的两个根）
		Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		List<String> segments = output.getPathSegments();
		// The first path segment of EXTRA_OUTPUT names the root: photo_external maps to external
		// storage and anything else to the app's files dir. The rest after "/segment/" is the file
		// under that root, hence length + 2 for both slashes; for example "/photo_external/a.jpg"
		// gives substring(16) = "a.jpg".
		File root = "photo_external".equals(segments.get(0)) ? Environment.getExternalStorageDirectory()
				: context.getFilesDir();
		File photo = new File(root, output.getPath().substring(segments.get(0).length() + 2));
		// A few bytes are written so a file exists at the output path before the camera result is
		// delivered.
		try (OutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2 });
		}
		shadowOf(preview).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
		assertEquals("1/1", text(preview.findViewById(R.id.toplefttextview)));
		assertEquals("完成(1/1)", text(preview.findViewById(R.id.topRightBtn)));
		preview.findViewById(R.id.topRightBtn).performClick();
		Intent shot = shadowOf(preview).getResultIntent();
		assertEquals(1, list(shot).size());
		// The camera shot carries image id -1 instead of a media row id, together with the file's
		// absolute path.
		assertEquals(-1, list(shot).get(0).getImage_id());
		assertEquals(photo.getAbsolutePath(), list(shot).get(0).getPath_absolute());

		// 选图页把拍的照片原样交回
		shadowOf(select).receiveResult(toPreview.intent, Activity.RESULT_OK, shot);
		assertTrue(select.isFinishing());
		assertEquals(list(shot).get(0).getPath_absolute(),
				list(shadowOf(select).getResultIntent()).get(0).getPath_absolute());
	}

	@Test
	public void ingredientPhotoPreviewDeletesIt() throws Exception {
		PublishIngreActivity ingre = start(PublishIngreActivity.class, new Intent());
		// An empty newimg0 opens the picker; the test answers it with a one-item list for image
		// 22, as if that photo had been chosen.
		ingre.findViewById(R.id.newimg0).performClick();
		IntentForResult toSelect = shadowOf(ingre).getNextStartedActivityForResult();
		PhotoInfo photo = new PhotoInfo();
		photo.setImage_id(22);
		photo.setPath_file("file:///sdcard/Download/menu.jpg");
		photo.setPath_absolute("/sdcard/Download/menu.jpg");
		List<PhotoInfo> chosen = new ArrayList<PhotoInfo>();
		chosen.add(photo);
		Bundle result = new Bundle();
		result.putSerializable("list", (Serializable) chosen);
		shadowOf(ingre).receiveResult(toSelect.intent, Activity.RESULT_OK, new Intent().putExtras(result));

		// 点已有的图：修改预览，只能删
		ingre.findViewById(R.id.newimg0).performClick();
		IntentForResult toPreview = shadowOf(ingre).getNextStartedActivityForResult();
		// A slot that already holds a photo opens the preview for update instead, with the bottom
		// bar and the done button hidden.
		assertEquals(ActivitySwitcher.REQUEST_CODE_PREVIEW_UPDATE, toPreview.requestCode);
		PreviewActivity preview = start(PreviewActivity.class, new Intent(toPreview.intent));
		assertEquals(View.GONE, preview.findViewById(R.id.bottomlayout).getVisibility());
		assertEquals(View.GONE, preview.findViewById(R.id.topRightBtn).getVisibility());
		assertEquals("1/1", text(preview.findViewById(R.id.toplefttextview)));
		// Deleting gives RESULT_OK with a list holding one null entry, and once it is passed back
		// the first ingredient entry's info becomes null.
		preview.findViewById(R.id.delview).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
		Intent back = shadowOf(preview).getResultIntent();
		assertEquals(1, list(back).size());
		assertNull(list(back).get(0));
		shadowOf(ingre).receiveResult(toPreview.intent, Activity.RESULT_OK, back);
		assertNull(PublishIngreActivity.ingreList.get(0).info);
	}
}
