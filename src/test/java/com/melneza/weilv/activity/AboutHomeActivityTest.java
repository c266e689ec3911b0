/*
 * Drives the About page against the backend stub in three scenarios. A reply announcing version 2
 * leads through an update dialog to a GET of the package, which lands in the cache directory and
 * in a VIEW intent for the package installer. An empty version reply ends in the network-failure
 * toast. With no version reply registered, the page reads as up to date, and feedback first
 * demands login, then rejects empty content, and finally posts the form.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 关于：“我的”页进入；显示版本并向后台查新版本，有新版本时下载安装包交给系统安装；意见反馈登录后才能进，
 * 内容为空时提示，提交后感谢
 */
public class AboutHomeActivityTest extends AppTestBase {

	/**
	 * Reads the text of a view known to be a TextView; any other view makes the cast throw
	 * ClassCastException.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Version 2 in the reply is above the 1.0 the page shows, so the label turns to 发现新版本; the
		// url's path is registered next so the same stub answers the download.
		backend.reply("/api/version/get_version",
				"{\"status\":1,\"data\":{\"flag\":0,\"version\":2,\"url\":\"https://www.app-backend.example/download/weilv.apk\"}}");
		backend.reply("/download/weilv.apk", "PK-new-version");
		// Replies are registered before start because the version check needs no click, and the
		// test only waits for its result.
		final AboutHomeActivity activity = start(AboutHomeActivity.class, new Intent());
		final TextView label = (TextView) activity.findViewById(R.id.tv_label_newversion);
		// The label stays empty until the version reply has been handled, so an assertion before
		// this wait would see an empty string.
		waitFor(() -> label.getText().length() > 0);
		assertEquals("悠游 1.0", text(activity.findViewById(R.id.tv_version)));
		assertEquals("发现新版本", label.getText().toString());

		activity.findViewById(R.id.rl_update).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否现在更新？", shadowOf(notice).getMessage().toString());
		// Confirming the dialog starts the download; the installer intent only appears after the
		// body has been fetched and written.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The condition can only return a boolean, so nextStartedOf keeps the intent it sees in
		// the installer field for the checks below.
		waitFor(() -> nextStartedOf(activity) != null);
		BackendStub.Request download = backend.last("/download/weilv.apk");
		assertEquals("GET", download.method);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer is handed a content URI for the cached package, not a file path.
		assertEquals("content", installer.getData().getScheme());
		// The bytes of update.apk in the cache directory must equal the stub's body exactly, read
		// as UTF-8.
		assertEquals("PK-new-version", new String(java.nio.file.Files.readAllBytes(
				new File(activity.getCacheDir(), "update.apk").toPath()), "UTF-8"));
	}

	@Test
	public void aVersionReplyThatIsNoJsonIsReportedAsFailed() throws Exception {
		// An empty body cannot be parsed as JSON, and the page reports that the same way as a lost
		// connection.
		backend.reply("/api/version/get_version", "");
		start(AboutHomeActivity.class, new Intent());
		waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Last intent seen by nextStartedOf; it is kept across calls so that a later null result does
	 * not wipe it.
	 */
	private Intent installer;

	/**
	 * Returns the stored intent rather than the fresh one, so once any intent has been seen, every
	 * later call reports it, which is what lets waitFor stop.
	 */
	private Intent nextStartedOf(AboutHomeActivity activity) {
		Intent next = nextStarted(activity);
		if (next != null) {
			installer = next;
		}
		return installer;
	}

	@Test
	public void upToDateAndFeedbackNeedsLoginAndContent() throws Exception {
		AboutHomeActivity about = start(AboutHomeActivity.class, new Intent());
		final TextView label = (TextView) about.findViewById(R.id.tv_label_newversion);
		waitFor(() -> label.getText().length() > 0);
		// No reply is registered for the version path here, and the page settles on the up-to-date
		// text.
		assertEquals("已是最新版本", label.getText().toString());
		about.findViewById(R.id.rl_update).performClick();
		// When the app is already up to date, tapping the update row opens no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 未登录：提示先登录
		about.findViewById(R.id.rl_feedback).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("请先登录在进行此操作！", text(prompt.findViewById(R.id.tv_dialog_content)));
		prompt.findViewById(R.id.btn_dialog_confirm).performClick();
		// The prompt's confirm button leads to the login screen rather than back to the page.
		assertEquals(NewLoginActivity.class.getName(), nextStarted(about).getComponent().getClassName());

		logIn("1024", "member");
		// A fresh About page is started after logIn, so the feedback click is handled as a
		// logged-in member.
		about = start(AboutHomeActivity.class, new Intent());
		about.findViewById(R.id.rl_feedback).performClick();
		Intent form = nextStarted(about);
		assertEquals(AboutFeedbackActivity.class.getName(), form.getComponent().getClassName());
		AboutFeedbackActivity feedback = start(AboutFeedbackActivity.class, form);

		// 没写内容就提交
		EditText content = (EditText) feedback.findViewById(R.id.et_feedback);
		feedback.findViewById(R.id.btn_submit).performClick();
		// Empty content only marks the field with an error; the next line proves no request was
		// posted.
		assertEquals("请填写您的意见或建议", content.getError().toString());
		assertNull(backend.last("/api/member/feedback"));

		content.setText("希望增加更多海岛线路");
		// The text has 10 characters, so the counter reads 10 out of the 200 limit.
		assertEquals("10/200", text(feedback.findViewById(R.id.tv_count)));
		((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000000");
		feedback.findViewById(R.id.btn_submit).performClick();
		final AboutFeedbackActivity sent = feedback;
		// The form finishes itself once the post has been answered, and only then is the thank-you
		// toast checked.
		waitFor(() -> sent.isFinishing());
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		BackendStub.Request post = backend.last("/api/member/feedback");
		assertEquals("1024", post.form.get("member_id"));
		assertEquals("希望增加更多海岛线路", post.form.get("content"));
		assertEquals("13800000000", post.form.get("contact"));
		// The version sent is the same 1.0 the About page shows after the product name.
		assertEquals("1.0", post.form.get("version"));
	}
}
