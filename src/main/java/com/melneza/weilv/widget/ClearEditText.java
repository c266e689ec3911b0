/*
 * Shows a clear icon at the right end of the field only while it has focus and holds text, and
 * empties the text when a touch is released over that icon. The icon is shown or hidden by
 * swapping it in and out of the right compound-drawable slot. updateClearIcon runs on every text
 * change and every focus change. The view keeps itself as its own focus listener and forwards
 * focus events to any listener a caller sets.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.melneza.weilv.R;

/**
 * 带清除图标的输入框：有焦点且有内容时右侧显示清除图标，点图标清空内容。
 * 右侧图标可由布局（drawableRight）或 setCompoundDrawables 换掉，默认 delete_edittext_icon。
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {
	/** 清除图标；显示与否通过把它放进或拿出右侧 compound drawable 控制 */
	private Drawable mClearDrawable;
	/**
	 * Records whether the right slot should hold the clear icon; updateClearIcon compares it with
	 * the wanted state to skip redundant updates.
	 */
	private boolean mClearVisible = true;
	/**
	 * Caller's focus listener, stored here because the view registers itself through the
	 * superclass setter and the override only records the caller's listener.
	 */
	private OnFocusChangeListener mFocusListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		if (mClearDrawable == null) {
			// Bounds are set to the intrinsic size because setCompoundDrawables, unlike its
			// WithIntrinsicBounds variant, uses whatever bounds the drawable already has.
			Drawable d = getResources().getDrawable(R.drawable.delete_edittext_icon);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mClearDrawable = d;
		}
		// Goes to the superclass directly, since the override would only store the listener.
		super.setOnFocusChangeListener(this);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Applies the rule once at construction, because neither the text listener nor the focus
		// listener has fired yet.
		updateClearIcon();
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		// 外部给的右侧图标作为新的清除图标（TextView 构造时也会走这里，此时字段尚未使用）
		if (right != null) {
			mClearDrawable = right;
		}
		// While the icon is hidden, a supplied right drawable becomes the clear icon but is not
		// displayed.
		super.setCompoundDrawables(left, top, mClearVisible ? right : null, bottom);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		mFocusListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && mClearVisible && mClearDrawable != null) {
			// The hit area runs from the right padding inward by the icon's width: width 300,
			// padding 10 and icon 40 accept x from 250 to 290. The touch's vertical position is
			// not checked.
			int right = getWidth() - getPaddingRight();
			int left = right - mClearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
				// Consuming the event keeps the EditText from also handling this release.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		updateClearIcon();
		if (mFocusListener != null) {
			mFocusListener.onFocusChange(v, hasFocus);
		}
	}

	private void updateClearIcon() {
		boolean visible = hasFocus() && getText() != null && getText().length() > 0;
		// Returns early when both the flag and the slot already match, so each keystroke doesn't
		// reset the drawables. The identity check also catches a right slot that was changed
		// elsewhere.
		if (visible == mClearVisible && getCompoundDrawables()[2] == (visible ? mClearDrawable : null)) {
			return;
		}
		mClearVisible = visible;
		Drawable[] ds = getCompoundDrawables();
		// Calls the superclass so the override does not treat the icon as a newly supplied
		// drawable. The left, top and bottom drawables are kept.
		super.setCompoundDrawables(ds[0], ds[1], visible ? mClearDrawable : null, ds[3]);
	}
}
