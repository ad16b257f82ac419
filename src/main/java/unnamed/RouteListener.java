/*
 * Declares callbacks for selecting a route, changing a route, and progress reported by index.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface RouteListener {
    void onRouteSelected(@NonNull RouteInfo route);
    void onRouteChanged(@NonNull RouteInfo newRoute);
    void onProgress(int index);
}
