/*
 * Getters for map options such as client type, dark mode and route line width.
 */
package unnamed;

public interface MapConfig {
    String getClientType();

    boolean isEnableAdvanceInitSCTX();

    boolean isDarkMode();

    boolean isLocateInBackground();

    int getRouteLineWidth();
}
