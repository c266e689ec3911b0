/*
 * Vertical wheel picker drawn entirely in onDraw: strings sit one unitHeight apart, and scrollPos
 * decides which row is centred. Drags change scrollPos directly. On release a Scroller flings or
 * snaps to the nearest row, and computeScroll keeps advancing it, firing selecting whenever the
 * centred index changes and endSelect once it rests exactly on a row. setStrData and setDefault
 * stop any motion and set the position without callbacks.
 */
package com.melneza.weilv.base.area;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.melneza.weilv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：一列文字，中间一行为选中项。拖动时回调 selecting，停稳后回调 endSelect。
 * 属性见 attrs_picker.xml 的 NumberPicker
 */
public class ScrollerNumberPicker extends View {

	public interface OnSelectListener {
		/** 停稳在第 id 项 */
		void endSelect(int id, String text);

		/** 滚动中经过第 id 项 */
		void selecting(int id, String text);
	}

	private final List<String> items = new ArrayList<String>();
	private int selected = 0;
	/** 滚动位置（像素）：第 i 项居中时为 i * unitHeight */
	private float scrollPos = 0;

	private int normalTextColor;
	private float normalTextSize;
	private int selectedTextColor;
	private float selectedTextSize;
	/**
	 * Row height in pixels. Scroll positions, snapping and the measured height all derive from it.
	 */
	private int unitHeight;
	/**
	 * Rows visible. It is forced to at least 1, and the view asks for itemNumber * unitHeight of
	 * height.
	 */
	private int itemNumber;
	private int lineColor;
	private int maskHeight;
	private boolean noEmpty;
	private boolean isEnable;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint maskPaint = new Paint();
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastY;
	/** 放手后正在惯性滚动或回正 */
	private boolean settling = false;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
		normalTextColor = a.getColor(R.styleable.NumberPicker_normalTextColor, 0xff999999);
		normalTextSize = a.getDimension(R.styleable.NumberPicker_normalTextSize, 14 * density);
		selectedTextColor = a.getColor(R.styleable.NumberPicker_selecredTextColor, 0xff333333);
		selectedTextSize = a.getDimension(R.styleable.NumberPicker_selecredTextSize, 18 * density);
		unitHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_unitHight, (int) (40 * density));
		itemNumber = a.getInt(R.styleable.NumberPicker_itemNumber, 5);
		lineColor = a.getColor(R.styleable.NumberPicker_lineColor, 0xffdddddd);
		maskHeight = a.getDimensionPixelSize(R.styleable.NumberPicker_maskHight, unitHeight);
		noEmpty = a.getBoolean(R.styleable.NumberPicker_noEmpty, true);
		isEnable = a.getBoolean(R.styleable.NumberPicker_isEnable, true);
		a.recycle();
		// Guards the height calculation and the drawing window in onDraw against zero or negative
		// counts.
		if (itemNumber < 1) {
			itemNumber = 1;
		}
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(Math.max(1, density));
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	/**
	 * 地区列表，显示 region_name
	 */
	public void setData(List<Region> regions) {
		// Only the names are kept, not the Region objects, so callers map a selected index back to
		// their own list.
		List<String> names = new ArrayList<String>();
		if (regions != null) {
			for (Region region : regions) {
				names.add(region.region_name);
			}
		}
		setStrData(names);
	}

	/**
	 * 文字列表；noEmpty 时空文字不显示。选中项放回第一项
	 */
	public void setStrData(List<String> data) {
		items.clear();
		if (data != null) {
			for (String s : data) {
				if (s == null) {
					s = "";
				}
				// Skipped entries shift later indices: input [a, "", b] becomes [a, b], so b is
				// reported as index 1.
				if (noEmpty && s.length() == 0) {
					continue;
				}
				items.add(s);
			}
		}
		// Stopping any fling or snap and clearing settling keeps computeScroll from moving the new
		// list or reporting endSelect for it.
		scroller.forceFinished(true);
		settling = false;
		selected = 0;
		scrollPos = 0;
		invalidate();
	}

	/**
	 * 选中第 index 项（超出范围时取最近的一项），不回调监听
	 */
	public void setDefault(int index) {
		if (items.isEmpty()) {
			return;
		}
		scroller.forceFinished(true);
		settling = false;
		// With 5 items, for example, index 9 selects 4 and -2 selects 0.
		selected = clamp(index);
		scrollPos = selected * unitHeight;
		invalidate();
	}

	public String getSelectedText() {
		if (items.isEmpty()) {
			return "";
		}
		return items.get(selected);
	}

	public int getSelected() {
		return selected;
	}

	public int getListSize() {
		return items.size();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	/**
	 * With an empty list, min gives -1 and max lifts it to 0.
	 */
	private int clamp(int index) {
		return Math.max(0, Math.min(items.size() - 1, index));
	}

	private float maxScroll() {
		return Math.max(0, items.size() - 1) * unitHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize honours an exact or at-most height from the parent. For example, 5 rows of
		// 40 px with no padding asks for 200.
		int height = resolveSize(unitHeight * itemNumber + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float centerY = getHeight() / 2f;
		// One extra row beyond each visible edge is drawn so rows sliding in appear. For example,
		// itemNumber 5 gives half 3, so rows center-3 to center+3 are drawn.
		int half = itemNumber / 2 + 1;
		int center = Math.round(scrollPos / unitHeight);
		for (int i = center - half; i <= center + half; i++) {
			if (i < 0 || i >= items.size()) {
				continue;
			}
			float dy = i * unitHeight - scrollPos;
			// 离中间越近字越大、颜色越接近选中色
			float ratio = Math.max(0f, 1f - Math.abs(dy) / unitHeight);
			textPaint.setTextSize(normalTextSize + (selectedTextSize - normalTextSize) * ratio);
			textPaint.setColor(blend(normalTextColor, selectedTextColor, ratio));
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Subtracting the mid-point of ascent and descent centres the glyphs vertically on
			// centerY + dy instead of putting the baseline there.
			float baseline = centerY + dy - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(items.get(i), width / 2f, baseline, textPaint);
		}
		// 选中行上下两条线
		canvas.drawLine(0, centerY - unitHeight / 2f, width, centerY - unitHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + unitHeight / 2f, width, centerY + unitHeight / 2f, linePaint);
		// 上下渐隐
		if (maskHeight > 0) {
			// The bottom band swaps the two colours of the top band, so the bands mirror each
			// other about the centre.
			maskPaint.setShader(new LinearGradient(0, 0, 0, maskHeight, 0xf0ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, width, maskHeight, maskPaint);
			float bottom = getHeight();
			maskPaint.setShader(new LinearGradient(0, bottom - maskHeight, 0, bottom, 0x00ffffff, 0xf0ffffff,
					Shader.TileMode.CLAMP));
			canvas.drawRect(0, bottom - maskHeight, width, bottom, maskPaint);
		}
	}

	/**
	 * Interpolates each channel, including alpha, linearly. Ratio 0 returns from, ratio 1 returns
	 * to, and the int cast truncates.
	 */
	private static int blend(int from, int to, float ratio) {
		int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * ratio);
		int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
		int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
		int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
		return Color.argb(a, r, g, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false also refuses the DOWN, so no later events of that gesture arrive.
		if (!isEnable || items.isEmpty()) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Touching stops a running fling or snap, so the finger takes over from the current
			// position.
			scroller.forceFinished(true);
			settling = false;
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			lastY = event.getY();
			// 手指上移，往后面的项滚；两端各留半行的余量
			scrollPos = Math.max(-unitHeight / 2f, Math.min(maxScroll() + unitHeight / 2f, scrollPos - dy));
			updateSelecting();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int vy = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			settling = true;
			if (Math.abs(vy) > minFlingVelocity) {
				// The velocity is negated because an upward swipe (negative vy) must increase
				// scrollPos. The bounds limit the fling to the first and last rows.
				scroller.fling(0, (int) scrollPos, 0, -vy, 0, 0, 0, (int) maxScroll());
			} else {
				snap();
			}
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 滚到最近一项的正中
	 */
	private void snap() {
		// The target is the nearest row's position, clamped so an overscroll of half a row returns
		// to the end row. The snap takes 200 ms.
		int target = clamp(Math.round(scrollPos / unitHeight)) * unitHeight;
		scroller.startScroll(0, (int) scrollPos, 0, target - (int) scrollPos, 200);
	}

	private void updateSelecting() {
		int index = clamp(Math.round(scrollPos / unitHeight));
		if (index != selected) {
			selected = index;
			if (onSelectListener != null) {
				onSelectListener.selecting(selected, items.get(selected));
			}
		}
	}

	@Override
	public void computeScroll() {
		// Called on each draw, but there is nothing to do unless a release started a fling or
		// snap.
		if (!settling) {
			return;
		}
		// While the scroller runs, its integer position drives scrollPos and the selecting
		// callbacks, and another frame is requested.
		if (scroller.computeScrollOffset()) {
			scrollPos = scroller.getCurrY();
			updateSelecting();
			postInvalidate();
			return;
		}
		// A fling can stop between rows. Then a snap starts, and endSelect waits for it to finish.
		int target = clamp(Math.round(scrollPos / unitHeight));
		if (scrollPos != target * unitHeight) {
			snap();
			postInvalidate();
			return;
		}
		settling = false;
		selected = target;
		if (onSelectListener != null) {
			onSelectListener.endSelect(selected, items.get(selected));
		}
	}
}
