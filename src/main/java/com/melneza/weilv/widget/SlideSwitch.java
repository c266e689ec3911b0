/*
 * Draws an on/off switch as a rounded track and a square knob, both placed by progress, which runs
 * from 0 (off) to 1 (on). The track color is blended from grey to themeColor by the same progress.
 * A touch records where it began, becomes a drag once it passes the touch slop, and on release
 * moveTo animates progress to the final state. moveTo is the only place that calls SlideListener,
 * and only when the state changes; setState jumps directly and stays silent.
 */
package com.melneza.weilv.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melneza.weilv.R;

/**
 * 滑动开关：点击或拖动滑块切换开/关，由用户切换时回调 SlideListener 的 open() 或 close()。
 * 属性：themeColor 打开时的颜色，isOpen 初始状态，shape 为 rect（方形）或 circle（圆形，默认）。
 */
public class SlideSwitch extends View {
	/**
	 * These values match the integers of the shape attribute; any value other than SHAPE_RECT
	 * draws pill-shaped.
	 */
	private static final int SHAPE_RECT = 1;
	private static final int SHAPE_CIRCLE = 2;

	private int themeColor;
	private boolean isOpen;
	private int shape;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/** 滑块位置，0 为关，1 为开 */
	private float progress;
	private float downX;
	/**
	 * Progress at touch down, which a drag offsets by the finger's distance.
	 */
	private float downProgress;
	private boolean dragging;
	private final int touchSlop;
	/**
	 * The last animation started by moveTo; it is cancelled before setState or a new touch changes
	 * progress, so it cannot write over them.
	 */
	private ValueAnimator animator;
	private SlideListener listener;

	public SlideSwitch(Context context) {
		this(context, null);
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.slideswitch);
		themeColor = a.getColor(R.styleable.slideswitch_themeColor, Color.parseColor("#FF9900"));
		isOpen = a.getBoolean(R.styleable.slideswitch_isOpen, false);
		shape = a.getInt(R.styleable.slideswitch_shape, SHAPE_CIRCLE);
		a.recycle();
		progress = isOpen ? 1 : 0;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	/**
	 * 直接设置开关状态，不回调 SlideListener
	 */
	public void setState(boolean isOpen) {
		if (animator != null) {
			animator.cancel();
		}
		this.isOpen = isOpen;
		progress = isOpen ? 1 : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 50x28dp and lets resolveSize honour an exact or at-most size from the parent.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (28 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// A pill for the circle shape: a corner of half the height rounds each end fully.
		float corner = shape == SHAPE_RECT ? h / 10f : h / 2f;
		// 底色：关时灰色，开时主题色，中间按滑块位置过渡
		paint.setColor(blend(Color.parseColor("#CCCCCC"), themeColor, progress));
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, corner, corner, paint);
		// 滑块
		float gap = h / 10f;
		float knob = h - 2 * gap;
		float knobLeft = left + gap + (w - 2 * gap - knob) * progress;
		paint.setColor(Color.WHITE);
		rect.set(knobLeft, top + gap, knobLeft + knob, top + gap + knob);
		float knobCorner = shape == SHAPE_RECT ? corner : knob / 2f;
		canvas.drawRoundRect(rect, knobCorner, knobCorner, paint);
	}

	/**
	 * Interpolates each channel in a straight line and returns an opaque color. Halfway from red
	 * 204 to 255 gives 229.
	 */
	private static int blend(int from, int to, float t) {
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
		return Color.rgb(r, g, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// 滑块可移动的距离：轨道宽减去轨道高（滑块直径加两边间隙）
		float track = (getWidth() - getPaddingLeft() - getPaddingRight())
				- (getHeight() - getPaddingTop() - getPaddingBottom());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (animator != null) {
				animator.cancel();
			}
			downX = event.getX();
			downProgress = progress;
			dragging = false;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the horizontal drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - downX;
			// Movement within the touch slop still counts as a tap.
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging && track > 0) {
				// The finger's distance is divided by the knob's travel. With a track of 44,
				// dragging 22px from off gives 0.5, and the result is clamped to 0..1.
				progress = Math.max(0, Math.min(1, downProgress + dx / track));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// 点击切换；拖动则按滑块过没过一半决定
			moveTo(dragging ? progress >= 0.5f : !isOpen);
			return true;
		case MotionEvent.ACTION_CANCEL:
			// isOpen still holds the state from before the gesture, so a cancelled drag slides
			// back to it.
			moveTo(isOpen);
			return true;
		}
		return true;
	}

	private void moveTo(final boolean open) {
		// Compared before isOpen changes. isOpen takes the new state at once, so later taps see it
		// even while the knob is still moving.
		final boolean changed = open != isOpen;
		isOpen = open;
		// Starts from the current progress, so a half-dragged knob continues from where it was let
		// go.
		animator = ValueAnimator.ofFloat(progress, open ? 1 : 0);
		animator.setDuration(150);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
		// The listener is called right after the animation starts, not when it ends.
		if (changed && listener != null) {
			if (open) {
				listener.open();
			} else {
				listener.close();
			}
		}
	}

	/**
	 * 开关被用户打开或关闭的回调
	 */
	public interface SlideListener {
		void open();

		void close();
	}
}
