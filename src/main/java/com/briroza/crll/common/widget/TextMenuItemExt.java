/*
 * Builds one text row for a QuickMenuItem menu. The with methods set text color, background,
 * gravity, margins and a click listener, and each returns the same instance so calls can be
 * chained. getView then inflates item_menu_layout as a TextView and applies those settings. The
 * last view built is kept in textView, and both setmText and the click callback use it, so
 * setmText needs getView to have run first.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.crll.R;

import imangazaliev.quickmenu.interfaces.QuickMenuItem;

public class TextMenuItemExt implements QuickMenuItem {

    private String mText;

    private int mTextColor;

    private int mGravity;

    private Drawable mBackground;

    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;

    private OnItemClickListener mItemClickListener;
    private TextView textView;

    /**
     * Defaults are black text, no background and centered gravity; margins start at 0 and the
     * listener at null.
     */
    public TextMenuItemExt(String text) {
        mText = text;
        mTextColor = Color.BLACK;
        mBackground = null;
        mGravity = Gravity.CENTER;
    }

    public TextMenuItemExt withTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public TextMenuItemExt withTextBackground(Drawable background) {
        mBackground = background;
        return this;
    }

    public TextMenuItemExt withGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public TextMenuItemExt withMargins(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
        return this;
    }

    public TextMenuItemExt withListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
        return this;
    }

    @Override
    public View getView(Context context, ViewGroup parent) {
        // Full width and wrap height, with the withMargins values added; these params replace the
        // ones produced by inflating with attachToRoot false.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
        textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_menu_layout, parent, false);
        textView.setText(mText);
        textView.setTextColor(mTextColor);
        // A null background removes any background that the inflated layout declared.
        textView.setBackgroundDrawable(mBackground);
        textView.setGravity(mGravity);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the textView field, which is the most recently built view if getView was
                // called more than once.
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(textView);
            }
        });
        return textView;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    /**
     * Changes only the displayed TextView; mText keeps its value, so a later getView shows the
     * text given to the constructor.
     */
    public void setmText(String  mText){
        textView.setText(mText);
    }

}
