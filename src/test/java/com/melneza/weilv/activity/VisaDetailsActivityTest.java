/*
 * Opens visa details by id only, so the activity has to fetch the visa itself through the list
 * endpoint. The first test checks the header, overview fields, the notice and calendar launches,
 * and the review tab. The second starts a local SMTP server and points the app at it through
 * system properties. It opens a material page, ticks attachments and mails them. The mail must
 * list the attachments in the order they were ticked. The properties are cleared and the server
 * stopped in finally, so later tests are unaffected.
 */
package com.melneza.weilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.VisaBean;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 签证详情：扫码或链接带 id 进入（按 id 取签证）；概况、所需材料、资料下载发邮件 */
public class VisaDetailsActivityTest extends AppTestBase {

	@Test
	public void detailsShowTheVisaAndItsOverview() throws Exception {
		// No visa object is passed, so the screen must request it by product_id.
		final VisaDetailsActivity activity = start(VisaDetailsActivity.class, new Intent().putExtra("id", "201"));
		final TextView name = (TextView) activity.findViewById(R.id.tv_visa_name);
		// The share button becomes visible only after the share URL has loaded, which is why the
		// wait covers both conditions.
		waitFor(() -> name.length() > 0 && activity.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
		assertEquals("201", backend.last("/api/visaApi/getList").form.get("product_id"));
		assertEquals("日本单次旅游签证", name.getText().toString());
		assertEquals("办理机构：海风国际旅行社", text(activity, R.id.tv_visa_company_name));
		assertEquals("¥399", text(activity, R.id.tv_visa_price));
		assertEquals("2", backend.last("/api/share/getShareUrl").form.get("cat_id"));

		// 概况页
		assertEquals("90天", text(activity, R.id.tv_visa_active_time));
		assertEquals("单次", text(activity, R.id.tv_visa_enter_times));
		assertEquals("15天", text(activity, R.id.tv_visa_retention_time));
		assertEquals("7个工作日", text(activity, R.id.tv_visa_handle_time));
		// The conditions text is trimmed because surrounding whitespace is not compared.
		assertEquals("北京领区:北京、天津、河北、河南", text(activity, R.id.tv_visa_accept_conditions).trim());
		activity.findViewById(R.id.rl_book_notice).performClick();
		Intent notice = nextStarted(activity);
		assertEquals(HtmlTagTextActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("预订须知", notice.getStringExtra("title"));

		// 选日期进日历，带上签证
		activity.findViewById(R.id.rl_select_time).performClick();
		Intent calendar = nextStarted(activity);
		assertEquals(VisaCalendarActivity.class.getName(), calendar.getComponent().getClassName());
		assertEquals("日本单次旅游签证", ((VisaBean) calendar.getSerializableExtra("visa")).getProduct_name());

		// 评价页
		activity.findViewById(R.id.tv_tab_assess).performClick();
		settle(100);
		// The review tab is page 2 of the view pager.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager_content)).getCurrentItem());
	}

	@Test
	public void materialsOpenTheirPagesAndTickedAttachmentsAreMailed() throws Exception {
		// A dynamic port avoids clashes. The host and port properties must be set before the
		// activity starts sending mail.
		GreenMail mailServer = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mailServer.start();
		System.setProperty("weilv.mail.host", "127.0.0.1");
		System.setProperty("weilv.mail.port", String.valueOf(mailServer.getSmtp().getPort()));
		try {
			final VisaDetailsActivity activity = start(VisaDetailsActivity.class, new Intent().putExtra("id", "201"));
			waitFor(() -> text(activity, R.id.tv_visa_name).length() > 0);
			activity.findViewById(R.id.tv_tab_mates).performClick();
			final ListView files = (ListView) activity.findViewById(R.id.lv_visa_infor);
			waitFor(() -> files != null && files.getAdapter() != null);
			// Opening the materials tab requests attachments 1 and 2 together.
			assertEquals("1,2", backend.last("/api/visaApi/getAttachment").form.get("atts"));

			// 所需材料：在职人员进其材料页
			ListView mates = (ListView) activity.findViewById(R.id.lv_visa_mate);
			assertEquals(5, mates.getAdapter().getCount());
			mates.performItemClick(mates.getAdapter().getView(0, null, mates), 0, 0);
			Intent page = nextStarted(activity);
			assertEquals(HtmlTagGetFromHTTPTextActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("在职人员", page.getStringExtra("title"));
			// The captured intent is launched by hand to check that the page loads its text from
			// getVisaList with libs "11,21".
			HtmlTagGetFromHTTPTextActivity material = start(HtmlTagGetFromHTTPTextActivity.class, page);
			final TextView content = (TextView) material.findViewById(R.id.tv_content);
			waitFor(() -> content.getText().toString().contains("在职证明原件"));
			assertEquals("11,21", backend.last("/api/visaApi/getVisaList").form.get("libs"));

			// 资料下载：勾两份（第二份勾了又取消再勾），发到邮箱
			assertEquals(2, files.getAdapter().getCount());
			View second = files.getAdapter().getView(1, null, files);
			// Two clicks leave the second file unticked and a third ticks it again, so it is
			// ticked before the first file.
			files.performItemClick(second, 1, 1);
			files.performItemClick(second, 1, 1);
			assertFalse(((CheckBox) second.findViewById(R.id.cb_status)).isChecked());
			files.performItemClick(second, 1, 1);
			View first = files.getAdapter().getView(0, null, files);
			files.performItemClick(first, 0, 0);
			assertTrue(((CheckBox) first.findViewById(R.id.cb_status)).isChecked());
			activity.findViewById(R.id.btn_send_email).performClick();
			// The address prompt is the most recently shown dialog.
			Dialog dialog = ShadowDialog.getLatestDialog();
			EditText address = (EditText) dialog.findViewById(R.id.sweet_input_edit);

			// 不合格的邮箱：提示后对话框留着再填
			address.setText("wang@example");
			dialog.findViewById(R.id.sweet_confirm_button).performClick();
			assertEquals("邮箱格式不正确！", ShadowToast.getTextOfLatestToast());
			// A rejected address leaves the dialog open for another try.
			assertTrue(dialog.isShowing());

			address.setText("wang@example.com");
			dialog.findViewById(R.id.sweet_confirm_button).performClick();
			assertFalse(dialog.isShowing());
			// Mail is sent asynchronously; this waits up to 15 seconds for one message.
			assertTrue(mailServer.waitForIncomingEmail(15000, 1));
			MimeMessage mail = mailServer.getReceivedMessages()[0];
			assertEquals("wang@example.com", mail.getAllRecipients()[0].toString());
			assertEquals("签证资料下载", mail.getSubject());
			// The body is read as a plain String, so the mail is a single-part text message.
			String body = (String) mail.getContent();
			// 按勾选的先后：材料清单在前
			assertTrue(body, body.indexOf("材料清单") >= 0 && body.indexOf("材料清单") < body.indexOf("签证申请表"));
			// The body carries each attachment's full download URL.
			assertTrue(body, body.contains("https://www.tourhub.example/uploads/visa/att/form.doc"));
		} finally {
			System.clearProperty("weilv.mail.host");
			System.clearProperty("weilv.mail.port");
			mailServer.stop();
		}
	}

	private static String text(VisaDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
