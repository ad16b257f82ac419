/*
 * Serves as an app component that ignores every app event and answers each item query, whatever
 * the condition, with a new empty mutable list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The database service component. No item table comes with this build, so a query finds nothing.
 */
public class DatabaseServiceImpl implements ItemListProvider, DefaultComponent {

    @Override
    public List<ItemEntry> queryItems(String condition) {
        return new ArrayList<>();
    }
}
