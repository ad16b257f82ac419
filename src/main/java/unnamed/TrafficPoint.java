/*
 * Plain mutable data. The position fields stay as text and are not parsed here.
 */
package unnamed;

/**
 * A traffic point on a route, with its position as text and the page context of its icon.
 */
public class TrafficPoint {
    public String lat;
    public String lng;
    public long contextId;
    public String iconUrl;
}
