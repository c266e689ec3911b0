/*
 * Vertical index bar that splits its padded height evenly among its labels, draws each label
 * centred in its slot, and maps a touch's Y to a slot index. A press shows a background and stops
 * parents from intercepting the gesture. Each move onto a different slot reports that label
 * through the listener, and release or cancel clears the highlight. resetFirstList replaces the
 * labels and clears the selection.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melneza.weilv.util.GeneralUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的字母导航条（默认热门、A–Z，可换成给定的字母）：手指按下或滑过某个字母时回调该字母。
 */
public class LetterListView extends View {
	/**
	 * One multi-character entry followed by single letters; onDraw draws labels longer than one
	 * character at a reduced size.
	 */
	private static final String[] DEFAULT_LETTERS = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };

	/** 显示的字母 */
	private String[] letters = DEFAULT_LETTERS;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** 当前按住的字母下标，-1 表示没有 */
	private int choose = -1;
	/**
	 * True only between a down event and the following up or cancel.
	 */
	private boolean showBackground = false;
	private final Paint paint = new Paint();

	public LetterListView(Context context) {
		super(context);
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 宽度未指定时取 30dp
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			int want = GeneralUtil.dip2px(getContext(), 30);
			// AT_MOST caps the wanted 30dp at the parent's limit; UNSPECIFIED uses 30dp as is.
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(want, width) : want;
		}
		// Height simply follows the parent's spec.
		setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBackground) {
			canvas.drawColor(Color.parseColor("#40000000"));
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		// For example, an inner height of 540 px with 27 labels gives 20 px per slot.
		float singleHeight = (float) height / letters.length;
		// Text is 80% of the slot height but no more than 12sp: a 20 px slot at scaledDensity 3
		// gives min(16, 36) = 16 px.
		float textSize = Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < letters.length; i++) {
			// Reset on each pass, because the selected entry sets a bold typeface that would
			// otherwise carry over to the labels after it.
			paint.reset();
			paint.setAntiAlias(true);
			// Labels longer than one character shrink by a further 20%.
			paint.setTextSize(letters[i].length() > 1 ? textSize * 0.8f : textSize);
			if (i == choose) {
				paint.setColor(Color.parseColor("#FF6600"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.parseColor("#666666"));
			}
			float x = width / 2f - paint.measureText(letters[i]) / 2f;
			// Shifting by half of descent plus ascent (ascent is negative) centres the glyph on
			// the slot's midpoint.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return false;
		}
		// Scales Y to a slot index: no padding, height 540, 27 labels and y 105 give 105/540*27 =
		// 5.25, so slot 5. Touches outside the bar give indices that chooseLetter ignores.
		int c = (int) ((event.getY() - getPaddingTop()) / height * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			showBackground = true;
			// Keeps a scrolling parent from taking over while the finger slides along the bar.
			getParent().requestDisallowInterceptTouchEvent(true);
			chooseLetter(c);
			return true;
		case MotionEvent.ACTION_MOVE:
			chooseLetter(c);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			showBackground = false;
			choose = -1;
			invalidate();
			return true;
		}
		return true;
	}

	private void chooseLetter(int c) {
		// The listener fires only when the slot changes, so sliding within one slot reports once;
		// an out-of-range index keeps the previous choice.
		if (c != choose && c >= 0 && c < letters.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
			}
		}
		// Redraws even when the choice is unchanged, so the background set on down appears.
		invalidate();
	}

	/**
	 * 换成只显示给定的字母（如列表中实际有的分组），空项跳过
	 */
	public void resetFirstList(String[] firstList) {
		List<String> list = new ArrayList<String>();
		if (firstList != null) {
			for (String s : firstList) {
				if (s != null) {
					list.add(s);
				}
			}
		}
		// Null or empty input leaves zero labels: onDraw draws none, and every touch index is out
		// of range.
		letters = list.toArray(new String[list.size()]);
		// Cleared because the old index may exceed the new label count.
		choose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	/**
	 * 选中字母变化的回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
