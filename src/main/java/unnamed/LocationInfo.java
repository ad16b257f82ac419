/*
 * Gives the driver's ready flag and two area codes as strings.
 */
package unnamed;

/**
 * Where the driver is: ready once signed in with location known.
 */
public interface LocationInfo {
    boolean isReady();

    String getCityCode();

    String getAdCode();
}
