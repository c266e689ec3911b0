/*
 * Binds shop products to a list view in a layout with no action button. On every bind it sets the
 * two label texts, hides the retail pair and applies a fixed colour to the price view.
 * product_type decides whether the two remaining prices are hidden (3), filled from the camper
 * price and reward (-2), or filled from the sell price and partner reward. It also drives the
 * choice of thumbnail source, following the same category rules as the other adapters.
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
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.beanhouseskeepershop.HouseKeeperShopBean;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.ArrayList;
import java.util.List;

public class MoreProductAdapter extends BaseAdapter {

    private Context context;
    public List<HouseKeeperShopBean> list;
    private String product_type;
    private String types;
    private Handler handler;

    /**
     * Starts with an empty list and a null product_type. getView calls equals on product_type, so
     * setPtoType has to run before any row is drawn.
     */
    public MoreProductAdapter(Context context) {
	this.context = context;
	list = new ArrayList<HouseKeeperShopBean>();
    }

    /**
     * Keeps the caller's list by reference along with the two mode strings and the handler.
     */
    public MoreProductAdapter(Context context,
	    List<HouseKeeperShopBean> list, String types,
	    String product_type, Handler handler) {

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
     * Takes effect on the next bind. Rows already on screen change only after
     * notifyDataSetChanged.
     */
    public void setPtoType(String product_type) {
	this.product_type = product_type;
    }

    @Override
    public int getCount() {
	// A null list counts as empty, so the view draws no rows.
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
	ViewHolder holder = null;
	// Inflates the layout and caches its child views once per recycled row, then fetches them from
	// the tag afterwards.
	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = LayoutInflater.from(context).inflate(
		    R.layout.more_product_item, null);

	    holder.img = (RoundImageView2) convertView
		    .findViewById(R.id.hk_list_item_img);
	    holder.name = (TextView) convertView
		    .findViewById(R.id.hk_list_item_name);
	    holder.back_price = (TextView) convertView
		    .findViewById(R.id.hk_list_item_retail);
	    holder.price = (TextView) convertView
		    .findViewById(R.id.hk_list_item_price);
	    holder.retail_price = (TextView) convertView
		    .findViewById(R.id.ratail);
	    holder.retail_txt = (TextView) convertView
		    .findViewById(R.id.retail_txt);

	    holder.hk_list_item_price_txt = (TextView) convertView
		    .findViewById(R.id.hk_list_item_price_txt);
	    holder.hk_list_item_retail_txt = (TextView) convertView
		    .findViewById(R.id.hk_list_item_retail_txt);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}

	// The label texts come from here rather than from the layout. The retail pair is hidden before
	// the branch, and neither branch makes it visible again.
	holder.hk_list_item_retail_txt.setText("微旅价:");
	holder.hk_list_item_price_txt.setText("分销佣金:");
	holder.retail_txt.setVisibility(View.INVISIBLE);
	holder.retail_price.setVisibility(View.INVISIBLE);
	// The price colour is set on every bind, so each row gets the same colour however it was
	// recycled.
	holder.price.setTextColor(context.getResources().getColor(R.color.green1));
	// setPtoType can change the type between binds, so the non-3 branch sets every price view back
	// to VISIBLE in case a recycled row was hidden under type 3.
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
			// Here -2 puts the camper price in back_price and the camper reward in price. Other
			// types put the sell price in back_price and the partner reward in price. The home
			// list pairs these views with different fields.
			if (product_type.equals("-2")) {
			    holder.back_price.setText("¥"
				    + list.get(position).getCamper_price()); // 销售价
			    holder.price.setText("¥"
				    + list.get(position).getCamper_reward()); // 返佣
			} else {
			    holder.back_price
				    .setText("¥"
					    + list.get(position).getSell_price());
			    holder.price.setText("¥"
				    + list.get(position).getPartner_reward());
			}
		    }
		    holder.name.setText(list.get(position).getProduct_name());

		    // With no thumb, category -3 loads the bundled drawable through the image loader and
		    // every other category uses the default image.
		    if (Utility.isEmpty(list.get(position)
			    .getThumb())) {
			if (product_type.equals("-3")) {
			    WeilvApplication.imLoader.displayImage("drawable://"
				    + R.drawable.security_fund, holder.img,
				    WeilvApplication.options);
			} else {
			    holder.img
				    .setImageResource(R.drawable.default_image_s);
			}
		    } else {
			// Categories 2 and 3 append the thumb to the site root. Otherwise a thumb containing
			// http is used as given, and the rest go under the upload/thumb path. For example,
			// b.png in category 1 loads from the site's /upload/thumb/b.png.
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
		    return convertView;
		}

		/**
		 * Holds one row's child views, attached to the row as its tag.
		 */
		class ViewHolder {
		    RoundImageView2 img;
		    TextView name;
		    TextView back_price;
		    TextView price;
		    TextView retail_price;
		    TextView retail_txt;

		    TextView hk_list_item_price_txt;
		    TextView hk_list_item_retail_txt;
		}
}
