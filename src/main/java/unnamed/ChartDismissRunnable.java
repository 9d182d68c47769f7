/*
 * Runs an optional callback and then dismisses the chart view; a null callback is skipped, so the
 * dismissal still happens.
 */
package unnamed;

import com.galsaza.router.widget.linechartview.ChartView;

public class ChartDismissRunnable implements Runnable {
    final ChartView chartView;
    final Runnable onFinish;

    public ChartDismissRunnable(ChartView chartView, Runnable r) {
        this.chartView = chartView;
        this.onFinish = r;
    }

    @Override
    public void run() {
        if (this.onFinish != null) {
            this.onFinish.run();
        }
        this.chartView.dismiss();
    }
}
