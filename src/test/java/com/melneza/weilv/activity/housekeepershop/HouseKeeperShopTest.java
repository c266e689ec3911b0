/*
 * Drives the housekeeper shop screens under Robolectric against the backend stub. Each test logs
 * in as a housekeeper or a member, opens a screen, and checks two things: the rendered text, and
 * the form fields the stub recorded for each API path. Navigation is checked by reading the next
 * started intent. Where the follow-on screen must run too, the test starts it with a copy of that
 * intent. Asynchronous loads are awaited through a visible effect, such as a row count, a toast or
 * a preference, before the stub's last request for that path is read.
 */
package com.melneza.weilv.activity.housekeepershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.AssistantInfoEditActivity;
import com.melneza.weilv.activity.AssistantQrCodeActivity;
import com.melneza.weilv.activity.HouseKeeperDetailActivity;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 管家部落：我的页面“我的部落”进入的部落首页（分享）、部落资料（名称、店标上传）、部落消息（合伙人申请）、
 * 合伙人管理（取消资格），以及会员从管家详情进入的管家部落（打电话、申请成为合伙人）
 */
public class HouseKeeperShopTest extends ShopTestBase {

	@Test
	public void shopHomeShowsTheStoreAndShares() throws Exception {
		// logInHousekeeper stores store id 12 and assistant id 101, which is where the two request
		// values asserted below come from.
		logInHousekeeper();
		HousKeeperShopHomeActivity shop = openShopHome();

		// openShopHome has already waited for product rows, so the index request is recorded by
		// the time it is read here.
		BackendStub.Request sent = backend.last("/api/assistant/assistant_store_index");
		assertEquals("12", sent.form.get("store_id"));
		assertEquals("101", sent.form.get("assistant_id"));
		assertEquals("阳光旅行的部落", text(shop, R.id.shop_name));
		assertEquals("合伙人：2人", text(shop, R.id.shop_partner));
		assertEquals("分销产品：3个", text(shop, R.id.shop_product));
		// 余额 = 可用 120.50 + 冻结 35.00
		assertEquals("155.50", text(shop, R.id.shop_money_show));
		ListView products = (ListView) shop.findViewById(R.id.product_list);
		assertEquals(3, products.getAdapter().getCount());
		// Passing a null convertView makes the adapter build a fresh row, so its text can be read
		// without the list laying it out.
		View first = products.getAdapter().getView(0, null, products);
		assertEquals("云南昆明大理丽江双飞6日游", text(first, R.id.hk_list_item_name));
		assertEquals("¥3580.00", text(first, R.id.hk_list_item_price));

		// 部落资料带上显示的余额
		shop.findViewById(R.id.bianji).performClick();
		// The balance shown on the home is handed on as the "money" string extra. The next test
		// shows the detail page prefixing it with ¥.
		Intent detail = nextStarted(shop);
		assertEquals(HouseKeeperShopDetialActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("155.50", detail.getStringExtra("money"));

		// 分享：平台列表，选一个，此处分享不了
		shop.findViewById(R.id.iv_right).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(list).getTitle().toString());
		shadowOf(list).clickOnItem(0);
		// The failure toast arrives asynchronously, so the test waits for any toast before
		// comparing its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shopDetailRenamesTheShopUploadsItsAvatarAndShowsItsCode() throws Exception {
		logInHousekeeper();
		// The detail page takes the shop name from the "shop_name" preference, so it is seeded
		// before setup.
		SharedPreferencesUtils.setParam(context, "shop_name", "阳光旅行");
		ActivityController<HouseKeeperShopDetialActivity> controller = Robolectric.buildActivity(
				HouseKeeperShopDetialActivity.class,
				new Intent(context, HouseKeeperShopDetialActivity.class).putExtra("money", "155.50")).setup();
		HouseKeeperShopDetialActivity detail = controller.get();
		assertEquals("¥155.50", text(detail, R.id.detial_shop_money));
		assertEquals("阳光旅行", text(detail, R.id.detial_shop_name));

		// 名称：编辑页保存部落名称，回来后显示新名称
		detail.findViewById(R.id.detial_shop_name_lay).performClick();
		Intent toEdit = nextStarted(detail);
		assertEquals(AssistantInfoEditActivity.class.getName(), toEdit.getComponent().getClassName());
		// The edit screen learns which field it edits from the intent type, not from an extra.
		assertEquals("shop_detial", toEdit.getType());
		final AssistantInfoEditActivity edit = start(AssistantInfoEditActivity.class, new Intent(toEdit));
		((EditText) edit.findViewById(R.id.et_content)).setText("海岛旅行");
		edit.findViewById(R.id.tv_right).performClick();
		// Waiting until the edit screen finishes guarantees the save_store request has been sent
		// before the stub is read.
		waitFor(() -> edit.isFinishing());
		BackendStub.Request saved = backend.last("/api/assistant/save_store");
		assertEquals("12", saved.form.get("store_id"));
		assertEquals("海岛旅行", saved.form.get("store_name"));
		// The pause and resume cycle makes the detail page come back to the foreground, and the
		// renamed value is expected only after that.
		controller.pause().resume();
		assertEquals("海岛旅行", text(detail, R.id.detial_shop_name));

		// 店标：相册选图、裁剪后的图片上传
		detail.findViewById(R.id.detial_shop_head_lay).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		menu.findViewById(R.id.takephoto_select).performClick();
		assertEquals(Intent.ACTION_PICK, nextStarted(detail).getAction());
		// A real 20x20 JPEG is written so the upload has an actual file to send. The stub records
		// that file under its name, crop.jpg.
		File cropped = new File(context.getCacheDir(), "crop.jpg");
		try (FileOutputStream out = new FileOutputStream(cropped)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The crop result goes straight to onActivityResult, carrying the file both as the data
		// URI and as the "image-path" extra.
		detail.onActivityResult(0x8, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(cropped)).putExtra("image-path", cropped.getPath()));
		waitFor(() -> backend.last("/api/assistant/save_store_avatar") != null);
		BackendStub.Request upload = backend.last("/api/assistant/save_store_avatar");
		assertEquals("12", upload.form.get("store_id"));
		assertEquals("crop.jpg", upload.files.get("store_avatar"));
		// After the upload, the avatar path from the answer ends up in the "shop_head" preference.
		// The test waits on that rather than on a view.
		waitFor(() -> "upload/avatar/store12.jpg".equals(SharedPreferencesUtils.getParam(context, "shop_head", "")));

		// 部落二维码
		detail.findViewById(R.id.detial_shop_two_lay).performClick();
		Intent toCode = nextStarted(detail);
		assertEquals(AssistantQrCodeActivity.class.getName(), toCode.getComponent().getClassName());
		assertEquals("shop", toCode.getType());
	}

