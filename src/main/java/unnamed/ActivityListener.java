package unnamed;

/**
 * The monitor's listener of activity events.
 */
public class ActivityListener {
}
