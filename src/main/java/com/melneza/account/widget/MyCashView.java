/*
 * Draws a static ring chart split into two coloured arcs around a filled inner disk. Callers set
 * the radius and ring width in dp, which are converted to pixels, before layout, because onMeasure
 * sizes the view from them. They then set the proportions and colours and call startDraw.
 * startDraw only invalidates the view, so onDraw repaints from the current fields.
 */
package com.melneza.account.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * onDraw creates a RectF and a DecimalFormat on every pass, and this annotation silences the lint
 * warning about that.
 */
@SuppressLint("DrawAllocation")
public class MyCashView extends View {
	private Paint paint;
	private Context context;
	private int topColor=Color.WHITE;
	private int bottomColor=Color.WHITE;
	private int innerColor=Color.WHITE;
	private int ringWidth;
	private int radius;
	private float topProportion,bottomProportion;
	private RectF oval;
	private int screenHeigh;
	private int screenWidth;
	
	public MyCashView(Activity context) {
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
	}

	public MyCashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
	}
	
	public void setTopProportion(float topProportion) {
		this.topProportion=topProportion;
	}
	
	public void setBottomProportion(float bottomProportion) {
		this.bottomProportion=bottomProportion;
	}
	
	public void setTopColor(int topColor) {
		this.topColor=topColor;
	}
	
	public void setBottomColor(int bottomColor) {
		this.bottomColor=bottomColor;
	}
	
	public void setInnerColor(int innerColor) {
		this.innerColor=innerColor;
	}
	
	public void setRingWidth(int ringWidth) {
		this.ringWidth=dip2px(ringWidth);
		paint.setStrokeWidth(this.ringWidth);
	}
	
	public void setRadius(int radius) {
		this.radius=dip2px(radius);
	}

	/**
	 * 开始执行进度条
	 */
	public void startDraw() {
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// These checks normalize the proportions. If both are zero or only top is set, the whole
		// ring is top; if only bottom is set, the whole ring is bottom. This also keeps the
		// division below from becoming 0/0.
		if (topProportion==0&&bottomProportion==0) {
			topProportion=360;
			bottomProportion=0;
		}
		if (topProportion!=0&&bottomProportion==0) {
			topProportion=360;
			bottomProportion=0;
		}
		if (topProportion==0&&bottomProportion!=0) {
			topProportion=0;
			bottomProportion=360;
		}
		// The proportions become degrees that sum to 360. For example, top 3 and bottom 1 give 270
		// and 90.
		float top=360*(topProportion/(topProportion+bottomProportion));
		float bottom=360*(bottomProportion/(topProportion+bottomProportion));
		// Rounds to two decimals. Locale.US keeps the decimal separator a period, so parseFloat
		// accepts the result.
		DecimalFormat d=new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		top=Float.parseFloat(d.format(top));
		bottom=Float.parseFloat(d.format(bottom));
		screenWidth=this.getWidth();
		screenHeigh=this.getHeight();
		oval = new RectF(screenWidth/2-radius, screenHeigh/2-radius, screenWidth/2+radius, screenHeigh/2+radius);
		//水中圆
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(innerColor);
		canvas.drawCircle(screenWidth/2, screenHeigh/2, radius,paint);
		//外圆
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(topColor);
		// The whole ring is painted in topColor first, and the bottom arc is drawn over it. That
		// arc starts at (180-bottom)/2, so it is centred on 90°, the bottom of the view. For
		// example, bottom 90 covers 45° to 135°.
		canvas.drawArc(oval, 0, 360,false, paint);
		//分账
		paint.setColor(bottomColor);
		canvas.drawArc(oval, (180-bottom)/2, bottom, false, paint);
	}
	
	//定义一个dp转换px方法
	private int dip2px(int dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 5dp at density
		// 1.5 gives 8.
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width and height ignore the measure specs. Adding ringWidth leaves room for the half of
		// the stroke that lies outside the radius.
		int len=radius*2+ringWidth;
		setMeasuredDimension(len, len);
	}
	
}
