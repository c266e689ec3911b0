/*
 * Holds one notice's title, author, summary, publish time and body as plain strings. It has only a
 * no-argument constructor and one getter and setter per field, so every field is null until its
 * setter is called.
 */
package com.melneza.weilv.bean;

/**
 * 公告详情。
 */
public class NoticeDetailBean {

	private String title; // 标题
	private String author; // 作者
	private String intro; // 摘要
	/**
	 * Kept as text. No date parsing or format check happens here.
	 */
	private String push_time; // 发布时间
	private String content; // 内容

	public NoticeDetailBean() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPush_time() {
		return push_time;
	}

	public void setPush_time(String push_time) {
		this.push_time = push_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
