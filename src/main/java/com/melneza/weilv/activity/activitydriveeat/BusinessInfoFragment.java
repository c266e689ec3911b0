/*
 * Fills the shop-info tab from the "shopmsg" object carried by the host activity's intent. Missing
 * text fields are shown through strNullBack. The room, appointment and refund codes are turned
 * into readable labels, and the offline offers are joined one per line. The address row opens the
 * map page in its business mode, and the phone row opens the dialer.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.bean.OfflineInfoBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;

/**
 * 商家菜单页的"商家"标签：店铺信息取自打开菜单页时带的 "shopmsg"；
 * 点地址在地图上查看店铺位置，点电话拨号
 */
public class BusinessInfoFragment extends Fragment implements View.OnClickListener {

	private DriveEatHomePageBean shopmsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_business_info, container, false);
		// If the intent has no shop, the bare layout is returned and no click listeners are
		// attached, so onClick never runs with a null shop.
		shopmsg = (DriveEatHomePageBean) getActivity().getIntent().getSerializableExtra("shopmsg");
		if (shopmsg == null) {
			return view;
		}
		ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		// The logo is loaded only when a path exists. The path is appended to the site base
		// address.
		if (!TextUtils.isEmpty(shopmsg.getLogo())) {
			// logo 是站内相对路径，与列表页相同
			WeilvApplication.imLoader.displayImage("https://www.travelapp.example/".concat(shopmsg.getLogo()),
					iv_logo, WeilvApplication.options);
		}
		((TextView) view.findViewById(R.id.tv_partner_shop_name)).setText(shopmsg.getPartner_shop_name());
		((TextView) view.findViewById(R.id.tv_appraise)).setText(shopmsg.getAppraise() + "%的好评");
		// Each of these goes through strNullBack, so null values are not shown as text.
		setText(view, R.id.tv_shop_dir, shopmsg.getShop_dir());
		setText(view, R.id.tv_main_phone, shopmsg.getMain_phone());
		setText(view, R.id.tv_open_hours, shopmsg.getOpen_hours());
		// 包间：rooms 为包间数量
		setText(view, R.id.tv_rooms, TextUtils.isEmpty(shopmsg.getRooms()) || "0".equals(shopmsg.getRooms())
				? "无包间" : shopmsg.getRooms() + "间");
		// 与列表页相同：appointment 为 "0" 免预约，deduct 为 "0" 或空时支持退款
		setText(view, R.id.tv_appointment, "0".equals(shopmsg.getAppointment()) ? "免预约" : "需提前预约");
		// For example, deduct "5" shows "超时扣款5", while "0" or empty shows "支持退款".
		setText(view, R.id.tv_deduct, "0".equals(shopmsg.getDeduct()) || TextUtils.isEmpty(shopmsg.getDeduct())
				? "支持退款" : "超时扣款" + shopmsg.getDeduct());
		setText(view, R.id.tv_friendly_msg, shopmsg.getFriendly_msg());
		// 到店优惠
		StringBuilder offline = new StringBuilder();
		// Offer texts are joined with line breaks. A null or empty list shows "暂无".
		ArrayList<OfflineInfoBean> offlineInfos = shopmsg.getOffline_info();
		if (offlineInfos != null) {
			for (OfflineInfoBean info : offlineInfos) {
				if (offline.length() > 0) {
					offline.append("\n");
				}
				offline.append(info.getInfo());
			}
		}
		setText(view, R.id.tv_offline_info, offline.length() > 0 ? offline.toString() : "暂无");
		// The listeners are attached only after shop data is present.
		view.findViewById(R.id.ll_shop_dir).setOnClickListener(this);
		view.findViewById(R.id.ll_main_phone).setOnClickListener(this);
		return view;
	}

	private void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(GeneralUtil.strNullBack(text));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_shop_dir:
			// 地图页的"业务"模式：只显示店铺位置
			Intent intent = new Intent(getActivity(), DriveMapLocationActivity.class);
			// The map page also gets the shop's latitude, longitude and address text.
			intent.putExtra("businessinfo", "businessinfo");
			intent.putExtra("latitude", shopmsg.getLatitude());
			intent.putExtra("longitude", shopmsg.getLongitude());
			intent.putExtra("shop_dir", shopmsg.getShop_dir());
			startActivity(intent);
			break;
		case R.id.ll_main_phone:
			// An empty phone number does nothing. ACTION_DIAL only opens the dialer with the
			// number filled in; it does not place the call.
			if (!TextUtils.isEmpty(shopmsg.getMain_phone())) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopmsg.getMain_phone())));
			}
			break;
		default:
			break;
		}
	}
}
