/*
 * Drives the member profile screen end to end under Robolectric. openFromMyPage logs a member in,
 * follows my page's header click to the profile, and waits until the name field has been filled
 * from the server. The test then checks each field and walks the avatar flow through three
 * hand-offs in order: the camera intent, a jpg written where that intent's output points, and the
 * crop screen, whose result is fed back to the profile so it uploads the image. The backend stub
 * records each request, so the uid and form fields can be checked afterwards.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The member's profile, opened from my page's header: fields from the server, and a new avatar
 * taken, cropped and uploaded.
 */
public class NEWMyProfileActivityTest extends AppTestBase {

	/** my page's header opens the profile of a logged-in member */
	private NEWMyProfileActivity openFromMyPage() throws Exception {
		// logIn has to come first, because the profile request and the later upload carry the
		// stored uid "1024" and the group "member", which the test checks at the end.
		logIn("1024", "member");
		Intent intent = fromMyPage(R.id.rl_personal_head);
		assertEquals(NEWMyProfileActivity.class.getName(), intent.getComponent().getClassName());
		NEWMyProfileActivity profile = start(NEWMyProfileActivity.class, new Intent(intent));
		TextView name = (TextView) profile.findViewById(R.id.my_name_txt);
		// Waiting for a non-empty name shows that the get_info reply has been applied; reading any
		// field before that would see empty text.
		waitFor(() -> name.getText().length() > 0);
		return profile;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheServersFieldsAndUploadsATakenAndCroppedAvatar() throws Exception {
		NEWMyProfileActivity profile = openFromMyPage();
		// The form is read after the wait, so it shows the uid that logIn stored.
		assertEquals("1024", backend.last("/api/ajaxMember/get_info").form.get("uid"));
		assertEquals("张晓明", text(profile, R.id.my_name_txt));
		assertEquals("139****5678", text(profile, R.id.my_phone_txt));
		assertEquals("xiaoming@example.com", text(profile, R.id.my_email_txt));
		assertEquals("身份证", text(profile, R.id.my_cred_type_txt));
		assertEquals("440106199005120011", text(profile, R.id.my_cred_txt));
		assertEquals("男", text(profile, R.id.my_sex_txt));
		assertEquals("广东省 广州市 天河区 体育西路100号", text(profile, R.id.my_address_txt));
		assertEquals("1990-05-12", text(profile, R.id.my_birthday_txt));

		// the avatar: take a photo, the camera writes it, crop it, save the crop
		profile.findViewById(R.id.head_img).performClick();
		// The latest dialog is the photo menu that the avatar click just showed, and its
		// take-photo entry starts the camera.
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.takephoto_take).performClick();
		Intent camera = nextStarted(profile);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes the photo where its content address points (no storage card here:
		// the app's files folder)
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The path ties the content address to the app's files folder, so the jpg below is written
		// into getFilesDir() under the same name.
		assertEquals("/photo_files/user_photo.jpg", output.getPath());
		File photo = new File(context.getFilesDir(), "user_photo.jpg");
		// A 400 by 300 pixel image gives the profile a real file to read when the result arrives;
		// ImageIO.write returns false when no writer handles the format, hence the assertTrue.
		assertTrue(ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo));
		// The result data is null, so the profile must find the photo through the output address
		// rather than through the result intent.
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

		Intent toCrop = nextStarted(profile);
		assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
		CropImageActivity crop = start(CropImageActivity.class, new Intent(toCrop));
		crop.findViewById(R.id.tv_crop_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// The crop's own result intent goes back with the toCrop request, so the profile pairs it
		// with the crop request and starts the upload.
		shadowOf(profile).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

		// The upload finishes asynchronously, and the stored "avatar" preference changing to the
		// server's path marks its end; only then is the last save_my_avatar request inspected.
		waitFor(() -> "uploads/avatar/1024.jpg".equals(SharedPreferencesUtils.getParam(context, "avatar", "")));
		BackendStub.Request sent = backend.last("/api/member/save_my_avatar");
		assertEquals("1024", sent.form.get("uid"));
		assertEquals("member", sent.form.get("usergroup"));
		// The multipart part named image_file carries the file name user_photo.jpg, so the cropped
		// image is still sent under the photo's name.
		assertEquals("user_photo.jpg", sent.files.get("image_file"));
	}
}
