/*
 * Tests the frequent-visitor picker opened from the fill-order screen for two adults. It covers
 * choosing two visitors and returning them, adding a visitor through the add form, and editing one
 * visitor and then deleting another by swiping. openFromFillOrder does the shared setup and keeps
 * the fill-order screen and its for-result intent in fields, so picked visitors can be passed back
 * with receiveResult. The add and edit forms are started from captured intents, and their results
 * go back to the list screen, which posts to the backend. Each check then waits for the toast that
 * follows the answer.
 */
package com.melneza.touris.activity;

import static com.melneza.weilv.activity.NEWMyCommonVisitorsActivityTest.findText;
import static com.melneza.weilv.activity.NEWMyCommonVisitorsActivityTest.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.bean.CommonVisitorsBean;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 跟团游填写订单页选出游人：常用游客列表勾选后带回；新增、修改经各自的表单页回来再提交；左滑删除。
 */
public class TravelCommoninformationActivityTest extends AppTestBase {

	/**
	 * The visitor list path. Its request count shows when the list has been reloaded.
	 */
	private static final String LIST = "/api/member/get_tourist_list_action";

	/**
	 * Set by openFromFillOrder, which each test calls first.
	 */
	private TouristFillOrderActivity fillOrder;
	/**
	 * The intent the fill-order screen started for a result, used again as the key when the picked
	 * visitors are delivered.
	 */
	private ShadowActivity.IntentForResult toList;

