/*
 * For each type code in the table, a view intent for a scanned product link must resolve through
 * the manifest to the QR activity. Starting the activity must launch the matching detail screen
 * with the id under that screen's own extra key, and the QR activity must then be finishing.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.melneza.touris.activity.TouristDetailActivity;
import com.melneza.weilv.AppTestBase;

import org.junit.Test;

/**
 * 扫描到的商品链接：按 type 打开对应的详情页并带上 id，然后关闭自己。
 */
public class QRcodeControlActivityTest extends AppTestBase {

	@Test
	public void scannedLinkOpensTheDetailItNamesThenCloses() {
		// Each row holds the type value, the detail activity expected and the extra key the id
		// travels under; the key differs from screen to screen.
		String[][] cases = {
				{ "1", VisaDetailsActivity.class.getName(), "id" },
				{ "2", CruiseDetailsActivity.class.getName(), "product_id" },
				{ "5", TouristDetailActivity.class.getName(), "pid" },
				{ "9", StudyTourDetailsActivity.class.getName(), "id" },
				{ "10", TicketDetailsActivity.class.getName(), "ticket_id" } };
		for (String[] c : cases) {
			Intent view = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.tuyue.example/check_qrcode_product?type=" + c[0] + "&id=77"));
			// 链接由清单里的过滤器交给这个页面
			assertEquals(QRcodeControlActivity.class.getName(),
					context.getPackageManager().resolveActivity(view, 0).activityInfo.name);

			QRcodeControlActivity activity = start(QRcodeControlActivity.class, view);
			Intent detail = nextStarted(activity);
			assertEquals(c[1], detail.getComponent().getClassName());
			// The id 77 from the link's query is passed through unchanged as a string.
			assertEquals("77", detail.getStringExtra(c[2]));
			assertTrue(activity.isFinishing());
		}
	}
}
