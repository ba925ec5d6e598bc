/*
 * Keeps an ImageView's height tied to its width: the measured height is the width times a scale
 * factor read once from the ScaleIamgeView styleable, and the factor defaults to 1.0, which gives
 * a square view.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.briroza.crll.R;

public class ScaleIamgeView extends ImageView {

    private float scale = 1.0f;

    public ScaleIamgeView(Context context) {
        this(context, null);
    }

    public ScaleIamgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleIamgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScaleIamgeView, 0, 0);
        // Index 0 is the first attribute in the ScaleIamgeView styleable; when it is absent, or
        // attrs is null from the one-argument constructor, scale stays 1.0.
        scale = typedArray.getFloat(0, 1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width spec of 601 px with scale 0.5 gives 300.5, which the int cast truncates
        // to an exact height of 300.
        int height = (int) (width * scale);
        // When the width size is 0, or the scale makes the height non-positive, the parent's
        // original height spec is used.
        if (width > 0 && height > 0) {
            int heigtSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heigtSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
