/*
 * Animated version of the two-arc ring chart, drawn on a SurfaceView by a background LoopThread.
 * startDraw turns the proportions into target angles, top and bottom, plus per-frame increments of
 * one twentieth of each. It then starts a thread whose loop locks the canvas, redraws the
 * background, the disk and both partial arcs, and grows the arcs until they reach their targets.
 * The thread reads and writes the angle, progress and geometry fields of the outer class.
 * surfaceDestroyed stops and joins the thread. onStart starts a thread in restart mode, which
 * draws the finished chart in a single frame.
 */
package com.melneza.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceCashView extends SurfaceView implements SurfaceHolder.Callback {
	private Paint paint, pColor;
	private Context context;
	private int topColor = Color.WHITE;
	private int bottomColor = Color.WHITE;
	private int innerColor = Color.WHITE;
	private int ringWidth;
	private int radius;
	private float topProportion, bottomProportion;
	private RectF oval;
	private RectF rect;
	private LoopThread thread;
	private SurfaceHolder holder;
	private float top, bottom;
	private float t = 0, b = 0;
	private int screenHeigh;
	private int screenWidth;

	public MySurfaceCashView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MySurfaceCashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		pColor = new Paint();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		pColor.setAntiAlias(true);
		paint.setAntiAlias(true);
		holder = this.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int len = radius * 2 + ringWidth;
		setMeasuredDimension(len, len);
	}

	public void setPColor(int pColor) {
		this.pColor.setColor(pColor);
	}

	public void setTopProportion(float topProportion) {
		this.topProportion = topProportion;
	}

	public void setBottomProportion(float bottomProportion) {
		this.bottomProportion = bottomProportion;
	}

	public void setTopColor(int topColor) {
		this.topColor = topColor;
	}

	public void setBottomColor(int bottomColor) {
		this.bottomColor = bottomColor;
	}

	public void setInnerColor(int innerColor) {
		this.innerColor = innerColor;
	}

	public void setRingWidth(int ringWidth) {
		this.ringWidth = dip2px(ringWidth);
		paint.setStrokeWidth(this.ringWidth);
	}

	public void setRadius(int radius) {
		this.radius = dip2px(radius);
	}

	/**
	 * Creates the thread but does not start it. startDraw reuses it while it is still in the NEW
	 * state.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread == null) {
			thread = new LoopThread(holder, getContext());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		thread.isRunning = false;
		try {
			thread.join();
			thread = null;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始执行进度条
	 */
	public void startDraw() {

		// Same normalization as the static view. If both are zero or only top is set, the whole
		// ring is top; if only bottom is set, the whole ring is bottom. This also avoids 0/0
		// below.
		if (topProportion == 0 && bottomProportion == 0) {
			topProportion = 360;
			bottomProportion = 0;
		}
		if (topProportion != 0 && bottomProportion == 0) {
			topProportion = 360;
			bottomProportion = 0;
		}
		if (topProportion == 0 && bottomProportion != 0) {
			topProportion = 0;
			bottomProportion = 360;
		}

		// For example, top 3 and bottom 1 give 270 and 90 degrees.
		top = 360 * (topProportion / (topProportion + bottomProportion));
		bottom = 360 * (bottomProportion / (topProportion + bottomProportion));
		// 动画分20步画完
		t = top / 20;
		// With top at 270, the top arc grows by 13.5° per frame. About 20 frames at 25 ms take
		// roughly half a second.
		b = bottom / 20;
		// A Thread can be started only once. A thread that has already been started is told to
		// stop and is replaced, while an unstarted one from surfaceCreated is reused.
		if (thread == null || thread.getState() != Thread.State.NEW) {
			if (thread != null) {
				thread.isRunning = false;
			}
			thread = new LoopThread(holder, getContext());
		}
		thread.isRunning = true;
		thread.isRestart = false;
		thread.start();
	}

	// 定义一个dp转换px方法
	private int dip2px(int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 重启当前线程
	public void onStart() {
		// When the surface is not valid yet, a restart thread is started. Its loop waits for a
		// canvas and then draws the completed chart without animating.
		boolean isValid = holder.getSurface().isValid();
		if (!isValid) {
			thread = new LoopThread(holder, getContext());
			thread.isRunning = true;
			thread.isRestart = true;
			thread.start();
		}
	}

	// 多线程绘图用法
	class LoopThread extends Thread {
		private SurfaceHolder surfaceHolder;
		private boolean isRunning;
		private float drawT, drawB;
		private boolean isRestart;

		public LoopThread(SurfaceHolder surfaceHolder, Context context) {
			this.surfaceHolder = surfaceHolder;
			isRunning = false;
		}

		@Override
		public void run() {
			// The step sizes are copied once here, because t and b are then advanced in place as
			// the progress angles.
			drawT = t;
			drawB = b;
			while (isRunning) {
				Canvas c = null;
				try {
					synchronized (surfaceHolder) {
						// lockCanvas returns null while the surface is unavailable. The loop then
						// sleeps 5 ms and tries again.
						c = surfaceHolder.lockCanvas();
						if (c != null) {
							if (isRestart) {
								startDraw(c);
							} else {
								doDraw(c);
								Thread.sleep(25);
							}
						} else {
							Thread.sleep(5);
						}
					}
				} catch (InterruptedException e) {

					e.printStackTrace();
				} finally {
					if (c != null) {
						surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}

		public void doDraw(Canvas c) {
			screenWidth = c.getWidth();
			screenHeigh = c.getHeight();
			oval = new RectF(screenWidth / 2 - radius, screenHeigh / 2 - radius,
					screenWidth / 2 + radius, screenHeigh / 2 + radius);
			rect = new RectF(screenWidth / 2 - radius * 2, screenHeigh / 2 - radius * 2,
					screenWidth / 2 + radius * 2, screenHeigh / 2 + radius * 2);
			// Filling a square whose side is four times the radius with pColor covers the previous
			// frame's drawing.
			c.drawRect(rect, pColor);

			// 水中圆
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(innerColor);
			// The disk stops at the inner edge of the stroke, which is the radius minus half the
			// ring width.
			c.drawCircle(screenWidth / 2, screenHeigh / 2, radius - ringWidth
					/ 2, paint);
			// 外圆
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(topColor);
			// The top arc begins where the bottom arc ends, at (180-bottom)/2+bottom; for bottom
			// 90 that is 135°. It sweeps clockwise from there. Once t passes top, the full arc is
			// drawn, so the last float step never overshoots.
			if (t < top) {
				c.drawArc(oval, (180 - bottom) / 2 + bottom, t, false, paint);
			}
			t += drawT;
			if (t >= top) {
				c.drawArc(oval, (180 - bottom) / 2 + bottom, top, false, paint);
			}
			// 分账
			paint.setColor(bottomColor);
			if (b < bottom) {
				c.drawArc(oval, (180 - bottom) / 2, b, false, paint);
			}
			b += drawB;
			if (b >= bottom) {
				c.drawArc(oval, (180 - bottom) / 2, bottom, false, paint);
			}

			// When both arcs are complete, the loop ends after this frame is posted.
			if (t >= top && b >= bottom) {
				isRunning = false;
			}
		}

		public void startDraw(Canvas c) {
			screenWidth = c.getWidth();
			screenHeigh = c.getHeight();
			// While radius is still zero, nothing is drawn and isRunning stays true. The loop then
			// locks the next canvas and tries again.
			if (radius != 0) {
				oval = new RectF(screenWidth / 2 - radius, screenHeigh / 2
						- radius, screenWidth / 2 + radius, screenHeigh / 2
						+ radius);
				rect = new RectF(screenWidth / 2 - radius * 2, screenHeigh / 2
						- radius * 2, screenWidth / 2 + radius * 2, screenHeigh
						/ 2 + radius * 2);
				c.drawRect(rect, pColor);
				// 水中圆
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(innerColor);
				c.drawCircle(screenWidth / 2, screenHeigh / 2, radius
						- ringWidth / 2, paint);
				// 外圆
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(topColor);
				c.drawArc(oval, 0, 360, false, paint);
				// 分账
				paint.setColor(bottomColor);
				c.drawArc(oval, (180 - bottom) / 2, bottom, false, paint);
				isRunning = false;
			}
		}
	}
}
