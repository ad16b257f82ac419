package unnamed;

/** Traffic settings of the map. */
public class TrafficSettings {
}
