package unnamed;

/**
 * One point of interest of a list.
 */
public class PoiItem {
}
