package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galsaza.router.widget.linechartview.ChartView;

/**
 * Lays out the chart once, just before the first draw after the listener is registered.
 */
public class ChartPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ChartView chart;

    public ChartPreDrawListener(ChartView chartView) {
        this.chart = chartView;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onPreDraw() {
        // Run this only once
        this.chart.getViewTreeObserver().removeOnPreDrawListener(this);

        // Recalculate the chart bounds (could change with updates)
        this.chart.chartTop = this.chart.getPaddingTop() + (this.chart.verController.getLabelHeight() / 2);
        this.chart.chartBottom = this.chart.getMeasuredHeight() - this.chart.getPaddingBottom();
        this.chart.chartLeft = this.chart.getPaddingLeft();
        this.chart.chartRight = this.chart.getMeasuredWidth() - this.chart.getPaddingRight();

        // Figure out where the labels are going to need to be positioned
        this.chart.verController.layoutAxis();
        // mThresholdValue is replaced by valueToY's result, so running this step again would
        // convert a value that is already converted.
        this.chart.mThresholdValue = this.chart.verController.valueToY(0, this.chart.mThresholdValue);
        this.chart.horController.layoutAxis();

        // Digest the relevant data before we draw it
        this.chart.digestData();

        this.chart.onPreDrawChart(this.chart.data);

        // Check to see if this view has an attached EntryListener for a click event
        if (this.chart.mEntryListener != null) {
            // Regions are built from the data before the enter animation below replaces
            // chart.data.
            this.chart.mRegions = this.chart.defineRegions(this.chart.data);
        }

        // We made it past preparation, now if animations are turned on, this would be a great time for that
        if (this.chart.mAnim != null) {
            this.chart.data = this.chart.mAnim.prepareEnterAnimation(this.chart);
        }

        // Use a software layer on API 11 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from API 11 on, hence the version check and the NewApi
            // suppression.
            this.chart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        this.chart.mReadyToDraw = true;
        // Returning true lets the pending draw go ahead.
        return this.chart.mReadyToDraw;
    }
}
