/*
 * Opens a study-tour topic page in the in-app browser and drives it as a page would. The web view
 * is added at runtime as the last child of the container. The page's script reaches the app
 * through a JavaScript bridge named "toast", which opens a product detail by type and id. The web
 * client sends tel: links to the dialler and loads other links in the same view. The back button
 * finishes the activity.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** 网页：游学专题页的图片打开；网页里的脚本按类型打开产品详情，电话链接交给拨号 */
public class WebActivityTest extends AppTestBase {

	@Test
	public void pageLoadsAndItsScriptOpensProducts() throws Exception {
		StudyTourActivity topics = start(StudyTourActivity.class, new Intent());
		topics.findViewById(R.id.iv_studytour1).performClick();
		Intent page = nextStarted(topics);
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());

		WebActivity activity = start(WebActivity.class, page);
		assertEquals("英国希望之星", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.llContainer);
		// The web view is created in code and appended last, so it is found by position, not by
		// id.
		WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://www.app-backend.example/20150720/stxw.html", shadow.getLastLoadedUrl());
		assertEquals(true, web.getSettings().getJavaScriptEnabled());

		// 网页脚本 toast.runOnToastJavaScript(type, id)：1 线路，3 邮轮
		Object bridge = shadow.getJavascriptInterface("toast");
		// Reflection calls the bridge method as the page's script would. setAccessible covers a
		// bridge class that is not public.
		Method run = bridge.getClass().getMethod("runOnToastJavaScript", int.class, String.class);
		run.setAccessible(true);
		run.invoke(bridge, 3, "501");
		// The bridge's work runs on the main looper, so it is idled before the started intent is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent cruise = nextStarted(activity);
		assertEquals(CruiseDetailsActivity.class.getName(), cruise.getComponent().getClassName());
		assertEquals("501", cruise.getStringExtra("product_id"));
		run.invoke(bridge, 1, "88");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent tour = nextStarted(activity);
		assertEquals(TouristDetailActivity.class.getName(), tour.getComponent().getClassName());
		assertEquals("88", tour.getStringExtra("pid"));

		// 页内链接：电话交给拨号，其他在本页打开
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:4006000000");
		Intent dial = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:4006000000", dial.getDataString());
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.app-backend.example/20150720/more.html");
		// Any other link is loaded in the same web view rather than handed out.
		assertEquals("http://www.app-backend.example/20150720/more.html", shadow.getLastLoadedUrl());

		activity.findViewById(R.id.ll_back).performClick();
		assertEquals(true, activity.isFinishing());
	}
}
