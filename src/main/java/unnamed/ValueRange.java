/*
 * Mutable pair of doubles; nothing checks that min is at most max.
 */
package unnamed;

/**
 * A range of point values, from min to max.
 */
public class ValueRange {
    public double min;
    public double max;

    public ValueRange(double min, double max) {
        this.min = min;
        this.max = max;
    }
}
