/*
 * Tests the housekeeper's own profile screen, reached from the header of the my page. The first
 * test checks every field loaded from the stub, saves the birthday through its date dialog, and
 * walks the avatar through camera, crop and upload. The second sends the city through a region
 * lookup to a region id, and refuses a blank value before any request. The third picks a
 * constellation by tapping a wheel. Sub-screens get their field key as the intent type, and their
 * results come back through receiveResult. Each test expects the backend stub's recorded form for
 * the matching endpoint.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The housekeeper's own profile, opened from my page's header by a housekeeper: the server's
 * fields, the birthday saved, a new avatar cropped and uploaded, one field changed on its own
 * screen (the city resolved to a region id; an empty value refused) and a picked constellation.
 */
public class HousekeeperPersonalInfoActivityTest extends AppTestBase {

	/** what a housekeeper's log-in stores: the own id is both the uid and the assistant_id */
	private void logInHousekeeper(String uid) {
		logIn(uid, "assistant");
		SharedPreferencesUtils.setParam(context, "assistant_id", uid);
	}

	/**
	 * The profile is treated as loaded once the name text is non-empty, and every test starts from
	 * this state.
	 */
	private HousekeeperPersonalInfoActivity openFromMyPage() throws Exception {
		logInHousekeeper("21");
		Intent intent = fromMyPage(R.id.rl_personal_head);
		assertEquals(HousekeeperPersonalInfoActivity.class.getName(), intent.getComponent().getClassName());
		HousekeeperPersonalInfoActivity profile = start(HousekeeperPersonalInfoActivity.class, new Intent(intent));
		waitFor(() -> text(profile, R.id.txt_name).length() > 0);
		return profile;
	}

