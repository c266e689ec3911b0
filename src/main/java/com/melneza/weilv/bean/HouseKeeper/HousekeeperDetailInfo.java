/*
 * Holds one detail record whose string fields are filled through setters and read back through
 * getters. Those getters replace null or empty values with display defaults: text fallbacks for
 * name, mobile, advantage, motto, address and company, and "0" for the three counts. The id,
 * avatar and store_id getters return the raw value.
 */
package com.melneza.weilv.bean.HouseKeeper;

import android.text.TextUtils;

import net.tsz.afinal.annotation.sqlite.Id;

public class HousekeeperDetailInfo {
    @Id
    private String id;
    private String name;
    private String mobile;
    private String advantage;
    private String motto;
    private String avatar;
    private String address;
    private String company;
    private String order_count;
    private String goods_count;
    private String partner_count;
    private String store_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setPartner_count(String partner_count) {
        this.partner_count = partner_count;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "无名英雄" : name;
    }

    public String getMobile() {
        // Checks only for emptiness, so a mobile value of any length or format is returned as is.
        return TextUtils.isEmpty(mobile) ? "Ta没留下该信息" : mobile;
    }

    public String getAdvantage() {
        return TextUtils.isEmpty(advantage) ? "Ta精通的业务太多,一时想不起来了" : advantage;
    }

    public String getMotto() {
        return TextUtils.isEmpty(motto) ? "哎呦,Ta不知道说什么好..." : motto;
    }

    /**
     * No fallback here, so a null or empty avatar reaches the caller as stored.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return TextUtils.isEmpty(address) ? "Ta好像忘了填写该信息" : address;
    }

    public String getCompany() {
        return TextUtils.isEmpty(company) ? "Ta好像忘了填写该信息" : company;
    }

    /**
     * An empty or null count becomes "0", while any other text, such as "abc", passes through
     * unchanged.
     */
    public String getOrder_count() {
        return TextUtils.isEmpty(order_count) ? "0" : order_count;
    }

    public String getGoods_count() {
        return TextUtils.isEmpty(goods_count) ? "0" : goods_count;
    }

    public String getPartner_count() {
        return TextUtils.isEmpty(partner_count) ? "0" : partner_count;
    }
}