	@Test
	public void shopNewsAgreesToAPartnerApplication() throws Exception {
		logInHousekeeper();
		// fromShopHome loads the shop home, clicks the news entry and asserts that the target
		// class is HouseKeeperShopNewsActivity.
		Intent toNews = fromShopHome(R.id.shop_news, HouseKeeperShopNewsActivity.class);

		HouseKeeperShopNewsActivity news = start(HouseKeeperShopNewsActivity.class, new Intent(toNews));
		final ListView list = (ListView) news.findViewById(R.id.shop_news_list);
		// rows leaves out header and footer views, so a count above zero means the application
		// records have been bound.
		waitFor(() -> rows(list) > 0);
		assertEquals("101", backend.last("/api/assistant/apply_partner_record").form.get("assistant_id"));
		View applying = row(list, 0);
		assertEquals("陈晓申请成为合伙人。", text(applying, R.id.news_content));
		assertEquals("已同意", text(row(list, 1), R.id.news_done));
		// 真实姓名为 "null" 时显示用户名
		assertEquals("liuyang申请成为合伙人。", text(row(list, 2), R.id.news_content));
		assertEquals("已拒绝", text(row(list, 2), R.id.news_done));

		applying.findViewById(R.id.news_agree).performClick();
		// The short settle lets the confirmation dialog appear, so getLatestDialog returns it and
		// not an earlier dialog.
		settle(50);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("主人，您确定同意该会员成为合伙人？", text(confirm.getWindow().getDecorView(), R.id.wran_txt));
		confirm.findViewById(R.id.confirm).performClick();
		waitFor(() -> "处理成功".equals(ShadowToast.getTextOfLatestToast()));
		// The uid and apply_id sent with the agreement belong to the first row's application.
		BackendStub.Request sent = backend.last("/api/assistant/handle_partner_apply");
		assertEquals("2004", sent.form.get("uid"));
		assertEquals("1", sent.form.get("type"));
		assertEquals("61", sent.form.get("apply_id"));
		assertEquals("已同意", text(row(list, 0), R.id.news_done));
	}

