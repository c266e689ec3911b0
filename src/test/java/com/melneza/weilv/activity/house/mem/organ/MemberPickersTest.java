/*
 * Changes a member's birthday, sex and common address with wheel pickers, and checks each save
 * request. The test opens the member edit screen, waits for its static detailData to fill, then
 * opens the profile screen. There, the date and sex wheels sit in bottom popups that save when
 * closed, while the address goes through a separate edit screen with province, city and county
 * wheels. spin drags a wheel by whole rows and runs its scroll frame by frame until the selection
 * settles. Before each save the test sets the backend's reply for the edit path, so the screen
 * refreshes from the data in that reply.
 */
package com.melneza.weilv.activity.house.mem.organ;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.backend.BackendStub;
import com.melneza.weilv.AppTestBase;
import com.melneza.weilv.R;
import com.melneza.weilv.activity.HousekeeperEditMemberActivity2;
import com.melneza.weilv.base.area.ScrollerNumberPicker;
import com.melneza.weilv.bean.HouseKeeperBean;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

/**
 * 会员资料里的滚轮：管家的会员列表点会员进入资料编辑，再进“会员资料”。出生日期（DatePicker2）、性别（SexPicker）
 * 在底部弹窗里选好后保存；常用地址在编辑页用省市区选择（SelectAreaWindow、CityPicker，数据来自随包的地区库）
 */
public class MemberPickersTest extends AppTestBase {

	/**
	 * Every load and save in this test goes to this path; the "select" form field names which
	 * fields a save covers.
	 */
	private static final String EDIT = "/api/assistant/edit_member_info";

