/*
 * Extends a steward school section with the articles under it, so one object carries the section's
 * own fields plus a list of articles. Title is a non-static inner class, so each article is tied
 * to an enclosing StewardSchool2Bean. The article list is null until set.
 */
package com.melneza.weilv.bean;

import java.util.ArrayList;

/**
 * 管家学堂栏目下的一个分类（字段同栏目），title 为分类下的文章。
 */
public class StewardSchool2Bean extends StewardSchoolBean {

	/**
	 * Despite its name, this field holds a list of articles. Each article's own heading is in
	 * stitle.
	 */
	private ArrayList<Title> title; // 文章

	public StewardSchool2Bean() {
	}

	public ArrayList<Title> getTitle() {
		return title;
	}

	public void setTitle(ArrayList<Title> title) {
		this.title = title;
	}

	/**
	 * 分类下的一篇文章。
	 */
	public class Title implements java.io.Serializable {

		/**
		 * All article fields are strings. ssort and screate_time are not parsed here.
		 */
		private String sid; // 文章ID
		private String cid; // 分类ID
		private String suid; // 作者
		private String stitle; // 标题
		private String content; // 内容
		private String ssort; // 排序
		private String status; // 状态
		private String screate_time; // 发布时间

		public Title() {
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getSuid() {
			return suid;
		}

		public void setSuid(String suid) {
			this.suid = suid;
		}

		public String getStitle() {
			return stitle;
		}

		public void setStitle(String stitle) {
			this.stitle = stitle;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getSsort() {
			return ssort;
		}

		public void setSsort(String ssort) {
			this.ssort = ssort;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getScreate_time() {
			return screate_time;
		}

		public void setScreate_time(String screate_time) {
			this.screate_time = screate_time;
		}
	}
}
