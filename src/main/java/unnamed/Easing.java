/*
 * Declares two curves over the same four arguments; implementations supply the shapes.
 */
package unnamed;

/**
 * An easing curve: t elapsed time, b start value, c change, d duration.
 */
public interface Easing {

    double easeOut(double t, double b, double c, double d);

    double easeInOut(double t, double b, double c, double d);
}
