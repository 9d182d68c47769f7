/*
 * Holds one series as an ordered list of ChartPoint entries plus its drawing settings. Points keep
 * the order they were added in. Most setters return this so calls can be chained, but
 * setSmoothFactor returns nothing and must be called on its own.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One line of a chart: its points in order and how the line is drawn.
 */
public class ChartSeries {

    /**
     * getEntries hands out this same list, so a caller that changes the returned list also changes
     * what size and getLabel read.
     */
    private final ArrayList<ChartPoint> entries = new ArrayList<ChartPoint>();
    private boolean smooth;
    private float smoothFactor;
    private int color;
    private int dotsColor;
    private float thickness;

    public void addPoint(String label, float value) {
        entries.add(new ChartPoint(label, value));
    }

    public ArrayList<ChartPoint> getEntries() {
        return entries;
    }

    public int size() {
        return entries.size();
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 to size() - 1.
     */
    public String getLabel(int index) {
        return entries.get(index).getLabel();
    }

    public boolean isSmooth() {
        return smooth;
    }

    public ChartSeries setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public float getSmoothFactor() {
        return smoothFactor;
    }

    public void setSmoothFactor(float smoothFactor) {
        this.smoothFactor = smoothFactor;
    }

    public int getColor() {
        return color;
    }

    public ChartSeries setColor(int color) {
        this.color = color;
        return this;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public ChartSeries setDotsColor(int dotsColor) {
        this.dotsColor = dotsColor;
        return this;
    }

    public float getThickness() {
        return thickness;
    }

    public ChartSeries setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }
}
