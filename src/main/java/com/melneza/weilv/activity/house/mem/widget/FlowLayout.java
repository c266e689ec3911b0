/*
 * Places children in rows that wrap when the next child would pass the available width, or in
 * columns that wrap on height when orientation is vertical. All positioning happens in onMeasure,
 * which stores each child's coordinates in its LayoutParams. onLayout only applies those stored
 * coordinates, so each layout pass relies on the measure pass before it. A child's own layout
 * spacing is used when given; otherwise the container's spacing applies.
 */
package com.melneza.weilv.activity.house.mem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melneza.weilv.R;

/**
 * 流式布局：子视图按顺序横排，一行放不下时换到下一行（orientation 为 vertical 时竖排换列）。
 * 属性：horizontalSpacing、verticalSpacing 子视图间距，debugDraw 画出各子视图的边框；
 * 子视图可用 layout_newLine 强制换行，layout_horizontalSpacing、layout_verticalSpacing 单独设间距。
 */
public class FlowLayout extends ViewGroup {
	private static final int HORIZONTAL = 0;
	private static final int VERTICAL = 1;

	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int orientation = HORIZONTAL;
	private boolean debugDraw = false;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		try {
			horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
			verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
			orientation = a.getInteger(R.styleable.FlowLayout_orientation, HORIZONTAL);
			debugDraw = a.getBoolean(R.styleable.FlowLayout_debugDraw, false);
		} finally {
			a.recycle();
		}
		// The container draws itself only when debug outlines are on.
		setWillNotDraw(!debugDraw);
	}

	/**
	 * 设置子视图的横向间距（像素）
	 */
	public void setHorizontalSpacing(int pixelSize) {
		horizontalSpacing = pixelSize;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Available space excludes padding. size and mode below follow the main axis: width for
		// rows, height for columns.
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int size;
		int mode;
		if (orientation == HORIZONTAL) {
			size = sizeWidth;
			mode = modeWidth;
		} else {
			size = sizeHeight;
			mode = modeHeight;
		}

		// Length runs along the main axis and thickness across it. The WithSpacing variants
		// include the trailing gap, and prevLinePosition is where the current line starts on the
		// cross axis.
		int lineThicknessWithSpacing = 0;
		int lineThickness = 0;
		int lineLengthWithSpacing = 0;
		int prevLinePosition = 0;
		int controlMaxLength = 0;
		int controlMaxThickness = 0;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Each child is measured against the full parent spec minus padding, not against the
			// room left on the current line.
			child.measure(
					getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

			int hSpacing = getHorizontalSpacing(lp);
			int vSpacing = getVerticalSpacing(lp);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			int childLength;
			int childThickness;
			int spacingLength;
			int spacingThickness;
			if (orientation == HORIZONTAL) {
				childLength = childWidth;
				childThickness = childHeight;
				spacingLength = hSpacing;
				spacingThickness = vSpacing;
			} else {
				childLength = childHeight;
				childThickness = childWidth;
				spacingLength = vSpacing;
				spacingThickness = hSpacing;
			}

			// lineLength ends at this child's far edge, and lineLengthWithSpacing adds the gap for
			// the next child. For example, with width 300, children 100 wide and spacing 20 give
			// 100, 220, then 340, so the third child wraps.
			int lineLength = lineLengthWithSpacing + childLength;
			lineLengthWithSpacing = lineLength + spacingLength;

			// Under UNSPECIFIED there is no limit, so only layout_newLine starts a new line.
			boolean newLine = lp.newLine || (mode != MeasureSpec.UNSPECIFIED && lineLength > size);
			if (newLine) {
				// The new line starts after the previous line's thickest child plus its spacing.
				prevLinePosition = prevLinePosition + lineThicknessWithSpacing;
				lineThickness = childThickness;
				lineLength = childLength;
				lineThicknessWithSpacing = childThickness + spacingThickness;
				lineLengthWithSpacing = lineLength + spacingLength;
			}

			// Thickness tracks the thickest child in the line so far, so a later, larger child
			// pushes the next line further out.
			lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, childThickness + spacingThickness);
			lineThickness = Math.max(lineThickness, childThickness);

			int posX;
			int posY;
			if (orientation == HORIZONTAL) {
				// lineLength minus the child's length is its leading edge, e.g. 220 - 100 = 120
				// for the second child above.
				posX = getPaddingLeft() + lineLength - childLength;
				posY = getPaddingTop() + prevLinePosition;
			} else {
				posX = getPaddingLeft() + prevLinePosition;
				posY = getPaddingTop() + lineLength - childHeight;
			}
			lp.setPosition(posX, posY);

			controlMaxLength = Math.max(controlMaxLength, lineLength);
			// Assigned rather than maxed; the value left by the last visible child, whose line
			// lies furthest along the cross axis, becomes the content thickness.
			controlMaxThickness = prevLinePosition + lineThickness;
		}

		if (orientation == HORIZONTAL) {
			// resolveSize keeps the content size within an AT_MOST limit and uses the given size
			// under EXACTLY.
			this.setMeasuredDimension(
					resolveSize(controlMaxLength + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
					resolveSize(controlMaxThickness + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		} else {
			this.setMeasuredDimension(
					resolveSize(controlMaxThickness + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
					resolveSize(controlMaxLength + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
		}
	}

	/**
	 * A child's own value wins whenever it differs from the NO_SPACING marker of -1.
	 */
	private int getVerticalSpacing(LayoutParams lp) {
		return lp.verticalSpacingSpecified() ? lp.verticalSpacing : verticalSpacing;
	}

	private int getHorizontalSpacing(LayoutParams lp) {
		return lp.horizontalSpacingSpecified() ? lp.horizontalSpacing : horizontalSpacing;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// The stored offsets already include padding, so the l, t, r, b arguments are not
			// needed.
			child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (debugDraw) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.RED);
			// Outlines each child's bounds in red, after the child itself has been drawn.
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
		}
		return more;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other params makes ViewGroup convert them through generateLayoutParams, so the
		// cast in onMeasure holds.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
		return new LayoutParams(getContext(), attributeSet);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	/**
	 * 子视图的布局参数：是否强制换行，单独的横向、纵向间距
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Marks a spacing as unset so that the container's value applies.
		 */
		private static final int NO_SPACING = -1;

		/**
		 * Position computed in onMeasure and read in onLayout, relative to this container.
		 */
		private int x;
		private int y;
		private int horizontalSpacing = NO_SPACING;
		private int verticalSpacing = NO_SPACING;
		private boolean newLine = false;

		public LayoutParams(Context context, AttributeSet attributeSet) {
			super(context, attributeSet);
			TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout_LayoutParams);
			try {
				horizontalSpacing = a.getDimensionPixelSize(
						R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, NO_SPACING);
				verticalSpacing = a.getDimensionPixelSize(
						R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, NO_SPACING);
				newLine = a.getBoolean(R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
			} finally {
				a.recycle();
			}
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		/**
		 * Copies only width and height; spacing and newLine keep their defaults.
		 */
		public LayoutParams(ViewGroup.LayoutParams layoutParams) {
			super(layoutParams);
		}

		private boolean horizontalSpacingSpecified() {
			return horizontalSpacing != NO_SPACING;
		}

		private boolean verticalSpacingSpecified() {
			return verticalSpacing != NO_SPACING;
		}

		private void setPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
}
