/*
 * Draws a vertically scrolling picker over a NumericWheelAdapter and turns drags and flings into
 * changes of the current item. Finger moves and Scroller animation steps both feed pixel deltas
 * into doScroll. doScroll accumulates them in scrollingOffset and moves currentItem whenever the
 * offset passes half a row, notifying listeners through changeCurrentItem. onDraw paints the rows
 * around currentItem shifted by that offset, so the two fields together give the visible position.
 * On release, either a fling runs or justify animates the leftover offset to zero. computeScroll
 * chains a justify after a fling ends.
 */
package com.melneza.weilv.widget.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 数字滚轮：上下拖动或快速滑动选择一项，停下时对齐到最近的一项；当前项显示在中间的选中框里，
 * 右边跟着 label（如"年"）。当前项变化时回调 OnWheelChangedListener.onChanged。
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int ITEMS_TEXT_COLOR = 0xFFAAAAAA;
	private static final int VALUE_TEXT_COLOR = 0xFF333333;
	private static final int CENTER_BG_COLOR = 0xFFF2F2F2;
	private static final int CENTER_LINE_COLOR = 0xFFDDDDDD;
	private static final int JUSTIFY_DURATION = 200;

	/** 文字大小（像素），显示前由调用者设置 */
	public int TEXT_SIZE;

	private NumericWheelAdapter adapter;
	private int currentItem;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	private Paint centerPaint;

	// 拖动中当前项离中间的偏移（像素），向下为正
	private int scrollingOffset;
	/**
	 * This is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. computeScroll checks it so
	 * the wheel is not snapped while a finger is still on it.
	 */
	private boolean isTouching;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	/**
	 * Holds the Scroller position already passed to doScroll. Scroller reports absolute positions
	 * starting from 0, so this is reset to 0 before each new fling or justify.
	 */
	private int lastScrollY;
	private int minFlingVelocity;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The default is 18sp converted to pixels. The paints are resized from TEXT_SIZE in both
		// onMeasure and onDraw, so a later assignment by the caller takes effect at the next
		// measure and draw.
		TEXT_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public NumericWheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 换数据；当前项超出新数据的范围时停在最后一项
	 */
	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps only when the new data is non-empty; an adapter with no items leaves currentItem
		// as it was. Example: current 30 with a new 1..28 range becomes 27, the last index. The
		// value is assigned directly, so listeners are not notified.
		if (adapter != null && adapter.getItemsCount() > 0 && currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项。超出范围时：循环滚轮取模，不循环的滚轮不变。
	 */
	public void setCurrentItem(int index) {
		// Stops any running fling or settle animation first, so computeScroll cannot keep feeding
		// deltas that would move the wheel away from the requested item.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private boolean changeCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// Java's % keeps the sign of the dividend, so adding count folds negative values
				// back in. With 12 items, -1 becomes ((-1 % 12) + 12) % 12 = 11, and 12 becomes 0.
				index = ((index % count) + count) % count;
			} else {
				return false;
			}
		}
		// Listeners fire only on a real change, and only after currentItem is updated, so
		// getCurrentItem inside a callback already returns newValue.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		return true;
	}

	private void updateTextSize() {
		itemsPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
	}

	private int getItemHeight() {
		// Each row is 1.8 text sizes tall; with TEXT_SIZE 20 a row is 36 pixels.
		return (int) (TEXT_SIZE * 1.8f);
	}

	private float getLabelWidth() {
		if (label == null || label.length() == 0) {
			return 0;
		}
		// The label width includes a gap of a quarter text size, the same gap onDraw leaves
		// between the value and the label.
		return valuePaint.measureText(label) + TEXT_SIZE / 4f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		updateTextSize();
		// Width is sized for the widest value written as a run of '0' digits (2 digits when there
		// is no adapter). It then adds the label, one text size of slack and the padding. Height
		// fits visibleItems rows, for example 5 × 36 = 180 pixels plus padding. resolveSize lets
		// the parent's measure spec cap or override both.
		int maxLength = adapter != null ? adapter.getMaximumLength() : 2;
		StringBuilder sample = new StringBuilder();
		for (int i = 0; i < maxLength; i++) {
			sample.append('0');
		}
		int width = (int) Math.ceil(valuePaint.measureText(sample.toString()) + getLabelWidth())
				+ TEXT_SIZE + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateTextSize();
		int itemHeight = getItemHeight();
		int width = getWidth();
		// This is the vertical center of the content area; the current item's row is centered on
		// it.
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;

		// 中间的选中框
		centerPaint.setColor(CENTER_BG_COLOR);
		canvas.drawRect(0, centerY - itemHeight / 2f, width, centerY + itemHeight / 2f, centerPaint);
		centerPaint.setColor(CENTER_LINE_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, centerPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, centerPaint);

		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		float labelWidth = getLabelWidth();
		float textCenterX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - labelWidth) / 2f;
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		// ascent is negative, so this shift moves the baseline down by half the text height. The
		// glyphs are then centered on y instead of resting on it.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		int count = adapter.getItemsCount();
		// Draws one extra row beyond the visible half on each side, for example i from -3 to 3 for
		// 5 visible items, so a row sliding in during a scroll is already painted.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// Rows are spaced itemHeight apart around the center, and all are shifted by
			// scrollingOffset, which doScroll keeps near half a row or less.
			float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
			canvas.drawText(text, textCenterX, y, i == 0 ? valuePaint : itemsPaint);
		}
		if (labelWidth > 0) {
			float valueWidth = valuePaint.measureText(adapter.getItem(currentItem));
			// valuePaint is shared with the centered rows, so its alignment is switched to LEFT
			// for the label and restored right after.
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, textCenterX + valueWidth / 2f + TEXT_SIZE / 4f, centerY + baselineShift, valuePaint);
			valuePaint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			// Still returns true when disabled or without data, so the gesture is consumed rather
			// than passed on.
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			isTouching = true;
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			doScroll((int) (y - lastTouchY));
			lastTouchY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			// Velocity is measured in pixels per second. The tracker is then recycled and cleared,
			// so the next ACTION_DOWN obtains a fresh one.
			velocityTracker.computeCurrentVelocity(1000);
			int velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			lastScrollY = 0;
			if (Math.abs(velocityY) > minFlingVelocity) {
				// The fling bounds are practically unlimited. For a non-cyclic wheel the end stops
				// come from doScroll, which also stops the scroller at either end.
				scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			} else {
				justify();
			}
			postInvalidateOnAnimation();
			break;
		}
		return true;
	}

	/**
	 * 滚动 delta 像素：超过半项就换当前项，让偏移保持在半项以内
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		if (itemHeight <= 0) {
			return;
		}
		scrollingOffset += delta;
		// Counts whole rows passed, rounded. With itemHeight 36 and offset 50, steps = round(1.39)
		// = 1, so pos is one item earlier and 50 - 36 = 14 remains. A positive (downward) offset
		// moves toward lower indexes.
		int steps = Math.round(scrollingOffset / (float) itemHeight);
		int count = adapter.getItemsCount();
		int pos = currentItem - steps;
		if (!isCyclic) {
			// 不循环时停在两端
			if (pos < 0) {
				// At the top of a non-cyclic wheel, steps is cut so that pos lands on 0. For
				// example, current 0 with offset 50 gives steps 0, leaving all 50 pixels for the
				// clamp below.
				steps = currentItem;
				pos = 0;
			} else if (pos >= count) {
				steps = currentItem - count + 1;
				pos = count - 1;
			}
		}
		// The remaining offset is computed from this saved value, so afterwards it is measured
		// from the new current item.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			changeCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		if (!isCyclic && Math.abs(scrollingOffset) > itemHeight / 2) {
			// Caps any overshoot past an end at half a row, so the 50-pixel example above ends at
			// 18. It also stops a fling that ran into the end.
			scrollingOffset = scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/**
	 * 对齐到最近的一项
	 */
	private void justify() {
		// Animates the offset back to zero over JUSTIFY_DURATION; for example, an offset of 14
		// scrolls by -14, and computeScroll passes each step to doScroll.
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			// Scroller gives absolute positions, so only the change since the previous frame is
			// applied.
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// When a fling ends off-center, a settle animation is started, but only once the
			// finger has lifted.
			if (scroller.isFinished() && !isTouching) {
				justify();
			}
			postInvalidateOnAnimation();
		} else if (!isTouching && scrollingOffset != 0) {
			justify();
			postInvalidateOnAnimation();
		}
	}
}
