/*
 * Base FragmentActivity that records each live instance in a shared static list, measures the
 * screen into static fields on every onCreate, and loads the stored user id and group from shared
 * preferences. Subclasses can read these values once super.onCreate has run. getStr, getStrs and
 * getInt read resources through res, which onCreate sets first.
 */
package com.melneza.weilv.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
	public static String TAG = "BaseMapActivity------基础服务类";
	/**
	 * Static and shared by all subclasses: an activity joins the list in onCreate and leaves it in
	 * onDestroy, so the list holds only activities not yet destroyed.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	public Context mContext;

	protected String member_id = "";
	protected String usergroup = "";
	public static DisplayMetrics dm;
	public static int reX = 0;
	public static int reY = 0;
	public static int scW = 0;
	public static int scH = 0;
	public Resources res;
	private long exitTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activityList.add(this);
		res = getResources();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		scW = dm.widthPixels;
		scH = dm.heightPixels;
		// These static fields are overwritten by whichever activity ran onCreate last; for
		// example, a 1080x1920 screen gives reX 135 and reY 480.
		reX = dm.widthPixels / 8;
		reY = dm.heightPixels / 4;

		member_id = (String) SharedPreferencesUtils.getParam(
				WeilvApplication.getApplication(), "uid", "");
		usergroup = (String) SharedPreferencesUtils.getParam(
				WeilvApplication.getApplication(), "usergroup", "");
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	public String getStr(int id) {
		return res.getString(id);
	}

	public String[] getStrs(int id) {
		return res.getStringArray(id);
	}

	public Integer getInt(int id) {
		return res.getInteger(id);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	public String getPadID(){
		TelephonyManager tm=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String pid=tm.getDeviceId();
		// A null id becomes an empty string, so callers always get a non-null value.
		if(pid == null || pid.equals("")){
			pid="";
		}
		return pid;
	}
}
