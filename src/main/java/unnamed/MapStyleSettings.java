package unnamed;

/** Map style settings. */
public class MapStyleSettings {
}
