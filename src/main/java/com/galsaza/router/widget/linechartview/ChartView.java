/*
 * Base view of the charts. The caller adds series with addData, configures grid, labels and axes
 * through the chained setters, then calls show, which adds a ChartPreDrawListener to the view tree
 * and invalidates so that layout happens just before the next draw. onDraw paints nothing while
 * mReadyToDraw is false, and this class only ever clears that flag, in reset. Once it is set,
 * onDraw draws the grid, then both axes, then hands data to the subclass so the series sit on top.
 * Point coordinates come from digestData and feed both onPreDrawChart and defineRegions.
 */
package com.galsaza.router.widget.linechartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import unnamed.ChartAxis;
import unnamed.ChartPoint;
import unnamed.ChartPreDrawListener;
import unnamed.ChartSeries;
import unnamed.ChartShowCallback;
import unnamed.DensityUtil;
import unnamed.HorizontalAxis;
import unnamed.VerticalAxis;

/**
 * Base of the charts: holds the series and both axes, is laid out by ChartPreDrawListener just
 * before the first draw after show, then draws the grid and the axes; the subclass draws the
 * series.
 */
public abstract class ChartView extends View {

    /**
     * gridType stays null until setGrid is called, and onDraw draws grid lines only when it is
     * FULL.
     */
    public enum GridType {
        /**
         * Lines across at each value tick and up at each point
         */
        FULL
    }

    /**
     * Paints of the axis lines and labels.
     */
    public static class Style {
        public Paint axisPaint;
        public Paint labelPaint;

        Style() {
            axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setTextSize(DensityUtil.dipToPx(12));
        }

        /**
         * Height of the text as drawn with the label paint; 0 for an empty text.
         */
        public int getTextHeight(String text) {
            Rect bounds = new Rect();
            // Measures the tight bounds of the glyphs, so the height depends on the characters:
            // "ag" measures taller than "a" because of the descender.
            labelPaint.getTextBounds(text, 0, text.length(), bounds);
            return bounds.height();
        }
    }

    /**
     * Series in the order they were added; an index here matches a path index in LineChartView and
     * a list index in defineRegions' result.
     */
    public ArrayList<ChartSeries> data = new ArrayList<ChartSeries>();
    public Style style = new Style();
    public int chartTop;
    public int chartBottom;
    public int chartLeft;
    public int chartRight;
    public VerticalAxis verController = new VerticalAxis(this);
    public HorizontalAxis horController = new HorizontalAxis(this);
    public float mThresholdValue;
    public View.OnClickListener mEntryListener;
    public ArrayList<ArrayList<Region>> mRegions;
    public ChartShowCallback mAnim;
    public boolean mReadyToDraw;
    private GridType gridType;
    private Paint gridPaint;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds what the subclass draws from the laid out data.
     */
    public abstract void onPreDrawChart(ArrayList<ChartSeries> data);

    protected abstract void onDrawChart(Canvas canvas, ArrayList<ChartSeries> data);

    public float getInnerChartLeft() {
        return verController.innerChartLeft;
    }

    /**
     * Gives each point its pixel position: across by its index, up by its value.
     */
    public void digestData() {
        for (ChartSeries series : data) {
            for (int i = 0; i < series.size(); i++) {
                ChartPoint point = series.getEntries().get(i);
                // x depends only on the point's index, which is passed as both arguments, and y
                // only on its value; labels play no part. Points stay at (0, 0) until this runs,
                // so it has to come before onPreDrawChart and defineRegions, which read the
                // coordinates.
                point.setCoordinates(horController.valueToX(i, i), verController.valueToY(i, point.getValue()));
            }
        }
    }

    /**
     * One square of 20 dip around each point of each series.
     */
    public ArrayList<ArrayList<Region>> defineRegions(ArrayList<ChartSeries> data) {
        int half = (int) DensityUtil.dipToPx(10);
        ArrayList<ArrayList<Region>> regions = new ArrayList<ArrayList<Region>>();
        for (ChartSeries series : data) {
            ArrayList<Region> seriesRegions = new ArrayList<Region>();
            for (ChartPoint point : series.getEntries()) {
                int x = (int) point.getX();
                int y = (int) point.getY();
                // With half = 20, a point at (100.7, 50) is truncated to x = 100 and gets
                // Region(80, 30, 120, 70).
                seriesRegions.add(new Region(x - half, y - half, x + half, y + half));
            }
            regions.add(seriesRegions);
        }
        return regions;
    }

    public void addData(ChartSeries series) {
        data.add(series);
    }

    /**
     * Drops the data; nothing is drawn until the next show.
     */
    public void reset() {
        // There is no invalidate here, so the last drawing stays on screen until something redraws
        // it; dismiss adds that redraw.
        data.clear();
        mReadyToDraw = false;
    }

    public void dismiss() {
        reset();
        invalidate();
    }

    /**
     * Lays the chart out before its next draw, then draws what mAnim hands over.
     */
    public void show(ChartShowCallback anim) {
        mAnim = anim;
        // Every call adds another listener. The invalidate that follows asks for a draw, so the
        // pre-draw pass that runs the listener happens even when nothing else changed.
        getViewTreeObserver().addOnPreDrawListener(new ChartPreDrawListener(this));
        invalidate();
    }

    public ChartView setGrid(GridType type, Paint paint) {
        gridType = type;
        gridPaint = paint;
        return this;
    }

    public ChartView setLabelColor(int color) {
        style.labelPaint.setColor(color);
        return this;
    }

    public ChartView setXAxis(boolean show) {
        horController.showAxisLine = show;
        return this;
    }

    public ChartView setXLabels(ChartAxis.LabelPosition position) {
        horController.labelPosition = position;
        return this;
    }

    public ChartView setYAxis(boolean show) {
        verController.showAxisLine = show;
        return this;
    }

    public ChartView setYLabels(ChartAxis.LabelPosition position) {
        verController.labelPosition = position;
        return this;
    }

    public ChartView setTypeface(Typeface typeface) {
        style.labelPaint.setTypeface(typeface);
        return this;
    }

    /**
     * The value axis runs from minValue to maxValue in ticks of step.
     */
    public ChartView setAxisBorderValues(float minValue, float maxValue, float step) {
        // Only the vertical axis takes these bounds; it is the axis that places values in
        // digestData.
        verController.axisMin = minValue;
        verController.axisMax = maxValue;
        verController.step = step;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mReadyToDraw) {
            return;
        }
        if (gridType == GridType.FULL) {
            // The first vertical-axis position is used as the grid's bottom and the last as its
            // top. Horizontal lines run from the inner chart left to the horizontal axis's right
            // end at every value tick, and vertical lines span bottom to top at every horizontal
            // position.
            float bottom = verController.positions.get(0);
            float top = verController.positions.get(verController.positions.size() - 1);
            for (float y : verController.positions) {
                canvas.drawLine(getInnerChartLeft(), y, horController.getAxisRight(), y, gridPaint);
            }
            for (float x : horController.positions) {
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
        }
        verController.draw(canvas);
        horController.draw(canvas);
        onDrawChart(canvas, data);
    }
}