	@Test
	public void partnersAreListedAndOneIsCancelled() throws Exception {
		logInHousekeeper();
		Intent toPartners = fromShopHome(R.id.shop_partners, HouseKeeperPartnerActivity.class);

		HouseKeeperPartnerActivity partners = start(HouseKeeperPartnerActivity.class, new Intent(toPartners));
		final ListView list = (ListView) partners.findViewById(R.id.partner_list);
		// Waiting for exactly three data rows also makes the partner count label safe to read.
		waitFor(() -> rows(list) == 3);
		assertEquals("3人", text(partners, R.id.partner_num));
		assertEquals("101", backend.last("/api/assistant/manage_partner").form.get("assistant_id"));
		View second = row(list, 1);
		assertEquals("王海涛", text(second, R.id.txt_house_item_name));
		assertEquals("13712345678", text(second, R.id.txt_house_item_phone));
		// 没有真实姓名的显示用户名
		assertEquals("zhaomin", text(row(list, 2), R.id.txt_house_item_name));

		// 打电话
		second.findViewById(R.id.img_house_item_msg).performClick();
		// Tapping the row's message icon places a call to that partner's phone number.
		Intent call = nextStarted(partners);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13712345678", call.getDataString());

		// 取消合伙人资格
		second.findViewById(R.id.del_btn).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您确定要取消该会员的合伙人资格吗？", text(ask.getWindow().getDecorView(), R.id.tv_dialog_content));
		ask.findViewById(R.id.btn_dialog_confirm).performClick();
		waitFor(() -> "已取消该会员的合伙人资格".equals(ShadowToast.getTextOfLatestToast()));
		BackendStub.Request sent = backend.last("/api/assistant/cancel_partner");
		assertEquals("101", sent.form.get("assistant_id"));
		assertEquals("4", sent.form.get("type"));
		assertEquals("2002", sent.form.get("member_id"));
		// 成功后从第一页重新加载
		waitFor(() -> sent("/api/assistant/manage_partner") == 2);
	}

	@Test
	public void memberOpensTheirHousekeepersShopCallsAndAppliesAsPartner() throws Exception {
		// The member's housekeeper id 21 is both seeded in preferences and passed as the
		// assistantId extra.
		logIn("1024", "member");
		SharedPreferencesUtils.setParam(context, "assistant_id", "21");
		final HouseKeeperDetailActivity keeper = start(HouseKeeperDetailActivity.class,
				new Intent().putExtra("assistantId", "21"));
		waitFor(() -> "王小旅".equals(text(keeper, R.id.tv_title)));
		keeper.findViewById(R.id.houseKeepershop_lay).performClick();
		// The shop screen is launched only after get_store_id answers. The test therefore waits
		// for a started activity before reading that request.
		waitFor(() -> shadowOf(keeper).peekNextStartedActivity() != null);
		assertEquals("21", backend.last("/api/assistant/get_store_id").form.get("uid"));
		Intent toShop = nextStarted(keeper);
		assertEquals(PartnerShopActivity.class.getName(), toShop.getComponent().getClassName());
		assertEquals("look_housekeeper", toShop.getType());

		final PartnerShopActivity shop = start(PartnerShopActivity.class, new Intent(toShop));
		waitFor(() -> "合伙人：2人".equals(text(shop, R.id.shop_partner)));
		BackendStub.Request sent = backend.last("/api/assistant/assistant_store_index");
		assertEquals("21", sent.form.get("assistant_id"));
		assertEquals("8", sent.form.get("store_id"));
		assertEquals("2", sent.form.get("type"));
		assertEquals("管家部落", text(shop, R.id.tv_title));
		assertEquals("阳光旅行的部落", text(shop, R.id.shop_name));
		assertEquals("合伙人：2人", text(shop, R.id.shop_partner));
		// When a member views the shop, the balance block is hidden.
		assertEquals(View.GONE, shop.findViewById(R.id.shop_money_lay).getVisibility());

		// 右上角给管家打电话
		shop.findViewById(R.id.iv_right).performClick();
		Intent call = nextStarted(shop);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000021", call.getDataString());

		// 申请成为合伙人
		shop.findViewById(R.id.add_partner).performClick();
		// After applying, the screen writes "applay" into the preference of the same name and
		// hides the add-partner button. The test waits on that preference before reading
		// become_partner.
		waitFor(() -> "applay".equals(SharedPreferencesUtils.getParam(context, "applay", "")));
		BackendStub.Request apply = backend.last("/api/assistant/become_partner");
		assertEquals("21", apply.form.get("assistant_id"));
		assertEquals("8", apply.form.get("store_id"));
		assertEquals("1024", apply.form.get("uid"));
		assertEquals(View.GONE, shop.findViewById(R.id.add_partner).getVisibility());
	}

	@Test
	public void housekeeperOpensOwnShopFromTheirDetailPage() throws Exception {
		logInHousekeeper();
		HouseKeeperDetailActivity keeper = start(HouseKeeperDetailActivity.class,
				new Intent().putExtra("assistantId", "101"));
		keeper.findViewById(R.id.houseKeepershop_lay).performClick();
		// For the logged-in housekeeper's own id, the same entry opens HousKeeperShopHomeActivity
		// instead of PartnerShopActivity.
		assertEquals(HousKeeperShopHomeActivity.class.getName(), nextStarted(keeper).getComponent().getClassName());
	}
}
