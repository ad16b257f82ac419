/*
 * Declares a lookup that returns the item entries matching a condition string.
 */
package unnamed;

import java.util.List;

public interface ItemListProvider {
	List<ItemEntry> queryItems(String condition);
}
