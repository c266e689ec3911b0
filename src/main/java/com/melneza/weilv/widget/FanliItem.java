/*
 * A custom list row that inflates the fanli_item layout into itself and fills it from an
 * IfanliInfo. The constructors call initView once to cache the child views. setInfo can then be
 * called again and again to rebind the row to another record, because each branch overwrites the
 * image, status colour and caption visibility it touches.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.bean.Interface.IfanliInfo;

public class FanliItem extends RelativeLayout {
    private TextView tv_orderNum;
    private TextView tv_orderStatus;
    private ImageView img_orderType;
    private TextView tv_orderTitle;
    private TextView tv_fanliCount;
    private TextView tv_payTime;
    private TextView tv_balanceTime;


    public FanliItem(Context context) {
        super(context);
        initView();
    }

    public FanliItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing true attaches the layout to this RelativeLayout, so root is this view and the
        // lookups search the inflated children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fanli_item, this, true);
        tv_orderNum = (TextView) root.findViewById(R.id.tv_orderNum);
        tv_orderStatus = (TextView) root.findViewById(R.id.tv_orderStatus);
        img_orderType = (ImageView) root.findViewById(R.id.img_orderType);
        tv_orderTitle = (TextView) root.findViewById(R.id.tv_orderTitle);
        tv_fanliCount = (TextView) root.findViewById(R.id.tv_fanliCount);
        tv_payTime = (TextView) root.findViewById(R.id.tv_payTime);
        tv_balanceTime = (TextView) root.findViewById(R.id.tv_balanceTime);
    }

    public void setInfo(IfanliInfo fanliInfo) {
        tv_orderNum.setText("订单编号:" + fanliInfo.getOrderNum());
        tv_orderStatus.setText(fanliInfo.getOrderStatus());
        // getOrderType is used as a drawable resource id; 0 means none, so the default icon is
        // shown instead.
        if(fanliInfo.getOrderType() != 0){
            img_orderType.setImageResource(fanliInfo.getOrderType());
        }else{
            img_orderType.setImageResource(R.drawable.fanli_item_default);
        }
        tv_orderTitle.setText(fanliInfo.getOrderTitle());
        tv_fanliCount.setText(fanliInfo.getFanliCount());
        tv_payTime.setText("支付时间:" + fanliInfo.getPayTime());

        String balanceTime = fanliInfo.getBalanceTime();
        // A settlement time marks the order as settled, so the time is shown and the status takes
        // the first colour. Otherwise the caption is INVISIBLE rather than GONE, which keeps the
        // row's height, and the status takes the second colour.
        if(!TextUtils.isEmpty(balanceTime)) {
            tv_balanceTime.setText("结算时间:" + fanliInfo.getBalanceTime());
            tv_balanceTime.setVisibility(VISIBLE);
            tv_orderStatus.setTextColor(Color.parseColor("#6f7277"));
        }else{
            tv_balanceTime.setVisibility(INVISIBLE);
            tv_orderStatus.setTextColor(Color.parseColor("#ff9a69"));
        }
    }
}
