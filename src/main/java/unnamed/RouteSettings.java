package unnamed;

/** Route settings of the map. */
public class RouteSettings {
}
