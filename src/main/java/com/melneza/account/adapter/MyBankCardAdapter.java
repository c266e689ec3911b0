/*
 * Binds each BankCardBean to a list row showing the bank logo, the bank name, a masked card number
 * and a check mark. getView inflates the row layout only when it is not given a view to reuse. It
 * keeps the row's child views in a ViewHolder stored as the view's tag, so later calls skip the
 * lookups. The logo is fetched asynchronously through the application's shared image loader, and
 * it is hidden when the bean has no logo or the download fails.
 */
package com.melneza.account.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melneza.account.bean.BankCardBean;
import com.melneza.weilv.R;
import com.melneza.weilv.adapter.adapterdriveeat.SetBaseAdapter;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;

/**
 * 集合分三步：
 * 把旧的View复用
 * 取得ViewHolder对象
 * 给ViewHolder中的对象设置数据
 */
public class MyBankCardAdapter extends SetBaseAdapter<BankCardBean> {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardBean item = (BankCardBean) getItem(position);
		final ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once. Otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(WeilvApplication.getApplication(), R.layout.item_mybankcard, null);
			holder.iv_logo=(ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_bankname=(TextView) convertView.findViewById(R.id.tv_bankname);
			holder.tv_banknumber=(TextView) convertView.findViewById(R.id.tv_banknumber);
			holder.iv_check=(ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (GeneralUtil.strNotNull(item.getBankLogo())) {
			String s="https://www.travelhost.example/".concat(item.getBankLogo());
			holder.iv_logo.setVisibility(View.VISIBLE);
			WeilvApplication.imLoader.displayImage(s, holder.iv_logo,
					WeilvApplication.options, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							// The holder is final so this callback can reach it. A failed download
							// hides the logo instead of leaving an empty slot.
							holder.iv_logo.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							
						}
					});
		}else {
			holder.iv_logo.setVisibility(View.GONE);
		}
		// Both branches set visibility explicitly, because a recycled row may still carry the
		// previous item's state.
		if (!item.isView()) {
			holder.iv_check.setVisibility(View.GONE);
		}else {
			holder.iv_check.setVisibility(View.VISIBLE);
		}
		holder.tv_bankname.setText(item.getBank());
		// 只显示卡号的后四位
		String s=item.getAccount().substring(item.getAccount().length()-4);
		holder.tv_banknumber.setText("尾号"+s+"   储蓄卡");
		return convertView;
	}

	/*
	 * 既复用View，又减少了findViewById查找
	 */
	private class ViewHolder {
		private ImageView iv_logo,iv_check;
		private TextView tv_bankname,tv_banknumber;
	}

}
