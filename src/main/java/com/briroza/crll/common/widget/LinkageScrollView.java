package com.briroza.crll.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * ScrollView linked to a tab bar that covers its top. It reports each scroll together with the
 * position of the first content child not hidden under the tab bar, and scrolls a section to
 * just below the tab bar when its tab is tapped. isTouchScroll tells a finger scroll from such a
 * programmatic one.
 */
public class LinkageScrollView extends ScrollView {

    public interface ScrollListener {
        void onScrollChanged(LinkageScrollView scrollView, int x, int y, int oldx, int oldy);

        /**
         * firstVisible is the index, inside the scroll view's content layout, of the first child
         * whose bottom is below the tab bar.
         */
        void firstVisiPosition(int firstVisible);
    }

    private ScrollListener mscrollListener;
    // Height of the tab bar drawn over the top of the scroll view.
    private int topHeight;
    /**
     * Set true by any touch down or move, and false only by scrollToChildView.
     */
    private boolean touchScroll;

    public LinkageScrollView(Context context) {
        super(context);
    }

    public LinkageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMscrollListener(ScrollListener mscrollListener) {
        this.mscrollListener = mscrollListener;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public boolean isTouchScroll() {
        return touchScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Intercept sees ACTION_DOWN even when a child goes on to handle the touch, so a touch
            // that starts on a child still counts.
            touchScroll = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag that the scroll view takes over part-way reaches here first as ACTION_MOVE, with
        // no ACTION_DOWN, so MOVE is checked too.
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
            touchScroll = true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Scrolls so that the top of view (any descendant of the content) sits just below the tab
     * bar. The scroll that follows does not count as a touch scroll.
     */
    public void scrollToChildView(View view) {
        if (view == null) {
            return;
        }
        // This is cleared before the scroll starts, so every scroll change it causes reports false
        // until the next touch.
        touchScroll = false;
        int top = 0;
        View current = view;
        // Adds up each ancestor's top until the scroll view, which gives the view's offset within
        // the scrolled content.
        while (current != null && current != this) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        // Clamped at 0 so a section near the top does not ask for a negative scroll. Example: top
        // 500 and topHeight 120 scroll to 380.
        smoothScrollTo(0, Math.max(0, top - topHeight));
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mscrollListener == null) {
            return;
        }
        mscrollListener.onScrollChanged(this, x, y, oldx, oldy);
        // A ScrollView holds a single child, so only the first child's children are scanned.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            for (int i = 0; i < content.getChildCount(); i++) {
                View child = content.getChildAt(i);
                // GONE children are skipped. Example: at y 300 with topHeight 100, the first child
                // whose bottom is below 400 is reported.
                if (child.getVisibility() != View.GONE && child.getBottom() > y + topHeight) {
                    // This is reported on every scroll change, even when the index is the same.
                    // Nothing is reported if no child qualifies.
                    mscrollListener.firstVisiPosition(i);
                    break;
                }
            }
        }
    }
}
