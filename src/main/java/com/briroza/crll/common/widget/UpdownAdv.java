/*
 * Flips through pages of text in a ViewFlipper, two entries per page, using the bottom_in and
 * top_out animations every three seconds. notifyDatas rebuilds every page from a list of Message
 * items, reading each item's getAdvString, and restarts flipping from the first page. clear
 * removes the pages and empties that same list. Text color, size and padding are read from the
 * UpdownAdv styleable once, in the constructor, and applied to each TextView built later. A click
 * on an entry reports its list index to an optional ClickListener.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.briroza.crll.R;
import com.briroza.crll.entity.Message;

import java.util.List;

public class UpdownAdv extends ViewFlipper {
    public UpdownAdv(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor passes null attrs, so every styleable value falls back to its
     * default.
     */
    public UpdownAdv(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }

    /**
     * Holds the caller's list object as passed, not a copy.
     */
    private List<Message> mdatas;
    // 文本颜色，默认为黑色
    private int textColor;
    // 文本大小
    private int textSize = 0;
    // 文本内边距，默认为0
    private int textPaddingLeft = 0;
    private int textPaddingTop = 0;
    private int textPaddingRight = 0;
    private int textPaddingBottom = 0;

    private void init(Context context, AttributeSet attr) {
        // 动画效果
        setInAnimation();
        setOutAnimation();
        // 显示时长
        setFlipInterval(3000);

        TypedArray ta;
        ta = getContext().obtainStyledAttributes(attr, R.styleable.UpdownAdv);
        // The indexes are positions in the R.styleable.UpdownAdv array, so their meaning depends
        // on the attribute order declared there.
        textColor = ta.getColor(0, Color.parseColor("#000000"));
        // 默认 16dp
        textSize = ta.getDimensionPixelSize
                (5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // Dimensions are converted to whole pixel offsets, and a missing attribute gives 0.
        textPaddingLeft = ta.getDimensionPixelOffset(2, 0);
        textPaddingTop = ta.getDimensionPixelOffset(4, 0);
        textPaddingRight = ta.getDimensionPixelOffset(3, 0);
        textPaddingBottom = ta.getDimensionPixelOffset(1, 0);
    }

    private void setOutAnimation() {
        Animation outanim = AnimationUtils.loadAnimation(getContext(),
                R.anim.top_out);
        outanim.setDuration(500);
        setOutAnimation(outanim);
    }

    private void setInAnimation() {
        Animation inanim = AnimationUtils.loadAnimation(getContext(),
                R.anim.bottom_in);
        inanim.setDuration(500);
        setInAnimation(inanim);
    }

    public void notifyDatas(List<Message> datas) {
        // The old pages are dropped and flipping is stopped before rebuilding; start at the end
        // resumes it.
        this.removeAllViews();
        // 暂存数据
        this.mdatas = datas;
        stop();
        // 判断是否有数据
        if (mdatas != null && mdatas.size() > 0) {
            // 重新整理数据，每个viewflipper显示两条数据
            int viewNum = (mdatas.size() + 1) / 2;
            // 每个view,装两个textview
            for (int i = 0; i < viewNum; i++) {
                LinearLayout shell = new LinearLayout(getContext());
                shell.setOrientation(LinearLayout.VERTICAL);
                // 竖直居中
                shell.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                for (int k = 0; k < 2; k++) {
                    // pos is final so each click listener captures its own index; page i holds
                    // indexes 2i and 2i+1.
                    final int pos = i * 2 + k;
                    if (pos < mdatas.size()) {
                        TextView textView = new TextView(getContext());
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        // 设置字体大小
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        // 设置字体颜色，默认黑色，查看构造函数--》init
                        textView.setTextColor(textColor);
                        //设置文字内容
                        textView.setText("·  " + mdatas.get(pos).getAdvString());
                        param.gravity = Gravity.CENTER_VERTICAL;
                        // 设置文本居中
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        // 设置文本内边距
                        textView.setPadding(textPaddingLeft, textPaddingTop,
                                textPaddingRight, textPaddingBottom);
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mclickListener != null) {
                                    mclickListener.click(pos);
                                }
                            }
                        });
                        shell.addView(textView);
                    }
                }
                // Each page is added with match-parent size, so it fills the flipper.
                addView(shell, p);
            }
        }

        // This runs even for null or empty data, which leaves start running on a flipper with no
        // pages.
        setDisplayedChild(0);
        start();
    }

    /**
     * Also empties the caller's list, since mdatas is the same object, and stops flipping only
     * when a list had been set.
     */
    public void clear() {
        this.removeAllViews();
        if (mdatas != null) {
            mdatas.clear();
            stop();
        }
    }

    /**
     * Starts flipping only if it is not already flipping, which lets notifyDatas call it after its
     * own stop.
     */
    public void start() {
        if(!isFlipping()) {
            startFlipping();
        }
    }

    public void stop() {
        if(isFlipping()){
        stopFlipping();
        }
    }

    /**
     * Receives the index of the tapped entry within the list given to notifyDatas.
     */
    public interface ClickListener {
        public void click(int pos);
    }

    private ClickListener mclickListener;

    public ClickListener getClickListener() {
        return mclickListener;
    }

    public void setClickListener(ClickListener mclickListener) {
        this.mclickListener = mclickListener;
    }

}
