/*
 * Centered popup that shows an image and a message over an activity. The window is built once in
 * the constructor and reused by each show call until close dismisses it.
 */
package com.melneza.weilv.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melneza.weilv.R;
import com.melneza.weilv.application.WeilvApplication;
import com.melneza.weilv.util.GeneralUtil;

public class MessageWindow {
	private Activity context;
	private PopupWindow popupWindow;
	private TextView messageTextView;
	private ImageView img;
	public MessageWindow(Activity context){
		this.context = context;
		onCreate();
	}
	
	private void onCreate() {
		View view = LayoutInflater.from(context).inflate(R.layout.window_message_layout,null);
		// The width is 80% of the screen width, and the height is 100dp converted to pixels.
		popupWindow = new PopupWindow(view,(int)(WeilvApplication.getScreenWidth()*0.8),GeneralUtil.dip2px(context, 100));
		// A background drawable, together with outside touch and focus, lets a touch outside the
		// window or the back key close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		findViewByIds(view);
		setListeners();
	}
	private void setListeners() {
		
	}
	private void findViewByIds(View view) {
		img = (ImageView) view.findViewById(R.id.leftImg);
		messageTextView = (TextView) view.findViewById(R.id.textview);

	}
	/**
	 * 显示带图片的提示窗口
	 * @param resultImg
	 * @param SMSg
	 * @param dismissListener
	 */
	public void show(int resultImg,String SMSg,PopupWindow.OnDismissListener dismissListener){
		img.setImageResource(resultImg);
		messageTextView.setText(SMSg);
		// Each show call replaces the previous dismiss listener.
		popupWindow.setOnDismissListener(dismissListener);
		popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	public void close(){
		popupWindow.dismiss();
	}
}
