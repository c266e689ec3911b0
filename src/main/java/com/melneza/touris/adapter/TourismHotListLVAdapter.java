/*
 * Feeds a list view with TourisHomeProduct rows. Each row shows a picture sized to the screen
 * width, the name, the adult price and up to three tag chips, plus a rebate label only when the
 * stored usergroup is "assistant". Data comes from the two-argument constructor or from update,
 * which swaps the list and asks for a redraw, and a null list means zero rows. Rows are recycled
 * through ViewHolder, so getView resets every field on each bind.
 */
package com.melneza.touris.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melneza.touris.bean.TourisHomeProduct;
import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.SharedPreferencesUtils;
import com.melneza.weilv.util.Utility;

import java.util.List;

public class TourismHotListLVAdapter extends BaseAdapter{
	
	private Context context;
	public List<TourisHomeProduct> list;
	private LayoutInflater layoutInflater;

	/**
	 * Leaves list null, so no rows appear until update is called.
	 */
	public TourismHotListLVAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context); 
	}
	public TourismHotListLVAdapter(Context context,List<TourisHomeProduct> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context); 
		this.list = list;
	}
	/**
	 * Keeps the caller's list as given, not a copy; notifyDataSetChanged makes the list view call
	 * getCount and getView again.
	 */
	public void update(List<TourisHomeProduct> list) {
		this.list = list;
		TourismHotListLVAdapter.this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so it assumes a non-null list and an in-range position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only new rows look up their child views; recycled rows reuse the ViewHolder stored in
		// their tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_lv_tourismhot, null);
			holder.riv_tourism = (ImageView)convertView.findViewById(R.id.riv_tourism);
			holder.tv_tourism_name = (TextView)convertView.findViewById(R.id.tv_tourism_name);
			holder.tv_tourism_price = (TextView)convertView.findViewById(R.id.tv_tourism_price);
			holder.tv_price_commission = (TextView)convertView.findViewById(R.id.tv_price_commission);
			holder.ll_tags = (LinearLayout)convertView.findViewById(R.id.ll_tags);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		String imgUrl = list.get(position).getPicture();
		// Keeps a 640:333 aspect: a 1080 px screen gives 1080 * 333 / 640 = 561 after integer
		// division. requestLayout applies the params that were edited in place.
		holder.riv_tourism.getLayoutParams().height = WeilvApplication.getScreenWidth() * 333  / 640;
		holder.riv_tourism.requestLayout();
		// relative picture paths get the site prefix
		if(imgUrl != null && !imgUrl.contains("http://img.tourapp.example//uploads/")){
			imgUrl = "https://www.tourapp.example/"+imgUrl;
		} 
		if(!Utility.isEmpty(list.get(position).getPicture())){
			WeilvApplication.imLoader.displayImage(imgUrl, holder.riv_tourism, WeilvApplication.options);
		}
		holder.tv_tourism_name.setText(list.get(position).getProduct_name());
		String tourism_price = list.get(position).getAdult_price();
		String priceString;
		// A missing price uses INVISIBLE rather than GONE, so the row keeps its layout.
		if (list.get(position).getAdult_price() != null) {
			priceString = tourism_price;
			SpannableStringBuilder builder = new SpannableStringBuilder(priceString);
			holder.tv_tourism_price.setVisibility(View.VISIBLE);
			holder.tv_tourism_price.setText("¥" + GeneralUtil.strIntPrice(priceString, "0"));
		} else {
			holder.tv_tourism_price.setVisibility(View.INVISIBLE);
		}
		// 标签
		if (holder.ll_tags.getChildCount()>0) {
			holder.ll_tags.removeAllViews();
		}
		List<String> tag_list = list.get(position).getTravel_tags();
		// Only indexes 0 to 2 become chips, so a product with five tags shows three; each chip
		// after the first gets a 10 px left margin.
		for (int i = 0; i < tag_list.size(); i++) {
			if (i<3) {
				TextView textView = new TextView(context);
				textView.setText(tag_list.get(i));
				textView.setTextColor(Color.parseColor("#FF9600"));
				textView.setTextSize(12);
				textView.setBackgroundResource(R.drawable.tag_icon);
				textView.setPadding(10, 5, 10, 5);
				if (i != 0) {
					LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lps.setMargins(10, 0, 0, 0);
					textView.setLayoutParams(lps);
				}
				holder.ll_tags.addView(textView);
			}
		}
		
		// With no stored usergroup the default "member" applies, which hides the rebate label.
		String usergroup = (String) SharedPreferencesUtils.getParam(context, "usergroup", "member");
		String admin_id = (String) SharedPreferencesUtils.getParam(context, "admin_id", "");
		holder.tv_price_commission.setBackgroundResource(R.drawable.rebate_icon);
		if (usergroup.equals("assistant")) {
			String adult_rebate = list.get(position).getGj_adult_rebate();
			holder.tv_price_commission.setVisibility(View.VISIBLE);
			// An empty or null rebate still shows the label, with a zero amount.
			if (!Utility.isEmpty(adult_rebate)) {
				String str = "返佣: ¥" + adult_rebate;
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				holder.tv_price_commission.setText(str); //返佣标签
			}else {
				String str = "返佣：¥ 0";
				holder.tv_price_commission.setText(str); //返佣标签
			}
		}else {
			holder.tv_price_commission.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView riv_tourism;
		TextView tv_tourism_name, tv_tourism_price, tv_price_commission;
		LinearLayout ll_tags;
	}

}
