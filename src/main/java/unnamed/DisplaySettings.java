package unnamed;

/** Display settings of the map. */
public class DisplaySettings {
}
