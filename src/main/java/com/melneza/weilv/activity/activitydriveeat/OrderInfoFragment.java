/*
 * Shows one order's details, reading everything from the static OrderDetailActivity.result, which
 * must be populated before the view is created. onCreateView binds the views, fills them, then
 * attaches listeners. initData fills the sections in an order that matters: fillProductInfo sums
 * product prices into totalprice, which fillTotalPrice and fillOutPrice read, and fillAutoBack
 * reads outprice. The totalprice, outprice and autobackPrice fields carry these values between
 * those fill methods. Tapping a product row opens that product's detail screen, and tapping the
 * shop name's parent view opens the shop's menu.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.result.OrderProductResult;
import com.melneza.weilv.base.NoDoubleClickListener;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.util.ActivitySwitcher;
import com.melneza.weilv.util.DateUtil;

import java.util.List;

public class OrderInfoFragment extends Fragment{

	/**
	 * Display names for pay_type codes; code "1" maps to index 0, so a code n shows entry n-1.
	 */
	public static String[] paytype = {"支付宝","微信","天翼支付"};
	private TextView txtName;
	private LinearLayout linear_infos;
	private LinearLayout linear_out;
	private LinearLayout linear_autoback;
	private LinearLayout linear_total_price;
	private LinearLayout linear_imgs;
	private TableLayout tableInfo;
	/**
	 * Sum of all product prices, rebuilt by fillProductInfo on each initData.
	 */
	private double totalprice;
	/**
	 * Overtime deduction, computed as a percentage of totalprice.
	 */
	private double outprice;
	/**
	 * Amount to return, equal to totalprice minus outprice.
	 */
	private double autobackPrice;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views must be bound before initData runs, since every fill method writes into those
		// fields.
		View view = inflater.inflate(R.layout.fragment_order_info, container, false);
		findViewByIds(view);
		initData();
		setListeners();
		return view;
	}
	private void initData() {
		// Assumes result.data and its partner are already set by OrderDetailActivity.
		txtName.setText(OrderDetailActivity.result.data.partner.partner_shop_name);
		// Must run first: it computes totalprice, which the total and deduction rows below depend
		// on.
		fillProductInfo();
		fillTotalPrice();
		// The deduction and refund rows are shown and computed only when isdeduct is true;
		// otherwise outprice and autobackPrice keep their previous values.
		if (OrderDetailActivity.result.isdeduct) {
			linear_out.setVisibility(View.VISIBLE);
			linear_autoback.setVisibility(View.VISIBLE);
			fillOutPrice();
			fillAutoBack();
		} else {
			linear_out.setVisibility(View.GONE);
			linear_autoback.setVisibility(View.GONE);
		}
		fillOrderInfo();
	
	}

  /**
   * 填写订单信息
   */
	@SuppressWarnings("deprecation")
	private void fillOrderInfo() {
		TextView tv = (TextView) tableInfo.findViewById(R.id.tb_right_textview1);
		tv.setText(OrderDetailActivity.result.data.sn);
		TextView tv1 = (TextView) tableInfo.findViewById(R.id.tb_right_textview2);
		// create_time is a string holding a long, and it is parsed before formatting.
		tv1.setText(DateUtil.getyyyMMddHHmm(Long.parseLong(OrderDetailActivity.result.data.create_time)));
		TextView tv2 = (TextView) tableInfo.findViewById(R.id.tb_right_textview3);
		tv2.setText(OrderDetailActivity.result.data.phone);
		TextView tv3 = (TextView) tableInfo.findViewById(R.id.tb_right_textview4);
		// Code "0" means unpaid; any other code indexes paytype, e.g. "2" gives paytype[1].
		if (OrderDetailActivity.result.data.pay_type.equals("0")) {
			tv3.setText("未支付");					
		} else {
			tv3.setText(paytype[Integer.parseInt(OrderDetailActivity.result.data.pay_type)-1]);			
		}
	}
	@SuppressWarnings("deprecation")
	private void fillAutoBack() {
		// Needs outprice from fillOutPrice, e.g. total 50.0 minus deduction 10.0 gives 40.0.
		autobackPrice = totalprice - outprice;
		TextView tv = (TextView) linear_autoback.findViewById(R.id.text_left);
		tv.setText("应返还");
		TextView tv2 = (TextView) linear_autoback.findViewById(R.id.text_center);
		tv2.setVisibility(View.GONE);
		TextView tv3 = (TextView) linear_autoback.findViewById(R.id.text_right);
		// Rounds to two decimals: 3.14159 becomes 314.159, which rounds to 314 and then divides to
		// 3.14.
		tv3.setText("￥"+Math.round(autobackPrice * 100) / 100.0);
	}

	/**
	 * 填写超时扣款
	 */
	@SuppressWarnings("deprecation")
	private void fillOutPrice() {
		// deduct is a percentage string such as "20%"; the sign is stripped and the number is
		// scaled, so a total of 50.0 gives 50.0 × 20 × 0.01 = 10.0.
		outprice = totalprice * Integer.parseInt(OrderDetailActivity.result.data.deduct.replace("%","")) *0.01;
		TextView tv = (TextView) linear_out.findViewById(R.id.text_left);
		tv.setText("超时扣款");
		TextView tv2 = (TextView)linear_out.findViewById(R.id.text_center);
		tv2.setVisibility(View.GONE);
		TextView tv3 = (TextView) linear_out.findViewById(R.id.text_right);
		// Shown with a leading minus sign, because it is subtracted from the total.
		tv3.setText("-￥"+Math.round(outprice * 100) / 100.0);
	}

	/**
	 * 填写合计价格
	 */
	@SuppressWarnings("deprecation")
	private void fillTotalPrice() {
		TextView tv = (TextView) linear_total_price.findViewById(R.id.text_left);
		tv.setText("合计");
		TextView tv2 = (TextView) linear_total_price.findViewById(R.id.text_center);
		tv2.setVisibility(View.GONE);
		TextView tv3 = (TextView) linear_total_price.findViewById(R.id.text_right);
		// Uses the same two-decimal rounding as the other price rows.
		tv3.setText("￥"+Math.round(totalprice * 100) / 100.0);
	}
	
	/**
	 * 刷新产品信息部分
	 */
	@SuppressWarnings("deprecation")
	private void fillProductInfo() {
			// Reset before summing, so the total starts from zero on each call.
			totalprice = 0;
			final List<OrderProductResult> products = OrderDetailActivity.result.data.products;
			for (int i = 0; i < OrderDetailActivity.result.data.products.size(); i++) {
				// A final copy of the index, so each row's click handler opens its own product.
				final int location = i;
				// Each product gets its own row, built from the shared left-center-right item
				// layout.
				View infoView = LayoutInflater.from(getActivity()).inflate(R.layout.item_left_center_right_layout, null);
				TextView tv = (TextView) infoView.findViewById(R.id.text_left);
				tv.setText(products.get(i).describe);
				TextView tv2 = (TextView) infoView.findViewById(R.id.text_center);
				tv2.setText(products.get(i).nums);
				TextView tv3 = (TextView) infoView.findViewById(R.id.text_right);
				tv3.setText("￥"+ Double.parseDouble(products.get(i).price));
				linear_infos.addView(infoView);
				// Each price is parsed from a string; the row shows it unrounded.
				totalprice += Double.parseDouble(products.get(i).price);
				
				
				// One image slot per product, weighted 1 so that the slots share linear_imgs
				// equally.
				View imgView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_product_img, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
				params.bottomMargin = 5;
				linear_imgs.addView(imgView, params);
				
				infoView.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						super.onNoDoubleClick(v);
						// The cast assumes the host activity is OrderDetailActivity, whose
						// progressDialog is passed along with the partner and product ids.
						ActivitySwitcher.requestAndGoFoodDetailAct(getActivity(),((OrderDetailActivity)getActivity()).progressDialog,
								OrderDetailActivity.result.data.driving_features_eat_partner_id, OrderDetailActivity.result.data.products.get(location).driving_shop_product_id);
					}
				});
				
		}	
			
	}
	
	
	/**
	 * 绑定界面控件
	 */
	private void findViewByIds(View view){
		txtName = (TextView) view.findViewById(R.id.txt_name);
		linear_imgs = (LinearLayout) view.findViewById(R.id.linear_imgs);
		linear_infos = (LinearLayout) view.findViewById(R.id.linear_infos);
		linear_out = (LinearLayout) view.findViewById(R.id.outtimeview);
		linear_autoback = (LinearLayout) view.findViewById(R.id.autobackview);
		linear_total_price = (LinearLayout) view.findViewById(R.id.linear_total_price);
		tableInfo = (TableLayout) view.findViewById(R.id.table_order_info);
	}
	
	/**
	 * The listener goes on the parent of txtName, so the whole shop-name area responds to taps.
	 */
	private void setListeners(){
		((View) txtName.getParent()).setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) {
				super.onNoDoubleClick(v);
				// Only the shop name is set on the bean before it is passed to the menu screen.
				DriveEatHomePageBean bean = new DriveEatHomePageBean();
				bean.setPartner_shop_name(OrderDetailActivity.result.data.partner.partner_shop_name);
				ActivitySwitcher.goDriveMenuAct(getActivity(), OrderDetailActivity.result.data.driving_features_eat_partner_id, bean );
			}

		});
	}
}
