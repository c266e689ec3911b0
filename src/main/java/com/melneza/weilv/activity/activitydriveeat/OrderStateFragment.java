/*
 * Shows the state page of a self-drive dining order: the current state, the amount, a newest-first
 * timeline, and buttons to review the order or call the shop. All data is read from the static
 * OrderDetailActivity.result, so this fragment keeps no order of its own. initData copies the
 * timeline into timeLog, which StateAdapter renders. initData runs from onCreateView and may also
 * be called by the detail screen after a reload; it returns early until the views exist.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.result.OrderDetail;
import com.melneza.weilv.activity.activitydriveeat.result.TimeY;
import com.melneza.weilv.activity.activitydriveeat.result.OrderStatus;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 自驾吃订单详情的"订单状态"页：当前状态、时间轴（最新的在上），
 * 交易成功的订单可以去评价，也可以直接给商家打电话
 */
public class OrderStateFragment extends Fragment implements View.OnClickListener {

	/** 交易成功 */
	private static final String STATUS_SUCCESS = "10";

	private TextView tv_order_state, tv_order_price;
	private ListView lv_order_state;
	private TextView btn_appraise;
	private StateAdapter adapter;
	/**
	 * Reversed copy of the server timeline. It is cleared and refilled on each initData call, so
	 * repeated calls do not pile up entries.
	 */
	private List<TimeY> timeLog = new ArrayList<TimeY>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_state, container, false);
		tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
		tv_order_price = (TextView) view.findViewById(R.id.tv_order_price);
		lv_order_state = (ListView) view.findViewById(R.id.lv_order_state);
		btn_appraise = (TextView) view.findViewById(R.id.btn_appraise);
		adapter = new StateAdapter();
		lv_order_state.setAdapter(adapter);
		btn_appraise.setOnClickListener(this);
		view.findViewById(R.id.btn_call_shop).setOnClickListener(this);
		initData();
		return view;
	}

	/**
	 * 按 OrderDetailActivity.result（当前订单）刷新；订单重新加载后由详情页调用
	 */
	public void initData() {
		// tv_order_state stays null until onCreateView has run, so an early call from the detail
		// screen does nothing and the later call from onCreateView fills the page.
		if (tv_order_state == null || OrderDetailActivity.result == null || OrderDetailActivity.result.data == null) {
			return;
		}
		OrderDetail detail = OrderDetailActivity.result.data;
		timeLog.clear();
		if (detail.timeLog != null) {
			// 时间轴按发生顺序返回，显示时最新的在最上面
			for (int i = detail.timeLog.size() - 1; i >= 0; i--) {
				timeLog.add(detail.timeLog.get(i));
			}
		}
		// The newest timeline entry gives the headline; with an empty timeline it falls back to
		// order_status with type 0.
		if (timeLog.size() > 0) {
			tv_order_state.setText(getStateText(timeLog.get(0)));
		} else {
			tv_order_state.setText(OrderStatus.getStateText(parseInt(detail.order_status), 0));
		}
		tv_order_price.setText("订单金额：￥" + detail.price);
		// The review button appears only for status "10". Its label depends on whether an appraise
		// object exists.
		if (STATUS_SUCCESS.equals(detail.order_status)) {
			btn_appraise.setVisibility(View.VISIBLE);
			btn_appraise.setText(detail.appraise == null ? "去评价" : "查看评价");
		} else {
			btn_appraise.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	private String getStateText(TimeY timeY) {
		return OrderStatus.getStateText(parseInt(timeY.status), parseInt(timeY.type));
	}

	/**
	 * Returns -1 for null, blank or non-numeric text, because the Exception catch also covers the
	 * NullPointerException thrown by trim on null.
	 */
	private int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public void onClick(View v) {
		if (OrderDetailActivity.result == null || OrderDetailActivity.result.data == null) {
			return;
		}
		OrderDetail detail = OrderDetailActivity.result.data;
		switch (v.getId()) {
		case R.id.btn_appraise:
			Bundle bundle = new Bundle();
			bundle.putString("order_id", detail.driving_order_id);
			bundle.putString("partner_id", detail.driving_features_eat_partner_id);
			bundle.putString("partner_member_id", detail.driving_features_eat_partner_member_id);
			bundle.putString("create_time", detail.create_time);
			// The products list is passed as a Serializable, so its runtime list type has to
			// implement that interface.
			bundle.putSerializable("products", (Serializable) detail.products);
			bundle.putSerializable("apprise", detail.appraise);
			ActivitySwitcher.goOrderAppriseAct(getActivity(), bundle);
			break;
		case R.id.btn_call_shop:
			// Without a partner phone the tap does nothing. ACTION_DIAL only opens the dialer with
			// the number filled in; it does not place the call.
			if (detail.partner != null && !TextUtils.isEmpty(detail.partner.main_phone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.partner.main_phone)));
			}
			break;
		default:
			break;
		}
	}

	private class StateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return timeLog.size();
		}

		@Override
		public Object getItem(int position) {
			return timeLog.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_state_layout, parent, false);
			}
			TimeY timeY = timeLog.get(position);
			ImageView iv_state_dot = (ImageView) convertView.findViewById(R.id.iv_state_dot);
			TextView tv_state_text = (TextView) convertView.findViewById(R.id.tv_state_text);
			TextView tv_state_time = (TextView) convertView.findViewById(R.id.tv_state_time);
			// 当前状态的圆点高亮
			iv_state_dot.setImageResource(position == 0 ? R.drawable.bg_order_cur_state_dot : R.drawable.bg_order_last_state_dot);
			tv_state_text.setText(getStateText(timeY));
			try {
				// Numeric text is formatted as a date and time; anything else, including null, is
				// shown as it is.
				tv_state_time.setText(DateUtil.getyyyMMddHHmm(Long.parseLong(timeY.time.trim())));
			} catch (Exception e) {
				tv_state_time.setText(timeY.time);
			}
			return convertView;
		}
	}
}
