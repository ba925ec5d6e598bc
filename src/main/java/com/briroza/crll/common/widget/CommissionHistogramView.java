/*
 * Draws a commission summary: a ring split into three coloured arcs, with three leader lines
 * running from the ring toward the top-left, top-right and bottom-right, each ending in a dot,
 * with a value above it and a fixed label below. onMeasure derives all geometry from the available
 * width (ring box, line lengths, total height), and onDraw reads those fields. The paints are
 * shared, so each drawing step sets its colours before use. The three setters only store the value
 * strings and invalidate, because the size does not depend on them.
 */
package com.briroza.crll.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.briroza.crll.R;

public class CommissionHistogramView extends View {

    private float mWidth, mHeight;

    /**
     * Heights of the three vertical bands: the top value row, the ring area, and the bottom
     * value/line/label block; their sum is the view height.
     */
    private float waitHeight,arcHeight,pickedHeght;

    private Paint arcPaint,linePaint,circlePaint,textPaint;


    /**
     * These hold colour resource ids, not colours; each draw resolves them with
     * getResources().getColor.
     */
    private int waitColor= R.color.blue,inIsusingColor=R.color.primary_yellow,pickedColor=R.color.primary_green;

    /**
     * splashWidth is the length of each 45° diagonal segment, lineWidth the length of each
     * horizontal one.
     */
    private float  splashWidth=0,lineWidth=0;

    private int radius,smallRadius=0;

    private float textHeight = 0, textPadding = 0;

    private String waitValue="",inIsussingValue="",pickedValue="";

    private String waitString="待提拥",inIsussibfString="发放中",pickedString="已提拥";



    public CommissionHistogramView(Context context) {
        this(context, null);
    }

