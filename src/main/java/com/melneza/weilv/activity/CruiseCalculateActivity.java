/*
 * Prices a cruise by cabin type. It reads the product from the intent and gives each cabin type a
 * per-room capacity. Plus and minus taps go through change, which checks stock, capacity and the
 * one-adult rule before storing counts and calling calculate. calculate writes each room's tiered
 * head counts and subtotal, and the total sums those subtotals. Next serializes a copy of the
 * product, keeps only the cabins with rooms, and passes it with departure time and head count to
 * the order page.
 */
package com.melneza.weilv.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.base.BaseActivity;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.bean.RoomBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮轮费用计算：extra "cruiseBean" 为邮轮产品（带舱房列表），"store_id" 为店铺。
 * 每种舱房选间数和入住的成人、儿童数，按人数分档计价：每间第 1、2 位按第一档价，第 3 位按第二档价，
 * 第 4 位起按第三档价（某档价格为 0 时用前一档）。下一步把选中的舱房带到填写订单页。
 */
public class CruiseCalculateActivity extends BaseActivity implements View.OnClickListener {

	/** 舱房未给入住人数时每间最多住的人数 */
	private static final int DEFAULT_OCCUPANCY = 4;

	/**
	 * All view fields are bound once in initView and used by the later steps.
	 */
	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_cruise_name;
	private TextView tv_setoff_date;
	private ListView lv_rooms;
	private TextView tv_totalprice;
	private TextView tv_fee_detail;
	private Button btn_next;

