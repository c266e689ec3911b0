/*
 * Runs the main screen. Tapping each of the four tabs shows exactly one fragment in the tab
 * container and marks that tab selected. The 我的 page's header changes from the logged-out prompt
 * to the user's name and masked phone when the screen returns after a login made elsewhere. A
 * second test presses back twice: the first press toasts a warning and keeps the screen open, and
 * the second calls System.exit, which a temporary security manager turns into an exception the
 * test catches.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.FourHomeFragment;
import com.melneza.weilv.fragment.FragmentHouseKeeperList;
import com.melneza.weilv.fragment.OrderFormFragment;
import com.melneza.weilv.fragment.PersonalFragment;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 主界面：四个标签切换显示的 fragment，“我的”头部在回到前台时刷新，连按两次返回键退出。
 */
public class NEWFragmentActivitysTest extends AppTestBase {

	/** The one fragment in the tab container that is shown. */
	private static Fragment shownTab(NEWFragmentActivitys main) {
		// Only an added, unhidden fragment in the container counts, and finding a second one fails
		// the test.
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.fragmentactivity && f.isAdded() && !f.isHidden()) {
				assertEquals("only one tab shown", null, shown);
				shown = f;
			}
		}
		// Null means no fragment in the container is shown.
		return shown;
	}

	/**
	 * Walks the view tree depth first and collects the text of every TextView that is shown, so
	 * text in hidden views is left out.
	 */
	private static List<String> texts(View v, List<String> out) {
		if (v.isShown() && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void theFourTabsSwitchTheFragmentAndMyPageFollowsTheLogIn() throws Exception {
		// A controller is used instead of start so the test can drive pause, stop, restart and
		// resume itself.
		ActivityController<NEWFragmentActivitys> controller = Robolectric.buildActivity(
				NEWFragmentActivitys.class, new Intent(context, NEWFragmentActivitys.class)).setup();
		NEWFragmentActivitys main = controller.get();
		assertTrue(shownTab(main) instanceof FourHomeFragment);
		assertTrue(main.findViewById(R.id.new_home_act_tab_home).isSelected());

		main.findViewById(R.id.new_home_act_tab_housekeeper).performClick();
		// Each tab tap is followed by settle so the switch is in place before the check.
		settle(200);
		assertTrue(shownTab(main) instanceof FragmentHouseKeeperList);
		assertTrue(main.findViewById(R.id.new_home_act_tab_housekeeper).isSelected());
		assertFalse(main.findViewById(R.id.new_home_act_tab_home).isSelected());

		main.findViewById(R.id.new_home_act_tab_order).performClick();
		settle(200);
		assertTrue(shownTab(main) instanceof OrderFormFragment);
		assertTrue(texts(shownTab(main).getView(), new ArrayList<String>()).contains("我的订单"));

		main.findViewById(R.id.new_home_act_tab_my).performClick();
		settle(200);
		assertTrue(shownTab(main) instanceof PersonalFragment);
		View my = shownTab(main).getView();
		// While logged out, the header name reads 登录/注册.
		assertEquals("登录/注册", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());

		// 在别的页面登录后回来，头部显示登录的用户
		controller.pause().stop();
		logIn("7", "member");
		SharedPreferencesUtils.setParam(context, "phone", "13812345678");
		// The header refreshes when the screen comes back to the foreground, so after restart and
		// resume it shows the login just stored, with the phone masked as 138****5678.
		controller.restart().resume();
		assertEquals("游客7", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("138****5678", ((TextView) my.findViewById(R.id.tv_phone)).getText().toString());

		main.findViewById(R.id.new_home_act_tab_home).performClick();
		settle(200);
		assertTrue(shownTab(main) instanceof FourHomeFragment);
	}

	@Test
	public void backTwiceExits() throws Exception {
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		// The first press is delivered as a full down-and-up pair.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// 第二次按下时结束进程：System.exit 在这里被拦下，不结束测试的 JVM
		SecurityManager before = System.getSecurityManager();
		// checkPermission permits everything so the later restore of the old manager is not
		// refused; only checkExit throws, with the exit status in its message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		String exit = null;
		try {
			// Only a down event is sent this time, and the SecurityException thrown from checkExit
			// surfaces here.
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// The old manager is restored in finally, so a failing check does not leave the exit
			// guard installed for later tests.
			System.setSecurityManager(before);
			// 退出标记是静态的，不留给下一个测试
			Field isExit = NEWFragmentActivitys.class.getDeclaredField("isExit");
			isExit.setAccessible(true);
			isExit.set(null, false);
		}
		// The app asked to exit with status 0.
		assertEquals("exit 0", exit);
	}
}
