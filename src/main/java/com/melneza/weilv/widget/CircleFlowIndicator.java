/*
 * Draws one dot per ViewFlow view in a row, and the current dot uses the active paint and radius.
 * The position comes from onSwitched when a page settles and from onScrolled while dragging, both
 * reduced modulo the dot count. Each change can restart a fade-out timer posted on the view.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melneza.weilv.R;

/**
 * ViewFlow 的圆点指示器：圆点数为 ViewFlow 的实际图片张数，当前项的点为实心高亮色。
 * 属性：activeColor/inactiveColor 颜色，radius/activeRadius 半径，circleSeparation 点心距，
 * activeType/inactiveType 实心（fill）或空心（stroke），centered 是否居中，
 * fadeOut 大于 0 时停止翻页该毫秒数后淡出。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private float radius;
	private float activeRadius;
	private float circleSeparation;
	private int fadeOutTime;
	private boolean centered;
	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow viewFlow;
	/** 当前项在圆点中的位置 */
	private int currentPosition;

	/**
	 * Posted by resetFadeOut after fadeOutTime ms; it fades the view out over 500 ms.
	 */
	private final Runnable fadeOutTask = new Runnable() {
		@Override
		public void run() {
			animate().alpha(0f).setDuration(500);
		}
	};

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		int activeType = a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int activeColor = a.getColor(R.styleable.CircleFlowIndicator_activeColor, Color.WHITE);
		int inactiveType = a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_FILL);
		int inactiveColor = a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, Color.parseColor("#80FFFFFF"));
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 3 * density);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		// The default spacing leaves a 6 dp gap between the largest dots. At density 2, radius 6
		// px gives 2*6 + 12 = 24 px between centres.
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * Math.max(radius, activeRadius) + 6 * density);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, true);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();
		initPaint(mPaintActive, activeColor, activeType, density);
		initPaint(mPaintInactive, inactiveColor, inactiveType, density);
	}

	private static void initPaint(Paint paint, int color, int type, float density) {
		paint.setColor(color);
		if (type == STYLE_STROKE) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(density);
		} else {
			paint.setStyle(Paint.Style.FILL);
		}
	}

	private int getCount() {
		// Three dots are drawn until a ViewFlow is attached.
		return viewFlow != null ? viewFlow.getViewsCount() : 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count <= 0) {
			return;
		}
		float maxRadius = Math.max(radius, activeRadius);
		float leftPadding = getPaddingLeft();
		if (centered) {
			// Row width from the first dot's edge to the last: 4 dots 24 px apart with radius 6
			// give 3*24 + 12 = 84 px.
			float total = (count - 1) * circleSeparation + 2 * maxRadius;
			// Half the leftover width inside the padding goes to the left side.
			leftPadding += (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		}
		float cy = getPaddingTop() + maxRadius;
		for (int i = 0; i < count; i++) {
			float cx = leftPadding + maxRadius + i * circleSeparation;
			if (i == currentPosition) {
				canvas.drawCircle(cx, cy, activeRadius, mPaintActive);
			} else {
				canvas.drawCircle(cx, cy, radius, mPaintInactive);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxRadius = Math.max(radius, activeRadius);
		int count = getCount();
		// max(0, count - 1) keeps the width at one dot when there are no views. The + 1 makes up
		// for truncation by the int cast.
		int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count - 1) * circleSeparation
				+ 2 * maxRadius + 1);
		int wantHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * maxRadius + 1);
		// resolveSize caps the wanted size by the parent's limits.
		setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		int count = getCount();
		// Modulo maps positions of a looping flow onto dots, e.g. position 7 with 3 dots lights
		// dot 1.
		currentPosition = count > 0 ? position % count : 0;
		// Layout is redone because the view count may have changed.
		requestLayout();
		invalidate();
		resetFadeOut();
	}

	@Override
	public void onScrolled(int horizontalOffset, int verticalOffset, int oldHorizontalOffset, int oldVerticalOffset) {
		int count = getCount();
		if (viewFlow == null || viewFlow.getWidth() == 0 || count <= 0) {
			return;
		}
		// 滑过半屏即高亮下一点
		int width = viewFlow.getWidth();
		// Rounds to the nearest page: with width 1080, offset 600 gives (600 + 540) / 1080 = 1,
		// and offset 500 gives 0.
		int position = (horizontalOffset + width / 2) / width;
		int p = position % count;
		if (p != currentPosition) {
			currentPosition = p;
			invalidate();
		}
		resetFadeOut();
	}

	private void resetFadeOut() {
		// A value of 0 or less turns the fade off.
		if (fadeOutTime > 0) {
			removeCallbacks(fadeOutTask);
			// Any running fade is stopped and the dots are shown fully before the timer restarts.
			animate().cancel();
			setAlpha(1f);
			postDelayed(fadeOutTask, fadeOutTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending fade so that it cannot run after detach.
		removeCallbacks(fadeOutTask);
		super.onDetachedFromWindow();
	}
}
