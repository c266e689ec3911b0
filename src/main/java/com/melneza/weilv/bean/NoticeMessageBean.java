/*
 * Holds a notice's title, description and link as private fields.
 */
package com.melneza.weilv.bean;

public class NoticeMessageBean {
	private String title;
	private String descript;
	private String link;
}
