/*
 * Ring progress view. Two stroked paints share one width: the faint one draws a full circle and
 * the other draws an arc proportional to progress. setProgress and setProgColor change state and
 * then invalidate, so onDraw repaints with the new values.
 */
package com.bralarel.stuteams.stumanagement.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：底环 + 按进度（0~100）绘制的圆弧
 */
public class CircleProgressView extends View {
    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int progress = 0;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is 6dp converted to pixels, for example 18px at density 3.0.
        float width = 6 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(width);
        bgPaint.setColor(0x33FFFFFF);
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeWidth(width);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(Color.WHITE);
    }

    /**
     * 设置进度
     * @param progress 0~100
     */
    public void setProgress(int progress) {
        // Clamped to 0..100, so -5 draws no arc and 150 draws a full ring.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * 设置进度颜色
     * @param colorRes 颜色资源 id
     */
    public void setProgColor(int colorRes) {
        // colorRes is a resource id, not a color value; an ARGB int passed here would be looked up
        // as an id.
        progPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke, which is centred on the oval's edge,
        // inside the padded area. For example, an 18px stroke on a 200px view with no padding
        // gives an oval from 9 to 191.
        float half = progPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // 从顶部开始顺时针绘制
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progPaint);
    }
}
