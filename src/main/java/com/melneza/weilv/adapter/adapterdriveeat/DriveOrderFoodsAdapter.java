/*
 * Lists the foods in an order, one row each, showing the description, the ordered count and the
 * price. It inflates each row once and reuses a ViewHolder kept in the view's tag.
 */
package com.melneza.weilv.adapter.adapterdriveeat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.activitydriveeat.Food;
import com.melneza.weilv.application.WeilvApplication;

public class DriveOrderFoodsAdapter extends SetBaseAdapter<Food>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Food food = (Food) getItem(position);
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView =View.inflate(WeilvApplication.getApplication(), R.layout.orderfoodfeedetail_item, null);
			holder.tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
			holder.tv_food_num = (TextView) convertView.findViewById(R.id.tv_food_num);
			holder.tv_food_price = (TextView) convertView.findViewById(R.id.tv_food_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_food_name.setText(food.getDescribe());
		// Appending "" turns the int count into text; passing an int straight to setText would be
		// read as a string resource id.
		holder.tv_food_num.setText(food.getOrderCount()+"");
		// The price is shown exactly as String.valueOf writes it for its type, with no rounding or
		// fixed decimals.
		holder.tv_food_price.setText("￥"+String.valueOf(food.getPrice()));
		return convertView;
	}
	private class ViewHolder{
		private TextView tv_food_name,tv_food_num,tv_food_price;
	}
}
