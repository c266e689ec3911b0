/*
 * WebView that is made focusable in touch mode at construction and asks for focus on a press
 * whenever it lacks focus, before normal touch handling. Only the AttributeSet constructor exists.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 网页视图：按下时取得焦点，让网页中的输入框能弹出软键盘。
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && !hasFocus()) {
			// Focus is requested before the superclass sees the press.
			requestFocus();
		}
		return super.onTouchEvent(event);
	}
}
