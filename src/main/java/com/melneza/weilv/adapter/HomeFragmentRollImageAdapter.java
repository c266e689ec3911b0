/*
 * Adds nothing of its own. The only constructor passes the context, ad list and skip flag straight
 * to StudyTourHomeRollImageAdapter.
 */
package com.melneza.weilv.adapter;

import android.content.Context;

import com.melneza.weilv.bean.ADBean;

import java.util.List;

/**
 * 旧版首页（HomeFragment、ThirdHomeFragment）的滚动广告条。与游学首页的广告条相同：
 * 显示广告图，skip为true时点击打开广告链接。
 */
public class HomeFragmentRollImageAdapter extends StudyTourHomeRollImageAdapter {

	public HomeFragmentRollImageAdapter(Context context, List<ADBean> adbeans, Boolean skip) {
		super(context, adbeans, skip);
	}
}
