/*
 * TextView that also paints a right-aligned second string, set with setRightString, on the same
 * line as its own text. onDraw lets TextView draw first. It then copies the text paint and current
 * colour and draws the string so that it ends at the right padding, or to the left of a right-hand
 * drawable and its padding.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Settings row: the label is the TextView's own text on the left, and setRightString puts a
 * second text at the right end, before any right-hand drawable (such as an arrow).
 */
public class SuperTextView extends TextView {

    /**
     * Never null: setRightString turns null into "", and an empty string means onDraw adds
     * nothing.
     */
    private String rightString = "";
    private Paint rightPaint;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setRightString(String rightString) {
        this.rightString = rightString == null ? "" : rightString;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(rightString)) {
            return;
        }
        // Copying the TextView's paint keeps the size and typeface the same; the colour is then
        // taken from the current text colour, so state colours apply too.
        rightPaint.set(getPaint());
        rightPaint.setColor(getCurrentTextColor());
        rightPaint.setTextAlign(Paint.Align.RIGHT);

        float right = getWidth() - getPaddingRight();
        // Index 2 of the compound drawables is the right-hand one.
        Drawable rightDrawable = getCompoundDrawables()[2];
        if (rightDrawable != null) {
            // Example: width 400, right padding 16, a 24 px arrow and a drawable padding of 8 make
            // the text end at x 352.
            right -= rightDrawable.getBounds().width() + getCompoundDrawablePadding();
        }
        Paint.FontMetrics fm = rightPaint.getFontMetrics();
        // Centres the text vertically: the baseline is the middle of the padded area minus half of
        // (ascent + descent), where ascent is negative.
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f
                - (fm.ascent + fm.descent) / 2f;
        // Adding the scroll offsets keeps the string in place if the TextView scrolls its content.
        canvas.drawText(rightString, getScrollX() + right, getScrollY() + baseline, rightPaint);
    }
}
