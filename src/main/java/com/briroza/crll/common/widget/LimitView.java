/*
 * A frame layout that caps its measured height at LIMIT_HEIGHT pixels when limiting is on and its
 * content is taller. It tells an optional listener whenever the content switches between fitting
 * and overflowing. Every constructor chains to the three-argument one, which turns limiting on;
 * setLimit and toggleLimit change it and request a new layout.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoFrameLayout;

public class LimitView extends AutoFrameLayout {

    //日志标记
    private static final String TAG = "LimitWebView";
    //是否开启内容限制功能，false表示不限制
    private boolean isLimit = false;

    /**
     * The last reported canLimit value; it starts false, so the listener first fires only when the
     * content first exceeds the limit.
     */
    private boolean mTempCanLimit = false;
    /**
     * 是否开启限制，内容不超过这里也不会开启限制功能
     */
    public boolean canLimit;

    //限制的高度,px
    private int LIMIT_HEIGHT = 380;

    public LimitView(Context context) {
        this(context, null);
    }

    public LimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isLimit = true;
    }

    public void setLimitHeight(int limitHeight) {
        // No layout is requested here, so the new height applies on the next measure pass.
        LIMIT_HEIGHT = limitHeight;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //得到测量后的内容高度
        int wantHeight = getMeasuredHeight();
        // Compared against the content's full measured height before any capping, so canLimit
        // stays true while the view is capped.
        canLimit = wantHeight > LIMIT_HEIGHT;
        //开启限制且内容超过限制高度时，强制设置限制后高度
        if (isLimit && canLimit) {
            setMeasuredDimension(getMeasuredWidth(), LIMIT_HEIGHT);
        }
        if (mTempCanLimit != canLimit) {
            if (null != onCanLimitListen) {
                onCanLimitListen.onCanLimit(canLimit);
            }
            this.mTempCanLimit = canLimit;
        }
    }

    public void setLimit(boolean is){
        isLimit = is;
        requestLayout();
    }

    public boolean isLimit() {
        return isLimit;
    }

    public boolean canLimit() {
        return canLimit;
    }

    /**
     * 取消内容限制
     */
    public void toggleLimit() {
        isLimit = false;
        requestLayout();
    }

    private onCanLimitListen onCanLimitListen;

    public void setOnCanLimitListen(LimitView.onCanLimitListen onCanLimitListen) {
        this.onCanLimitListen = onCanLimitListen;
    }

    public interface onCanLimitListen {
        void onCanLimit(boolean canLimit);
    }


}
