/*
 * Wheel-style picker that draws a window of entries around mCurrentSelected, shifted by mMoveLen,
 * and turns vertical drags into index changes. During a drag, passing half a row changes the index
 * and moves mMoveLen back by one row, so the offset stays near zero except where it is clamped at
 * the ends. On release, settle animates mMoveLen to zero and then reports the entry. A tap without
 * a drag jumps to the row under the finger. Drawing, touch handling and the animator all read and
 * write mCurrentSelected and mMoveLen.
 */
package com.melneza.weilv.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动选择的文字选择器：中间一行为选中项，字大色深，越往外越小越淡。
 * 手指松开后对齐到最近的一项，并回调 onSelectListener。
 */
public class PickerView extends View {
	/** 中间选中项与相邻项的字号比 */
	private static final float SCALE = 0.6f;

	private List<String> mDataList = new ArrayList<String>();
	/**
	 * Index into mDataList; it has meaning only while the list is non-empty.
	 */
	private int mCurrentSelected;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mMaxTextSize;
	private float mMinTextSize;
	private final int mSelectedColor = Color.parseColor("#333333");
	private final int mNormalColor = Color.parseColor("#999999");
	/** 手指拖动的距离，正数为向下 */
	private float mMoveLen = 0;
	/**
	 * Y of the last applied move, not only of the press, so each move adds just the change since
	 * the previous one.
	 */
	private float mLastDownY;
	/**
	 * Set once movement passes the touch slop; ACTION_UP uses it to tell a tap from a drag.
	 */
	private boolean mDragging;
	private final int mTouchSlop;
	/**
	 * Running settle animation; a new press cancels it so the finger takes over.
	 */
	private ValueAnimator mAnimator;
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPaint.setTextAlign(Paint.Align.CENTER);
		float sd = getResources().getDisplayMetrics().scaledDensity;
		// Sizes given in sp and converted to px: scaledDensity 3 gives 66 and 42 px.
		mMaxTextSize = 22 * sd;
		mMinTextSize = 14 * sd;
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * 设置选项，默认选中中间一项；列表会被复制，调用者的列表不变
	 */
	public void setData(List<String> datas) {
		mDataList = new ArrayList<String>(datas);
		// Five items select index 2; four items also select 2; an empty list leaves 0.
		mCurrentSelected = mDataList.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	private float itemHeight() {
		// Row height is 2.8 times the small text size: 42 px text gives 117.6 px rows.
		return mMinTextSize * 2.8f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height;
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		// The wanted height is five rows, for example 588 px.
		int want = (int) (itemHeight() * 5);
		if (mode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (mode == MeasureSpec.AT_MOST) {
			height = Math.min(want, MeasureSpec.getSize(heightMeasureSpec));
		} else {
			height = want;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty()) {
			return;
		}
		float itemH = itemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		// Rows drawn on each side of the centre: 588/117.6/2 = 2.5, truncated to 2, plus 1 for
		// partly visible rows, so 3.
		int half = (int) (getHeight() / itemH / 2) + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float y = centerY + i * itemH + mMoveLen;
			// 距中心越远字越小越淡
			float ratio = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
			// Squaring the ratio shrinks text faster away from the centre: ratio 0.6 gives 42 +
			// 24*0.36 = 50.64 px.
			float size = mMinTextSize + (mMaxTextSize - mMinTextSize) * ratio * ratio;
			// A centre row at rest gets exactly the largest size.
			mPaint.setTextSize(i == 0 && mMoveLen == 0 ? mMaxTextSize : size);
			// Whichever row lies within half a row of the centre gets the selected colour, even
			// mid-drag.
			mPaint.setColor(Math.abs(y - centerY) < itemH / 2 ? mSelectedColor : mNormalColor);
			// Set after setColor, which replaces the alpha; it runs from 80 at the edges to 255 at
			// the centre.
			mPaint.setAlpha((int) (80 + 175 * ratio));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the text vertically on y.
			canvas.drawText(mDataList.get(index), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
		}
		// 选中区域上下的分隔线
		mPaint.setColor(Color.parseColor("#DDDDDD"));
		mPaint.setAlpha(255);
		canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, mPaint);
		canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items the touch is not consumed, so parents can handle it.
		if (mDataList.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mLastDownY = event.getY();
			mDragging = false;
			if (getParent() != null) {
				// Stops a scrolling parent from intercepting while the picker is dragged.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mLastDownY;
			// Until the slop is passed, mLastDownY stays at the press point, so the distance adds
			// up from there.
			if (!mDragging && Math.abs(dy) < mTouchSlop) {
				return true;
			}
			mDragging = true;
			mLastDownY = event.getY();
			// A downward drag (positive dy) brings earlier items toward the centre, lowering the
			// index.
			mMoveLen += dy;
			float itemH = itemHeight();
			// 拖过半个行高就换选中项
			while (mMoveLen > itemH / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= itemH;
			}
			while (mMoveLen < -itemH / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += itemH;
			}
			// 到头后不再继续拖出
			if (mCurrentSelected == 0 && mMoveLen > itemH / 2) {
				mMoveLen = itemH / 2;
			}
			if (mCurrentSelected == mDataList.size() - 1 && mMoveLen < -itemH / 2) {
				mMoveLen = -itemH / 2;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				// 点击上方或下方的项直接选中它
				int step = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
				int target = Math.max(0, Math.min(mDataList.size() - 1, mCurrentSelected + step));
				if (target != mCurrentSelected) {
					// The offset keeps the target row at its current drawn position, so settle
					// slides it into the centre.
					mMoveLen = (target - mCurrentSelected) * itemHeight();
					mCurrentSelected = target;
				}
			}
			settle();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture also aligns and reports the current entry.
			settle();
			return true;
		}
		return true;
	}

	/**
	 * 动画回到对齐位置后回调选中项
	 */
	private void settle() {
		// Already aligned, so the entry is reported with no animation.
		if (mMoveLen == 0) {
			performSelect();
			return;
		}
		// Animates the offset to zero over 150 ms with decelerating motion, redrawing each frame.
		mAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
		mAnimator.setDuration(150);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mMoveLen = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean canceled;

			@Override
			public void onAnimationCancel(Animator animation) {
				// A new press cancels the animation; the flag keeps that from reporting a
				// selection.
				canceled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Android also calls onAnimationEnd after a cancel, so the offset is zeroed in
				// both cases, but only a finished animation reports.
				mMoveLen = 0;
				invalidate();
				if (!canceled) {
					performSelect();
				}
			}
		});
		mAnimator.start();
	}

	private void performSelect() {
		// Reports only for an index inside the list, so nothing fires for an empty list.
		if (mSelectListener != null && mCurrentSelected >= 0 && mCurrentSelected < mDataList.size()) {
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
		}
	}

	/**
	 * 选中项变化的回调
	 */
	public interface onSelectListener {
		void onSelect(String text);
	}
}
