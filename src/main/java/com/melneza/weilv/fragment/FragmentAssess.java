/*
 * Inflates the review tab and binds the list to its empty view, so the no-review text shows while
 * the list has no items; no data is loaded here.
 */
package com.melneza.weilv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melneza.weilv.R;

/**
 * 产品详情的评价标签：评价列表，详情页的标签文字 label_visa_assess 显示条数（目前为 0），
 * 列表为空时显示"暂无评价"
 */
public class FragmentAssess extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_assess, container, false);
		ListView lv_assess = (ListView) view.findViewById(R.id.lv_assess);
		// ListView hides itself and shows this view whenever its adapter is null or empty.
		lv_assess.setEmptyView(view.findViewById(R.id.tv_no_assess));
		return view;
	}
}
