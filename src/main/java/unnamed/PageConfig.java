package unnamed;

/**
 * The monitor's page data settings.
 */
public class PageConfig {
}
