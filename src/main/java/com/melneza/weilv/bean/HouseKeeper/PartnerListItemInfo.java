/*
 * Holds one partner entry whose uid is the afinal @Id key. getName builds a display name from
 * realname or, when that is empty, from a masked phone.
 */
package com.melneza.weilv.bean.HouseKeeper;

import android.text.TextUtils;

import net.tsz.afinal.annotation.sqlite.Id;

public class PartnerListItemInfo {
    @Id
    private String uid;
    private String realname;
    private String avater;
    private String phone;
    private String housekeeperId;

    public String getHousekeeperId() {
        return housekeeperId;
    }

    public void setHousekeeperId(String housekeeperId) {
        this.housekeeperId = housekeeperId;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        // With no realname, an 11-character phone is masked, so "12345678901" becomes
        // "123****8901", and other lengths are shown whole. phone must be non-null in that case,
        // because its length is read.
        return TextUtils.isEmpty(realname) ? (phone.toCharArray().length == 11) ? phone.substring(0, 3) + "****" + phone.substring(7) : phone : realname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvater() {
        return avater;
    }

    public String getUid() {
        return uid;
    }
}
