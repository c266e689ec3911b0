/*
 * Shows a dialog with a title, content text, a confirm button and, for INPUT_TYPE, an input box
 * and cancel button. Text set before the dialog is created is stored in fields and applied to the
 * views in onCreate; text set later updates the views directly. The confirm button calls
 * OnSweetClickListener when one is set and otherwise dismisses the dialog, while cancel always
 * dismisses.
 */
package com.melneza.weilv.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melneza.weilv.R;

/**
 * 提示对话框：标题、内容和确认按钮。
 * 类型 NORMAL_TYPE 只有确认按钮，点确认即关闭；类型 INPUT_TYPE 另有输入框和取消按钮，
 * 点确认回调 OnSweetClickListener，输入内容由 getInputMsg() 取得，是否关闭由调用者决定。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int NORMAL_TYPE = 0;
	public static final int INPUT_TYPE = 6;

	/**
	 * Fixed at construction; onCreate reads it to show or hide the input box and the cancel
	 * button.
	 */
	private final int mAlertType;
	/**
	 * Kept so that setTitleText and setContentText can be called before onCreate, while the views
	 * are still null.
	 */
	private String mTitleText;
	private String mContentText;
	private View mDialogView;
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private EditText mInputEditText;
	private OnSweetClickListener mConfirmClickListener;

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.Dialog);
		// The back key closes the dialog, but touching outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		mAlertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		mDialogView = findViewById(R.id.sweet_dialog_root);
		mTitleTextView = (TextView) findViewById(R.id.sweet_title_text);
		mContentTextView = (TextView) findViewById(R.id.sweet_content_text);
		mInputEditText = (EditText) findViewById(R.id.sweet_input_edit);
		Button confirmButton = (Button) findViewById(R.id.sweet_confirm_button);
		Button cancelButton = (Button) findViewById(R.id.sweet_cancel_button);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Only INPUT_TYPE shows the extra controls; any other type value behaves as NORMAL_TYPE.
		boolean input = mAlertType == INPUT_TYPE;
		mInputEditText.setVisibility(input ? View.VISIBLE : View.GONE);
		cancelButton.setVisibility(input ? View.VISIBLE : View.GONE);
		setTitleText(mTitleText);
		setContentText(mContentText);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mDialogView != null) {
			// Plays the entrance animation each time the dialog starts showing.
			mDialogView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.modal_in));
		}
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		if (mTitleTextView != null) {
			mTitleTextView.setText(text);
			// A null or empty text hides the view, so an empty title takes up no space.
			mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText = text;
		if (mContentTextView != null) {
			mContentTextView.setText(text);
			mContentTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	/**
	 * 输入框中的内容（去掉首尾空格），对话框未显示过时为空串
	 */
	public String getInputMsg() {
		return mInputEditText == null ? "" : mInputEditText.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sweet_confirm_button) {
			// With a listener set the dialog stays open, and the listener must call dismiss
			// itself, for example after checking getInputMsg().
			if (mConfirmClickListener != null) {
				mConfirmClickListener.onClick(this);
			} else {
				dismiss();
			}
		} else if (v.getId() == R.id.sweet_cancel_button) {
			dismiss();
		}
	}

	/**
	 * 按钮点击的回调
	 */
	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}
}
