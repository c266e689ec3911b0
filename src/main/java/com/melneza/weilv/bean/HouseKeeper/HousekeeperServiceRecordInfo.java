/*
 * Wraps one service order with string fields and turns them into display text: a masked phone and
 * name, category and status labels from numeric codes, and a start date via DateUtil. Code fields
 * are parsed on each call, so a non-numeric product_category, order_status or setoff_time makes
 * the matching getter throw NumberFormatException. Empty values return a fallback before any
 * parsing.
 */
package com.melneza.weilv.bean.HouseKeeper;

import android.text.TextUtils;

import com.melneza.weilv.util.DateUtil;

import java.util.UUID;

public class HousekeeperServiceRecordInfo {
    private String assistant_id;
    private String order_sn;
    private String product_category;
    private String phone;
    private String order_status;
    private String order_price;
    private String product_name;
    private String pay_status;
    private String username;
    private String setoff_time;
    private String img;
    private String id;

    /**
     * An 11-character phone keeps its first three and last four characters around four asterisks,
     * so "12345678901" becomes "123****8901". Any other length is returned whole, and an empty
     * phone gives a fixed placeholder.
     */
    public String getMemberPhone() {
        return TextUtils.isEmpty(phone) ? "未填写" : (phone.toCharArray().length == 11) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;

    }

    /**
     * For a name longer than two characters, keeps the first two and stars the rest, so "abcde"
     * gives "ab***". Names of one or two characters become "**" and empty ones "****", so short
     * names show none of their characters.
     */
    public String getMemberName() {
        if (TextUtils.isEmpty(username)) {
            return "****";
        }
        char[] result = username.toCharArray();
        if (result.length > 2) {
            StringBuilder ll = new StringBuilder();
            for (int i = 0; i < result.length; i++) {
                if (i > 1) {
                    ll.append("*");
                } else {
                    ll.append(result[i]);
                }
            }
            return ll.toString();
        }
        return "**";
    }

    /**
     * Maps the category code to a label, for example "-12" to the domestic-travel label and "2" to
     * the visa label. Unlisted codes such as "0" fall to the unknown label.
     */
    public String getProductType() {
        if (TextUtils.isEmpty(product_category)) {
            return "未知";
        }
        return switch (Integer.parseInt(product_category)) {
            case -15 -> "境外参团";
            case -14 -> "港台游";
            case -13 -> "出境游";
            case -12 -> "国内游";
            case -11 -> "周边游";
            case -6 -> "自驾吃";
            case -5 -> "邮轮";
            case -4 -> "酒店";
            case -3 -> "机票";
            case -2 -> "游学";
            case -1 -> "门票";
            case 2 -> "签证";
            default -> "未知";
        };
    }

    /**
     * Checks pay_status first: empty gives unknown, "0" gives unpaid, and "1" defers to
     * order_status, where an empty value or an unlisted code such as 3 gives the paid label. Any
     * other non-empty pay_status, like "2", also ends at the paid label after the chain.
     */
    public String getProductOrderStatus() {
        if (TextUtils.isEmpty(pay_status)) {
            return "未知";
        } else if (pay_status.equals("0")) {
            return "未支付";
        } else if (pay_status.equals("1")) {
            if (TextUtils.isEmpty(order_status)) {
                return "已支付";
            } else {
                return switch (Integer.parseInt(order_status)) {
                    case 0 -> "新订单";
                    case 1 -> "已确认";
                    case 2 -> "已完成";
                    case 6 -> "退款中";
                    case 7 -> "退款成功";
                    case 8 -> "退款失败";
                    case 11 -> "已取消";
                    case 12 -> "等待确认";
                    case 90 -> "等待销售商确认";
                    case 91 -> "余额等待确认";
                    case 92 -> "等待供应商确认";
                    default -> "已支付";
                };
            }
        }
        return "已支付";
    }

    /**
     * Parses setoff_time as a long and hands it to DateUtil.SecondToDate for formatting.
     */
    public String getStartDate() {
        return TextUtils.isEmpty(setoff_time) ? "未知" : DateUtil.SecondToDate(Long.parseLong(setoff_time));
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSetoff_time(String setoff_time) {
        this.setoff_time = setoff_time;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * An empty order_sn yields a fresh random UUID on every call, so two calls can return
     * different values for the same record.
     */
    public String getOrder_sn() {
        return TextUtils.isEmpty(order_sn) ? UUID.randomUUID().toString() : order_sn;
    }

    public String getProduct_category() {
        return product_category;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getUsername() {
        return username;
    }

    public String getSetoff_time() {
        return setoff_time;
    }

    public String getImg() {
        return img;
    }

    public String getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(String assistant_id) {
        this.assistant_id = assistant_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
