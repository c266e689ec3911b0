/*
 * Holds one system notice as three plain strings (title, body text and send time), filled through
 * setters after the no-argument constructor; no value is checked or converted.
 */
package com.melneza.weilv.bean;

/**
 * 系统消息通知。
 */
public class SysNoticeBean {

	private String title; // 标题
	private String content; // 内容
	private String senddate; // 发送时间

	public SysNoticeBean() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}
}
