/*
 * Reaches the QR screen as housekeeper 21 through the my tab, then taps share. The share list
 * appears as an alert dialog titled 分享到 with three platforms. Picking the first one fails, and the
 * test waits for the failure toast.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.PersonalFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing through the one-key share list: a housekeeper shares their QR code (my page, "我的二维码");
 * the chosen platform can't be reached here and the share reports failure.
 */
public class AssistantQrCodeShareTest extends AppTestBase {

	@Test
	public void housekeeperSharesTheirCodeAndThePlatformReportsFailure() throws Exception {
		logIn("21", "assistant");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		settle(50);
		PersonalFragmentTest.myPage(main).findViewById(R.id.rl_my_qrcode).performClick();
		Intent toQrCode = nextStarted(main);
		assertEquals(AssistantQrCodeActivity.class.getName(), toQrCode.getComponent().getClassName());
		AssistantQrCodeActivity qrCode = start(AssistantQrCodeActivity.class, new Intent(toQrCode));

		// The share list is a plain alert dialog, so Robolectric's latest-dialog lookup finds it.
		qrCode.findViewById(R.id.tv_share).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shown = shadowOf(list);
		assertEquals("分享到", shown.getTitle().toString());
		ListView items = list.getListView();
		// Three platforms are offered, with 微信 first and QQ空间 last.
		assertEquals(3, items.getCount());
		assertEquals("微信", items.getItemAtPosition(0).toString());
		assertEquals("QQ空间", items.getItemAtPosition(2).toString());

		// Picks 微信, the first entry.
		shown.clickOnItem(0);
		// Waits for any toast first, because the share result comes after the click; the message
		// is checked next.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
