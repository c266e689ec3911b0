/*
 * Publishes a new dish through the shop's publish form. It covers the refusal when no image is
 * added, picking two gallery photos, adding an ingredient with its own photo, and the final
 * upload. A nested content provider, registered under the media authority, returns three image
 * rows that point at files the test writes into a temporary folder. pickPhotos runs the photo
 * selector against that data and returns its result intent, which the test passes back to the
 * caller through receiveResult. The gallery directory must be set and the provider registered
 * before any selector starts, because the selector queries it as soon as it opens.
 */
package com.melneza.weilv.activity.activitydriveeat;

import static org.junit.Assert.assertEquals;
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
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.SelectPhotoActivity;
import com.melneza.weilv.activity.activitydriveeat.stores.PublishIngreActivity;
import com.melneza.weilv.activity.activitydriveeat.stores.PublishedDishActivity;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 发布商品：已发布商品列表的“发布新商品”进入；相册选图，主材料（名称和照片），提交 */
public class StoresHomeActivityTest extends AppTestBase {

	/**
	 * Gives each run a fresh directory for the image files; JUnit deletes it after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** 手机相册：三张照片，两个相簿 */
	public static class Gallery extends ContentProvider {
		/**
		 * The field is static because Robolectric creates the provider instance itself, so the
		 * test has no instance to configure; it must be set before the first query, or the rows
		 * would hold paths starting with "null/".
		 */
		static String dir;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Any thumbnail query gets an empty cursor that has only the thumbnail columns, so no
			// thumbnails are found. Every other query gets the same three media rows, whatever its
			// projection, selection or sort.
			if (uri.toString().startsWith(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.toString())) {
				return new MatrixCursor(new String[] { MediaStore.Images.Thumbnails._ID,
						MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA });
			}
			// Three photos in two buckets: two in "Camera" and one in "Download". DATE_MODIFIED
			// decreases from the first row to the last.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED });
			cursor.addRow(new Object[] { 11, dir + "/hulatang.jpg", "Camera", "1716000300" });
			cursor.addRow(new Object[] { 12, dir + "/wan.jpg", "Camera", "1716000200" });
			cursor.addRow(new Object[] { 13, dir + "/tudou.jpg", "Download", "1716000100" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports that the provider loaded. The write methods below change
			// nothing and return null or zero.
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

	/** 打开选图页，按相册顺序勾选，点“完成”，返回它的结果 */
	private Intent pickPhotos(Intent toSelect, int... indexes) throws Exception {
		final SelectPhotoActivity select = start(SelectPhotoActivity.class, new Intent(toSelect));
		// Waiting for three checkboxes makes sure the gallery query has finished. The indexes
		// follow the gallery rows, as the upload confirms: 0 and 1 are hulatang and wan, 2 is
		// tudou.
		waitFor(() -> select.checkboxList.size() == 3);
		for (int i : indexes) {
			select.checkboxList.get(i).performClick();
		}
		// tv_right is the done button; the selector must end with RESULT_OK or the test fails
		// here, before the result is used.
		select.findViewById(R.id.tv_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		return shadowOf(select).getResultIntent();
	}

	@Test
	public void newDishWithPhotosAndIngredientsIsPublished() throws Exception {
		for (String name : new String[] { "hulatang.jpg", "wan.jpg", "tudou.jpg" }) {
			// Each file gets four bytes, so every path in the gallery rows names a real, non-empty
			// file.
			try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name))) {
				out.write(new byte[] { 1, 2, 3, 4 });
			}
		}
		Gallery.dir = folder.getRoot().getAbsolutePath();
		// Registers Gallery under MediaStore.AUTHORITY, so the app's media queries resolve to it.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		logIn("2048", "member");
		// The form takes the shop ID from preferences; the upload below is checked for this value.
		SharedPreferencesUtils.setParam(context, "shop_id", "56");

		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		// type 1 with REQUEST_CODE_PUBLISH_ONE opens the publish form; the published goods list
		// passes the same action when its publish button is pressed.
		bundle.putInt("action", ActivitySwitcher.REQUEST_CODE_PUBLISH_ONE);
		StoresHomeActivity activity = start(StoresHomeActivity.class, new Intent().putExtras(bundle));
		// Lets pending main-thread work run before the title is read.
		settle(50);
		assertEquals("发布商品", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		((EditText) activity.findViewById(R.id.et_describe)).setText("胡辣汤");
		((EditText) activity.findViewById(R.id.et_price)).setText("12");
		((EditText) activity.findViewById(R.id.et_original_price)).setText("15");
		((EditText) activity.findViewById(R.id.et_number)).setText("50");
		activity.findViewById(R.id.btn_publish).performClick();
		// With every text field filled but no image, publishing is refused with a toast.
		assertEquals("请至少添加一张图片", ShadowToast.getTextOfLatestToast());

		// 相册里选两张
		activity.findViewById(R.id.iv_add_img).performClick();
		Intent toSelect = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The dish form allows up to five images; the ingredient picker below allows one.
		assertEquals(5, toSelect.getIntExtra("MaxSize", 0));
		// receiveResult hands the selector's result to the form as if the selector had returned,
		// and the form then shows two image views.
		shadowOf(activity).receiveResult(toSelect, Activity.RESULT_OK, pickPhotos(toSelect, 0, 1));
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_images)).getChildCount());

