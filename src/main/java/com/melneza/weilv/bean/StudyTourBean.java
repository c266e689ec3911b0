/*
 * Holds one study-tour product as a plain serializable record. Every scalar value, including money
 * amounts, day counts and times, is kept as a String that is never parsed or checked. Callers fill
 * it either through the long constructor or through the no-arg constructor plus setters, and read
 * it back through getters. No method computes or derives anything. Album, schedule and timetable
 * each appear twice, once as a raw String field and once as a typed list, and nothing in the class
 * keeps the two forms in step.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

public class StudyTourBean implements Serializable {
	
	/**
	 * Fixed at 1, so adding or removing fields does not by itself change the stream identifier.
	 * Under Java serialization, fields that an older stream lacks come back as null when it is
	 * read into this class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field below starts as null and stays null until a constructor argument or a setter
	 * supplies it; none has a default value.
	 */
	private String yoosure_id; // ID
	private String product_sn; // 编号
	/**
	 * Not a parameter of the long constructor, so a bean built by either constructor holds null
	 * here until setCamper_price is called.
	 */
	private String camper_price; // 主显差价
	private String yoosure_name; // 名称
	private String type_id; // 类型ID
	private String admin_id; // 后台用户
	private String city_id; // 出发城市
	private String category_id; // 目的地分类
	private String type; // 产品类型
	/**
	 * Held as text, so any arithmetic on the deposit must parse it first; an empty or non-numeric
	 * value is stored and returned unchanged.
	 */
	private String earnest; // 定金
	private String pay_type; // 参团付款比例
	private String pay_way; // 付款方式
	private String schedule_days; // 行程天数
	private String age_range; // 年龄范围
	private String setoff_city; // 起飞城市
	private String area; // 可报名地区
	private String destination; // 目的地
	private String property; // 属性
	private String passed_city; // 途径城市
	private String interview; // 面试模式
	private String forward_trafic; // 去程交通
	private String return_trafic; // 返程交通
	private String flag;
	private String recruit_condition; // 招募条件
	private String leader; // 领队
	private String receiver; // 接待
	private String tags; // 标签
	private String feature; // 特色介绍
	private String fee_notice; // 费用说明
	private String course_arrangement; // 课程安排
	private String camp_arrangement; // 营地安排
	private String free_project; // 课余活动
	private String notice; // 注意事项
	private String visa_notice; // 签证注意事项
	private String before_setoff; // 行前告知书
	private String thumb;
	private String status;
	private String top;
	private String add_time;
	private String update_time;
	/**
	 * Like camper_price, this is left out of the long constructor and can be filled only through
	 * its own setter.
	 */
	private String gj_camper_rebate ;
	
	/**
	 * These three raw String fields sit beside the typed albumList, scheduleList and
	 * timetableList. No method converts between them, so setting one form leaves the other as it
	 * was.
	 */
	private String album;
	private String schedule;
	private String timetable;
	
	public  String getGj_camper_rebate() {
		return gj_camper_rebate;
	}

	public void setGj_camper_rebate(String gj_camper_rebate ) {
		this.gj_camper_rebate  = gj_camper_rebate ;
	}

	public String getCamper_price() {
		return camper_price;
	}

	public void setCamper_price(String camper_price) {
		this.camper_price = camper_price;
	}

	// extend from Yoosure
	private String d_city_name; // 出发地
	private String admin_type; // 用户类型
	private String company; // 企业名称
	private String picture; // 形象照
	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getTimetable() {
		return timetable;
	}

	public void setTimetable(String timetable) {
		this.timetable = timetable;
	}
	
	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getYoosure_id() {
		return yoosure_id;
	}

	public void setYoosure_id(String yoosure_id) {
		this.yoosure_id = yoosure_id;
	}

	public String getProduct_sn() {
		return product_sn;
	}

	public void setProduct_sn(String product_sn) {
		this.product_sn = product_sn;
	}

	public String getYoosure_name() {
		return yoosure_name;
	}

	public void setYoosure_name(String yoosure_name) {
		this.yoosure_name = yoosure_name;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getAdmin_id() {
		return admin_id;
	}

	public void setAdmin_id(String admin_id) {
		this.admin_id = admin_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEarnest() {
		return earnest;
	}

	public void setEarnest(String earnest) {
		this.earnest = earnest;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_way() {
		return pay_way;
	}

	public void setPay_way(String pay_way) {
		this.pay_way = pay_way;
	}

	public String getSchedule_days() {
		return schedule_days;
	}

	public void setSchedule_days(String schedule_days) {
		this.schedule_days = schedule_days;
	}

	public String getAge_range() {
		return age_range;
	}

	public void setAge_range(String age_range) {
		this.age_range = age_range;
	}

	public String getSetoff_city() {
		return setoff_city;
	}

	public void setSetoff_city(String setoff_city) {
		this.setoff_city = setoff_city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getPassed_city() {
		return passed_city;
	}

	public void setPassed_city(String passed_city) {
		this.passed_city = passed_city;
	}

	public String getInterview() {
		return interview;
	}

	public void setInterview(String interview) {
		this.interview = interview;
	}

	public String getForward_trafic() {
		return forward_trafic;
	}

	public void setForward_trafic(String forward_trafic) {
		this.forward_trafic = forward_trafic;
	}

	public String getReturn_trafic() {
		return return_trafic;
	}

	public void setReturn_trafic(String return_trafic) {
		this.return_trafic = return_trafic;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRecruit_condition() {
		return recruit_condition;
	}

	public void setRecruit_condition(String recruit_condition) {
		this.recruit_condition = recruit_condition;
	}

	public String getLeader() {
		return leader;
	}

	public void setLeader(String leader) {
		this.leader = leader;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getFee_notice() {
		return fee_notice;
	}

	public void setFee_notice(String fee_notice) {
		this.fee_notice = fee_notice;
	}

	public String getCourse_arrangement() {
		return course_arrangement;
	}

	public void setCourse_arrangement(String course_arrangement) {
		this.course_arrangement = course_arrangement;
	}

	public String getCamp_arrangement() {
		return camp_arrangement;
	}

	public void setCamp_arrangement(String camp_arrangement) {
		this.camp_arrangement = camp_arrangement;
	}

	public String getFree_project() {
		return free_project;
	}

	public void setFree_project(String free_project) {
		this.free_project = free_project;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getVisa_notice() {
		return visa_notice;
	}

	public void setVisa_notice(String visa_notice) {
		this.visa_notice = visa_notice;
	}

	public String getBefore_setoff() {
		return before_setoff;
	}

	public void setBefore_setoff(String before_setoff) {
		this.before_setoff = before_setoff;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getD_city_name() {
		return d_city_name;
	}

	public void setD_city_name(String d_city_name) {
		this.d_city_name = d_city_name;
	}

	public String getAdmin_type() {
		return admin_type;
	}

	public void setAdmin_type(String admin_type) {
		this.admin_type = admin_type;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
	
	/**
	 * The three list fields are package-private rather than private, so classes in this package
	 * can read or replace them directly without going through the setters.
	 */
	List<AlbumBean> albumList;
	
	List<StudyTourScheduleBean> scheduleList;
	
	List<StudyTourTimeTableBean> timetableList;

	public List<AlbumBean> getAlbumList() {
		return albumList;
	}

	/**
	 * Stores the caller's list reference without copying it. Later additions or removals on that
	 * list show through this bean, and the reverse.
	 */
	public void setAlbumList(List<AlbumBean> albumList) {
		this.albumList = albumList;
	}

	public List<StudyTourScheduleBean> getScheduleList() {
		return scheduleList;
	}

	public void setScheduleList(List<StudyTourScheduleBean> scheduleList) {
		this.scheduleList = scheduleList;
	}

	public List<StudyTourTimeTableBean> getTimetableList() {
		return timetableList;
	}

	public void setTimetableList(List<StudyTourTimeTableBean> timetableList) {
		this.timetableList = timetableList;
	}

	/**
	 * Static, so it reads no instance state; it only hands back the fixed serialVersionUID
	 * constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Copies each argument into the field of the same name. Every parameter is a String, so
	 * passing two of them in swapped order still compiles and lands each value in the wrong field.
	 * camper_price, gj_camper_rebate and the three typed lists are not parameters and stay null.
	 */
	public StudyTourBean(String yoosure_id, String product_sn,
			String yoosure_name, String type_id, String admin_id,
			String city_id, String category_id, String type,
			String earnest, String pay_type, String pay_way,
			String schedule_days, String age_range, String setoff_city,
			String area, String destination, String property,
			String passed_city, String interview, String forward_trafic,
			String return_trafic, String flag, String recruit_condition,
			String leader, String receiver, String tags, String feature,
			String fee_notice, String course_arrangement,
			String camp_arrangement, String free_project, String notice,
			String visa_notice, String before_setoff, String thumb,
			String status, String top, String add_time, String update_time,
			String d_city_name, String admin_type, String company,String picture,
			String album,String schedule,String timetable) {
		super();
		// The order of these assignments has no effect, because each one writes a different field.
		// album, schedule and timetable come last in the parameter list but are stored first.
		this.album = album;
		this.schedule = schedule;
		this.timetable = timetable;
		this.yoosure_id = yoosure_id;
		this.product_sn = product_sn;
		this.yoosure_name = yoosure_name;
		this.type_id = type_id;
		this.admin_id = admin_id;
		this.city_id = city_id;
		this.category_id = category_id;
		this.type = type;
		this.earnest = earnest;
		this.pay_type = pay_type;
		this.pay_way = pay_way;
		this.schedule_days = schedule_days;
		this.age_range = age_range;
		this.setoff_city = setoff_city;
		this.area = area;
		this.destination = destination;
		this.property = property;
		this.passed_city = passed_city;
		this.interview = interview;
		this.forward_trafic = forward_trafic;
		this.return_trafic = return_trafic;
		this.flag = flag;
		this.recruit_condition = recruit_condition;
		this.leader = leader;
		this.receiver = receiver;
		this.tags = tags;
		this.feature = feature;
		this.fee_notice = fee_notice;
		this.course_arrangement = course_arrangement;
		this.camp_arrangement = camp_arrangement;
		this.free_project = free_project;
		this.notice = notice;
		this.visa_notice = visa_notice;
		this.before_setoff = before_setoff;
		this.thumb = thumb;
		this.status = status;
		this.top = top;
		this.add_time = add_time;
		this.update_time = update_time;
		this.d_city_name = d_city_name;
		this.admin_type = admin_type;
		this.company = company;
		this.picture = picture;
	}

	/**
	 * Leaves every field null, so values are filled in afterwards one setter at a time.
	 */
	public StudyTourBean() {
		super();
	}

}
