/*
 * Exercises the launch screen's version check and routing against the backend stub: the isFirstIn
 * preference selects the guide or the main screen, and a version reply with a higher number brings
 * up an update dialog whose flag decides whether declining still lets startup go on. nextScreen
 * advances the main looper in 100 ms steps, up to 100 rounds, until the splash starts another
 * activity, and returns null if none starts.
 */
package com.melneza.weilv.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动页：检查版本，首次运行进引导页，否则动画后进主界面；服务器版本更高时弹更新对话框。
 */
public class SplashActivityTest extends AppTestBase {

	/** Runs the looper with the clock moving until the splash starts its next screen. */
	private Intent nextScreen(Activity splash) throws Exception {
		// Each round moves the looper clock 100 ms and also sleeps 20 ms of real time so work
		// finishing off the main thread can post back; 100 rounds allow up to 10 s of looper time.
		for (int i = 0; i < 100; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = nextStarted(splash);
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void returningUserGoesToTheMainScreenAfterTheVersionCheck() throws Exception {
		// Without isFirstIn set to false the splash treats the launch as a first run and opens the
		// guide.
		SharedPreferencesUtils.setParam(context, "isFirstIn", false);
		SplashActivity splash = start(SplashActivity.class, new Intent());
		// The version request is awaited first, and only then is the clock run to reach the next
		// screen.
		waitFor(() -> backend.last("/api/version/get_version") != null);

		Intent next = nextScreen(splash);
		assertEquals(NEWFragmentActivitys.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstRunOpensTheGuideWhichLeadsToTheMainScreen() throws Exception {
		SplashActivity splash = start(SplashActivity.class, new Intent());
		Intent next = nextScreen(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The guide is told it came from the splash through the intent type, and the first-run
		// flag has already been cleared by then.
		assertEquals("splash", next.getType());
		assertFalse((Boolean) SharedPreferencesUtils.getParam(context, "isFirstIn", true));

		GuideActivity guide = start(GuideActivity.class, next);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		// Idling after moving the pager to page 3 lets the page change settle before btn_start is
		// clicked.
		shadowOf(getMainLooper()).idle();
		guide.findViewById(R.id.btn_start).performClick();
		assertEquals(NEWFragmentActivitys.class.getName(),
				nextStarted(guide).getComponent().getClassName());
	}

	@Test
	public void newerVersionAsksAndLaterGoesOn() throws Exception {
		SharedPreferencesUtils.setParam(context, "isFirstIn", false);
		// flag 0 with version 99: the dialog only asks, and its negative button lets startup
		// continue to the main screen.
		backend.reply("/api/version/get_version",
				"{\"status\":1,\"data\":{\"flag\":0,\"version\":99,\"url\":\"https://www.app-backend.example/download/weilv.apk\"}}");
		SplashActivity splash = start(SplashActivity.class, new Intent());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否现在更新？",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Intent next = nextScreen(splash);
		assertEquals(NEWFragmentActivitys.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void decliningAForcedUpdateEndsWithTheToast() throws Exception {
		// flag 1 with version 99 is the forced case: the dialog text changes, and declining shows
		// a toast and finishes the splash.
		backend.reply("/api/version/get_version",
				"{\"status\":1,\"data\":{\"flag\":1,\"version\":99,\"url\":\"https://www.app-backend.example/download/weilv.apk\"}}");
		SplashActivity splash = start(SplashActivity.class, new Intent());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，更新后才能继续使用",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("请更新最新版本，才可以正常使用示例APP", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNotNull(backend.last("/api/version/get_version"));
		// No next screen is started after declining, so nextScreen spends all its rounds and
		// returns null.
		assertEquals(null, nextScreen(splash));
	}
}