	@Test
	public void showsTheServersFieldsSavesTheBirthdayAndUploadsACroppedAvatar() throws Exception {
		HousekeeperPersonalInfoActivity profile = openFromMyPage();
		assertEquals("王小旅", text(profile, R.id.txt_name));
		// The phone is shown with its middle four digits masked.
		assertEquals("138****0021", text(profile, R.id.txt_phone));
		assertEquals("广东广州", text(profile, R.id.txt_hometown_content));
		assertEquals("女", text(profile, R.id.spinner_sex));
		assertEquals("10000021", text(profile, R.id.txt_qq_content));
		assertEquals("xiaolv@example.com", text(profile, R.id.txt_email_content));
		assertEquals("1988-09-01", text(profile, R.id.txt_birthday));
		assertEquals("处女座", text(profile, R.id.spinner_constellation));
		assertEquals("本科", text(profile, R.id.spinner_degree));
		assertEquals("旅游顾问", text(profile, R.id.txt_job_content));
		assertEquals("广州", text(profile, R.id.txt_living_content));
		// Loading the profile also caches the name in shared preferences under assistant_name.
		assertEquals("王小旅", SharedPreferencesUtils.getParam(context, "assistant_name", ""));

		// the birthday: the picker opens on the shown date, which is saved
		profile.findViewById(R.id.rel_birthday).performClick();
		// Confirming without touching the wheels saves the date already shown, so the request
		// carries that same birthday.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendStub.Request sent = backend.last("/api/assistant/profile");
		assertEquals("21", sent.form.get("assistant_id"));
		assertEquals("1988-09-01", new JSONObject(sent.form.get("data")).getString("birth_date"));

		// the avatar: a photo taken, cropped and uploaded
		profile.findViewById(R.id.head_img).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.takephoto_take).performClick();
		Intent camera = nextStarted(profile);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// No camera runs, so the test writes a 400 by 300 JPEG itself at the path and name the
		// upload later reports.
		File photo = new File(context.getFilesDir(), "user_photo.jpg");
		assertTrue(ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo));
		// The result carries no data intent, so the photo is found through that file rather than
		// through the result.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
		// A successful capture leads straight into CropImageActivity.
		Intent toCrop = nextStarted(profile);
		assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
		CropImageActivity crop = start(CropImageActivity.class, new Intent(toCrop));
		crop.findViewById(R.id.tv_crop_save).performClick();
		shadowOf(profile).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		// Once the upload answers, the stored avatar becomes the path the stub returned, so
		// polling that value waits for the whole upload.
		waitFor(() -> "uploads/avatar/1024.jpg".equals(SharedPreferencesUtils.getParam(context, "avatar", "")));
		BackendStub.Request upload = backend.last("/api/member/save_my_avatar");
		assertEquals("21", upload.form.get("uid"));
		assertEquals("assistant", upload.form.get("usergroup"));
		// The stub records uploaded files by form field, here the file name under image_file.
		assertEquals("user_photo.jpg", upload.files.get("image_file"));
	}

	@Test
	public void changesTheCityThroughItsRegionIdAndRefusesAnEmptyValue() throws Exception {
		HousekeeperPersonalInfoActivity profile = openFromMyPage();
		profile.findViewById(R.id.txt_living_content).performClick();
		Intent toEdit = nextStarted(profile);
		assertEquals(ChangeHouseKeeperPersonalInfoActivity.class.getName(), toEdit.getComponent().getClassName());
		// The field to edit travels as the intent's type, here city_name.
		assertEquals("city_name", toEdit.getType());

		ChangeHouseKeeperPersonalInfoActivity edit = start(ChangeHouseKeeperPersonalInfoActivity.class, new Intent(toEdit));
		assertEquals("修改居住地", text(edit, R.id.tv_title));
		EditText field = (EditText) edit.findViewById(R.id.chang_content);
		// The edit screen opens prefilled with the current value.
		assertEquals("广州", field.getText().toString());

		// an empty value is refused before anything is sent
		field.setText("  ");
		edit.findViewById(R.id.tv_right).performClick();
		assertEquals("不能为空！", field.getError().toString());
		assertEquals(null, backend.last("/api/assistant/profile"));

		field.setText("郑州市");
		edit.findViewById(R.id.tv_right).performClick();
		waitFor(() -> edit.isFinishing());
		BackendStub.Request region = backend.last("/api/route/region");
		// The lookup sends 郑州, without the typed trailing 市, with region_type 3.
		assertEquals("郑州", region.form.get("region_name"));
		assertEquals("3", region.form.get("region_type"));
		BackendStub.Request sent = backend.last("/api/assistant/profile");
		assertEquals("21", sent.form.get("assistant_id"));
		// The profile request sends the region id the stub answered (240), not the city name.
		assertEquals("240", new JSONObject(sent.form.get("data")).getString("region_id"));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		shadowOf(profile).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertEquals("郑州", text(profile, R.id.txt_living_content));
		// The shortened city name is both shown and stored under "region".
		assertEquals("郑州", SharedPreferencesUtils.getParam(context, "region", ""));
	}

	@Test
	public void picksAConstellation() throws Exception {
		HousekeeperPersonalInfoActivity profile = openFromMyPage();
		profile.findViewById(R.id.spinner_constellation).performClick();
		Intent toPick = nextStarted(profile);
		assertEquals(ChangeHouseKeeperOtherActivity.class.getName(), toPick.getComponent().getClassName());
		// Here the intent type is horoscope, opening the picker screen instead of the text screen.
		assertEquals("horoscope", toPick.getType());

		ChangeHouseKeeperOtherActivity pick = start(ChangeHouseKeeperOtherActivity.class, new Intent(toPick));
		assertEquals("修改星座", text(pick, R.id.tv_title));
		assertEquals("处女座", text(pick, R.id.chang_content_other));
		// a tap on the middle of the wheel picks its middle sign
		View wheel = pick.findViewById(R.id.pickerView);
		// A tap at the wheel's centre picks the sign drawn there, which replaces the prefilled
		// 处女座.
		tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
		assertEquals("天秤座", text(pick, R.id.chang_content_other));

		pick.findViewById(R.id.tv_right).performClick();
		waitFor(() -> pick.isFinishing());
		BackendStub.Request sent = backend.last("/api/assistant/profile");
		// The sign is sent and stored as the number "7", not as its name.
		assertEquals("7", new JSONObject(sent.form.get("data")).getString("horoscope"));
		assertEquals("7", SharedPreferencesUtils.getParam(context, "horoscope", ""));
		shadowOf(profile).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals("天秤座", text(profile, R.id.spinner_constellation));
	}

	/**
	 * A down and an up 50 ms apart at the same point make a single tap without any drag.
	 */
	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Left package-private, unlike the same helper in the other test files.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
