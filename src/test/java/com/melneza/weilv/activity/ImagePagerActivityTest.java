/*
 * 线路详情顶部相册点开图片浏览：先在详情页找到正在显示的相册页并点击，检查发出的图片地址列表，再用同一个 intent
 * 启动浏览页，核对页数、从点击那张开始的“当前/总数”指示、翻页后的指示，以及单击图片关闭页面。
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;

import org.junit.Test;

/** 图片浏览：线路详情顶部的相册点一张打开，从点的那张开始，左右翻页，单击返回 */
public class ImagePagerActivityTest extends AppTestBase {

	@Test
	public void detailAlbumOpensThePager() throws Exception {
		final TouristDetailActivity detail = start(TouristDetailActivity.class, new Intent().putExtra("pid", "5101"));
		final ViewPager album = (ViewPager) detail.findViewById(R.id.adv_pager);
		// The album's adapter is set only after the detail data arrives, so the test waits for it
		// and for at least one page view.
		waitFor(() -> album.getAdapter() != null && album.getChildCount() > 0);
		View shown = null;
		for (int i = 0; i < album.getChildCount(); i++) {
			// ViewPager also keeps neighbouring pages as children, so the visible one is the child
			// whose left edge equals the current scroll.
			if (album.getChildAt(i).getLeft() == album.getScrollX()) {
				shown = album.getChildAt(i);
			}
		}
		shown.performClick();
		Intent intent = nextStarted(detail);
		assertEquals(ImagePagerActivity.class.getName(), intent.getComponent().getClassName());
		// Both album images are passed as a URL list, and the first one is checked exactly.
		assertEquals(2, intent.getStringArrayListExtra("image_urls").size());
		assertEquals("https://www.travel-site.example/upload/album/sanya_1.jpg",
				intent.getStringArrayListExtra("image_urls").get(0));

		ImagePagerActivity pager = start(ImagePagerActivity.class, intent);
		ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
		TextView indicator = (TextView) pager.findViewById(R.id.indicator);
		assertEquals(2, pages.getAdapter().getCount());
		// The indicator reads the 1-based position of image_index over the total, so index 0 shows
		// "1/2".
		assertEquals(intent.getIntExtra("image_index", -1) + 1 + "/2", indicator.getText().toString());
		pages.setCurrentItem(1);
		// Turning to page 1 updates the indicator to "2/2" right away.
		assertEquals("2/2", indicator.getText().toString());
		View image = null;
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
				image = pages.getChildAt(i).findViewById(R.id.image);
			}
		}
		image.performClick();
		// A single tap on the image closes the pager.
		assertEquals(true, pager.isFinishing());
	}
}
