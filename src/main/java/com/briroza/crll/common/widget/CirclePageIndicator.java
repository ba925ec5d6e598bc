/*
 * Draws one dot per page of the attached ViewPager and fills the current page's dot. setViewPager
 * registers this view as the pager's page-change listener and reads the pager's current item.
 * After that, onPageSelected moves the filled dot and redraws. All three pager callbacks are
 * passed on to the optional listener from setOnPageChangeListener. The page count is read from the
 * pager's adapter at each measure and draw, so notifyDataSetChanged only has to ask for a new
 * layout and a redraw.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.briroza.crll.R;

/**
 * A row of dots, one per ViewPager page, centred horizontally; the current page's dot is filled
 * with colorPrimary, the others are grey. It registers itself as the pager's page listener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Dot radius in pixels; the spacing in onDraw and the size in onMeasure are both derived from
     * it.
     */
    private float radius;
    private Paint pagePaint, selectedPaint;
    private ViewPager mViewPager;
    /**
     * Optional listener that gets every page callback after this view has handled it.
     */
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Index of the filled dot. It is set from the pager when one is attached, by setCurrentItem
     * and on every page selection.
     */
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = getResources().getDimensionPixelSize(R.dimen.dp_4);

        pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.parseColor("#a6a6a6"));

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    private int getPageCount() {
        // With no pager or no adapter the count is zero, so onDraw draws nothing and onMeasure
        // asks for padding plus a single dot.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dots are 2 radii wide with one more diameter of space between them.
        float spacing = radius * 4;
        // Example: radius 8 and 3 pages give a spacing of 32 and a width of 16 + 64 = 80. In a 200
        // px view with no padding, left is 60 and the dot centres are at 68, 100 and 132.
        float totalWidth = radius * 2 + spacing * (count - 1);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + radius + spacing * i;
            canvas.drawCircle(cx, cy, radius, i == mCurrentPage ? selectedPaint : pagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // This is the same width as totalWidth in onDraw plus padding, with 1 px added to cover
        // the int cast rounding down; resolveSize then fits it to the parent's limits.
        int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + radius * 2 + radius * 4 * Math.max(0, count - 1) + 1);
        int wantHeight = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Attaching the same pager again returns at once, so the listener is not registered twice.
        if (mViewPager == viewPager) {
            return;
        }
        // Unregister from the previous pager first, so that its page changes no longer move these
        // dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // viewPager must not be null, because its methods are called from here on.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // setViewPager must have been called first, since this drives mViewPager directly. The dot
        // is then set here as well, whether or not the pager reports a page selection.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Redraw here so the filled dot follows every page the pager selects, including pages
        // changed by swiping.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
