/*
 * Binds shop product rows to a list view, using two mode strings to pick labels and decide which
 * price views appear. types picks the action button's text and background, or hides the button.
 * product_type either hides every price or fills the prices from the camper fields (-2) or from
 * the commission, reward and sell price fields. The thumbnail follows the same category and thumb
 * rules as the other adapters. Tapping a row's button writes the row position into static fields
 * on two activities and then sends message 603 to the supplied handler.
 */
package com.melneza.weilv.adapter.adapterhousekeepershop;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.activity.housekeepershop.HousKeeperShopHomeActivity;
import com.melneza.weilv.activity.housekeepershop.HouseKeeperProductActivity;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

public class HouseKeeperShopHomeListAdapter extends BaseAdapter{
	private Context context;
    /**
     * Public and also returned by getList, so callers can change rows in place. The view only
     * shows such changes after notifyDataSetChanged.
     */
    public List<HouseKeeperShopBean> list;
    private String product_type;
    private String types;
    private Handler handler;
    
    /**
     * Starts with an empty list and leaves types, product_type and handler unset. getView needs
     * product_type for every row and types for any product type other than 3.
     */
    public HouseKeeperShopHomeListAdapter(Context context) {
    	this.context = context;
    	list = new ArrayList<HouseKeeperShopBean>();
    }
    
    /**
     * Keeps the caller's list by reference, together with the two mode strings and the handler
     * that button taps report to.
     */
    public HouseKeeperShopHomeListAdapter(Context context,List<HouseKeeperShopBean> list,String types,
    		String product_type,Handler handler) {
		
		this.context = context;
		this.list = list;
		this.types = types;
		this.product_type = product_type;
		this.handler = handler;
	}
    
    public List<HouseKeeperShopBean> getList() {
		return list;
	}
    
    /**
     * Changes the product type that every row uses on its next bind. It does not trigger a redraw
     * itself.
     */
    public void setPtoType(String product_type){
    	this.product_type = product_type;
    }
	@Override
	public int getCount() {
		// A null list counts as empty, so the view draws no rows instead of failing.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Same holder reuse as the other adapters: inflate and cache child views once, then fetch
		// them from the tag.
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.houseks_list_item,null);
			
			holder.img = (RoundImageView2) convertView.findViewById(R.id.hk_list_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.hk_list_item_name);
			holder.back_price = (TextView) convertView.findViewById(R.id.hk_list_item_retail);
			holder.price = (TextView) convertView.findViewById(R.id.hk_list_item_price);
			holder.btn = (TextView) convertView.findViewById(R.id.hk_list_item_btn);
			holder.retail_price = (TextView) convertView.findViewById(R.id.ratail);
			holder.retail_txt = (TextView) convertView.findViewById(R.id.retail_txt);
			
