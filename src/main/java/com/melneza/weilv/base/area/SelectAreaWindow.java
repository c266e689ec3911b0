/*
 * Shows a city picker in a popup anchored to the bottom of the activity and reports the region
 * chosen in it. The constructor builds everything at once through onCreate, which inflates the
 * layout, sizes and configures the popup, binds the picker and the close button, and loads the
 * picker's data. show() can attach a dismiss listener, preload an earlier selection and display
 * the popup. getSelectData() reads the picker's current choice, typically from that dismiss
 * listener.
 */
package com.melneza.weilv.base.area;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;

import java.util.Map;

public class SelectAreaWindow {
	private Activity activity;
	private PopupWindow popupWindow;
	private CityPicker picker;
	private Button closeBtn;
	public SelectAreaWindow(Activity activity) {
		this.activity = activity;
		this.onCreate();
	}
	
	public void onCreate() {
		View layoutView = LayoutInflater.from(activity).inflate(R.layout.window_select_area, null);
		// Full screen width, and a height of 4/11 of the screen; the division runs first in
		// integer math, so a 1920-pixel screen gives 1920/11 = 174, times 4 = 696.
		popupWindow = new PopupWindow(layoutView, WeilvApplication.getScreenWidth(), WeilvApplication.getScreenHeight()/11*4);
		// The popup is given a background drawable so that touches outside it can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		findViewByIds(layoutView);
		setListeners();
	}
	
	private void findViewByIds(View layoutView) {
		picker = (CityPicker) layoutView.findViewById(R.id.citypicker);
		closeBtn = (Button) layoutView.findViewById(R.id.closeBtn);
		// Data is loaded here, before show() can pass a selection to the picker.
		picker.initdata();
	}
	
	private void setListeners() {
		closeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
	
	public void show(Map<String, Region> selectData, OnDismissListener listtener) {
		if (listtener != null) {
			popupWindow.setOnDismissListener(listtener);
		}
		// A map with fewer than three entries is ignored and leaves the picker's current selection
		// in place.
		if (selectData != null && selectData.size() >= 3) {
			picker.setSelectData(selectData);
		}
		// The check stops a second show call from opening the popup again while it is already
		// visible.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
	
	public void close() {
		popupWindow.dismiss();
	}
	
	public Map<String, Region> getSelectData() {
		return picker.getSelectData();
	}
}
