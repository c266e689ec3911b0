/*
 * Binds VisaBean items to rows with a thumbnail, name, processing time, a styled starting price,
 * an optional commission line and whether an interview is needed. The user group is passed in once
 * through the constructor and fixed for the adapter's life. The price text is a
 * SpannableStringBuilder with a smaller decimal part and a grey last character.
 */
package com.melneza.weilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.VisaBean;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.List;

@SuppressLint("ViewHolder")
public class VisaListLVAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<VisaBean> list;
	private String usergroup;
	/**
	 * Read once from shared preferences in the constructor, with an empty default, and only logged
	 * here.
	 */
	private String admin_id;

	public VisaListLVAdapter(Context context, List<VisaBean> list,String usergroup) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		admin_id = (String) SharedPreferencesUtils.getParam(context, "admin_id", "");
		GeneralUtil.log_i("admin_id" + admin_id);
		this.list = list;
		this.usergroup  = usergroup;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_lv_visalist,null);
			holder.iv_visa = (RoundImageView2) convertView.findViewById(R.id.riv2_visa);
			holder.tv_visa_name = (TextView) convertView.findViewById(R.id.tv_visa_name);
			holder.tv_visa_remark = (TextView) convertView.findViewById(R.id.tv_visa_remark);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_price_commission = (TextView) convertView.findViewById(R.id.tv_price_commission);
			holder.tv_visas_interview = (TextView) convertView
					.findViewById(R.id.tv_visas_interview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VisaBean vsb = list.get(position);
		if (!Utility.isEmpty(vsb.getIndex_thumb())) {
			WeilvApplication.imLoader.displayImage(
					vsb.getIndex_thumb(),
					holder.iv_visa,WeilvApplication.options);
		} else {
			// An empty uri cancels any pending load for this view and clears the recycled picture.
			WeilvApplication.imLoader.displayImage(
					(String) null,
					holder.iv_visa,WeilvApplication.options);
		}

		holder.tv_visa_name.setText(GeneralUtil.strNullBack(vsb.getProduct_name()));
		holder.tv_visa_remark.setText(GeneralUtil.strNullBack(vsb.getDeal_time()));
		if (vsb.getSell_price() != null) {
			// Example: a sell_price of "299.50" gives "¥299.50\t起", nine characters long. The dot
			// at index 4 starts a 9dip span running to index 9, and the last character, index 8,
			// is tinted grey. A price without a dot gets only the grey tint.
			String price = "¥" + vsb.getSell_price() + "\t起";
			SpannableStringBuilder style1 = new SpannableStringBuilder(GeneralUtil.strNullBack(price));
			// Shrink the decimal part and the trailing suffix
			if (price.indexOf(".") >= 0) {
				style1.setSpan(new AbsoluteSizeSpan(9, true), price.indexOf("."),
								price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			style1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),
							price.length() - 1, price.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_price.setText(style1);
		} else {
			// INVISIBLE keeps the price slot's space in the row when there is no price.
			holder.tv_price.setVisibility(View.INVISIBLE);
		}

		// Calling equals on the literal keeps a null usergroup from failing and simply hides the
		// line.
		if ("assistant".equals(usergroup)) {
			holder.tv_price_commission.setVisibility(View.VISIBLE);
			if(GeneralUtil.strNotNull(vsb.getCommission())){
				holder.tv_price_commission.setText(context.getString(R.string.commission_price,vsb.getCommission()));
			} else {
				// With no commission, the same string resource is formatted with 0.
				holder.tv_price_commission.setText(context.getString(R.string.commission_price,0));
			}
		} else {
			holder.tv_price_commission.setVisibility(View.GONE);
		}

		// Only the exact string "0" means no interview; null, empty or any other value shows that
		// one is needed.
		holder.tv_visas_interview.setText("0".equals(vsb.getInterview()) ? "不需要"
				: "需要");

		return convertView;
	}

	class ViewHolder {
		RoundImageView2 iv_visa;
		TextView tv_visa_name;
		TextView tv_visa_remark;
		TextView tv_price;
		TextView tv_price_commission;
		TextView tv_visas_interview;

	}

}
