/*
 * Logs in as housekeeper 21, opens the main screen's my tab and taps the QR-code row, then starts
 * the QR screen from the intent that row fired. The screen shows a register link ending in the
 * housekeeper id. The copy action puts that same link on the clipboard and toasts success.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.PersonalFragmentTest;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A housekeeper's QR code from my page: the register link under the image, copied to the
 * clipboard (sharing it: AssistantQrCodeShareTest).
 */
public class AssistantQrCodeActivityTest extends AppTestBase {

	@Test
	public void showsCopiesAndSharesTheRegisterLink() throws Exception {
		logIn("21", "assistant");
		SharedPreferencesUtils.setParam(context, "assistant_id", "21");
		NEWFragmentActivitys main = start(NEWFragmentActivitys.class, new Intent());
		main.findViewById(R.id.new_home_act_tab_my).performClick();
		// Lets the tab switch finish before the my page's row is looked up.
		settle(50);
		PersonalFragmentTest.myPage(main).findViewById(R.id.rl_my_qrcode).performClick();
		Intent intent = nextStarted(main);
		assertEquals(AssistantQrCodeActivity.class.getName(), intent.getComponent().getClassName());

		AssistantQrCodeActivity qr = start(AssistantQrCodeActivity.class, new Intent(intent));
		// The link ends in the housekeeper id 21 set above.
		String link = "https://www.tripservice.example/index.php/front/member/recommend_register/6-21";
		assertEquals("我的二维码", ((TextView) qr.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(link, ((TextView) qr.findViewById(R.id.tv_qrcode_url)).getText().toString());

		qr.findViewById(R.id.tv_copy).performClick();
		assertEquals("已成功复制到剪切板！", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard is read through the same context, so this shows the copy reached the
		// system clipboard service.
		assertEquals(link, clipboard.getText().toString());
	}
}