		// 主材料：名称和一张照片
		activity.findViewById(R.id.tv_ingredients).performClick();
		Intent toIngre = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(PublishIngreActivity.class.getName(), toIngre.getComponent().getClassName());
		PublishIngreActivity ingre = start(PublishIngreActivity.class, new Intent(toIngre));
		((EditText) ingre.findViewById(R.id.nameEdt0)).setText("土豆");
		ingre.findViewById(R.id.newimg0).performClick();
		Intent toSelectOne = shadowOf(ingre).getNextStartedActivityForResult().intent;
		// The ingredient photo picker is opened with MaxSize 1.
		assertEquals(1, toSelectOne.getIntExtra("MaxSize", 0));
		shadowOf(ingre).receiveResult(toSelectOne, Activity.RESULT_OK, pickPhotos(toSelectOne, 2));
		ingre.findViewById(R.id.tv_right).performClick();
		// The ingredient screen finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(ingre).getResultCode());
		// The result is passed back with null data, yet the ingredient name still appears, so the
		// dish form does not read it from the result intent.
		shadowOf(activity).receiveResult(toIngre, Activity.RESULT_OK, null);
		assertEquals("土豆", ((TextView) activity.findViewById(R.id.tv_ingredients)).getText().toString());

		activity.findViewById(R.id.btn_publish).performClick();
		// The form finishes only after the upload completes, so the test waits for that before it
		// inspects the request.
		waitFor(() -> activity.isFinishing());
		BackendStub.Request sent = backend.last("/api/drivingApi/productAdd");
		assertEquals("56", sent.form.get("shop_id"));
		// files maps each upload part to a file name: dish photos are image0 and image1 in pick
		// order, and the ingredient photo is ingre_image0.
		assertEquals("hulatang.jpg", sent.files.get("image0"));
		assertEquals("wan.jpg", sent.files.get("image1"));
		assertEquals("tudou.jpg", sent.files.get("ingre_image0"));
		JSONObject data = new JSONObject(sent.form.get("data"));
		assertEquals(1, data.getInt("type"));
		assertEquals("胡辣汤", data.getString("describe"));
		assertEquals("12", data.getString("price"));
		assertEquals("15", data.getString("original_price"));
		assertEquals("50", data.getString("number"));
		assertEquals("土豆", data.getJSONArray("ingredients").getJSONObject(0).getString("describe"));
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// After a successful publish the form opens the published goods list and then finishes.
		assertEquals(PublishedDishActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
