/*
 * A plain mutable holder of a coordinate, a context id and an icon URL.
 */
package unnamed;

/**
 * An extra point on a route, with the page context of its icon.
 */
public class ExtraPoint {
    public double lat;
    public double lng;
    public long contextId;
    public String iconUrl;
}
