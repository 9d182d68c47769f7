/*
 * Turns laid-out points into one Path per series in onPreDrawChart. In onDrawChart it strokes each
 * path in the series colour and thickness, then fills a dot with radius equal to that thickness on
 * each point. paths is rebuilt from scratch on every call and its index matches the series index
 * in data, so both methods must be given the same list.
 */
package com.galsaza.router.widget.linechartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import java.util.ArrayList;

import unnamed.ChartPoint;
import unnamed.ChartSeries;

/**
 * Draws each series as a line through its points, with a dot on each point.
 */
public class LineChartView extends ChartView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Path> paths = new ArrayList<Path>();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One path per series. A smooth series is joined by cubic curves whose control points follow
     * the neighbours' slope: a smooth factor of 1 puts them a quarter of the neighbours' span
     * away, 0 gives straight lines.
     */
    @Override
    public void onPreDrawChart(ArrayList<ChartSeries> data) {
        paths.clear();
        for (ChartSeries series : data) {
            ArrayList<ChartPoint> points = series.getEntries();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                ChartPoint point = points.get(i);
                if (i == 0) {
                    path.moveTo(point.getX(), point.getY());
                } else if (series.isSmooth()) {
                    ChartPoint prev = points.get(i - 1);
                    // Neighbours are clamped to the ends of the series: at i = 1, beforePrev is
                    // point 0 itself, and at the last point, next is the point itself.
                    ChartPoint beforePrev = points.get(Math.max(i - 2, 0));
                    ChartPoint next = points.get(Math.min(i + 1, points.size() - 1));
                    float factor = series.getSmoothFactor() / 4;
                    // With factor 0.25 and x values 0, 10, 20, the segment into x = 10 gets
                    // control x values 0 + 10 × 0.25 = 2.5 and 10 − 20 × 0.25 = 5.
                    path.cubicTo(prev.getX() + (point.getX() - beforePrev.getX()) * factor,
                            prev.getY() + (point.getY() - beforePrev.getY()) * factor,
                            point.getX() - (next.getX() - prev.getX()) * factor,
                            point.getY() - (next.getY() - prev.getY()) * factor,
                            point.getX(), point.getY());
                } else {
                    path.lineTo(point.getX(), point.getY());
                }
            }
            paths.add(path);
        }
    }

    @Override
    protected void onDrawChart(Canvas canvas, ArrayList<ChartSeries> data) {
        for (int i = 0; i < data.size(); i++) {
            ChartSeries series = data.get(i);
            // One paint serves both the line and the dots, so style, colour and width are set
            // again for every series.
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(series.getColor());
            linePaint.setStrokeWidth(series.getThickness());
            canvas.drawPath(paths.get(i), linePaint);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(series.getDotsColor());
            for (ChartPoint point : series.getEntries()) {
                canvas.drawCircle(point.getX(), point.getY(), series.getThickness(), linePaint);
            }
        }
    }
}
