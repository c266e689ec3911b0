/*
 * Binds each withdrawal record to a list row showing when it was applied for, the amount and its
 * status text, and reuses rows through a view holder kept in the row's tag.
 */
package com.melneza.account.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.account.bean.BankCardBean;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterdriveeat.SetBaseAdapter;
import com.melneza.weilv.application.WeilvApplication;

/**
 * 提现明细：申请时间、金额和状态
 */
public class ExtractCashDetailAdapter extends SetBaseAdapter<BankCardBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardBean item = (BankCardBean) getItem(position);
		ViewHolder holder;
		// A row is inflated only when none is recycled; its three text views are cached in the tag
		// so reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(WeilvApplication.getApplication(), R.layout.item_extractcash_detail, null);
			holder.tv_apply_time = (TextView) convertView.findViewById(R.id.tv_apply_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_apply_time.setText(item.getApply_time());
		// The amount text is shown exactly as stored, with only the currency sign put in front.
		holder.tv_money.setText("￥" + item.getMoney());
		holder.tv_state.setText(item.getState_text());
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_apply_time, tv_money, tv_state;
	}
}
