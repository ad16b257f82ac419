package unnamed;

/**
 * A route that a route listener is told about.
 */
public class RouteInfo {
}
