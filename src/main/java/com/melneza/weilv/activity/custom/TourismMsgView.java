package com.melneza.weilv.activity.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melneza.weilv.R;

/** 
* 类说明  ：商旅套餐购买：
* 		标题  成人 
*           丨   价格
*         升高 ^ 
*         降低v
*/
public class TourismMsgView {

	private View view;

	private TextView tv_price;
	private TextView tv_tourismSub;
	private TextView tv_tourismPeopleCount;
	private TextView tv_tourismPlus;
	private TextView tv_members_type;
	private Context context;
	private String price;

	/**
	 * init(String) must run before any other method; the view fields are null until then.
	 */
	public TourismMsgView(Context context,String price) {
		this.context = context;
		this.price = price;
	}

	/**
	 * @description 描述:所有初始化
	 * @param title
	 * 			描述:成人标题
	 * @return View
	 */
	public View init(String title) {
		view = LayoutInflater.from(context).inflate(
				R.layout.layout_tourism_msg, null, false);
		/* 价格	标题   */
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		/* 升  / 降　按钮 */
		tv_tourismSub = (TextView) view.findViewById(R.id.tv_tourismSub);
		tv_tourismPeopleCount = (TextView) view.findViewById(R.id.tv_tourismPeopleCount);
		tv_tourismPlus = (TextView) view.findViewById(R.id.tv_tourismPlus);
		/* title */
		tv_members_type = (TextView) view.findViewById(R.id.tv_members);
		tv_members_type.setText(title);
		
		return view;
	}
	
	/**
	 * @description 描述:为布局设置数据
	 * @param price
	 * @return void
	 */
	public void initData(String price){
		// The yuan sign is prefixed here, so callers pass the bare amount.
		tv_price.setText("¥"+price);
	}
	
	
	/**
	 * @description 描述:商旅套餐购买 成年   降  按钮的监听器
	 * @param listener
	 * @return void
	 */
	public void setOnclickSub(View.OnClickListener listener){
		tv_tourismSub.setOnClickListener(listener);
	}
	
	/**
	 * @description 描述:商旅套餐购买 成年   升  按钮的监听器
	 * @param listener
	 * @return void
	 */
	public void setOnclickPlus(View.OnClickListener listener){
		tv_tourismPlus.setOnClickListener(listener);
	}
	
	public int getTourismPeopleCount(){
		// Parses the displayed text; throws NumberFormatException unless it holds an integer, such
		// as one written by setTourismPeopleCount.
		return Integer.parseInt(tv_tourismPeopleCount.getText().toString().trim());
	}
	
	/**
	 * Only the minus button's background changes: active for 1 or more, inactive for 0. Clicks
	 * still reach the listener either way.
	 */
	public void setTourismPeopleCount(int num){
		tv_tourismPeopleCount.setText(num+"");
		if(num >= 1){
			tv_tourismSub.setBackgroundResource(R.drawable.order_minus_bg);
		}else{
			tv_tourismSub.setBackgroundResource(R.drawable.order_nonminus_bg);
		}
	}
}
