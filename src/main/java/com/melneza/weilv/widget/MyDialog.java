/*
 * Dialog subclass with a factory that builds a dialog with the app's Dialog style, sets the given
 * layout as its content and returns it without showing it.
 */
package com.melneza.weilv.widget;

import android.app.Dialog;
import android.content.Context;

import com.melneza.weilv.R;

/**
 * 以给定布局为内容的对话框，布局里的控件由调用者通过 findViewById 取得。
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建以 layoutResID 为内容的对话框
	 */
	public static MyDialog createDialog(Context context, int layoutResID) {
		MyDialog dialog = new MyDialog(context, R.style.Dialog);
		dialog.setContentView(layoutResID);
		return dialog;
	}
}
