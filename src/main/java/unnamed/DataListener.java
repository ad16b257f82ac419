/*
 * Receives batches of messages added to or removed from a collection.
 */
package unnamed;

import java.util.List;

public interface DataListener {

    void onDataAdded(List<IMMessage> items);

    void onDataRemoved(List<IMMessage> items);

}
