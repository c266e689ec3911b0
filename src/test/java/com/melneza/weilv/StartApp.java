package com.melneza.weilv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.activity.GuideActivity;
import com.melneza.weilv.activity.NEWFragmentActivitys;
import com.melneza.weilv.activity.SplashActivity;
import com.melneza.weilv.util.ApiHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here (not a test; its name keeps it out of the normal test run):
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * The backend stand-in answers on a free port of this machine, {@code weilv.api} points at it,
 * and the launcher activity runs under Robolectric through the splash (and the guide on this
 * first run) to the main screen; the texts the home tab shows are printed and the screen is saved
 * as {@code target/start-screen.png}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendStub backend = new BackendStub();
		System.setProperty(ApiHost.PROPERTY, backend.start());
		System.out.println("backend stand-in: " + System.getProperty(ApiHost.PROPERTY));
		try {
			Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			while (!(screen instanceof NEWFragmentActivitys)) {
				Intent next = runUntil(screen, null);
				screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				System.out.println("started " + screen.getClass().getSimpleName());
				if (screen instanceof GuideActivity) {
					// 首次运行：翻到引导页最后一页，点“开始体验”
					((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
					shadowOf(getMainLooper()).idle();
					screen.findViewById(R.id.btn_start).performClick();
				}
			}
			final View home = screen.getWindow().getDecorView();
			runUntil(screen, (RadioGroup) home.findViewById(R.id.tabs_rg));

			System.out.println("home tab shows:");
			printTexts(home);
			File png = new File("target/start-screen.png");
			Bitmap bitmap = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
			home.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
			System.out.println("requests: " + backend.requests().size());
		} finally {
			System.clearProperty(ApiHost.PROPERTY);
			backend.stop();
		}
	}

	/**
	 * Runs the main looper with its clock (network answers, animations, delays) until the screen
	 * starts another one, which it returns, or until the product tabs are filled; at most ~30 s.
	 */
	private static Intent runUntil(Activity screen, RadioGroup tabs) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null || (tabs != null && tabs.getChildCount() > 0)) {
				shadowOf(getMainLooper()).idle();
				return next;
			}
			Thread.sleep(20);
		}
		fail("the app did not get on");
		return null;
	}

	private static void printTexts(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
