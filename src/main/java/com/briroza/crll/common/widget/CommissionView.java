/*
 * Draws a single line made of a small rounded colour square followed by text, centred horizontally
 * as a pair. The text, text size, text colour, padding and square colour are read from the
 * CommissionView styleable at construction, falling back to grey and dimension defaults. There is
 * no setter, so the text is fixed after inflation. onMeasure makes the view exactly one text line
 * tall, and drawing derives the square's size from that height.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.briroza.crll.R;

public class CommissionView extends View {

    private float mWidth, mHeight;

    private Paint circlePaint,textPaint;

    //这里获取自定义属性，如果获取不到默认值灰色
    private int textColor,viewColor;

    private float textHeight = 0, textPadding = 0;

    private int textSize=0;

    private String text="";



    public CommissionView(Context context) {
        this(context, null);
    }

    public CommissionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);    //默认交由三个参数的构造方法处理
    }

    public CommissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // Attributes are read by index within the CommissionView styleable: 0 text, 1 text colour,
        // 2 text size, 3 padding, 4 square colour.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommissionView, 0, 0);

        textPadding = a.getDimensionPixelSize(3,getResources().getDimensionPixelSize(R.dimen.dp_6));
        textSize=a.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.dp_14));

        text = a.getString(0);
        // Null or blank text becomes "", so measuring and drawing never see null.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            text = "";
        }
        textColor = a.getColor(1, Color.parseColor("#a6a6a6"));
        viewColor = a.getColor(4, Color.parseColor("#a6a6a6"));
        // recycle returns the TypedArray, so it must come after the last read.
        a.recycle();

        initCirclePaint();
    }



    private void initCirclePaint() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeWidth(1);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(viewColor);


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textHeight = getFontHeight(textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is one text line (descent - ascent), whatever the height spec says.
        mHeight = textHeight ;
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBottomText(canvas);

    }

    /**
     * 绘制底部文本
     *
     * @param canvas
     */
    private void drawBottomText(Canvas canvas) {

        // The square's side is the view height less dp_4, and it is placed dp_2 below the top.
        float rectWidth = mHeight - getResources().getDimension(R.dimen.dp_4);

        // This is the total width of square, gap and text; halving the leftover centres the group.
        // With mWidth 300, a 16px square, padding 6 and text 60px wide, the group is 82 wide and
        // starts at x 109, so the square spans 109–125 and the text starts at 131.
        float rectLength = getTextWidth(text) + rectWidth + textPadding;

        drawBottomText(canvas, text, new Point((mWidth - rectLength)/2,getResources().getDimension(R.dimen.dp_2)), new Point((mWidth - rectLength)/2+rectWidth, getResources().getDimension(R.dimen.dp_2)+rectWidth));
    }


    private void drawBottomText(Canvas canvas, String text,Point RectLeftTop, Point RectRightBottom) {
        // 先画一个圆角矩形
        RectF r1 = new RectF(RectLeftTop.x, RectLeftTop.y,
               RectRightBottom.x,RectRightBottom. y);
        // The corners use a fixed 6px radius whatever the square's size.
        canvas.drawRoundRect(r1, 6, 6, circlePaint);


        // A baseline at |ascent| puts the text's top at the view's top edge.
        drawText(canvas, textPaint, text,
                new Point(RectRightBottom.x + textPadding,
                        Math.abs(textPaint.getFontMetrics().ascent)));
    }



    private void drawText(Canvas canvas, Paint paint, String text, Point point) {
        if (!TextUtils.isEmpty(text))
            canvas.drawText(text, point.x, point.y, paint);
    }
    class Point {
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }


        public float x, y;
    }

    // 文本内容宽度
    private int getTextWidth(String text) {
        return (int) textPaint.measureText(text);
    }
    // 文本内容高度
    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }




}
