/*
 * Mutable data holder: a title, a list of string ids, zoom.
 */
package unnamed;

import java.util.List;

public class LayerInfo {
    public String title;
    public List<String> ids;
    public int zoom;
}
