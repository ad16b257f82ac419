/*
 * Immutable pairing of an ItemData with an integer index, both fixed when it is constructed.
 */
package unnamed;

public final class IndexedItem {

    public final int index;

    public final ItemData data;

    public IndexedItem(int index, ItemData itemData) {
        this.index = index;
        this.data = itemData;
    }
}
