/*
 * Lays out and draws the horizontal axis of the chart: its line and its labels centred under tick
 * positions. layoutAxis must run before draw or valueToX, because it fills the labels, count and
 * positions they read.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galsaza.router.widget.linechartview.ChartView;

public class HorizontalAxis extends ChartAxis {

    private float maxLabelWidth;
    private int labelY;

    public HorizontalAxis(ChartView chartView) {
        super(chartView);
    }

    public HorizontalAxis(ChartView chartView, TypedArray attrs) {
        super(chartView);
    }

    public float valueToX(int nIndex, double fromValue) {
        if (useFormattedLabels) {
            // With formatted labels, x is found from the value itself. values.get(1) minus axisMin
            // is one tick step, so with axisMin 0, step 4 and gap 50, value 6 maps to 75 pixels
            // right of the inner left. The index is ignored here.
            return (float) (chart.getInnerChartLeft() + (gap * (fromValue - axisMin) / (values.get(1) - axisMin)));
        } else {
            return positions.get(nIndex);
        }
    }

    @Override
    public void draw(Canvas m) {
        if (showAxisLine) {
            m.drawLine(chart.getInnerChartLeft(), getAxisLineY(), getAxisRight(), getAxisLineY(), chart.style.axisPaint);
        }
        if (labelPosition != LabelPosition.NONE) {
            chart.style.labelPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i += 1) {
                m.drawText(labels.get(i), positions.get(i), labelY, chart.style.labelPaint);
            }
        }
    }

    /**
     * labelY is a text baseline: at the chart bottom, lifted by labelMargin when labels sit
     * inside.
     */
    protected void layoutAxis() {
        // Label position
        labelY = chart.chartBottom;
        if (labelPosition == LabelPosition.INSIDE) {
            labelY -= labelMargin;
        }

        // Calls the positioning/formatting shared to the parent class
        refreshLabels();

        // Calculate the maximum size by measuring the last label
        maxLabelWidth = count > 0 ? chart.style.labelPaint.measureText(labels.get(count - 1)) : 0;

        // Determine the padding around the inside of the graph
        adjustInnerPadding(chart.getInnerChartLeft(), getAxisRight());

        // Define the actual points of the axis
        layoutPositions(chart.getInnerChartLeft(), getAxisRight());
    }

    /**
     * The right end is pulled in so half of the widest label still fits. With a 40-pixel label and
     * side plus inner padding of 10, the inset is 10.
     */
    public float getAxisRight() {
        float inset = 0;
        float spacing = sidePadding + innerPadding;
        if (spacing < maxLabelWidth / 2) {
            inset = maxLabelWidth / 2 - spacing;
        }
        return chart.chartRight - inset;
    }

    protected float getAxisLineY() {
        // Outside labels push the axis line up by one label height plus the margin, leaving the
        // labels below it.
        return labelPosition != LabelPosition.OUTSIDE ? chart.chartBottom : chart.chartBottom - this.getLabelHeight() - labelMargin;
    }

}
