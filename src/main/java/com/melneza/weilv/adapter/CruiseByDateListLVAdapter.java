/*
 * Lists cruise products for a chosen date, one row per CruiseBean, showing product id, name and a
 * styled lowest price. Rows are recycled through a ViewHolder kept in the view's tag. The list is
 * taken by reference and may be null, which shows no rows. When a product has no minimum price,
 * its price view is hidden but keeps its space.
 */
package com.melneza.weilv.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.CruiseBean;
import com.melneza.weilv.util.GeneralUtil;

import java.util.List;

public class CruiseByDateListLVAdapter extends BaseAdapter {

    private List<CruiseBean> list;
    private LayoutInflater layoutInflater;
    private Context context;

    public CruiseByDateListLVAdapter(Context context, List<CruiseBean> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_lv_cruise_by_date,
                    null);
            holder.tv_cruise_product_id = (TextView) convertView.findViewById(R.id.tv_cruise_product_id);

            holder.tv_cruise_product_name = (TextView) convertView.findViewById(R.id.tv_cruise_product_name);
            holder.tv_cruise_product_price = (TextView) convertView.findViewById(R.id.tv_cruise_product_price);
            holder.tv_cruise_product_book = (TextView) convertView.findViewById(R.id.tv_cruise_product_book);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CruiseBean cb = list.get(position);

        // Concatenating with "" turns whatever getProduct_id returns into text; a null value shows
        // as "null".
        holder.tv_cruise_product_id.setText(cb.getProduct_id() + "");
        holder.tv_cruise_product_name.setText(cb.getProduct_name());
        // Visibility is set in both branches because a recycled row may carry the state of a
        // different product; INVISIBLE keeps the row layout from shifting.
        if (cb.getMin_price() != null){
            holder.tv_cruise_product_price.setVisibility(View.VISIBLE);
            String price = GeneralUtil.strPrice(cb.getMin_price(),"0.00");
            // Builds currency sign, price, a tab and one closing character; if strPrice returns
            // "1299.00" the text is "￥1299.00\t起", ten characters long, so the spans below cover
            // index 9 to 10, the last character only.
            price = "￥" + price + "\t" + "起";
            SpannableStringBuilder style1 = new SpannableStringBuilder(price);

            // The 9dp size and the gray colour apply only to that last character;
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the span.
            style1.setSpan(new AbsoluteSizeSpan(9, true),price.length()-1,price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray)),price.length()-1,price.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_cruise_product_price.setText(style1);
        }else{
            holder.tv_cruise_product_price.setVisibility(View.INVISIBLE);
        }



        return convertView;
    }

    /**
     * Caches the row's text views; created once per inflated row.
     */
    private class ViewHolder {
        TextView tv_cruise_product_id;
        TextView tv_cruise_product_name;
        TextView tv_cruise_product_price;
        TextView tv_cruise_product_book;

    }

}
