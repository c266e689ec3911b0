package com.melneza.weilv.widget.imagepager;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放（1 到 3 倍）、放大后拖动、双击在原大与 2 倍之间切换。
 * 图片未放大或已拖到边上时，横向滑动交给外层的 ViewPager 翻页。
 */
public class PhotoView extends ImageView {
	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	/** 图片居中适应视图的基础矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		initDetectors(context);
	}

	private void initDetectors(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
					float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
					factor = target / scale;
					mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkAndApply();
				}
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float factor = target / getScale();
				mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
				checkAndApply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScaleDetector.isInProgress()) {
					return false;
				}
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndApply();
				RectF rect = getDisplayRect();
				ViewParent parent = getParent();
				if (parent != null && rect != null) {
					// 拖到左右边缘或未放大时让外层可以翻页
					boolean atEdge = rect.width() <= getWidth()
							|| (distanceX < 0 && rect.left >= 0)
							|| (distanceX > 0 && rect.right <= getWidth());
					parent.requestDisallowInterceptTouchEvent(!atEdge);
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}
		});
	}

	/**
	 * 还原为未缩放状态（翻到这一页时调用）
	 */
	public void resetListeners() {
		mSuppMatrix.reset();
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
		}
		boolean handled = mScaleDetector.onTouchEvent(event);
		handled = mGestureDetector.onTouchEvent(event) || handled;
		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBaseMatrix();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/**
	 * 基础矩阵：图片等比缩放居中显示在视图内
	 */
	private void updateBaseMatrix() {
		if (mBaseMatrix == null) {
			// ImageView 的构造方法设置图片时，本类的字段还未初始化
			return;
		}
		Drawable d = getDrawable();
		mBaseMatrix.reset();
		if (d == null || getWidth() == 0 || getHeight() == 0) {
			applyMatrix();
			return;
		}
		float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
		float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw > 0 && dh > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
		}
		mSuppMatrix.reset();
		applyMatrix();
	}

	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * 限制拖动范围：图片比视图小的方向居中，比视图大的方向不露出空白
	 */
	private void checkAndApply() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			int viewW = getWidth();
			int viewH = getHeight();
			if (rect.height() <= viewH) {
				dy = (viewH - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewH) {
				dy = viewH - rect.bottom;
			}
			if (rect.width() <= viewW) {
				dx = (viewW - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewW) {
				dx = viewW - rect.right;
			}
			mSuppMatrix.postTranslate(dx, dy);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		setImageMatrix(getDrawMatrix());
	}
}
