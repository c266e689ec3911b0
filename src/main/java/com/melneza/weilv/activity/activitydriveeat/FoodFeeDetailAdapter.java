/*
 * Binds a list of Food items to rows that show a name, a price, the ordered count and minus and
 * plus buttons. Taps change the count stored on the Food object itself and then tell the owning
 * fragment, DriveMenuFragment or FoodInfoFragment, to rebuild its order list. The buttons keep
 * each count between 0 and the item's number.
 */
package com.melneza.weilv.activity.activitydriveeat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.base.BaseFragment;

import java.util.List;

public class FoodFeeDetailAdapter extends BaseAdapter{

	private List<Food> foods;
	private LayoutInflater layoutInflater;
	private FoodInfoFragment foodInfoFragment;
	private DriveMenuFragment driveMenuFragment;
	
	/**
	 * Only one of the two fragment fields is set, chosen by the runtime type of frag; for any
	 * other fragment both stay null, and taps change counts without refreshing anything. frag must
	 * be attached to a BaseActivity, whose mContext supplies the inflater.
	 */
	public FoodFeeDetailAdapter(List<Food> foods, BaseFragment frag) {
		this.foods = foods;
		if(frag instanceof DriveMenuFragment){
			this.driveMenuFragment = (DriveMenuFragment) frag;
		}else if(frag instanceof FoodInfoFragment){
			this.foodInfoFragment = (FoodInfoFragment) frag;
		}
		Context context = ((com.melneza.weilv.base.BaseActivity)frag.getActivity()).mContext;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return foods.size();
	}

	@Override
	public Object getItem(int position) {
		return foods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and its listeners capture this row's Food.
		View itemView = layoutInflater.inflate(R.layout.foodfeedetail_item, null);
		TextView foodfeedetail_item_name = (TextView) itemView.findViewById(R.id.foodfeedetail_item_name);
		TextView foodfeedetail_item_price = (TextView) itemView.findViewById(R.id.foodfeedetail_item_price);
		TextView item_lv_cruiseroom_adult_count = (TextView) itemView.findViewById(R.id.item_lv_cruiseroom_adult_count);
		View item_lv_cruiseroom_adult_sub = itemView.findViewById(R.id.item_lv_cruiseroom_adult_sub);
		View item_lv_cruiseroom_adult_plus = itemView.findViewById(R.id.item_lv_cruiseroom_adult_plus);
		
		final Food food = foods.get(position);
		foodfeedetail_item_name.setText(food.getDescribe());
		foodfeedetail_item_price.setText("￥"+food.getPrice());
		item_lv_cruiseroom_adult_count.setText(food.getOrderCount()+"");
		
		// The backgrounds mirror the bounds: minus looks disabled at 0 and plus once the count
		// reaches number, so number 3 with count 3 shows the disabled plus.
		if(food.getOrderCount() == 0){
			item_lv_cruiseroom_adult_sub.setBackgroundResource(R.drawable.order_nonminus_bg);
		}else{
			item_lv_cruiseroom_adult_sub.setBackgroundResource(R.drawable.order_minus_bg);
		}
		if(food.getOrderCount() >= food.getNumber()){
			item_lv_cruiseroom_adult_plus.setBackgroundResource(R.drawable.order_nonplus_bg);
		}else{
			item_lv_cruiseroom_adult_plus.setBackgroundResource(R.drawable.order_plus_bg);
		}
		
		item_lv_cruiseroom_adult_sub.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At 0 a tap does nothing; in the menu fragment the menu adapter is also notified
				// so its list redraws the new count.
				if(food.getOrderCount() != 0){
					food.setOrderCount(food.getOrderCount() - 1);
					if(driveMenuFragment != null){
						driveMenuFragment.refreshOrderList();
						driveMenuFragment.driveMenuAdapter.notifyDataSetChanged();
					}else if(foodInfoFragment != null){
						foodInfoFragment.refreshOrderList();
					}
				}
				
			}
		});
		item_lv_cruiseroom_adult_plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reaching number shows a toast instead of incrementing, so with number 3 and
				// count 2 one tap makes 3 and the next tap only toasts.
				if(food.getNumber() <= food.getOrderCount()){
					Toast.makeText(WeilvApplication.getWeilvApplication(), "对不起,不能超过剩余数量!", Toast.LENGTH_SHORT).show();
				}else {
					food.setOrderCount(food.getOrderCount() + 1);
					if(driveMenuFragment != null){
						driveMenuFragment.refreshOrderList();
						driveMenuFragment.driveMenuAdapter.notifyDataSetChanged();
					}else if(foodInfoFragment != null){
						foodInfoFragment.refreshOrderList();
					}
				}
				
			}
		});
		return itemView;
	}

}
