/*
 * Draws the image with rounded corners. The normal ImageView drawing goes into an offscreen
 * bitmap, which is then painted as a shader inside a rounded rectangle. Once a HomeClickListener
 * is set, touch handling is replaced: the view shrinks on press and calls the listener when
 * released inside its bounds.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melneza.weilv.listener.HomeClickListener;

/**
 * 圆角图片，也用作首页的入口块：按下时缩小，松开在块内时回调 HomeClickListener。
 */
public class RoundImageView extends ImageView {
	/**
	 * Corner radius in pixels, 5dp by default, so a density of 3 gives 15px.
	 */
	private float mRadius;
	private HomeClickListener mHomeClickListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/**
	 * Offscreen copy of the normal drawing, kept between draws and recreated only when the view
	 * size changes.
	 */
	private Bitmap mBuffer;
	private Canvas mBufferCanvas;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRadius = 5 * getResources().getDisplayMetrics().density;
	}

	/**
	 * 设置圆角半径（像素）
	 */
	public void setRectAdius(float radius) {
		mRadius = radius;
		invalidate();
	}

	/**
	 * 设置首页入口块的点击回调
	 */
	public void setOnHomeClick(HomeClickListener listener) {
		mHomeClickListener = listener;
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a home listener the usual ImageView touch handling and click listeners apply.
		if (mHomeClickListener == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setPressedScale(true);
			return true;
		case MotionEvent.ACTION_UP:
			setPressedScale(false);
			// Coordinates are local to the view, so releasing after dragging off it restores the
			// scale without calling the listener.
			if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight()) {
				mHomeClickListener.onclick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressedScale(false);
			return true;
		}
		// Every other action, such as a move, is consumed so the gesture stays with this view.
		return true;
	}

	private void setPressedScale(boolean pressed) {
		// Scales about the view's pivot, which is its center by default, so a 200px block looks
		// 190px while pressed.
		float scale = pressed ? 0.95f : 1f;
		setScaleX(scale);
		setScaleY(scale);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Draws normally when there is nothing to clip, the view has no size, or the radius is not
		// positive.
		if (getDrawable() == null || w <= 0 || h <= 0 || mRadius <= 0) {
			super.onDraw(canvas);
			return;
		}
		if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
			mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mBufferCanvas = new Canvas(mBuffer);
		}
		// Cleared to transparent each time, or pixels from the previous frame would show wherever
		// the drawable does not cover.
		mBuffer.eraseColor(0);
		super.onDraw(mBufferCanvas);
		// The bitmap matches the view size, so the shader maps it one to one and only the corners
		// outside the rounded rectangle are left unpainted.
		mPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
	}
}