	/** 拖动滚轮 rows 行（正数往后面的项），放手后让它停稳 */
	private static void spin(ScrollerNumberPicker wheel, int rows) {
		// A row is taken to be a fifth of the wheel's height. For example, on a wheel 250 px tall,
		// one row is 50 px, so rows = 1 ends the drag 50 px above the centre.
		float unit = wheel.getHeight() / 5f;
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		long t = 0;
		// The finger moves upward (y decreasing) to reach later items, so a positive rows value
		// moves forward.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			t += 100;
			// Ten moves, 100 ms apart, spread the drag evenly over one second.
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, y - rows * unit * i / 10, 0));
		}
		// A last move at the same point after a one-second pause leaves almost no speed, so the
		// release does not fling past the target row.
		t += 1000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, y - rows * unit, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, x, y - rows * unit, 0));
		// 每一帧滚一点，直到停稳
		for (int i = 0; i < 30; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			wheel.computeScroll();
		}
		shadowOf(getMainLooper()).idle();
	}

	private static PopupWindow shownWindow() {
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Parses the JSON "data" field of the most recent edit request.
	 */
	private JSONObject sentData() throws Exception {
		return new JSONObject(backend.last(EDIT).form.get("data"));
	}

	@Test
	public void birthdaySexAndAddressArePickedOnWheels() throws Exception {
		// The first reply fills the profile: gender "1" shows as 男, and the area codes 16, 149 and
		// 522 show as 河南郑州金水区.
		backend.reply(EDIT, "{\"status\":\"1\",\"msg\":\"操作成功！\",\"data\":{\"remark_name\":\"王老师\",\"gender\":\"1\","
				+ "\"birth_date\":\"1990-10-1\",\"id_number\":\"\",\"info_email\":\"\",\"contact\":\"\",\"contact_phone\":\"\","
				+ "\"info_province\":\"16\",\"info_city\":\"149\",\"info_country\":\"522\",\"info_address\":\"花园路100号\"}}");
		HouseKeeperBean member = new HouseKeeperBean();
		member.setId("1024");
		member.setName("王老师");
		// detailData is static and survives between tests, so it is cleared first; otherwise the
		// wait below could pass on data left by an earlier run.
		HousekeeperEditMemberActivity2.detailData = null;
		HousekeeperEditMemberActivity2 edit = start(HousekeeperEditMemberActivity2.class,
				new Intent().putExtra("memberInfo", member));
		waitFor(() -> HousekeeperEditMemberActivity2.detailData != null);
		// The test calls the handler directly with a null view instead of clicking.
		edit.goHouseKeeperOrganAct(null);
		HouseKeeperOrganAct organ = start(HouseKeeperOrganAct.class, nextStarted(edit));
		assertEquals("男", text(organ.findViewById(R.id.text2)));
		assertEquals("1990-10-1", text(organ.findViewById(R.id.text3)));
		assertEquals("河南郑州金水区花园路100号", text(organ.findViewById(R.id.text8)));

		// 出生日期：月份往后拨一格
		organ.findViewById(R.id.linear3).performClick();
		shadowOf(getMainLooper()).idle();
		View dateView = shownWindow().getContentView();
		spin((ScrollerNumberPicker) dateView.findViewById(R.id.month), 1);
		// The date text changes as soon as the wheel settles; saving happens only when closeBtn is
		// pressed.
		assertEquals("1990-11-1", text(organ.findViewById(R.id.text3)));
		// The reply is set before the close, because closing sends the save.
		backend.reply(EDIT, "{\"status\":\"1\",\"data\":{\"birth_date\":\"1990-11-1\"}}");
		dateView.findViewById(R.id.closeBtn).performClick();
		waitFor(() -> !shownWindow().isShowing());
		// The save names only birth_date in select and goes out for member 1024.
		assertEquals("birth_date", backend.last(EDIT).form.get("select"));
		assertEquals("1024", backend.last(EDIT).form.get("member_id"));
		assertEquals("1990-11-1", sentData().getString("birth_date"));
		assertEquals("1990-11-1", text(organ.findViewById(R.id.text3)));

		// 性别：拨到“女”
		organ.findViewById(R.id.linear2).performClick();
		shadowOf(getMainLooper()).idle();
		View sexView = shownWindow().getContentView();
		// One row down moves sex from 男 to 女, which is saved as gender "2".
		spin((ScrollerNumberPicker) sexView.findViewById(R.id.numberpicker), 1);
		assertEquals("女", text(organ.findViewById(R.id.text2)));
		backend.reply(EDIT, "{\"status\":\"1\",\"data\":{\"gender\":\"2\"}}");
		sexView.findViewById(R.id.closeBtn).performClick();
		waitFor(() -> !shownWindow().isShowing());
		assertEquals("2", sentData().getString("gender"));

		// 常用地址：省拨到广东，市拨到深圳
		organ.findViewById(R.id.linear8).performClick();
		Intent address = nextStarted(organ);
		// action 4 opens the edit screen in address mode, showing the current area text.
		assertEquals(4, address.getIntExtra("action", -1));
		HouseKeeperOrganEditAct area = start(HouseKeeperOrganEditAct.class, address);
		assertEquals("河南郑州金水区", text(area.findViewById(R.id.common_area_tv)));
		area.findViewById(R.id.common_area_tv).performClick();
		shadowOf(getMainLooper()).idle();
		View areaView = shownWindow().getContentView();
		ScrollerNumberPicker province = (ScrollerNumberPicker) areaView.findViewById(R.id.province);
		ScrollerNumberPicker city = (ScrollerNumberPicker) areaView.findViewById(R.id.city);
		ScrollerNumberPicker county = (ScrollerNumberPicker) areaView.findViewById(R.id.couny);
		assertEquals("河南", province.getSelectedText());
		assertEquals("金水区", county.getSelectedText());
		// Moving the province to 广东 resets city and county to its first entries, 广州 and 越秀区;
		// moving the city then resets the county to 福田区.
		spin(province, 1);
		assertEquals("广东", province.getSelectedText());
		assertEquals("广州", city.getSelectedText());
		assertEquals("越秀区", county.getSelectedText());
		spin(city, 1);
		assertEquals("深圳", city.getSelectedText());
		assertEquals("福田区", county.getSelectedText());
		areaView.findViewById(R.id.closeBtn).performClick();
		shadowOf(getMainLooper()).idle();
		// After closing, the text includes the 省 and 市 suffixes, unlike the text shown at first.
		assertEquals("广东省深圳市福田区", text(area.findViewById(R.id.common_area_tv)));

		backend.reply(EDIT, "{\"status\":\"1\",\"data\":{\"info_province\":\"20\",\"info_city\":\"77\",\"info_country\":\"560\","
				+ "\"info_address\":\"花园路100号\"}}");
		area.findViewById(R.id.tv_right).performClick();
		waitFor(() -> area.isFinishing());
		BackendStub.Request saved = backend.last(EDIT);
		// The address save names all four fields, including the street address, which did not
		// change.
		assertEquals("info_province,info_city,info_country,info_address", saved.form.get("select"));
		JSONObject data = sentData();
		// The province, city and county codes sent are 20, 77 and 560 for the wheels' final
		// selections.
		assertEquals("20", data.getString("info_province"));
		assertEquals("77", data.getString("info_city"));
		assertEquals("560", data.getString("info_country"));
	}
}
