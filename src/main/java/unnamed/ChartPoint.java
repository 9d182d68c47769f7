/*
 * Fixed label and value plus a pixel position that stays (0, 0) until ChartView.digestData calls
 * setCoordinates; LineChartView and defineRegions read x and y afterwards.
 */
package unnamed;

/**
 * A labelled value of a series and, once the chart is laid out, its pixel position.
 */
public class ChartPoint {

    private final String label;
    private final float value;
    private float x;
    private float y;

    public ChartPoint(String label, float value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    public void setCoordinates(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
