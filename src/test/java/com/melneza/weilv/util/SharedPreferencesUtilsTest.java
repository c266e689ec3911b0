package com.melneza.weilv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

	@Test
	public void storedParamsComeBackAsTheTypeOfTheDefaultUntilCleared() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof WeilvApplication);
		assertEquals("悠游", context.getString(R.string.app_name));

		assertEquals(true, SharedPreferencesUtils.getParam(context, "isFirstIn", true));
		SharedPreferencesUtils.setParam(context, "isFirstIn", false);
		SharedPreferencesUtils.setParam(context, "uid", "12");
		SharedPreferencesUtils.setParam(context, "drivecityID", 149);
		assertEquals(false, SharedPreferencesUtils.getParam(context, "isFirstIn", true));
		assertEquals("12", SharedPreferencesUtils.getParam(context, "uid", ""));
		assertEquals(149, SharedPreferencesUtils.getParam(context, "drivecityID", 0));

		SharedPreferencesUtils.clearParam();
		assertEquals("", SharedPreferencesUtils.getParam(context, "uid", ""));
	}
}
