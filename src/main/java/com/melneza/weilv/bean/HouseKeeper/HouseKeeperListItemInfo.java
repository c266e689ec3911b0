/*
 * Holds one list entry made of string fields. Several getters put a fixed placeholder in place of
 * a null or empty value, while the id fields and gender come back as stored.
 */
package com.melneza.weilv.bean.HouseKeeper;

import android.text.TextUtils;

public class HouseKeeperListItemInfo {
    private String _id;
    private String assistant_id;
    private String name;
    private String gender;
    private String avatar;
    private String order_count;
    private String product_count;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAssistant_id() {
        return assistant_id;
    }

    public void setAssistant_id(String assistant_id) {
        this.assistant_id = assistant_id;
    }

    public String getName() {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
        // yields the placeholder.
        return TextUtils.isEmpty(name) ? "未知" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        // The same placeholder replaces an empty avatar, so callers get text here rather than
        // null.
        return TextUtils.isEmpty(avatar) ? "未知" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getOrder_count() {
        // Counts stay strings, so a non-numeric value passes through unchanged and only an empty
        // one is replaced.
        return TextUtils.isEmpty(order_count) ? "未知" : order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getProduct_count() {
        return TextUtils.isEmpty(product_count) ? "未知" : product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }
}
