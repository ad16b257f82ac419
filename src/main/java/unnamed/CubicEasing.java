/*
 * Cubic easing: for elapsed time t out of duration d, returns a value moving from start b by total
 * change c.
 */
package unnamed;

public class CubicEasing implements Easing {

  @Override
  public double easeOut(double t, double b, double c, double d) {
    return c * ((t = t / d - 1) * t * t + 1) + b;
  }

  @Override
  public double easeInOut(double t, double b, double c, double d) {
    if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
    return c / 2 * ((t -= 2) * t * t + 2) + b;
  }

}
