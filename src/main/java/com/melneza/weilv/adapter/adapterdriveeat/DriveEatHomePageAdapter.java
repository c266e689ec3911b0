/*
 * Fills each shop row of the drive-eat home list from a DriveEatHomePageBean. The row shows a logo
 * loaded by the app's shared image loader from a fixed base URL plus the bean's logo path, along
 * with the shop name, monthly sales, distance, approval rate and two flag labels. It then walks
 * the bean's offline activity list and shows up to three promotion lines, for types 1, 2 and 3.
 * When two lines already show ahead of a type-3 entry, that entry's line is hidden behind an
 * arrow. Tapping the activity area while the arrow is visible toggles that line, and the bean's
 * view flag records whether it is expanded.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.DriveEatHomePageBean;
import com.melneza.weilv.bean.OfflineInfoBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;

public class DriveEatHomePageAdapter extends SetBaseAdapter<DriveEatHomePageBean>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item from SetBaseAdapter is cast, since the adapter holds DriveEatHomePageBean
		// items.
		DriveEatHomePageBean eatHomePageBean = (DriveEatHomePageBean) getItem(position);
		ArrayList<OfflineInfoBean> OfflineInfoBeans=eatHomePageBean.getOffline_info();
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView= View.inflate(WeilvApplication.getApplication(), R.layout.item_driveeat_homepage, null);
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_partner_shop_name = (TextView) convertView.findViewById(R.id.tv_partner_shop_name);
			holder.tv_mon_sales = (TextView) convertView.findViewById(R.id.tv_mon_sales);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_appraise = (TextView) convertView.findViewById(R.id.tv_appraise);
			holder.tv_support_tui = (TextView) convertView.findViewById(R.id.tv_support_tui);
			holder.tv_free_yuy = (TextView) convertView.findViewById(R.id.tv_free_yuy);
			holder.drive_man = (TextView) convertView.findViewById(R.id.drive_man);
			holder.drive_ping = (TextView) convertView.findViewById(R.id.drive_ping);
			holder.drive_jin = (TextView) convertView.findViewById(R.id.drive_jin);
			holder.tv_arrows = (TextView) convertView.findViewById(R.id.tv_arrows);
			holder.ll_activity = (LinearLayout) convertView.findViewById(R.id.ll_activity);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag is reset on every bind, so the click listener below always reads the bean now
		// shown, even in a recycled row.
		holder.ll_activity.setTag(eatHomePageBean);
		String logo = "https://www.travelapp.example/".concat(eatHomePageBean.getLogo());
		WeilvApplication.imLoader.displayImage(logo, holder.iv_logo, WeilvApplication.options);
		holder.tv_partner_shop_name.setText(eatHomePageBean.getPartner_shop_name());
		// Sales are hidden for "0" and also for the literal text "null".
		if("0".equals(eatHomePageBean.getMon_sales())||"null".equals(eatHomePageBean.getMon_sales())){
			holder.tv_mon_sales.setVisibility(View.GONE);
		}else{
			holder.tv_mon_sales.setVisibility(View.VISIBLE);
			holder.tv_mon_sales.setText("月售"+eatHomePageBean.getMon_sales()+"单");
		}
		double distance = eatHomePageBean.getDistance();
		// Distance is taken as metres and divided by 1000 before formatting, so 2350 becomes 2.35
		// before saveOneNumber and the kilometre suffix.
		holder.tv_distance.setText(GeneralUtil.saveOneNumber(distance/1000)+"公里");
		holder.tv_appraise.setText(eatHomePageBean.getAppraise()+"%的好评");
		// The deduct label shows when deduct is "0" or empty, and it is hidden for any other
		// value.
		if("0".equals(eatHomePageBean.getDeduct())||TextUtils.isEmpty(eatHomePageBean.getDeduct())){
			holder.tv_support_tui.setVisibility(View.VISIBLE);
		}else{
			holder.tv_support_tui.setVisibility(View.GONE);
		}
		if("0".equals(eatHomePageBean.getAppointment())){
			holder.tv_free_yuy.setVisibility(View.VISIBLE);
		}else{
			holder.tv_free_yuy.setVisibility(View.GONE);
		}
		//控制3个送的数量显示及箭头的显示
		holder.tv_arrows.setVisibility(View.GONE);
		// All three lines are hidden first, so a recycled row never keeps promotions from its last
		// shop; each line reappears only when a matching entry has text.
		if(OfflineInfoBeans!=null&&OfflineInfoBeans.size()>0){
			holder.drive_man.setVisibility(View.GONE);
			holder.drive_ping.setVisibility(View.GONE);
			holder.drive_jin.setVisibility(View.GONE);
			// z counts the type-1 and type-2 lines shown since the last type-3 entry. With entries
			// 1, 2, 3 all filled, z is 2 at the type-3 entry, so that line hides and the arrow
			// shows. With entries 1, 3, z is 1 and the line shows. With entries 3, 1, 2, all three
			// lines show and there is no arrow.
			int z=0;
			for (int i = 0; i < OfflineInfoBeans.size(); i++) {
				if("1".equals(OfflineInfoBeans.get(i).getType())){
					if(GeneralUtil.strNotNull(OfflineInfoBeans.get(i).getNote())&&GeneralUtil.strNotNull(OfflineInfoBeans.get(i).getInfo())){
						z++;
						holder.drive_man.setVisibility(View.VISIBLE);
						// The text is set only when note and info pass the check, like the
						// visibility.
						holder.drive_man.setText("消费满".concat(OfflineInfoBeans.get(i).getNote()).concat("送").concat(OfflineInfoBeans.get(i).getInfo()));
					}
				}
				if("2".equals(OfflineInfoBeans.get(i).getType())){
					if(GeneralUtil.strNotNull(OfflineInfoBeans.get(i).getInfo())){
						z++;
						holder.drive_ping.setVisibility(View.VISIBLE);
						holder.drive_ping.setText("好评送".concat(OfflineInfoBeans.get(i).getInfo()));
					}
				}
				if("3".equals(OfflineInfoBeans.get(i).getType())){
					if(GeneralUtil.strNotNull(OfflineInfoBeans.get(i).getInfo())){
						// The text is set even when the line stays hidden, so that a later tap can
						// reveal it already filled.
						holder.drive_jin.setText("进店送".concat(OfflineInfoBeans.get(i).getInfo()));
						if(z<2){
							holder.drive_jin.setVisibility(View.VISIBLE);
						}else{
							holder.drive_jin.setVisibility(View.GONE);
							holder.tv_arrows.setVisibility(View.VISIBLE);
						}
					}
					// z goes back to 0 after any type-3 entry, whether or not its info passed the
					// check.
					z=0;
				}
			}
		}else{
			// With no offline info, the arrow is already hidden, so only the three lines need
			// hiding.
			holder.drive_man.setVisibility(View.GONE);
			holder.drive_ping.setVisibility(View.GONE);
			holder.drive_jin.setVisibility(View.GONE);
		}
		// The anonymous listener needs a final reference to this row's holder.
		final ViewHolder finalHolder = holder;
		holder.ll_activity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do anything only while the arrow is visible; in every other state they are
				// ignored.
				switch(finalHolder.tv_arrows.getVisibility()){
				case View.VISIBLE:
					DriveEatHomePageBean eatHomePageBean = (DriveEatHomePageBean) finalHolder.ll_activity.getTag();
					// When the bean's view flag is false, the tap expands: it shows the down icon
					// and the hidden line and sets the flag. Otherwise it collapses and reverses
					// all three.
					if(!eatHomePageBean.isView()){
						finalHolder.tv_arrows.setCompoundDrawablesWithIntrinsicBounds(null, null, WeilvApplication.getApplication().getResources().getDrawable(R.drawable.driveactivity_down), null);
						eatHomePageBean.setView(true);
						finalHolder.drive_jin.setVisibility(View.VISIBLE);
					}else{
						finalHolder.tv_arrows.setCompoundDrawablesWithIntrinsicBounds(null, null, WeilvApplication.getApplication().getResources().getDrawable(R.drawable.driveactivity_up), null);
						eatHomePageBean.setView(false);
						finalHolder.drive_jin.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
		return convertView;
	}
	/**
	 * Cached row views, kept in the convert view's tag.
	 */
	private class ViewHolder{
		private ImageView iv_logo;
		private TextView tv_partner_shop_name,tv_mon_sales,tv_distance,tv_appraise,tv_support_tui,tv_free_yuy;
		private TextView drive_man,drive_ping,drive_jin,tv_arrows;
		private LinearLayout ll_activity;
	}
}