	/** 填写订单页（两位成人），点出游人一行打开常用游客列表，等列表出来 */
	private TravelCommoninformationActivity openFromFillOrder() throws Exception {
		logIn("1001", "member");
		Intent intent = new Intent();
		intent.putExtra("product_id", "66");
		intent.putExtra("product_name", "北京故宫长城双飞5日游");
		intent.putExtra("adult_price", "1880");
		intent.putExtra("child_price", "980");
		intent.putExtra("goDate", "2027-05-01");
		intent.putExtra("adult_num", "2");
		// Two adults and no children make the required traveller count 2.
		intent.putExtra("child_num", "0");
		fillOrder = start(TouristFillOrderActivity.class, intent);
		LinearLayout people = (LinearLayout) fillOrder.findViewById(R.id.ll_travel_people_list);
		people.getChildAt(0).findViewById(R.id.ll_travel_people).performClick();
		// getNextStartedActivityForResult also records the request code along with the intent.
		toList = shadowOf(fillOrder).getNextStartedActivityForResult();
		assertEquals(TravelCommoninformationActivity.class.getName(), toList.intent.getComponent().getClassName());
		assertEquals(2, toList.intent.getIntExtra("tourism_num", 0));

		// A copy, because start sets the class on the intent it is given.
		TravelCommoninformationActivity activity = start(TravelCommoninformationActivity.class, new Intent(toList.intent));
		final ListView list = (ListView) activity.findViewById(R.id.common_vistior_list);
		// Waits for 3 laid-out rows, because the tests read list.getChildAt rather than adapter
		// views.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
		return activity;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void fillOrderPicksTwoTravellersFromTheList() throws Exception {
		TravelCommoninformationActivity activity = openFromFillOrder();
		ListView list = (ListView) activity.findViewById(R.id.common_vistior_list);
		assertEquals("1001", backend.last(LIST).form.get("member_id"));
		assertEquals("李娜", ((TextView) list.getChildAt(1).findViewById(R.id.item_common_name)).getText().toString());
		assertEquals("手机号：13700137003",
				((TextView) list.getChildAt(2).findViewById(R.id.item_common_crednum)).getText().toString());

		// Rows 0 and 2 are ticked first. settle lets those ticks apply, so the third tick exceeds
		// the limit of 2 and is refused with a toast.
		list.getChildAt(0).findViewById(R.id.cb_item_checkbox).performClick();
		list.getChildAt(2).findViewById(R.id.cb_item_checkbox).performClick();
		settle(50);
		list.getChildAt(1).findViewById(R.id.cb_item_checkbox).performClick();
		assertEquals("不可选择多于2位游客", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.tv_right).performClick();

		// Result code 101 carries only the two accepted visitors under "list".
		assertEquals(101, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		List<CommonVisitorsBean> picked = (List<CommonVisitorsBean>) result.getSerializableExtra("list");
		assertEquals(2, picked.size());
		shadowOf(fillOrder).receiveResult(toList.intent, 101, result);
		LinearLayout people = (LinearLayout) fillOrder.findViewById(R.id.ll_travel_people_list);
		// The fill-order rows follow list order: ticked rows 0 and 2 give 张伟 and 王芳.
		assertEquals("张伟", ((TextView) people.getChildAt(0).findViewById(R.id.tv_travel_people)).getText().toString());
		assertEquals("王芳", ((TextView) people.getChildAt(1).findViewById(R.id.tv_travel_people)).getText().toString());
	}

	@Test
	public void addScreenReturnsTheFormAndTheListPostsIt() throws Exception {
		TravelCommoninformationActivity activity = openFromFillOrder();
		activity.findViewById(R.id.ll_add_visitor).performClick();
		ShadowActivity.IntentForResult toAdd = shadowOf(activity).getNextStartedActivityForResult();
		// Adding uses request code 201 and the form answers 101. Editing uses 301 and the form
		// answers 401.
		assertEquals(201, toAdd.requestCode);

		AddTravelCommoninformationActivity add = start(AddTravelCommoninformationActivity.class, new Intent(toAdd.intent));
		((EditText) add.findViewById(R.id.et_visitor_name)).setText("赵敏");
		((EditText) add.findViewById(R.id.et_visitor_phone)).setText("13600136005");
		((EditText) add.findViewById(R.id.et_visitor_card)).setText("110101198001010010");
		add.findViewById(R.id.tv_right).performClick();
		assertEquals(101, shadowOf(add).getResultCode());

		// The list screen posts the returned form. uid comes from the log-in, and id_type is
		// expected as 1.
		shadowOf(activity).receiveResult(toAdd.intent, 101, shadowOf(add).getResultIntent());
		waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendStub.Request sent = backend.last("/api/member/add_tourist_information");
		assertEquals("1001", sent.form.get("uid"));
		assertEquals("赵敏", sent.form.get("to_username"));
		assertEquals("1", sent.form.get("id_type"));
		assertEquals("110101198001010010", sent.form.get("id_number"));
		assertEquals("13600136005", sent.form.get("phone"));
	}

	@Test
	public void rowOpensTheEditScreenAndSwipeMenuDeletes() throws Exception {
		TravelCommoninformationActivity activity = openFromFillOrder();
		final ListView list = (ListView) activity.findViewById(R.id.common_vistior_list);
		// Clicking row 1 (李娜) opens the edit form filled with her data, including the document
		// type 护照.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ShadowActivity.IntentForResult toEdit = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(301, toEdit.requestCode);

		ModifyTravelCommoninformationActivity edit = start(ModifyTravelCommoninformationActivity.class, new Intent(toEdit.intent));
		assertEquals("李娜", ((EditText) edit.findViewById(R.id.et_visitor_name)).getText().toString());
		assertEquals("护照", ((TextView) edit.findViewById(R.id.tv_button)).getText().toString());
		((EditText) edit.findViewById(R.id.et_visitor_phone)).setText("13900139999");
		edit.findViewById(R.id.tv_right).performClick();
		assertEquals(401, shadowOf(edit).getResultCode());

		shadowOf(activity).receiveResult(toEdit.intent, 401, shadowOf(edit).getResultIntent());
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The update keeps the existing idtype and id_number and changes only the phone. to_id 302
		// identifies row 1.
		BackendStub.Request update = backend.last("/api/member/update_common_userinfo");
		assertEquals("302", update.form.get("to_id"));
		assertEquals("3", update.form.get("idtype"));
		assertEquals("E12345678", update.form.get("id_number"));
		assertEquals("13900139999", update.form.get("phone"));

		// 修改成功后列表重新加载，等它回来再滑
		waitFor(() -> sent(LIST) == 2
				&& TravelCommoninformationActivity.travelcvb_list.size() == 3);
		settle(50);
		// Swiping row 2 left shows its delete menu. Confirming the dialog sends del_userinfo with
		// to_id 303.
		swipeLeft(list, 2);
		findText((ViewGroup) list.getChildAt(2), "删除").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("303", backend.last("/api/member/del_userinfo").form.get("to_id"));
	}
}
