/*
 * Touches are handled for one finger only, as taps, marker drags and pans; the SDK's map view also
 * zooms by pinch and double tap, which this stub does not do.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the map SDK's map view, which no registry serves. A plain FrameLayout with no base
 * map (no tiles, no network): on a plain background it draws the lines and markers of its
 * {@link BaiduMap} where the map status puts them, shows the info window as a child view above
 * its position, and turns touches into taps, marker drags and pans of the map.
 */
public class MapView extends FrameLayout {

	private static final int BACKGROUND = 0xFFF2EFE9;
	private static final int FALLBACK_MARKER = 0xFFE0483A;

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private View infoWindowView;

	private float downX, downY, lastX, lastY;
	private Marker downMarker;
	private boolean dragging, panning;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setBackgroundColor(BACKGROUND);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 比例尺：此处不绘制 */
	public void showScaleControl(boolean show) {
	}

	/** 缩放按钮：此处不绘制 */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty in this stub; the SDK's view resumes rendering its map here.
	 */
	public void onResume() {
	}

	/**
	 * Empty in this stub; the SDK's view pauses rendering its map here.
	 */
	public void onPause() {
	}

	/**
	 * The SDK's view also frees its map engine here; this stub only clears its map.
	 */
	public void onDestroy() {
		map.clear();
	}

	// ---- for BaiduMap ----

	float density() {
		return getResources().getDisplayMetrics().density;
	}

	/** 地图宽度；尚未布局时取屏幕宽度 */
	int mapWidth() {
		if (getWidth() > 0) {
			return getWidth();
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels > 0 ? dm.widthPixels : 720;
	}

	int mapHeight() {
		if (getHeight() > 0) {
			return getHeight();
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.heightPixels > 0 ? dm.heightPixels : 1280;
	}

	float[] toScreen(LatLng p) {
		return MapProjection.toScreen(p, map.getMapStatus(), mapWidth(), mapHeight(), density());
	}

	LatLng fromScreen(float x, float y) {
		return MapProjection.fromScreen(x, y, map.getMapStatus(), mapWidth(), mapHeight(), density());
	}

	void mapChanged() {
		if (infoWindowView != null) {
			requestLayout();
		}
		invalidate();
	}

	void showInfoWindow(final InfoWindow window) {
		if (infoWindowView != null) {
			removeView(infoWindowView);
			infoWindowView = null;
		}
		if (window == null) {
			return;
		}
		View v = window.view;
		if (v == null) {
			ImageView image = new ImageView(getContext());
			image.setImageBitmap(window.bitmap != null ? window.bitmap.getBitmap(getContext()) : null);
			if (window.listener != null) {
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						window.listener.onInfoWindowClick();
					}
				});
			}
			v = image;
		}
		if (v.getParent() instanceof ViewGroup) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		infoWindowView = v;
		addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** 标注图片在地图上所占的矩形：底边中点在标注位置 */
	RectF markerBounds(Marker m) {
		float[] p = toScreen(m.getPosition());
		Bitmap b = m.icon != null ? m.icon.getBitmap(getContext()) : null;
		float w, h;
		if (b != null) {
			w = b.getWidth();
			h = b.getHeight();
		} else {
			w = h = 24 * density();
		}
		return new RectF(p[0] - w / 2, p[1] - h, p[0] + w / 2, p[1]);
	}

	// ---- layout, drawing, touch ----

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow();
		if (infoWindowView != null && window != null) {
			float[] p = toScreen(window.position);
			int w = infoWindowView.getMeasuredWidth();
			int h = infoWindowView.getMeasuredHeight();
			int l = Math.round(p[0] - w / 2f);
			int t = Math.round(p[1] + window.yOffset - h);
			infoWindowView.layout(l, t, l + w, t + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Overlay> overlays = map.overlays();
		for (Overlay o : overlays) {
			if (o instanceof Polyline) {
				drawLine(canvas, (Polyline) o);
			}
		}
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				drawMarker(canvas, (Marker) o);
			}
		}
	}

	private void drawLine(Canvas canvas, Polyline line) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(line.color);
		paint.setStrokeWidth(line.width);
		float[] prev = null;
		for (LatLng p : line.points) {
			float[] q = toScreen(p);
			if (prev != null) {
				canvas.drawLine(prev[0], prev[1], q[0], q[1], paint);
			}
			prev = q;
		}
	}

	private void drawMarker(Canvas canvas, Marker m) {
		RectF r = markerBounds(m);
		Bitmap b = m.icon != null ? m.icon.getBitmap(getContext()) : null;
		if (b != null) {
			canvas.drawBitmap(b, r.left, r.top, null);
		} else {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(FALLBACK_MARKER);
			canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				downMarker = map.markerAt(x, y);
				dragging = panning = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && !panning && Math.hypot(x - downX, y - downY) > touchSlop) {
					if (downMarker != null && downMarker.draggable) {
						dragging = true;
						map.dragStart(downMarker);
					} else {
						panning = true;
						map.panStart();
					}
				}
				if (dragging) {
					map.drag(downMarker, x, y);
				} else if (panning) {
					map.panBy(x - lastX, y - lastY);
				}
				lastX = x;
				lastY = y;
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					map.dragEnd(downMarker);
				} else if (panning) {
					map.panEnd();
				} else {
					map.tap(x, y);
				}
				downMarker = null;
				dragging = panning = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					map.dragEnd(downMarker);
				} else if (panning) {
					map.panEnd();
				}
				downMarker = null;
				dragging = panning = false;
				return true;
			default:
				// Second-finger and other pointer actions reach here and change nothing on the
				// map, so there is no pinch zoom as in the SDK.
				return super.onTouchEvent(event);
		}
	}
}