			holder.hk_list_item_price_txt = (TextView) convertView.findViewById(R.id.hk_list_item_price_txt);
			holder.hk_list_item_retail_txt = (TextView) convertView.findViewById(R.id.hk_list_item_retail_txt);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// types has no setter, so all rows of one adapter take the same branch. The button hidden
		// in the last branch therefore never has to be shown again on a recycled row.
		if("2".equals(types)){
			holder.btn.setText("取消");
            holder.btn.setBackgroundResource(R.drawable.retail_cannel_bg);
		}else if("1".equals(types)){
			// With types 1 the retail pair starts hidden here, and the price block below leaves it
			// hidden.
			holder.retail_txt.setVisibility(View.INVISIBLE);
			holder.retail_price.setVisibility(View.INVISIBLE);
			holder.btn.setText("分销");
            holder.btn.setBackgroundResource(R.drawable.item_btn_bg);
		}else{
			holder.btn.setVisibility(View.GONE);
		}
		// Product type "3" hides every price view. Other product types make the price views
		// visible again, except the retail pair when types is "1".
		if (product_type.equals("3")) {
			holder.hk_list_item_price_txt.setVisibility(View.INVISIBLE);
			holder.hk_list_item_retail_txt.setVisibility(View.INVISIBLE);
			holder.back_price.setVisibility(View.INVISIBLE);
			holder.price.setVisibility(View.INVISIBLE);
			holder.retail_txt.setVisibility(View.INVISIBLE);
			holder.retail_price.setVisibility(View.INVISIBLE);
		} else {
			holder.hk_list_item_price_txt.setVisibility(View.VISIBLE);
			holder.hk_list_item_retail_txt.setVisibility(View.VISIBLE);
			holder.back_price.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			// This skips the retail pair for types 1 so that it stays hidden as set above.
			if (!types.equals("1")) {
				holder.retail_txt.setVisibility(View.VISIBLE);
				holder.retail_price.setVisibility(View.VISIBLE);
			}
			// Product type -2 fills back_price, price and retail_price from the camper rebate,
			// price and reward. Every other type uses commission, sell price and partner reward.
			if (product_type.equals("-2")) {
				holder.back_price.setText("¥" + list.get(position).getCamper_rebate());
				holder.price.setText("¥" + list.get(position).getCamper_price());
				holder.retail_price.setText("¥" + list.get(position).getCamper_reward());
			} else {
				holder.back_price.setText("¥" + list.get(position).getGj_commission());
				holder.retail_price.setText("¥" + list.get(position).getPartner_reward());
				holder.price.setText("¥" + list.get(position).getSell_price());
			}
		}
		holder.name.setText(list.get(position).getProduct_name());
		
		// With no thumb, category -3 loads the bundled drawable through the image loader with the
		// shared options, and other categories use the default image directly.
		if (Utility.isEmpty(list.get(position)
				.getThumb())) {
			if (product_type.equals("-3")) {
				WeilvApplication.imLoader.displayImage("drawable://"
						+ R.drawable.security_fund, holder.img,
						WeilvApplication.options);
			} else {
				holder.img.setImageResource(R.drawable.default_image_s);
			}
		} else {
			// Categories 2 and 3 append the thumb to the site root. For other categories a thumb
			// containing http is used as given, and anything else goes under the upload/thumb
			// path. For example, thumb a.jpg in category 5 loads from the site's
			// /upload/thumb/a.jpg.
			if (product_type.equals("2")) {
				String img = list.get(position)
						.getThumb();
				WeilvApplication.imLoader.displayImage(
						"https://www.tripmall.example/" + img,
						holder.img,
						WeilvApplication.options);
			} else if (product_type.equals("3")) {
				String img = list.get(position)
						.getThumb();
				WeilvApplication.imLoader.displayImage(
						"https://www.tripmall.example/" + img,
						holder.img,
						WeilvApplication.options);
			} else if (list.get(position)
					.getThumb().contains("http")) {
				WeilvApplication.imLoader.displayImage(
						list.get(position)
								.getThumb(),
						holder.img,
						WeilvApplication.options);
			} else {
				WeilvApplication.imLoader.displayImage(
						"https://www.tripmall.example"
								+ "/upload/thumb/"
								+ list.get(position)
										.getThumb(),
						holder.img,
						WeilvApplication.options);
			}
		}
		// A new listener is attached on every bind, so a recycled row reports its current
		// position, not the one it was inflated for.
		holder.btn.setOnClickListener(new View.OnClickListener() {

		    @Override
		    public void onClick(View arg0) {
			// Both static pos fields are written before the message is sent, so whichever activity
			// handles 603 can read the tapped row.
			HouseKeeperProductActivity.pos = position;
			HousKeeperShopHomeActivity.pos = position;
			handler.sendEmptyMessage(603);
		    }
		});
		return convertView;
	}
	
	/**
	 * Holds one row's child views, attached to the row as its tag.
	 */
	class ViewHolder{
		RoundImageView2 img;
		TextView name;
		TextView back_price;
		TextView price;
		TextView btn;
		TextView retail_price;
		TextView retail_txt;
		
		TextView hk_list_item_price_txt;
		TextView hk_list_item_retail_txt;
	}
}
