/*
 * Shows a placeholder page for the community tab: it inflates the shared developing layout, sets
 * the title text and does nothing more.
 */
package com.melneza.weilv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneza.weilv.R;

/**
 * 社区（旧主界面 FragmentActivitys 的标签）：功能尚在开发，显示开发中页面
 */
public class CommunityFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.activity_developing, container, false);
		((TextView) view.findViewById(R.id.tv_title)).setText("社区");
		return view;
	}
}
