/*
 * Carries one list entry that pairs an int position with a notice ID string and a title. The
 * three-argument constructor fills all three; the empty constructor leaves id at 0 and both
 * strings null.
 */
package com.melneza.weilv.bean;

/**
 * 首页公告列表中的一条；id 为滚动条中的序号。
 */
public class NoticeListBean {

	private int id; // 序号
	private String news_id; // 公告ID
	private String title; // 标题

	public NoticeListBean() {
	}

	public NoticeListBean(int id, String news_id, String title) {
		this.id = id;
		this.news_id = news_id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
