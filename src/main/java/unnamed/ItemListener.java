/*
 * Callback for events on a list of POI items, with one method per kind of change, load outcome or
 * refresh, each given the affected items.
 */
package unnamed;

import java.util.List;

public interface ItemListener {

    void onItemsAdded(List<PoiItem> items);

    void onItemsRemoved(List<PoiItem> items);

    void onItemsUpdated(List<PoiItem> items);

    void onItemsCleared(List<PoiItem> items);

    void onItemsSorted(List<PoiItem> items);

    void onItemsFiltered(List<PoiItem> items);

    void onItemsLoaded(List<PoiItem> items);

    void onItemsFailed(List<PoiItem> items);

    void onItemsRefreshed(List<PoiItem> items);

    void onItemsMerged(List<PoiItem> items);

}
