package unnamed;

/** Location settings of the map. */
public class LocationSettings {
}