    public CommissionHistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);    //默认交由三个参数的构造方法处理
    }

    public CommissionHistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        textPadding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        initCirclePaint();
    }



    private void initCirclePaint() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
        arcPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dp_1));
        linePaint.setStyle(Paint.Style.STROKE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStrokeWidth(1);
        circlePaint.setStyle(Paint.Style.FILL);


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#a6a6a6"));

        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_14));
        textHeight = getFontHeight(textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The radius is a sixth of the width less half the stroke, so the stroked ring's outer
        // edge fits a box mWidth/3 across; with mWidth 600 and an 8px stroke, radius is 100 - 4 =
        // 96.
        radius= (int) (mWidth/6-arcPaint.getStrokeWidth()/2);

        splashWidth=getResources().getDimensionPixelSize(R.dimen.dp_20);

        // The horizontal segment plus the horizontal part of the diagonal spans about a third of
        // the width; with mWidth 600 and splashWidth 20, lineWidth is (int)(200 - 14.14) = 185.
        lineWidth=(int)(mWidth/3-splashWidth*getCosValue(45));


        smallRadius=getResources().getDimensionPixelSize(R.dimen.dp_4);


        waitHeight=textHeight;

        arcHeight=mWidth/3;
        // The bottom block holds the value text, the line's stroke and the label text.
        pickedHeght=textHeight+linePaint.getStrokeWidth()+textHeight;
        mHeight = waitHeight + arcHeight+pickedHeght;
        // The height spec is ignored; height follows from width and text height alone.
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is drawn first so lines and dots paint over it.
        drawArc(canvas);
        drawWaitLine(canvas);
        drawInIsussingLine(canvas);
        drawWaitLine(canvas);
        drawPickedLine(canvas);

    }


    private void drawPickedLine(Canvas canvas) {
        linePaint.setColor(getResources().getColor(pickedColor));
        circlePaint.setColor(getResources().getColor(pickedColor));

        // Save and restore wrap the translations, so later drawing starts again from the view's
        // origin.
        canvas.save();

        float fx=mWidth/9;
        // Moves the origin to the start of the bottom-right line, one ninth of the width in from
        // the right edge, at the top of the bottom block.
        canvas.translate(mWidth-fx ,mHeight-pickedHeght);

        // A negative x equal to the text width right-aligns the value so it ends at the origin; a
        // baseline of |ascent| puts the text's top at the origin's y.
        drawText(canvas,textPaint,pickedValue,new Point(-getTextWidth(pickedValue), Math.abs(textPaint.getFontMetrics().ascent)));

        // Steps below the value text and the stroke so the line does not overlap the text.
        canvas.translate(0 ,textHeight+linePaint.getStrokeWidth());



        Path path = new Path();
        path.moveTo(0, 0);
        // 绘制一条直线
        path.lineTo(-lineWidth, 0);

        // The diagonal goes up-left at 45°, pointing back toward the ring.
        path.lineTo(-(lineWidth+(float)(splashWidth*getCosValue(45))), -(float)(splashWidth*getSinWith(45)));

        canvas.drawPath(path, linePaint);



        //绘制小点
        canvas.drawCircle(-(lineWidth+(float)(splashWidth*getCosValue(45))), -(float)(splashWidth*getSinWith(45)), smallRadius, circlePaint);


        // The label sits just below the line, right-aligned like the value.
        drawText(canvas,textPaint,pickedString,new Point(-getTextWidth(pickedString),linePaint.getStrokeWidth()+Math.abs(textPaint.getFontMetrics().ascent)));

        canvas.restore();

    }

    private void drawInIsussingLine(Canvas canvas) {
        linePaint.setColor(getResources().getColor(inIsusingColor));
        circlePaint.setColor(getResources().getColor(inIsusingColor));
        canvas.save();

        // Mirror of the wait line anchored at the right edge: x values are negative, so texts end
        // at the edge and the line runs left.
        canvas.translate(mWidth ,0);


        drawText(canvas,textPaint,inIsussingValue,new Point(-getTextWidth(inIsussingValue), Math.abs(textPaint.getFontMetrics().ascent)));

        canvas.translate(0 ,textHeight+linePaint.getStrokeWidth());

        Path path = new Path();
        path.moveTo(0, 0);
        // 绘制一条直线
        path.lineTo(-lineWidth, 0);

        // The diagonal goes down-left toward the ring.
        path.lineTo(-(lineWidth+(float)(splashWidth*getCosValue(45))), (float)(splashWidth*getSinWith(45)));

        canvas.drawPath(path, linePaint);



        //绘制小点
        canvas.drawCircle(-(lineWidth+(float)(splashWidth*getCosValue(45))), (float)(splashWidth*getSinWith(45)), smallRadius, circlePaint);

        drawText(canvas,textPaint,inIsussibfString,new Point(-getTextWidth(inIsussibfString),linePaint.getStrokeWidth()+Math.abs(textPaint.getFontMetrics().ascent)));

        canvas.restore();
    }



    private void drawWaitLine(Canvas canvas) {
        linePaint.setColor(getResources().getColor(waitColor));
        circlePaint.setColor(getResources().getColor(waitColor));


        // The value is drawn before save with no translation, so it sits at the view's top-left
        // corner.
        drawText(canvas,textPaint,waitValue,new Point(0, Math.abs(textPaint.getFontMetrics().ascent)));

        canvas.save();
        canvas.translate(0 ,textHeight+linePaint.getStrokeWidth());

        Path path = new Path();
        path.moveTo(0, 0);
        // 绘制一条直线
        path.lineTo(lineWidth, 0);

        // The diagonal runs down-right at 45°: dx and dy are both splashWidth × 0.707, about 14.1
        // each for a splashWidth of 20.
        path.lineTo(lineWidth+(float)(splashWidth*getCosValue(45)), (float)(splashWidth*getSinWith(45)));

        canvas.drawPath(path, linePaint);



        //绘制小点
        canvas.drawCircle(lineWidth+(float)(splashWidth*getCosValue(45)), (float)(splashWidth*getSinWith(45)), smallRadius, circlePaint);


        drawText(canvas,textPaint,waitString,new Point(0,linePaint.getStrokeWidth()+Math.abs(textPaint.getFontMetrics().ascent)));

        canvas.restore();

    }



    private void drawText(Canvas canvas, Paint paint, String text, Point point) {
        // TextUtils.isEmpty also covers null, so unset values draw nothing.
        if (!TextUtils.isEmpty(text))
            canvas.drawText(text, point.x, point.y, paint);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();
        /**
         * 横向中心点
         */
        float centerY = mWidth / 2;

        // The centre is at half the width and mWidth/6 below the top value row, which is the
        // middle of the mWidth/3 tall ring area.
        canvas.translate(centerY, textHeight+mWidth / 6);


        // Canvas angles run clockwise from 3 o'clock: 180–270 is the upper-left quarter (wait),
        // 270–360 the upper-right quarter (in progress), and 0–180 the whole lower half (picked),
        // matching where each line leaves the ring.
        drawArc(canvas, arcPaint, 180, 90, getResources().getColor(waitColor));

        drawArc(canvas, arcPaint, 270, 90, getResources().getColor(inIsusingColor));

        drawArc(canvas, arcPaint, 0, 180, getResources().getColor(pickedColor));




        canvas.restore();
    }

    /**
     * Draws an unfilled arc with the given paint in the given colour, on a square of side 2 ×
     * radius around the current origin.
     */
    private void drawArc(Canvas canvas, Paint circlePaint, float startAngle, float sweepAngle, int color) {
        circlePaint.setColor(color);
        int r = radius;
        RectF rectf = new RectF(-r, -r, r, r);

        canvas.drawArc(rectf, startAngle, sweepAngle, false, circlePaint);
    }

    /**
     * Converts degrees to radians before calling Math.cos.
     */
    private double getCosValue(int angel) {
        return Math.cos(angel*Math.PI/180);
    }

    private  double getSinWith(int angel){
        return Math.sin(angel*Math.PI/180);
    }

    /**
     * Holds float x/y drawing coordinates.
     */
    class Point {
        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float x, y;
    }

    // 文本内容宽度
    private int getTextWidth(String text) {
        // Truncated to whole pixels.
        return (int) textPaint.measureText(text);
    }
    // 文本内容高度
    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this gives the full line height from the top of the ascent to the
        // bottom of the descent.
        return fm.descent - fm.ascent;
    }


    /**
     * Only redraws; the size does not depend on the values, so no new layout is requested.
     */
    public void setWaitValue(String waitValue) {
        this.waitValue = waitValue;

        invalidate();
    }

    public void setInIsussingValue(String inIsussingValue) {
        this.inIsussingValue = inIsussingValue;
        invalidate();

    }

    public void setPickedValue(String pickedValue) {
        this.pickedValue = pickedValue;
        invalidate();
    }
}
