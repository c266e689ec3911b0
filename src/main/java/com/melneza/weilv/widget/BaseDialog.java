/*
 * Shows a confirm dialog with a title, a message, and cancel and confirm buttons. Title and
 * message are kept in fields because the views exist only after onCreate, which runs when the
 * dialog is first shown. Setters called before that are applied in onCreate; later calls update
 * the views directly.
 */
package com.melneza.weilv.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melneza.weilv.R;

/**
 * 通用确认对话框：标题、提示内容、取消和确认两个按钮。
 * 点取消只关闭对话框；点确认回调 OnConfirmAct，是否关闭由调用者决定。
 */
public class BaseDialog extends Dialog {
	private OnConfirmAct onConfirmAct;
	private String confirmText = "确定";
	private CharSequence title = "";
	private CharSequence contentText = "";
	private TextView tv_title;
	private TextView tv_content;

	public BaseDialog(Context context, OnConfirmAct onConfirmAct) {
		super(context, R.style.Dialog);
		this.onConfirmAct = onConfirmAct;
	}

	/**
	 * @param confirmText 确认按钮上的文字
	 */
	public BaseDialog(Context context, OnConfirmAct onConfirmAct, String confirmText) {
		this(context, onConfirmAct);
		// A null confirmText keeps the default label.
		if (confirmText != null) {
			this.confirmText = confirmText;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog);
		tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_content = (TextView) findViewById(R.id.tv_dialog_content);
		Button btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
		Button btn_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
		tv_title.setText(title);
		tv_content.setText(contentText);
		btn_confirm.setText(confirmText);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a listener, the dialog stays open until the caller dismisses it. Without
				// one, confirm behaves like cancel.
				if (onConfirmAct != null) {
					onConfirmAct.confirmAct();
				} else {
					dismiss();
				}
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		// Overrides Dialog.setTitle and does not call super, so the text goes to the custom title
		// view rather than the window title.
		this.title = title;
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	/**
	 * 设置提示内容
	 */
	public void setContentText(String text) {
		this.contentText = text;
		if (tv_content != null) {
			tv_content.setText(text);
		}
	}

	/**
	 * 点击确认按钮时的操作
	 */
	public interface OnConfirmAct {
		void confirmAct();
	}
}
