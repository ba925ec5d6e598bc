/*
 * A Button whose background is a StateListDrawable of three GradientDrawables (normal, pressed,
 * disabled) that share one corner radius and stroke width, with colours taken from the
 * GRADIENT_DRAWABLE_BUTTON attributes. The background is built only when the button is inflated
 * with attributes. The single-argument constructor passes null, so such a button keeps its default
 * background.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.briroza.crll.R;

public class GradientDrawableButton extends Button {


    /**
     * Kept so init can read styled attributes.
     */
    private Context context;
    //圆角
    private float bu_corner_radius = 0f;
    //边界长度
    private float bu_stroke_width = 0f;

    private int bu_stroke_color;
    private int bu_stroke_click_color;
    private int bu_fillColor;
    private int bu_fill_click_Color;
    private int bu_not_enable_color;

    public GradientDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public GradientDrawableButton(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    private void init(AttributeSet attrs) {

        //获取自定义属性
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.GRADIENT_DRAWABLE_BUTTON);

            // Indices follow the GRADIENT_DRAWABLE_BUTTON styleable: 0 radius, 6 stroke width, 5
            // and 4 normal and pressed stroke colours, 2 and 1 normal and pressed fill, 3 disabled
            // colour. Unset values fall back to 0 or the special_btn colours.
            bu_corner_radius = ta.getDimension(0, 0f);

            bu_stroke_width = ta.getDimension(6, 0f);

            bu_stroke_color = ta.getColor(5,getResources().getColor(R.color.special_btn_color));

            bu_stroke_click_color = ta.getColor(4,getResources().getColor(R.color.special_btn_color));

            bu_fillColor = ta.getColor(2,getResources().getColor(R.color.special_btn_color));

            bu_fill_click_Color = ta.getColor(1,getResources().getColor(R.color.special_btn_color));

            bu_not_enable_color = ta.getColor(3,getResources().getColor(R.color.special_btn_not_enable));

            // Runs only after every field has been read, because setAngles builds the drawables
            // from those fields.
            setAngles();

            ta.recycle();
        }



    }

    /**
     * The stroke width is cast to int, so a 1.5px width becomes 1.
     */
    private void setAngles() {
        //定义默认背景
        GradientDrawable normal = new GradientDrawable();
        //定义按下的图片
        GradientDrawable pressed = new GradientDrawable();
        //定义enable为false时的图片
        GradientDrawable notPass = new GradientDrawable();
        //设置默认状态
        normal.setStroke((int) bu_stroke_width, bu_stroke_color); //边框宽度和颜色
        normal.setCornerRadius(bu_corner_radius);    //弧度
        normal.setColor(bu_fillColor);//内部填充颜色
        //设置点击
        pressed.setStroke((int) bu_stroke_width, bu_stroke_click_color); //边框宽度和颜色
        pressed.setCornerRadius(bu_corner_radius);    //弧度
        pressed.setColor(bu_fill_click_Color);//内部填充颜色
        //设置不能点击
        notPass.setStroke((int) bu_stroke_width, bu_not_enable_color);
        notPass.setCornerRadius(bu_corner_radius);
        notPass.setColor(bu_not_enable_color);

        //去设置图片样式
        StateListDrawable stateListDrawable = new StateListDrawable(); //背景选择器
        // A StateListDrawable uses the first entry whose states match, so disabled is listed first
        // and wins over pressed; the empty set at the end catches any remaining state.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, notPass);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normal);
        stateListDrawable.addState(new int[]{}, normal);
        stateListDrawable.setCallback(this);
        this.setBackgroundDrawable(stateListDrawable);
    }
}
