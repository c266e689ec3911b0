/*
 * Holds one travel product record as plain fields, each with a getter and a setter, and performs
 * no parsing, validation or conversion. Almost every value is kept as a String, including ids,
 * prices and the day, hour and minute parts, so any numeric or date handling is up to the caller.
 * The lastest and thumb fields are typed Object and accept values of any type.
 */
package com.melneza.weilv.net;

public class TravelProductInfo {

    private String product_name;

    private String admin_id;

    private String timetable_people;

    private String b_hour;

    private String feature;

    private String mission_time;

    /**
     * The id is text, so compare ids with equals rather than ==.
     */
    private String id;

    /**
     * The price is stored as text; parse it before doing any arithmetic, and expect null if it was
     * never set.
     */
    private String sell_price;

    private String timetable;

    private String b_minute;

    private String js_datetime;

    private String b_day;

    private String timetable_range;

    /**
     * Because the type is Object, callers must check the runtime type before casting; thumb works
     * the same way.
     */
    private Object lastest;

    private Object thumb;

    private String gj_commission;

    /**
     * The setters and getters only assign and read fields, so null and empty strings pass through
     * unchanged.
     */
    public void setB_minute(String b_minute) {
        this.b_minute = b_minute;
    }

    public void setB_hour(String b_hour) {
        this.b_hour = b_hour;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setTimetable(String timetable) {
        this.timetable = timetable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJs_datetime(String js_datetime) {
        this.js_datetime = js_datetime;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public void setGj_commission(String gj_commission) {
        this.gj_commission = gj_commission;
    }

    public void setLastest(Object lastest) {
        this.lastest = lastest;
    }

    public void setMission_time(String mission_time) {
        this.mission_time = mission_time;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public void setTimetable_people(String timetable_people) {
        this.timetable_people = timetable_people;
    }

    public void setB_day(String b_day) {
        this.b_day = b_day;
    }

    public void setThumb(Object thumb) {
        this.thumb = thumb;
    }

    public void setTimetable_range(String timetable_range) {
        this.timetable_range = timetable_range;
    }

    public String getB_minute() {
        return b_minute;
    }

    public String getB_hour() {
        return b_hour;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getTimetable() {
        return timetable;
    }

    public String getId() {
        return id;
    }

    public String getJs_datetime() {
        return js_datetime;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getGj_commission() {
        return gj_commission;
    }

    public Object getLastest() {
        return lastest;
    }

    public String getMission_time() {
        return mission_time;
    }

    public String getFeature() {
        return feature;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getTimetable_people() {
        return timetable_people;
    }

    public String getB_day() {
        return b_day;
    }

    public Object getThumb() {
        return thumb;
    }

    public String getTimetable_range() {
        return timetable_range;
    }
}