	/**
	 * Null when the extra is missing; initData then disables Next and leaves the room list empty.
	 */
	private CruiseBean cruiseBean;
	private String store_id;
	/**
	 * Filled from the product's room list; each element keeps its own counts and subtotal while
	 * the page is open.
	 */
	private List<RoomBean> rooms = new ArrayList<RoomBean>();
	/** 每种舱房每间最多入住人数，进入时按舱房数据算好 */
	private int[] occupancy;
	private RoomAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cruise_calculate);
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_cruise_name = (TextView) findViewById(R.id.tv_cruise_name);
		tv_setoff_date = (TextView) findViewById(R.id.tv_setoff_date);
		lv_rooms = (ListView) findViewById(R.id.lv_rooms);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		tv_fee_detail = (TextView) findViewById(R.id.tv_fee_detail);
		btn_next = (Button) findViewById(R.id.btn_next);
		ll_back.setOnClickListener(this);
		tv_fee_detail.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	private void initData() {
		tv_title.setText("费用计算");
		// Without a product the page stays open but shows nothing to price; occupancy is made
		// empty so nothing indexes past it.
		cruiseBean = (CruiseBean) getIntent().getSerializableExtra("cruiseBean");
		store_id = getIntent().getStringExtra("store_id");
		if (cruiseBean == null) {
			GeneralUtil.toastShow(mContext, "产品信息有误");
			btn_next.setEnabled(false);
			occupancy = new int[0];
			return;
		}
		tv_cruise_name.setText(GeneralUtil.strNullBack(cruiseBean.getProduct_name()));
		String setoff = cruiseBean.getSetoff_date();
		// The departure date is expected as a count of seconds; any non-digit value leaves the
		// date line blank.
		if (!TextUtils.isEmpty(setoff) && TextUtils.isDigitsOnly(setoff)) {
			tv_setoff_date.setText("出发日期：" + DateUtil.SecondToDate(Long.parseLong(setoff)));
		}
		if (cruiseBean.getRoomList() != null) {
			rooms.addAll(cruiseBean.getRoomList());
		}
		occupancy = new int[rooms.size()];
		for (int i = 0; i < rooms.size(); i++) {
			RoomBean room = rooms.get(i);
			// Capacity comes from occupancy_num, then num, then DEFAULT_OCCUPANCY when both are
			// missing, not numeric or not positive.
			int max = toInt(room.getOccupancy_num());
			if (max <= 0) {
				max = toInt(room.getNum());
			}
			occupancy[i] = max > 0 ? max : DEFAULT_OCCUPANCY;
			// Counts are reset because the bean passed in may carry values from an earlier visit.
			room.roomCount = 0;
			room.adultCount = 0;
			room.childCount = 0;
			room.firstPeople = 0;
			room.secondPeople = 0;
			room.thirdPeople = 0;
			room.setTotalPrice("0");
		}
		adapter = new RoomAdapter(mContext);
		lv_rooms.setAdapter(adapter);
		updateTotal();
	}

	/**
	 * Any failure, including a null string, gives 0.
	 */
	private int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A null or non-numeric price counts as zero, so it falls through to the previous tier in
	 * calculate.
	 */
	private BigDecimal price(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	/** 按间数和人数算出一种舱房的分档人数与小计 */
	private void calculate(RoomBean room) {
		// Splits heads across tiers: two per room at the first price, one per room at the second,
		// and the rest at the third. For 1 room and 4 people: 2, 1 and 1. For 2 rooms and 5
		// people: 4, 1 and 0.
		int people = room.adultCount + room.childCount;
		room.firstPeople = Math.min(people, room.roomCount * 2);
		room.secondPeople = Math.min(people - room.firstPeople, room.roomCount);
		room.thirdPeople = people - room.firstPeople - room.secondPeople;
		BigDecimal first = price(room.getFirst_price());
		BigDecimal second = price(room.getSecond_price());
		// A missing or zero price borrows the previous tier. For first 1000, second 0 and third
		// 500, one room with 4 people costs 2 × 1000 + 1 × 1000 + 1 × 500 = 3500.00.
		if (second.signum() <= 0) {
			second = first;
		}
		BigDecimal third = price(room.getThird_price());
		if (third.signum() <= 0) {
			third = second;
		}
		BigDecimal total = first.multiply(new BigDecimal(room.firstPeople))
				.add(second.multiply(new BigDecimal(room.secondPeople)))
				.add(third.multiply(new BigDecimal(room.thirdPeople)));
		// The subtotal is stored as text with two decimals; getTotal parses it back.
		room.setTotalPrice(total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
	}

	private BigDecimal getTotal() {
		BigDecimal total = BigDecimal.ZERO;
		for (RoomBean room : rooms) {
			// Sums the stored subtotals, which are valid because initData sets each to "0" and
			// change recalculates them after every accepted edit.
			total = total.add(price(room.getTotalPrice()));
		}
		return total;
	}

	private void updateTotal() {
		tv_totalprice.setText("¥" + getTotal().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
	}

	/** 改动一种舱房的间数或人数，不合规则的改动不生效 */
	private void change(int position, int roomDelta, int adultDelta, int childDelta) {
		RoomBean room = rooms.get(position);
		int roomCount = room.roomCount + roomDelta;
		int adult = room.adultCount + adultDelta;
		int child = room.childCount + childDelta;
		if (roomCount < 0 || adult < 0 || child < 0) {
			return;
		}
		// The stock check runs only when adding a room and GeneralUtil.strNotNull accepts the
		// stock string; a non-numeric stock parses as 0.
		int stock = toInt(room.getStock());
		if (roomDelta > 0 && GeneralUtil.strNotNull(room.getStock()) && roomCount > stock) {
			GeneralUtil.toastShow(mContext, "该舱房仅剩" + stock + "间");
			return;
		}
		// 加一间时默认住进一位成人；减到 0 间时人数清零
		if (roomDelta > 0 && adult + child < roomCount) {
			adult = roomCount - child;
		}
		if (roomCount == 0) {
			adult = 0;
			child = 0;
		}
		// Also applies when removing a room: 1 room left with 5 people and capacity 4 is refused
		// because 5 > 4.
		if (adult + child > roomCount * occupancy[position]) {
			GeneralUtil.toastShow(mContext, "每间最多入住" + occupancy[position] + "人");
			return;
		}
		// With one room, going from 1 adult to 0 is stopped here or by the adult check below, so
		// every room has at least one guest.
		if (roomCount > 0 && adult + child < roomCount) {
			GeneralUtil.toastShow(mContext, "每间至少入住1人");
			return;
		}
		if (roomCount > 0 && adult == 0) {
			GeneralUtil.toastShow(mContext, "每种舱房至少需要1位成人");
			return;
		}
		room.roomCount = roomCount;
		room.adultCount = adult;
		room.childCount = child;
		calculate(room);
		// Refreshes the list and the total only after the counts are stored.
		adapter.notifyDataSetChanged();
		updateTotal();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_fee_detail:
			showFeeDetail();
			break;
		case R.id.btn_next:
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one line per selected cabin, repeating calculate's price fallback so the dialog shows
	 * the prices that were charged.
	 */
	private void showFeeDetail() {
		View view = LayoutInflater.from(this).inflate(R.layout.cruise_totalfee_detail_dialog, null);
		LinearLayout ll_detail = (LinearLayout) view.findViewById(R.id.ll_fee_detail);
		TextView tv_total = (TextView) view.findViewById(R.id.tv_fee_total);
		boolean any = false;
		for (RoomBean room : rooms) {
			if (room.roomCount <= 0) {
				continue;
			}
			any = true;
			TextView line = new TextView(mContext);
			line.setTextColor(getResources().getColor(R.color.black_text));
			line.setTextSize(14);
			line.setPadding(0, 6, 0, 6);
			BigDecimal second = price(room.getSecond_price());
			if (second.signum() <= 0) {
				second = price(room.getFirst_price());
			}
			BigDecimal third = price(room.getThird_price());
			if (third.signum() <= 0) {
				third = second;
			}
			line.setText(room.getCabin_name() + " " + room.roomCount + "间 " + room.adultCount + "成人 "
					+ room.childCount + "儿童\n第1/2位 ¥" + room.getFirst_price() + "×" + room.firstPeople
					+ (room.secondPeople > 0 ? "，第3位 ¥" + second.toPlainString() + "×" + room.secondPeople : "")
					+ (room.thirdPeople > 0 ? "，第4位起 ¥" + third.toPlainString() + "×" + room.thirdPeople : "")
					+ "\n小计 ¥" + room.getTotalPrice());
			ll_detail.addView(line);
		}
		// With no room selected, the dialog is never shown.
		if (!any) {
			GeneralUtil.toastShow(mContext, "请先选择舱房");
			return;
		}
		tv_total.setText("合计 ¥" + getTotal().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", null).show();
	}

	/**
	 * Counts guests only in cabin types that have rooms.
	 */
	private void next() {
		int members = 0;
		boolean any = false;
		for (RoomBean room : rooms) {
			if (room.roomCount > 0) {
				any = true;
				members += room.adultCount + room.childCount;
			}
		}
		if (!any) {
			GeneralUtil.toastShow(mContext, "请选择舱房和入住人数");
			return;
		}
		// 带去填写订单的是一份拷贝：只含选中的舱房，订单的 cabin_num 取自 num，故 num 写为间数
		CruiseBean order = copy(cruiseBean);
		// If the copy fails, Next does nothing beyond the stack trace.
		if (order == null) {
			return;
		}
		ArrayList<RoomBean> selected = new ArrayList<RoomBean>();
		// Reads counts on the copy. Its room list is not null here, because any was true only if
		// the original list had rooms. Changing num on the copy leaves the page's own rooms
		// unchanged.
		for (RoomBean room : order.getRoomList()) {
			if (room.roomCount > 0) {
				room.setNum(room.roomCount + "");
				selected.add(room);
			}
		}
		order.setRoomList(selected);
		Intent intent = new Intent(this, OrderDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", order);
		// Converts seconds to milliseconds; an unreadable date passes 0.
		bundle.putLong("outdate", toLong(cruiseBean.getSetoff_date()) * 1000);
		bundle.putInt("members", members);
		intent.putExtras(bundle);
		intent.putExtra("store_id", store_id);
		startActivity(intent);
	}

	private long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	/** 序列化复制一份产品，连同舱房的间数、人数 */
	private CruiseBean copy(CruiseBean bean) {
		// Copies by round-tripping through Java serialization, so every object reachable from the
		// product must be Serializable, or null is returned.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(bean);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			CruiseBean result = (CruiseBean) in.readObject();
			in.close();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private class RoomAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		RoomAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return rooms.size();
		}

		@Override
		public Object getItem(int position) {
			return rooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused without a holder, so every field is looked up and set again
			// on each bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_lv_cruiseroom, null);
			}
			RoomBean room = rooms.get(position);
			((TextView) convertView.findViewById(R.id.tv_room_name)).setText(room.getCabin_name());
			((TextView) convertView.findViewById(R.id.tv_room_desc)).setText(
					(GeneralUtil.strNotNull(room.getSize()) ? room.getSize() + "㎡  " : "")
							+ (GeneralUtil.strNotNull(room.getFloor()) ? room.getFloor() + "  " : "")
							+ "每间最多" + occupancy[position] + "人");
			((TextView) convertView.findViewById(R.id.tv_room_price)).setText("¥" + room.getFirst_price() + "/人");
			((TextView) convertView.findViewById(R.id.tv_room_num)).setText(room.roomCount + "");
			((TextView) convertView.findViewById(R.id.tv_adult_num)).setText(room.adultCount + "");
			((TextView) convertView.findViewById(R.id.tv_child_num)).setText(room.childCount + "");
			((TextView) convertView.findViewById(R.id.tv_room_total)).setText(
					room.roomCount > 0 ? "小计 ¥" + room.getTotalPrice() : "");
			// Listeners are rebound on every bind, because a recycled row would otherwise act on
			// the position it showed before.
			convertView.findViewById(R.id.tv_room_sub).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change(position, -1, 0, 0);
				}
			});
			convertView.findViewById(R.id.tv_room_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change(position, 1, 0, 0);
				}
			});
			convertView.findViewById(R.id.tv_adult_sub).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change(position, 0, -1, 0);
				}
			});
			convertView.findViewById(R.id.tv_adult_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change(position, 0, 1, 0);
				}
			});
			convertView.findViewById(R.id.tv_child_sub).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change(position, 0, 0, -1);
				}
			});
			convertView.findViewById(R.id.tv_child_plus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change(position, 0, 0, 1);
				}
			});
			return convertView;
		}
	}
}
