/*
 * Draws a ring arc that grows clockwise from the top as progress goes from 0 to 1. start builds a
 * linear animator that repeats forever; each update sets progress and redraws. A full circle
 * therefore takes duration milliseconds, 1000 by default, and then starts over empty; cancel stops
 * it and clears the ring.
 */
package com.galsaza.router.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 圆形进度条：start后每duration毫秒画满一圈并循环，cancel后停止并清空。
 */
public class RoundProgressBar extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private ValueAnimator animator;
    private int duration = 1000;
    private float progress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    /** 设置转一圈的时间（毫秒），线宽按屏幕密度取4dp */
    public void setDuration(Context context, int duration) {
        this.duration = duration;
        // The stroke width is set only here, so until setDuration is called the paint keeps its
        // default width.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void start() {
        // Cancelling first means repeated start calls never leave two animators updating progress.
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring inside the view; a 4px stroke on a 100px
        // view gives an oval from 2 to 98.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, the top; a progress of 0.25 sweeps 90 degrees, to the right side.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
