// Replacement for the AutoLayout library (not served by any registry here): AutoUtils, scales an inflated view whose
// sizes are pixels of a 720 px wide design to the real screen width.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    /**
     * Fixed in this stub; the library reads the design size from the manifest's meta-data instead.
     */
    private static final float DESIGN_WIDTH = 720f;

    /**
     * Scales the view and every view inside it: fixed widths and heights, margins, paddings and
     * text sizes are multiplied by screen width / 720. Call it once per inflated view.
     */
    public static void autoSize(View view) {
        float scale = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        scaleView(view, scale);
    }

    /** The same as autoSize. */
    public static void auto(View view) {
        autoSize(view);
    }

    private static void scaleView(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // MATCH_PARENT and WRAP_CONTENT are negative and stay as they are.
            if (params.width > 0) {
                params.width = scaled(params.width, scale);
            }
            if (params.height > 0) {
                params.height = scaled(params.height, scale);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = scaled(margins.leftMargin, scale);
                margins.topMargin = scaled(margins.topMargin, scale);
                margins.rightMargin = scaled(margins.rightMargin, scale);
                margins.bottomMargin = scaled(margins.bottomMargin, scale);
            }
            view.setLayoutParams(params);
        }
        view.setPadding(scaled(view.getPaddingLeft(), scale), scaled(view.getPaddingTop(), scale),
                scaled(view.getPaddingRight(), scale), scaled(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i), scale);
            }
        }
    }

    /** A positive size never scales down to 0. */
    private static int scaled(int size, float scale) {
        return size > 0 ? Math.max(1, Math.round(size * scale)) : size;
    }
}
