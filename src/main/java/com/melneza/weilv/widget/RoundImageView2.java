/*
 * Draws the image as a circle or a rounded rectangle, chosen by the type attribute. The normal
 * ImageView drawing goes into an offscreen bitmap, which is then painted as a shader inside the
 * chosen shape. In circle mode the view is also measured square, so the circle fills it.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.melneza.weilv.R;

/**
 * 圆形或圆角图片（属性 type：circle / round，默认 round；borderRadius 为圆角半径，默认 10dp）。
 * 图片先按 scaleType 画到离屏位图，再以该形状画出。
 */
public class RoundImageView2 extends ImageView {
	/**
	 * These values match the integers the type attribute gives, 0 for circle and 1 for round.
	 */
	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;

	private int type;
	private int mBorderRadius;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private Bitmap mBuffer;
	private Canvas mBufferCanvas;

	public RoundImageView2(Context context) {
		this(context, null);
	}

	public RoundImageView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView2);
		// The default of 10dp is turned into pixels, so a density of 2 gives 20px.
		mBorderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView2_borderRadius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		type = a.getInt(R.styleable.RoundImageView2_type, TYPE_ROUND);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 圆形取宽高中较小的一边为直径
		if (type == TYPE_CIRCLE) {
			// Measured 300x200, the view becomes 200x200.
			int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			setMeasuredDimension(size, size);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Draws normally when there is no drawable or the view has no size yet.
		if (getDrawable() == null || w <= 0 || h <= 0) {
			super.onDraw(canvas);
			return;
		}
		// Offscreen copy of the normal drawing, recreated only when the view size changes.
		if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
			mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mBufferCanvas = new Canvas(mBuffer);
		}
		// Cleared so pixels from the last frame do not show where the drawable leaves gaps.
		mBuffer.eraseColor(0);
		super.onDraw(mBufferCanvas);
		mPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		if (type == TYPE_CIRCLE) {
			// The radius is half the smaller side, so the circle stays inside the view even when
			// the measured size was not kept square.
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
		} else {
			mRect.set(0, 0, w, h);
			canvas.drawRoundRect(mRect, mBorderRadius, mBorderRadius, mPaint);
		}
	}
}
