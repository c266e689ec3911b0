/*
 * Maps an order status code to Chinese display text, using a type qualifier only for code 2. Any
 * code not listed keeps the default text.
 */
package com.melneza.weilv.activity.activitydriveeat.result;

/**
 * 订单状态码转为显示文字
 */
public class OrderStatus {




    public static String getStateText(int status,int type)
    {
        // This default is returned for code 5, for any code outside 0 to 11, and for code 2 when
        // type is neither 1 nor 2. For example, getStateText(5, 1) returns it.
        String res = "等待商家接单";
        switch (status) {
            case 0:
                res = "提交订单成功";
                break;
            case 1:
                res = "商家已接单";
                break;
            case 2:
                // For status 2 the type decides the text: type 2 means payment success, type 1
                // means merchant refusal, and other types keep the default.
                if(type ==2)
                {
                    res = "支付成功";
                }
                else  if(type==1)
                {
                    res = "商家拒单";
                }
                break;
            case 3:
                res = "订单超时";
                break;
            case 4:
                res = "订单取消";
                break;
            case 6:
                res = "退款中";
                break;
            case 7:
                res = "退款成功";
                break;
            case 8:
                res = "退款失败";
                break;
            case 9:
                res = "取消订单";
                break;
            case 10:
                res = "交易成功";
                break;
            case 11:
                res = "订单过期";
                break;
            default:
                break;

        }

        return res;
    }
}
