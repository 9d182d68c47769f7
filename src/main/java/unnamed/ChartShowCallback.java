/*
 * prepareEnterAnimation returns the chart's own data field rather than a copy, so later changes to
 * that list reach the chart.
 */
package unnamed;

import com.galsaza.router.widget.linechartview.ChartView;

import java.util.ArrayList;

/**
 * Hands the chart the data to draw once it is laid out; the chart enters at once, without an
 * animation.
 */
public class ChartShowCallback {

    public ArrayList<ChartSeries> prepareEnterAnimation(ChartView chart) {
        return chart.data;
    }
}
