/*
 * Only forwards its two constructors to StudyTourHomeRollImageAdapter: one takes just a context,
 * the other an ad list and skip flag. All behavior is inherited.
 */
package com.melneza.weilv.adapter;

import android.content.Context;

import com.melneza.weilv.bean.ADBean;

import java.util.List;

/**
 * 滚动广告条的适配器（机票首页、管家列表）。与游学首页的广告条相同：
 * 无数据时轮播内置图片，有广告时显示广告图，skip为true时点击打开广告链接。
 */
public class HomeRollImageAdapter extends StudyTourHomeRollImageAdapter {

	public HomeRollImageAdapter(Context context) {
		super(context);
	}

	public HomeRollImageAdapter(Context context, List<ADBean> adbeans, Boolean skip) {
		super(context, adbeans, skip);
	}
}
