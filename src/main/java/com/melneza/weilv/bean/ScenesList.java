/*
 * Holds one description and a list of image strings for an itinerary entry. It is Serializable so
 * it can travel inside ScheduleBean. The list is stored by reference and is null until set.
 */
package com.melneza.weilv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 邮轮行程一天（或一条岸上游）的介绍和图片。
 */
public class ScenesList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String details; // 介绍
	private List<String> scenes_album; // 图片

	public ScenesList() {
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public List<String> getScenes_album() {
		return scenes_album;
	}

	public void SetScenes_album(List<String> scenes_album) {
		this.scenes_album = scenes_album;
	}
}
