/*
 * Lays out and draws the value axis of a ChartView. layoutAxis measures the labels to fix
 * innerChartLeft and places the ticks. draw paints the axis line and right-aligned labels, and
 * valueToY maps a value to a pixel y. draw and valueToY both read positions, so they depend on
 * layoutAxis having run.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galsaza.router.widget.linechartview.ChartView;

import java.util.Collections;

/**
 * The value axis: its labels are the tick values, tick 0 at the bottom.
 */
public class VerticalAxis extends ChartAxis {

    /**
     * Left edge of the plot: right of the outside labels, set by layoutAxis.
     */
    public float innerChartLeft;

    public VerticalAxis(ChartView chartView) {
        super(chartView);
        useFormattedLabels = true;
    }

    /**
     * Canvas y grows downward, so the offset is subtracted. Example: with bottom 300, gap 50,
     * axisMin 0, values[1] 10 and value 25, the result is 300 - 50 * 25 / 10 = 175.
     */
    public float valueToY(int nIndex, float fromValue) {
        // As valueToX does across: one step (values[1] - axisMin) spans one gap up from the
        // bottom tick.
        return positions.get(0) - gap * (fromValue - axisMin) / (values.get(1) - axisMin);
    }

    @Override
    public void draw(Canvas m) {
        if (showAxisLine) {
            m.drawLine(innerChartLeft, positions.get(count - 1), innerChartLeft, positions.get(0), chart.style.axisPaint);
        }
        if (labelPosition != LabelPosition.NONE) {
            chart.style.labelPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < count; i++) {
                // drawText takes a baseline y, so adding half the text height centres each label
                // on its tick.
                m.drawText(labels.get(i), innerChartLeft - labelMargin,
                        positions.get(i) + chart.style.getTextHeight(labels.get(i)) / 2, chart.style.labelPaint);
            }
        }
    }

    /**
     * The labels are made first, as the widest one sets innerChartLeft. The ticks are spread
     * from the horizontal axis line up to chartTop.
     */
    protected void layoutAxis() {
        refreshLabels();

        float maxLabelWidth = 0;
        if (labelPosition != LabelPosition.NONE) {
            for (String label : labels) {
                // The margin is counted in each width, so innerChartLeft leaves room for it. With
                // no labels, innerChartLeft equals chartLeft.
                maxLabelWidth = Math.max(maxLabelWidth, chart.style.labelPaint.measureText(label) + labelMargin);
            }
        }
        innerChartLeft = chart.chartLeft + maxLabelWidth;

        layoutPositions(chart.chartTop, chart.horController.getAxisLineY());
        // Reversal makes index 0 the bottom tick, which valueToY and the axis line in draw rely
        // on.
        Collections.reverse(positions);
    }

}
