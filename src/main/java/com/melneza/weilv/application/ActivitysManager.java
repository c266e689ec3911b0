/*
 * Lazily created singleton that keeps a list of activities and prunes those that are finishing or
 * destroyed each time one is added.
 */
package com.melneza.weilv.application;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的 Activity
 */
public class ActivitysManager {

	private static ActivitysManager instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ActivitysManager() {
	}

	public static ActivitysManager getInstance() {
		if (instance == null) {
			instance = new ActivitysManager();
		}
		return instance;
	}

	/** 加入一个 Activity，已结束的随之移除 */
	public void addActivity(Activity activity) {
		// Pruning goes through the iterator because removing from the list inside a for-each would
		// throw ConcurrentModificationException.
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a.isFinishing() || a.isDestroyed()) {
				it.remove();
			}
		}
		activityList.add(activity);
	}
}
