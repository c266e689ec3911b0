/*
 * Covers the housekeeper's balance pages: one month of income and expense records, and withdrawal
 * to a bound bank card. It builds on ShopTestBase helpers and on the backend's replies for
 * assistant 101. openWithdraw logs in, opens the withdrawal screen and waits for the available
 * amount. Both withdrawal tests need that amount loaded before they type one, since the screen
 * checks the input against it.
 */
package com.melneza.weilv.activity.housekeepershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.R;
import com.melneza.weilv.widget.wheelView.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 部落余额：收支记录（按年月查），提现到绑定的银行卡 */
public class HouseKeeperMoneyTest extends ShopTestBase {

	@Test
	public void recordsShowIncomeExpenseAndAnotherMonth() throws Exception {
		logInHousekeeper();
		// The records screen is opened from the money entry on the shop home.
		Intent toRecords = fromShopHome(R.id.shop_money_lay, HouseKeeperRecodeActivity.class);
		HouseKeeperRecodeActivity records = start(HouseKeeperRecodeActivity.class, new Intent(toRecords));
		final ListView list = (ListView) records.findViewById(R.id.recode_list);
		waitFor(() -> rows(list) == 3);
		BackendStub.Request sent = backend.last("/api/assistant/rebatelist");
		assertEquals("101", sent.form.get("assistant_id"));
		// The first request asks for today at midnight, so the expected value is built from the
		// run's own clock.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today + " 00:00:00", sent.form.get("create_time"));
		assertEquals(today.substring(0, 4) + "年", text(records, R.id.recode_year));
		// Income and expense are shown with two decimals, while the balance is shown as "155.5".
		assertEquals("240.50", text(records, R.id.recode_income));
		assertEquals("0.00", text(records, R.id.recode_expend));
		assertEquals("155.5", text(records, R.id.recode_balance));
		View first = row(list, 0);
		assertEquals("云南昆明大理丽江双飞6日游", text(first, R.id.order_name));
		assertEquals("T20240701001", text(first, R.id.order_code));
		// Amounts in a row are signed and use one decimal.
		assertEquals("+120.0", text(first, R.id.order_price));

		// 年月选择：2024 年 3 月
		records.findViewById(R.id.recode_month).performClick();
		// In the date dialog the year wheel's index is the year minus 1900, and the month wheel
		// counts from zero, so index 2 is March.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(2024 - 1900);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(2);
		picker.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("2024年", text(records, R.id.recode_year));
		assertEquals("03月", text(records, R.id.recode_month));
		// A month query sends day "00", giving "2024-03-00 00:00:00" for March 2024.
		waitFor(() -> "2024-03-00 00:00:00".equals(backend.last("/api/assistant/rebatelist").form.get("create_time")));

		records.findViewById(R.id.withdraw).performClick();
		assertEquals(HouseKeeperWithDrawActivity.class.getName(), nextStarted(records).getComponent().getClassName());
	}

	HouseKeeperWithDrawActivity openWithdraw() throws Exception {
		logInHousekeeper();
		final HouseKeeperWithDrawActivity withdraw = start(HouseKeeperWithDrawActivity.class, new Intent());
		// Waits until the available amount of 1280.50 is shown; the refusal test's 1300 is above
		// it.
		waitFor(() -> text(withdraw, R.id.withdraw_t).equals("可提现金额：￥1280.50"));
		return withdraw;
	}

	@Test
	public void withdrawalGoesToTheChosenCard() throws Exception {
		final HouseKeeperWithDrawActivity withdraw = openWithdraw();
		assertEquals("101", backend.last("/api/withdrawal/get_bankcard_list").form.get("assistant_id"));
		// Before any choice, the first card from the card list is selected.
		assertEquals("招商银行（尾号5678）", text(withdraw, R.id.withdraw_cred));

		// 换一张卡：列表里当前的卡打勾
		withdraw.findViewById(R.id.withdraw_cred).performClick();
		AlertDialog cards = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择银行卡", shadowOf(cards).getTitle().toString());
		ListView items = cards.getListView();
		View second = items.getAdapter().getView(1, null, items);
		assertEquals("中国工商银行", text(second, R.id.tv_bankname));
		assertEquals("尾号8765   储蓄卡", text(second, R.id.tv_banknumber));
		assertEquals(View.GONE, second.findViewById(R.id.iv_check).getVisibility());
		// Only the currently selected card, the first one, shows its check mark.
		assertEquals(View.VISIBLE, items.getAdapter().getView(0, null, items).findViewById(R.id.iv_check).getVisibility());
		shadowOf(cards).clickOnItem(1);
		assertEquals("中国工商银行（尾号8765）", text(withdraw, R.id.withdraw_cred));

		((EditText) withdraw.findViewById(R.id.withdraw_num)).setText("200");
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		waitFor(() -> withdraw.isFinishing());
		BackendStub.Request sent = backend.last("/api/withdrawal/apply_withdrawal");
		assertEquals("101", sent.form.get("assistant_id"));
		// bankcard_id 32 is the card picked at index 1, and the typed "200" is sent as "200.00".
		assertEquals("32", sent.form.get("bankcard_id"));
		assertEquals("200.00", sent.form.get("money"));
		assertEquals("提现申请已提交，预计1-3个工作日到账", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withdrawalRefusesAnEmptyOrTooLargeAmount() throws Exception {
		HouseKeeperWithDrawActivity withdraw = openWithdraw();
		EditText amount = (EditText) withdraw.findViewById(R.id.withdraw_num);
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		// An empty amount sets an error on the field instead of sending a request.
		assertEquals("请输入提现金额", amount.getError().toString());

		amount.setText("1300");
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		assertEquals("超出可提现金额", amount.getError().toString());
		// After the amount over the limit is refused, the test lets pending work run, then checks
		// that no apply request was sent and the screen is still open.
		settle(100);
		assertNull(backend.last("/api/withdrawal/apply_withdrawal"));
		assertTrue(!withdraw.isFinishing());
	}
}
