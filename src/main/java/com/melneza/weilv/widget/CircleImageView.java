/*
 * Draws the image view's normal content clipped to a circle centred in the view, with an optional
 * ring on top. The constructor reads the border width and colour from layout attributes. onDraw
 * renders the superclass drawing into an off-screen bitmap the size of the view, then uses that
 * bitmap as a shader to fill a circle. Last it strokes the ring so that the ring stays inside the
 * view's bounds.
 */
package com.melneza.weilv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melneza.weilv.R;

/**
 * 圆形图片，可带一圈边框（属性 border_width、border_color，默认无边框、白色）。
 */
public class CircleImageView extends ImageView {
	private int mBorderWidth;
	private int mBorderColor;
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Off-screen copy of the view's content, reused across draws and recreated only when the
	 * view's width or height changes.
	 */
	private Bitmap mBuffer;
	private Canvas mBufferCanvas;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		a.recycle();
		// Stroke style makes drawCircle produce a ring rather than a filled disc.
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		float cx = w / 2f;
		float cy = h / 2f;
		// The radius fits the shorter side: a 200x120 view gives a radius of 60.
		float radius = Math.min(w, h) / 2f;
		if (getDrawable() != null) {
			if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
				mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				mBufferCanvas = new Canvas(mBuffer);
			}
			// Clears the previous frame's pixels; without this a transparent or smaller image
			// would show old content through.
			mBuffer.eraseColor(0);
			super.onDraw(mBufferCanvas);
			// The shader bitmap matches the view size, so each point of the circle takes the pixel
			// at the same position in the buffer.
			mBitmapPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			// The image circle shrinks by the full border width, so with radius 60 and border 4
			// the image fills radius 56.
			canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
		}
		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so radius minus half the width puts the ring
			// between 56 and 60 for width 4, meeting the image edge.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
