package unnamed;

import android.content.res.TypedArray;
import android.graphics.Canvas;

import com.galsaza.router.R;
import com.galsaza.router.widget.linechartview.ChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Base class for chart axes that turns the chart data into tick values, labels and pixel
 * positions. refreshLabels must run before adjustInnerPadding and layoutPositions, because both
 * divide by count.
 */
public abstract class ChartAxis {

    public enum LabelPosition {
        /**
         * Don't draw any labels on this axis
         */
        NONE,
        /**
         * Draw labels on the outside of the graph
         */
        OUTSIDE,
        /**
         * Draw labels on the inside of the graph
         */
        INSIDE
    }

    protected ChartView chart;
    protected ArrayList<String> labels;
    protected ArrayList<Float> values;
    protected int labelMargin;
    protected float gap;
    public ArrayList<Float> positions;
    protected float leadingSpace;
    protected int labelHeight;


    // Each of these properties may influence the way an axis is plotted
    public float innerPadding; // Padding inside the axis; 1 means it is computed automatically
    public float sidePadding; // Padding at the side of the axis
    public float trailingSpace; // The space after the last row
    public float step; // The value step between ticks - by default this is 1
    public LabelPosition labelPosition; // The position of labels on the axis - @see LabelPosition
    public DecimalFormat formatter; // Allows formatting of labels for each axis
    public boolean showAxisLine; // Whether or not to show an axis line for this axis
    public boolean useFormattedLabels; // Whether to use the formatted tick values as labels instead of the labels of the first series.
    public float axisMin;
    public float axisMax;
    /**
     * Number of labels, set by refreshLabels.
     */
    protected int count;

    // Abstract functions
    protected abstract void draw(Canvas canvas);

    public ChartAxis(ChartView chart) {
        this.chart = chart;
        labelMargin = (int) this.chart.getResources().getDimension(R.dimen.axis_dist_from_label);

        innerPadding = 0; // default inner padding
        sidePadding = 0;
        this.trailingSpace = 0;
        this.step = 1.f;
        this.labelPosition = LabelPosition.OUTSIDE;
        this.formatter = new DecimalFormat();
        this.leadingSpace = 0;

        this.axisMin = 0;
        this.axisMax = 0;
        this.labelHeight = -1;

        showAxisLine = true;
        useFormattedLabels = false;
    }

    /**
     * attrs is not read, so this acts like the one-argument constructor.
     */
    public ChartAxis(ChartView chartView, TypedArray attrs) {
        this(chartView);
    }

    /**
     * Takes a list of values and formats them using the formatter
     * @return the formatted values
     */
    private ArrayList<String> formatLabels() {
        // Makes one label per tick value, so labels and values have the same size.
        int namesSize = values.size();
        ArrayList<String> newNames = new ArrayList<String>(namesSize);

        for (int j = 0; j < namesSize; j++) {
            // format based on current decimal format rules
            newNames.add(formatter.format(values.get(j)));
        }
        return newNames;
    }

    /**
     * Finds the smallest and the largest value among all data points.
     * @return the smallest and the largest value, in that order
     */
    private float[] computeRange() {
        // Find the largest and smallest number in any of the current data points
        float largest = Integer.MIN_VALUE;
        // largest starts at the int minimum, and smallest starts at the int
        // maximum, so the first data point replaces both. With no points they keep these starting
        // values.
        float smallest = Integer.MAX_VALUE;
        for (ChartSeries series : this.chart.data) {
            for (ChartPoint datum : series.getEntries()) {
                if (datum.getValue() >= largest) {
                    largest = datum.getValue();
                }
                if (datum.getValue() <= smallest) {
                    smallest = datum.getValue();
                }
            }
        }
        return new float[]{smallest, largest};
    }

