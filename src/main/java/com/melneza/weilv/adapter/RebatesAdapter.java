/*
 * Shows rebate journal entries from a RebatesBean as order-style rows, reusing recycled views
 * through a ViewHolder. Each row gets a product-type label mapped from the order's numeric
 * category, an arrival date from the entry's create time, the order number, the product name, the
 * rebate amount and a thumbnail. The thumbnail URL is built differently per category. updateDate
 * appends further entries to the same list, so successive pages accumulate in one bean.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.bean.RebatesBean;
import com.melneza.weilv.util.DateUtil;
import com.melneza.weilv.util.GeneralUtil;
import com.melneza.weilv.util.Utility;
import com.melneza.weilv.widget.RoundImageView2;

import java.util.Date;

public class RebatesAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;

    /**
     * Starts as an empty RebatesBean; getCount and getItem read its cash journal list directly, so
     * that list must exist before the adapter is attached.
     */
    public RebatesBean mList;
    String url = null;
    /**
     * The holder lives in a field and is reassigned on every getView call rather than being local
     * to the call.
     */
    ViewHolder holder = null;

    public RebatesAdapter(Context con) {
        this.mContext = con;
        mList = new RebatesBean();
        layoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return mList.getCash_journal_lists().size();
    }

    @Override
    public Object getItem(int id) {
        return mList.getCash_journal_lists().get(id);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    public RebatesBean getList() {
        return mList;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewgroup) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.order_item_layout, null);
            holder.mImg_order = (RoundImageView2) convertView.findViewById(R.id.riv2_order);
            holder.mName = (TextView) convertView.findViewById(R.id.txt_order_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.txt_order_price);
            holder.mNum = (TextView) convertView.findViewById(R.id.txt_order_num);
            holder.mState = (TextView) convertView.findViewById(R.id.txt_order_state);
            holder.order_item_productType = (TextView) convertView.findViewById(R.id.order_item_productType);
            holder.order_item_outDate = (TextView) convertView.findViewById(R.id.order_item_outDate);
            holder.order_item_contactName = (TextView) convertView.findViewById(R.id.order_item_contactName);
            holder.order_item_tel = (TextView) convertView.findViewById(R.id.order_item_tel);
            holder.order_item_name_diver = convertView.findViewById(R.id.order_item_name_diver);
            // The divider, date and contact visibilities are set once at inflation, because every
            // recycled row comes from this same setup.
            holder.order_item_name_diver.setVisibility(View.VISIBLE);
            holder.order_item_outDate.setVisibility(View.VISIBLE);
            holder.order_item_contactName.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RebatesBean.Cash_journal_lists order = mList.getCash_journal_lists().get(pos);
        String typeStr = getOrderType(order.getOrders().getProduct_category());
        holder.order_item_productType.setText(typeStr);
        // create_time is in seconds; multiplying by 1000 gives the milliseconds Date expects, for
        // example 1500000000 becomes 1500000000000.
        holder.order_item_outDate.setText(DateUtil.formatDate("到账日期：MM月dd日", new Date(Long.parseLong(order.getCreate_time()) * 1000)));
        holder.order_item_tel.setText("订单编号：" + order.getOrders().getOrder_sn());
        holder.mName.setText(order.getOrders().getProduct_name() + "");
        // An empty inactive amount leaves the price blank instead of showing a bare rebate label.
        if (Utility.isEmpty(order.getInactive())) {
            holder.mPrice.setText("");
        } else {
            holder.mPrice.setText("返佣:￥" + order.getInactive());
        }
        if (Utility.isEmpty(order.getThumb())) {
            holder.mImg_order.setImageResource(R.drawable.default_image_s);
        } else {
            // Visa and cruise thumbnails are relative paths joined to a fixed host; other
            // categories use the value as-is when it contains "http", and otherwise join it under
            // the host's upload thumb folder.
            if (order.getCategory().equals("visa")) {
                WeilvApplication.imLoader.displayImage("https://www.travel-app.example/" + order.getThumb(), holder.mImg_order,
                        WeilvApplication.options);
            } else if (order.getCategory().equals("cruise")) {
                WeilvApplication.imLoader.displayImage("https://www.travel-app.example/" + order.getThumb(), holder.mImg_order,
                        WeilvApplication.options);
            } else {
                if (order.getThumb().contains("http"))
                    WeilvApplication.imLoader.displayImage(order.getThumb(), holder.mImg_order,
                            WeilvApplication.options);
                else
                    WeilvApplication.imLoader.displayImage("https://www.travel-app.example/upload/thumb/" + order.getThumb(),
                            holder.mImg_order, WeilvApplication.options);
            }
        }
        // The state label is hidden on every rebate row.
        holder.mState.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Appends without calling notifyDataSetChanged, so the caller must trigger the redraw.
     */
    public void updateDate(RebatesBean list) {
        this.mList.getCash_journal_lists().addAll(list.getCash_journal_lists());
    }

    public class ViewHolder {
        public RoundImageView2 mImg_order;
        public TextView mName;
        public TextView mPrice;
        public TextView mNum;
        public TextView mState;
        public TextView order_item_productType;
        public TextView order_item_outDate;
        public TextView order_item_contactName;
        public TextView order_item_tel;
        public View order_item_name_diver;
    }

    /**
     * Maps a numeric product category string to a label, returning an empty string when
     * GeneralUtil.strNotNull rejects the input or the code is not listed.
     */
    private String getOrderType(String productType) {
        String type = "";
        if (GeneralUtil.strNotNull(productType)) {
            int ptype = Integer.parseInt(productType);
            // Values above 4 and from -14 to -12 first get the travel label; the switch then
            // overrides -12 and -13, so -14 or 7 keep that label while -12 becomes the domestic
            // one.
            if (ptype > 4 || (ptype < -11 && ptype > -15)) {
                type = "旅游";
            }
            switch (ptype) {
                case -11:
                    type = "周边游";
                    break;
                case -15:
                    type = "境外参团";
                    break;
                case -12:
                    type = "国内游";
                    break;
                case -2:
                    type = "游学";
                    break;
                case -1:
                    type = "门票";
                    break;
                case -3:
                    type = "机票";
                    break;
                case -4:
                    type = "酒店";
                    break;
                case -5:
                    type = "邮轮";
                    break;
                case -6:
                    type = "自驾吃";
                    break;
                case -13:
                    type = "港澳台";
                    break;
                case 2:
                    type = "签证";
                    break;
                // Codes -5 and 3 both map to the cruise label.
                case 3:
                    type = "邮轮";
                    break;
            }
        }
        return type;
    }
}
