/*
 * Pages a ViewPager automatically on a timer and can draw a row of dot indicators over it.
 * setScrollTime sets the adapter and either reuses or creates a PointsView beside the pager. When
 * the pager's parent is not a FrameLayout, the pager is first wrapped in a new FrameLayout. When
 * the adapter reports more than one real page, a page listener is installed, and start() posts the
 * first delayed message. MyHandler moves the pager forward one item per message, and the listener
 * reposts that message each time scrolling settles to idle and cancels it when the user starts a
 * drag. The highlighted dot is the current position modulo getRealCount().
 */
package com.melneza.weilv.net;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class ViewPageScrollHelper {
    /* options */
    private int milliSecond;
    private PointsView points;
    private boolean isShowPoins;
    private MyHandler myHandler;
    /**
     * Overwritten on every setScrollTime call, so it refers only to the latest helper, and weakly,
     * so it does not keep that helper alive.
     */
    private static WeakReference<ViewPageScrollHelper> wrMyHelper;
    /**
     * This is the only message code MyHandler acts on.
     */
    private static final int SCROLL_WHAT = 0x1;

    /**
     * The constructor does all the wiring, but automatic scrolling does not begin until start() is
     * called on the returned helper.
     */
    public static ViewPageScrollHelper setScrollTime(ViewPager viewPager,
                                             SimpPagerAdapter adapter, int second, boolean showPoins) {
        ViewPageScrollHelper helper = new ViewPageScrollHelper(viewPager, adapter, second, showPoins);
        wrMyHelper = new WeakReference<ViewPageScrollHelper>(helper);
        return helper;
    }

    private ViewPageScrollHelper(ViewPager viewPager,
                               final SimpPagerAdapter adapter, int second, boolean showPoins) {
        // The adapter is set first so that getCurrentItem and getRealCount below reflect it.
        viewPager.setAdapter(adapter);
        // The interval is converted to milliseconds; for example, a second value of 3 gives 3000.
        milliSecond = second * 1000;
        Context context = viewPager.getContext();
        isShowPoins = showPoins;
        // 查找点
        if (showPoins) {
            ViewGroup parent = (ViewGroup) viewPager.getParent();
            // This index is used both to find a dots view directly after the pager and to put the
            // wrapper back in the same slot.
            int index = parent.indexOfChild(viewPager);
            if (parent instanceof FrameLayout) {
                int realCount = adapter.getRealCount();
                // If the pager is the last child, getChildAt returns null, the instanceof test
                // fails, and a new dots view is appended after the existing children.
                View view = parent.getChildAt(index + 1);

                if (view instanceof PointsView) {
                    points = (PointsView) view;
                    points.setCount(realCount);
                    points.setCurrentCount(viewPager.getCurrentItem());
                    points.postInvalidate();
                } else {// 若不存在，则直接添加点
                    points = new PointsView(context, realCount,
                            viewPager.getCurrentItem());
                    parent.addView(points);
                }

            } else {
                if (!(parent instanceof LinearLayout)) {
                    // 警告
                    for (int i = 0; i < 10; i++) {
                        Log.i("warning",
                                "如果viewpager的父布局不是linearlayout或者framelayout将可能出现问题");
                    }
                }
                // 将点加进去
                ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                // The wrapper takes the pager's layout params so it fills the same space. The
                // pager must be removed from its parent before fl can add it, because a view can
                // have only one parent.
                FrameLayout fl = new FrameLayout(context);
                fl.setLayoutParams(params);

                parent.removeView(viewPager);

                fl.addView(viewPager);
                int realCount = adapter.getRealCount();
                points = new PointsView(context, realCount,
                        viewPager.getCurrentItem());
                fl.addView(points);

                // The wrapper is reinserted at the pager's old index so the order of siblings is
                // unchanged.
                parent.addView(fl, index);
            }
        }
        // 设置监听器，当手指第一次移动时，禁止自动滚动
        if (adapter.getRealCount() > 1) {
            myHandler = new MyHandler(viewPager);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (isShowPoins) {
                        int realCount = adapter.getRealCount();
                        // For example, with realCount 4, position 9 highlights dot 1.
                        points.setCurrentCount(position % realCount);
                        points.setCount(realCount);
                        points.postInvalidate();
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        // A drag cancels the pending advance. Reaching idle, whether after a drag
                        // or after the handler's own page change, schedules the next advance a
                        // full interval later, which keeps the cycle going.
                        case ViewPager.SCROLL_STATE_DRAGGING: {
                            myHandler.removeMessages(SCROLL_WHAT);
                            break;
                        }
                        case ViewPager.SCROLL_STATE_IDLE: {
                            myHandler.sendEmptyMessageDelayed(SCROLL_WHAT,
                                    milliSecond);
                            break;
                        }
                    }
                }
            });
        }

    }

    public ViewPageScrollHelper start() {
        // This does nothing when the constructor created no handler.
        if (myHandler != null && myHandler.getAdapter().getRealCount() > 1)
            myHandler.sendEmptyMessageDelayed(SCROLL_WHAT, milliSecond);
        return this;
    }

    /**
     * Values are in dp and are converted in onDraw. They are ignored when dots are off, and
     * because this method does not invalidate, the change appears at the next redraw.
     */
    public ViewPageScrollHelper setPointProperty(int offset, int blank, int addSize) {
        if (isShowPoins && points != null) {
            points.setOffset(offset);
            points.setBlank(blank);
            points.addPointSize(addSize);
        }
        return this;
    }

    public ViewPageScrollHelper setPointProperty(int blank) {
        setPointProperty(0,blank,0);
        return this;
    }

    public ViewPageScrollHelper setPointProperty(int offset, int blank) {
        setPointProperty(offset, blank, 0);
        return this;
    }

    /**
     * The class is static and holds only a weak reference to the pager, so delayed messages do not
     * keep the pager alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ViewPager> mViewPager;

        public MyHandler(ViewPager viewpager) {
            mViewPager = new WeakReference<>(viewpager);
        }

        public SimpPagerAdapter getAdapter() {
            return (SimpPagerAdapter) mViewPager.get().getAdapter();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SCROLL_WHAT) {
                // Any duplicate messages are cleared so only one advance is pending; the listener
                // posts the next one when scrolling goes idle.
                removeMessages(SCROLL_WHAT);
                ViewPager viewPager = mViewPager.get();
                if (viewPager != null) {
                    // The pager always moves forward one item and never wraps back to zero here.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }

        }
    }

    /**
     * 指示当前页的圆点
     */
    private static class PointsView extends View {
        private int count;// 总共有多少个
        private int currentCount;// 当前是哪个
        /**
         * These are base sizes in dp, so the default cell is 11 dp.
         */
        private final int r1 = 5;
        private final int r2 = 6;
        private int offset;//偏移dp
        private int blank;//空白点
        private int pointSize = r1 + r2;
        private Paint paint;//画笔

        public PointsView(Context context, int count, int currentCount) {
            super(context);
            this.count = count;
            this.currentCount = currentCount;
            paint = new Paint();
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setBlank(int blank) {
            this.blank = blank;
        }

        public void addPointSize(int addSize) {
            // This replaces the previous size rather than adding to it; addSize 4 always gives 15.
            pointSize = addSize + r1 + r2;
        }

        public void setCurrentCount(int currentPosition) {
            this.currentCount = currentPosition;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            // The canvas is shifted by the view's scroll offset so the dots stay fixed in the
            // visible area.
            canvas.translate(getScrollX(), getScrollY());
            int currentPosition = currentCount;
            float density = getContext().getResources().getDisplayMetrics().density;
            // Example with pointSize 11, blank 4 and density 2: the cell is 30 px, r2 is 15, and
            // r1 is (15-4)*0.8=8.8, which becomes 8. The y position is height-22, and with width
            // 720 and 5 dots the padding is 285, so dot i is centred at 300+30i+offset*2.
            int pointSize = (int) ((this.pointSize + blank) * density);// 区域为正方形
            int r2 = pointSize / 2;// 区域宽度的一半
            int padding = (getWidth() - count * pointSize) / 2;
            int y = (int) (getHeight() - (pointSize - blank * density));
            int r1 = (int) ((r2 - blank * density / 2) * 0.8f);

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                // The selected dot is opaque white and the others use a translucent color; every
                // dot has the same radius r1.
                if (currentPosition == i) {
                    paint.setColor(0xffffffff);
                    canvas.drawCircle(padding + i * pointSize + pointSize / 2
                            + offset * density, y, r1, paint);
                } else {
                    paint.setColor(0x66e6e6e6);
                    canvas.drawCircle(padding + i * pointSize + pointSize / 2
                            + offset * density, y, r1, paint);
                }
            }

            canvas.restore();
        }
    }

}
