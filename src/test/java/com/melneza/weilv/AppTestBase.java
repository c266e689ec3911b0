package com.melneza.weilv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.activity.NEWFragmentActivitys;
import com.melneza.weilv.fragment.PersonalFragmentTest;
import com.melneza.weilv.util.ApiHost;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the screen tests: the backend stand-in on a free port with {@code weilv.api} pointing
 * at it, the app's stored values empty, and a way to run the main looper until the data is in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected BackendStub backend;
	protected Context context;

	@Before
	public void startBackend() throws Exception {
		// Robolectric makes a new application for each test but keeps static fields: the cached
		// preferences of the last test's application must not be read again.
		for (String name : new String[] { "sp", "editor" }) {
			Field field = SharedPreferencesUtils.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		// nor the FileProvider's folders, read once from the last test's application
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		context = RuntimeEnvironment.getApplication();
		backend = new BackendStub();
		System.setProperty(ApiHost.PROPERTY, backend.start());
	}

	@After
	public void stopBackend() throws Exception {
		// a late answer would otherwise reach a stale screen while the next test runs
		quiet();
		System.clearProperty(ApiHost.PROPERTY);
		backend.stop();
	}

	/** Stores what a log-in stores for a member (usergroup "member") or a housekeeper ("assistant"). */
	protected void logIn(String uid, String usergroup) {
		SharedPreferencesUtils.setParam(context, "uid", uid);
		SharedPreferencesUtils.setParam(context, "usergroup", usergroup);
		SharedPreferencesUtils.setParam(context, "username", "游客" + uid);
		SharedPreferencesUtils.setParam(context, "logined", true);
	}

	/** Creates, starts and resumes the activity with the intent its caller builds. */
	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		intent.setClass(context, type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen the activity started, or null. */
	protected Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** 我的页面点 id 这一项，返回它打开的页面 */
	protected Intent fromMyPage(int id) throws Exception {
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		// the home tab's request chain shows its loading dialog at each step: let it end first
		quiet();
		PersonalFragmentTest.myPage(main).findViewById(id).performClick();
		return nextStarted(main);
	}

	/** How many requests the app has sent to the path so far. */
	protected int sent(String path) {
		int count = 0;
		for (BackendStub.Request request : backend.requests()) {
			if (request.path.equals(path)) {
				count++;
			}
		}
		return count;
	}

	/** Runs the main looper (where the network callbacks arrive) until done, at most ~15 s. */
	protected void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 750; i++) {
			shadowOf(getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out; requests sent: " + backend.requests());
	}

	/**
	 * Runs the main looper until the app has sent no new request for a while: the requests under
	 * way are answered, with the requests that their answers chain.
	 */
	protected void quiet() throws Exception {
		for (int i = 0, seen = -1; i < 30 && seen != backend.requests().size(); i++) {
			seen = backend.requests().size();
			settle(150);
		}
	}

	/** Runs the main looper for a while, e.g. until every pending request has been answered. */
	protected void settle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 20) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(getMainLooper()).idle();
	}
}
