/*
 * Follows a member without a housekeeper from a study-tour product, through the call menu's
 * more-phones entry, to the list of the seller's housekeepers. It opens the second one's page from
 * its item menu and binds her. Each step checks the intent the previous screen started, then
 * starts the next screen from a copy of it. The bind posts member and housekeeper ids, turns the
 * page's button into 电话咨询, toasts, and stores the new housekeeper id in the shared preferences.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.fragment.FragmentHouseKeeperListTest;
import com.melneza.weilv.util.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A product's housekeepers: a study tour's "more phones" list of the seller's housekeepers, whose
 * menu opens a housekeeper's page where a member without one binds them.
 */
public class ButlerPhoneListActivityTest extends AppTestBase {

	@Test
	public void productsHousekeepersListOpensOneAndTheMemberBindsThem() throws Exception {
		logIn("1024", "member");
		// With assistant_id "0" the housekeeper page below offers binding; after the bind the
		// value is "10".
		SharedPreferencesUtils.setParam(context, "assistant_id", "0");
		StudyTourDetailsActivity product = start(StudyTourDetailsActivity.class,
				new Intent().putExtra("id", "901").putExtra("profit", "200"));
		// The title-bar icon becomes visible once the product has loaded, and the call menu is
		// opened only after that.
		waitFor(() -> product.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);

		// call menu → more phones: the seller's housekeepers
		product.findViewById(R.id.tv_tel_counseling).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alterdialog_more).performClick();
		Intent toPhones = nextStarted(product);
		assertEquals(ButlerPhoneListActivity.class.getName(), toPhones.getComponent().getClassName());
		// adminid 12 is the seller whose housekeepers the list loads.
		assertEquals("12", toPhones.getStringExtra("adminid"));

		ButlerPhoneListActivity phones = start(ButlerPhoneListActivity.class, new Intent(toPhones));
		ListView list = (ListView) phones.findViewById(R.id.houserKeeper_ls);
		// Waits until the adapter holds the stub's two housekeepers.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("王芳", FragmentHouseKeeperListTest.text(list.getAdapter().getView(1, null, list),
				R.id.keeperNameDes));

		// the second one's menu: her page
		list.performItemClick(null, 1, 1);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.binding_select).performClick();
		Intent toPage = nextStarted(phones);
		assertEquals(HouseKeeperDESCActivity.class.getName(), toPage.getComponent().getClassName());
		// The page is opened for housekeeper id 10, the id the bind request below sends.
		assertEquals("10", toPage.getStringExtra("assistantId"));

		HouseKeeperDESCActivity page = start(HouseKeeperDESCActivity.class, new Intent(toPage));
		// The name appears only after the housekeeper's data has loaded.
		waitFor(() -> "王芳".equals(HouseKeeperDetailActivityTest.text(page, R.id.keeperName)));
		Button service = (Button) page.findViewById(R.id.keeperService_bt);
		assertEquals("绑定管家", service.getText().toString());
		service.performClick();
		// The label switching to 电话咨询 shows that the bind reply was handled.
		waitFor(() -> "电话咨询".equals(service.getText().toString()));
		BackendStub.Request sent = backend.last("/api/assistant/attach_member");
		assertEquals("1024", sent.form.get("member_id"));
		assertEquals("10", sent.form.get("assistant_id"));
		assertEquals("管家为您服务", ShadowToast.getTextOfLatestToast());
		// The bound id replaces the "0" set at the start.
		assertEquals("10", SharedPreferencesUtils.getParam(context, "assistant_id", ""));
	}
}