    private ArrayList<Float> computeTicks() {
        float largest;
        float smallest;

        float[] range = computeRange();

        smallest = range[0];
        largest = range[1];

        // When axisMin and axisMax are both 0, the range is derived from the data. The result is
        // stored in those fields, so later refreshes reuse it until both are set back to 0.
        ArrayList<Float> ticks = new ArrayList<Float>();

        // Calculate the tick range based on our desired range
        if (axisMin == 0 && axisMax == 0) {
            // The derived range always includes 0: a negative largest gives axisMax 0, and a
            // positive smallest gives axisMin 0.
            if (largest < 0) {
                axisMax = 0;
            } else {
                axisMax = (int) Math.ceil(largest);
            }
            if (smallest > 0) {
                axisMin = 0;
            } else {
                axisMin = (int) Math.floor(smallest);
            }

            // axisMax grows until the span is a whole number of steps. For min -3, max 7 and step
            // 4, the span of 10 becomes 12 and axisMax ends at 9. A step of 0 leaves it as it is.
            while (step > 0 && (axisMax - axisMin) % step != 0) {
                axisMax += 1;
            }
        }

        // Return the computed range with a step; a range with no span still gets its bottom tick
        for (float n = axisMin; n < axisMax || ticks.isEmpty(); n += step) {
            ticks.add(n);
        }
        // The loop stops before axisMax, so a top tick is appended here. For min -3, max 9 and
        // step 4 the ticks are -3, 1 and 5, followed by 9.8; for min and max 0 they are 0 and 0.8.
        if (ticks.get(ticks.size() - 1) <= axisMax) {
            ticks.add(axisMax + .8f);
        }

        return ticks;
    }


    /**
     * Set up the labels and the count for this axis
     */
    protected void refreshLabels() {
        // Calculates the values associated with each tick for this axis
        values = computeTicks();

        // Determine whether to create a slightly different label list based on the tick system
        if (useFormattedLabels) {
            labels = formatLabels();
        } else {
            labels = buildLabels();
        }

        // With useFormattedLabels, count is the number of ticks; otherwise it is the number of
        // points in series 0.
        count = labels.size();
    }

    protected void adjustInnerPadding(float start, float startValue) {
        // Did we auto-specify that the inner padding should change?
        if (innerPadding == 1) {
            // An innerPadding of 1 asks for automatic padding: (startValue - start - 2 *
            // sidePadding) / count / 2. For example, (300 - 0 - 20) / 5 / 2 = 28. The result
            // replaces the 1, so this runs once.
            innerPadding = (startValue - start - sidePadding * 2) / count / 2;
        }
    }

    /**
     * By default just build the labels in order from the sequence at index 0
     */
    protected ArrayList<String> buildLabels() {
        // At least one series is required, and labels come only from series 0.
        int namesSize = this.chart.data.get(0).size();
        ArrayList<String> names = new ArrayList<String>(namesSize);

        for (int j = 0; j < namesSize; j++) {
            // Find the string at each index
            names.add(this.chart.data.get(0).getLabel(j));
        }
        return names;
    }

    protected void layoutPositions(float left, float right) {
        positions = new ArrayList<Float>(count);
        // The first position is left + sidePadding + innerPadding and the last is right -
        // trailingSpace - sidePadding - innerPadding. For left 0, right 300, side 10, inner 28 and
        // count 5, the gap is 56 and the positions run from 38 to 262.
        gap = (right - left - trailingSpace - sidePadding * 2 - innerPadding * 2) / (count - 1);

        // Start on the left - place each item on the axis
        float position = left + sidePadding;
        position += innerPadding;
        for (int k = 0; k < count; k++) {
            positions.add(position);
            position += gap;
        }
    }

    protected int getLabelHeight() {
        // Computed once from the first point of the first series that gives a non-zero value
        if (labelHeight == -1) {
            // A value of -1 means not yet computed. If every label measures 0, then 0 is cached
            // and the search is not repeated.
            int height = 0;
            for (ChartPoint datum : this.chart.data.get(0).getEntries()) {
                height = this.chart.style.getTextHeight(datum.getLabel());
                if (height != 0) {
                    break;
                }
            }
            labelHeight = height;
        }
        return labelHeight;
    }

}
