/*
 * Starts the older main screen with an empty intent and checks that its fragment container holds
 * the home fragment. It then waits for the ad flow to get an adapter. The ad request is expected
 * as a GET on its numeric path, and the location label is expected to show the located city.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.ThirdHomeFragment;
import com.melneza.weilv.widget.ViewFlow;

import org.junit.Test;

/**
 * 旧版主界面：只由清单入口打开，首页标签是 ThirdHomeFragment，广告按定位城市的 id 取。
 */
public class FragmentActivitysTest extends AppTestBase {

	@Test
	public void olderMainScreenShowsItsHomeWithTheCityAds() throws Exception {
		FragmentActivitys main = start(FragmentActivitys.class, new Intent());
		Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragmentactivity);
		assertTrue(home instanceof ThirdHomeFragment);

		ViewFlow ads = (ViewFlow) main.findViewById(R.id.viewflow);
		// The ad request and the location label are read only after the ad flow has an adapter.
		waitFor(() -> ads.getAdapter() != null);
		assertEquals("GET", backend.last("/api/ad/ad_img_show/75/240").method);
		assertEquals("郑州", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
	}
}
